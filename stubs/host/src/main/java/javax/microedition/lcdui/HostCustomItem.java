// Host glue, not part of the MIDlet. MicroEmulator 2.0.4's Form never gives a CustomItem the focus
// (Item.isFocusable() is false and package-private), so a MIDlet's own items (buttons, lists) take no
// keys in a Form, as they do on a phone; and its CustomItem.getGameAction answers 0 for every key. stubs.host.Emulator loads the MIDlet's CustomItem subclasses on
// this class instead: it is focusable, focus calls the item's traverse/traverseOut, and select (the
// FIRE key, which the Form keeps for select) is handed to the item's keyPressed as the FIRE key code.
// While it has focus, Up/Down/Left/Right go to its traverse, as a phone's Form does: the item keeps the
// focus while traverse returns true, and the Form moves on when it returns false.
package javax.microedition.lcdui;

import org.microemu.device.DeviceFactory;

public abstract class HostCustomItem extends CustomItem {

    /** LEFT or RIGHT while traverseSideways passes it through the Form's traversal, else 0. */
    private static int sideways;

    protected HostCustomItem(String label) {
        super(label);
    }

    public int getGameAction(int keyCode) {
        return Display.getGameAction(keyCode);
    }

    boolean isFocusable() {
        return true;
    }

    void setFocus(boolean focus) {
        boolean had = hasFocus();
        super.setFocus(focus);
        if (focus && !had) {
            traverse(Canvas.DOWN, getPrefContentWidth(-1), getPrefContentHeight(-1), new int[4]);
        } else if (!focus && had) {
            traverseOut();
        }
        repaint();
    }

    /** The Form's traversal (Up/Down) of the focused item (action true): to the item's traverse. */
    int traverse(int gameKeyCode, int top, int bottom, boolean action) {
        if (!action) {
            return super.traverse(gameKeyCode, top, bottom, action);
        }
        if (!traverse(sideways != 0 ? sideways : gameKeyCode, getPrefContentWidth(-1), getPrefContentHeight(-1), new int[4])) {
            return Integer.MAX_VALUE;
        }
        repaint();
        return 0;
    }

    /**
     * Left and Right, which MicroEmulator's Form hands to no traverse (stubs.host.Emulator calls this on
     * each key press): on the event thread, through the Form's traversal as Up and Down, so that the
     * focused item's traverse gets them as themselves and false moves the focus on.
     */
    public static void traverseSideways(Display display, int keyCode) {
        int dir = Display.getGameAction(keyCode);
        if (dir == Canvas.LEFT || dir == Canvas.RIGHT) {
            display.callSerially(() -> {
                Form form = display.getCurrent() instanceof Form ? (Form) display.getCurrent() : null;
                if (form != null && form.focusItemIndex >= 0 && form.items[form.focusItemIndex] instanceof HostCustomItem) {
                    sideways = dir;
                    form.scroll(dir == Canvas.LEFT ? Canvas.UP : Canvas.DOWN);
                    sideways = 0;
                }
            });
        }
    }

    boolean select() {
        if (!super.select()) {
            keyPressed(DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.FIRE));
        }
        return true;
    }
}
