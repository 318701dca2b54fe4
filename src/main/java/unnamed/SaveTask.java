/*
 * Saves the selected report by name through the builder's MainController, then calls
 * removeDismissed on the DataStore. onDisplay only hands a Runnable to the builder's Environment,
 * so the selection is read when that Runnable runs, not when the command fires. Any Exception from
 * reading, saving or cleanup is shown through showError. A null selection fails at report.name and
 * ends there too, skipping removeDismissed.
 */
package unnamed;

import unnamed.Cache.CacheListener;

import javax.microedition.lcdui.Displayable;

public final class SaveTask implements CommandAction {
    private final CacheListener item;
    private final ScreenMenuBuilder owner;

    public SaveTask(ScreenMenuBuilder owner, CacheListener item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onDisplay(Displayable displayable) {
        ScreenMenuBuilder.getDisplay(this.owner).execute(new Runnable() {
            private final SaveTask task;
            {
                this.task = SaveTask.this;
            }
            public final void run() {
                try {
                    ReportInfo report = SaveTask.getItem(this.task).getSelected();
                    ScreenMenuBuilder.getController(SaveTask.getOwner(this.task)).save(
                        ScreenMenuBuilder.getResources(SaveTask.getOwner(this.task)), report.name);
                    DataStore navigator = ScreenMenuBuilder.getStore(SaveTask.getOwner(this.task));
                    navigator.removeDismissed();
                } catch (Exception e) {
                    DataStore navigator = ScreenMenuBuilder.getStore(SaveTask.getOwner(this.task));
                    navigator.showError(e);
                }
            }
        });
    }

    public static CacheListener getItem(SaveTask o) {
        return o.item;
    }

    public static ScreenMenuBuilder getOwner(SaveTask o) {
        return o.owner;
    }
}
