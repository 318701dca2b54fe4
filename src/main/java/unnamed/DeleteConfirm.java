/*
 * Asks the user to confirm removing the currently selected report, naming it by title in a
 * confirmation dialog, and removes it from the item only on Yes. The report is read once when the
 * dialog opens and is held by the Yes action. That same report is removed and named in the
 * follow-up message, even if the selection changes while the dialog is up. Both commands and error
 * reporting go through the DataStore of the owning builder, and Cancel just pops the dialog.
 */
package unnamed;

import unnamed.Cache.CacheListener;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class DeleteConfirm implements CommandAction {
    private final CacheListener item;
    private final StringUtils resources;
    private final ScreenMenuBuilder owner;

    public DeleteConfirm(ScreenMenuBuilder owner, CacheListener item, StringUtils resources) {
        this.owner = owner;
        this.item = item;
        this.resources = resources;
    }

    public final void onDisplay(Displayable displayable) {
        try {
            final ReportInfo report;
            // A null here makes report.title throw on the next line; the outer catch turns that
            // into showError, so no dialog is shown.
            report = this.item.getSelected();
            String s = this.resources.formatText(ResourceKeys.inboxConfirmDelete, report.title);
            ActionCommand yesCommand = ActionCommand.create(
                ResourceKeys.menuYes, Command.SCREEN, 1,
                new CommandAction() {
                    private final ReportInfo selected;
                    private final DeleteConfirm owner;
                    {
                        this.owner = DeleteConfirm.this;
                        // The report is captured in the action itself rather than re-read from the
                        // item, which fixes which report a later Yes removes.
                        this.selected = report;
                    }
                    public final void onDisplay(Displayable displayable) {
                        try {
                            // Removal comes before the pop, so if remove throws, the catch reports
                            // the error while the dialog is still unpopped and no deleted message
                            // appears.
                            DeleteConfirm.getItem(this.owner).remove(this.selected);
                            DataStore navigator = ScreenMenuBuilder.getStore(DeleteConfirm.getOwner(this.owner));
                            // Pops the alert first so that peek then sees the screen underneath;
                            // the message is only shown when that screen is a ItemView.
                            navigator.pop();
                            Object screen;
                            if ((screen = ScreenMenuBuilder.getStore(DeleteConfirm.getOwner(this.owner)).peek()) instanceof ItemView) {
                                ItemView s = (ItemView)screen;
                                String m = DeleteConfirm.getResources(this.owner).formatText(
                                    ResourceKeys.inboxDeleted, this.selected.title);
                                s.showMessage(m);
                            }
                        } catch (Exception e) {
                            DataStore navigator = ScreenMenuBuilder.getStore(DeleteConfirm.getOwner(this.owner));
                            navigator.showError(e);
                        }
                    }
                });
            ActionCommand cancelCommand = ActionCommand.create(
                ResourceKeys.menuCancel, Command.CANCEL, 2,
                new CommandAction() {
                    private final DeleteConfirm owner;
                    {
                        this.owner = DeleteConfirm.this;
                    }
                    public final void onDisplay(Displayable displayable) {
                        ScreenMenuBuilder.getStore(DeleteConfirm.getOwner(this.owner)).pop();
                    }
                });
            ScreenMenuBuilder.getStore(this.owner).showDialog(null, s,
                new ActionCommand[]{yesCommand, cancelCommand}, AlertType.CONFIRMATION);
        } catch (Throwable e) {
            ScreenMenuBuilder.getStore(this.owner).showError(e);
        }
    }

    /**
     * Static accessors that give the anonymous actions access to the private fields of the
     * DeleteConfirm they captured.
     */
    public static CacheListener getItem(DeleteConfirm o) {
        return o.item;
    }

    public static ScreenMenuBuilder getOwner(DeleteConfirm o) {
        return o.owner;
    }

    public static StringUtils getResources(DeleteConfirm o) {
        return o.resources;
    }
}
