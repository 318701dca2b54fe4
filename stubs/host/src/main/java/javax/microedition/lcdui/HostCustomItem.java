// Host glue, not part of the MIDlet. MicroEmulator 2.0.4's Form never gives a CustomItem the focus
// (Item.isFocusable() is false and package-private), so a MIDlet's own items (buttons, lists) take no
// keys in a Form, as they do on a phone; and its CustomItem.getGameAction answers 0 for every key. stubs.host.Emulator loads the MIDlet's CustomItem subclasses on
// this class instead: it is focusable, focus calls the item's traverse/traverseOut, and select (the
// FIRE key, which the Form keeps for select) is handed to the item's keyPressed as the FIRE key code.
package javax.microedition.lcdui;

import org.microemu.device.DeviceFactory;

public abstract class HostCustomItem extends CustomItem {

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

    boolean select() {
        if (!super.select()) {
            keyPressed(DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.FIRE));
        }
        return true;
    }
}
