/*
 * Asks for confirmation in a dialog whose text comes from the inboxConfirmDeleteAll key, with Yes
 * and Cancel commands built as inner actions. The owning ScreenMenuBuilder supplies the DataStore
 * that shows the dialog, is popped by both commands and reports errors. On Yes, the item's current
 * selection is read and passed back to setSelection, and the dialog is popped. If the screen then
 * on top is an ItemView, it is shown the inboxDeletedAll text. Inner classes reach the private
 * fields through the static accessors at the end.
 */
package unnamed;

import unnamed.Cache.CacheListener;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class ApplyConfirm implements CommandAction {
    private final StringUtils resources;
    private final CacheListener item;
    private final ScreenMenuBuilder owner;

    public ApplyConfirm(ScreenMenuBuilder owner, StringUtils resources, CacheListener item) {
        this.owner = owner;
        this.resources = resources;
        this.item = item;
    }

    public final void onDisplay(Displayable displayable) {
        try {
            String s = this.resources.normalizeText(ResourceKeys.inboxConfirmDeleteAll);
            // The Yes action keeps a reference to this ApplyConfirm and reads the item, owner and
            // resources through it only when chosen, so it uses the selection current at that
            // moment.
            ActionCommand yesCommand = ActionCommand.create(
                ResourceKeys.crpDialogYes, Command.SCREEN, 1,
                new CommandAction() {
                    private final ApplyConfirm owner;
                    {
                        this.owner = ApplyConfirm.this;
                    }
                    public final void onDisplay(Displayable displayable) {
                        try {
                            int[] selection = ApplyConfirm.getItem(this.owner).getSelection();
                            ApplyConfirm.getItem(this.owner).setSelection(selection);
                            // As in DeleteConfirm, the pop must come before peek so the message
                            // lands on the underlying ItemView.
                            ScreenMenuBuilder.getStore(ApplyConfirm.getOwner(this.owner)).pop();
                            Object screen;
                            if ((screen = ScreenMenuBuilder.getStore(ApplyConfirm.getOwner(this.owner)).peek()) instanceof ItemView) {
                                ItemView s = (ItemView)screen;
                                s.showMessage(ApplyConfirm.getResources(this.owner).normalizeText(ResourceKeys.inboxDeletedAll));
                            }
                        } catch (Exception e) {
                            DataStore navigator = ScreenMenuBuilder.getStore(ApplyConfirm.getOwner(this.owner));
                            navigator.showError(e);
                        }
                    }
                });
            ActionCommand cancelCommand = ActionCommand.create(
                ResourceKeys.menuCancel, Command.CANCEL, 2,
                new CommandAction() {
                    private final ApplyConfirm owner;
                    {
                        this.owner = ApplyConfirm.this;
                    }
                    public final void onDisplay(Displayable displayable) {
                        ScreenMenuBuilder.getStore(ApplyConfirm.getOwner(this.owner)).pop();
                    }
                });
            ScreenMenuBuilder.getStore(this.owner).showDialog(null, s,
                new ActionCommand[]{yesCommand, cancelCommand}, AlertType.CONFIRMATION);
        } catch (Throwable e) {
            ScreenMenuBuilder.getStore(this.owner).showError(e);
        }
    }

    /**
     * Static accessors that let the anonymous actions reach this object's private fields.
     */
    public static CacheListener getItem(ApplyConfirm o) {
        return o.item;
    }

    public static ScreenMenuBuilder getOwner(ApplyConfirm o) {
        return o.owner;
    }

    public static StringUtils getResources(ApplyConfirm o) {
        return o.resources;
    }
}
