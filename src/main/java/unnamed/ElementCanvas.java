/*
 * Draws a stack of widgets over a gradient background and moves keyboard focus between those
 * widgets that also implement Lifecycle. Elements are kept in insertion order, paint draws them in
 * that order, and focusIndex names the focused one or -1 for none. On each key release the focused
 * element may claim the key through isFocused. Otherwise the UP and DOWN game actions move focus
 * to the nearest Lifecycle element above or below, calling onHide on the old one and onShow on the
 * new. Commands added through this class are also recorded so they can be removed together.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas holding widgets and its own commands.
 */
public class ElementCanvas extends Canvas {

    /**
     * Widgets in paint order; only the Lifecycle ones can take focus.
     */
    private final Vector elements;
    /**
     * Records the commands added through addCommand so clearCommands can remove them from the
     * Canvas again.
     */
    private final Vector commands;
    /**
     * Index in elements of the focused Lifecycle element, or -1; each path that sets another value
     * picks a Lifecycle element, which removeElement and setFocusIndex rely on when they cast.
     */
    private int focusIndex;
    /**
     * Cached size, taken from the Canvas at construction and updated by sizeChanged; getWidth and
     * getHeight return these values.
     */
    public int width;
    public int height;

    public ElementCanvas() {

        elements = new Vector();
        commands = new Vector();
        focusIndex = -1;

        // Every instance uses the listener held by ActionCommand.
        setCommandListener(ActionCommand.listener);
        width = super.getWidth();
        height = super.getHeight();
    }

    private void paintBackground(Graphics g) {

        // The gradient runs between opaque white and light grey over the whole cached size.
        int color = 0xffffffff;
        int color2 = 0xffdddddd;
        ColorUtils.fillGradient(false, g, 0, 0, width, height, color, color2);
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void addCommand(Command command) {

        commands.addElement(command);
        super.addCommand(command);
    }

    public final void clearCommands() {

        Enumeration it = commands.elements();
        while (it.hasMoreElements()) {
            Command command = (Command) it.nextElement();
            super.removeCommand(command);
        }

        // After each recorded command is removed from the Canvas, the record is emptied so the two
        // stay in step.
        commands.removeAllElements();
    }

    public final void setCommands(Command[] tabCommands) {

        if (commands.size() > 0) {
            clearCommands();
        }

        // Goes through addCommand so each new command is recorded as well.
        for (int i = 0; i < tabCommands.length; i++) {
            addCommand(tabCommands[i]);
        }
    }

    public void removeCommand(Command command) {

        commands.removeElement(command);
        super.removeCommand(command);
    }

    /**
     * Returns the canvas' elements.
     *
     * @return the canvas' elements
     */
    public final Widget[] getElements() {

        // A snapshot array, so callers can iterate it even if elements changes afterwards.
        Widget[] array = new Widget[elements.size()];
        Enumeration it = elements.elements();

        int i = 0;
        while (it.hasMoreElements()) {
            array[i++] = (Widget) it.nextElement();
        }

        return array;
    }

    /**
     * Adds an element to the canvas.
     *
     * @param element the element
     */
    public final void addElement(Widget element) {

        elements.addElement(element);

        if (element instanceof Lifecycle) {

            // The first focusable element is shown and gets the focus.
            Lifecycle panel = (Lifecycle) element;
            // Example: adding a plain widget and then a Lifecycle panel makes focusIndex 1; a
            // second panel added later leaves it there until key navigation moves it.
            if (focusIndex == -1) {
                panel.onShow();
                focusIndex = elements.size() - 1;
            }
        }
    }

    /**
     * Removes an element from the canvas.
     *
     * @param element the element
     */
    public final void removeElement(Widget element) {

        // Removing the focused element hides it and clears the focus; removing an earlier one
        // shifts focusIndex down.
        int index = elements.indexOf(element);
        // Example: with focusIndex 3, removing the element at 1 makes it 2, so it still points at
        // the same panel; an element not in the list changes nothing.
        if (index >= 0 && index == focusIndex) {
            ((Lifecycle) element).onHide();
            focusIndex = -1;
        } else if (index >= 0 && index < focusIndex) {
            focusIndex--;
        }
        elements.removeElement(element);
    }

    private void paintElements(Graphics g) {

        int size = elements.size();

        for (int i = 0; i < size; ++i) {

            Widget element = (Widget) elements.elementAt(i);
            element.paint(g);
        }
    }

    private int findPreviousFocusable() {

        int previous = -1;

        // With focusIndex -1 the loop below starts at -2 and does not run, so UP without focus
        // does nothing.
        if (focusIndex == 0) {
            return previous;
        }

        for (int i = focusIndex - 1; i >= 0; --i) {

            Widget item = (Widget) elements.elementAt(i);

            if (item instanceof Lifecycle) {
                previous = i;
                break;
            }
        }

        return previous;
    }

    private int findNextFocusable() {

        int next = -1;

        // With focusIndex -1 the scan starts at 0, so DOWN without focus picks the first Lifecycle
        // element. Example: with elements [widget, panel, widget, panel] and focus 1, the result
        // is 3.
        if (focusIndex == elements.size()) {
            return next;
        }

        for (int i = focusIndex + 1; i < elements.size(); ++i) {

            Widget item = (Widget) elements.elementAt(i);

            if (item instanceof Lifecycle) {
                next = i;
                break;
            }
        }

        return next;
    }

    private void setFocusIndex(int index) {

        if (index != focusIndex) {

            // The old index may be -1 after a removal, so hiding is skipped unless it is in range;
            // the new index must be a valid Lifecycle position.
            if (focusIndex >= 0 && focusIndex < elements.size()) {
                Lifecycle panel = (Lifecycle) elements.elementAt(focusIndex);
                panel.onHide();
            }

            focusIndex = index;
            Lifecycle panel = (Lifecycle) elements.elementAt(focusIndex);
            panel.onShow();

            repaint();
        }
    }

    /**
     * Paints the canvas and its elements.
     *
     * @param g the graphics object
     */
    public final void paint(Graphics g) {

        // The caller's colour is restored after drawing.
        int color = g.getColor();

        paintBackground(g);
        paintElements(g);

        g.setColor(color);
    }

    /**
     * Invoked when the canvas is shown.
     */
    public void showNotify() {
    }

    /**
     * Invoked when the canvas is hidden.
     */
    public void hideNotify() {
    }

    public void sizeChanged(int w, int h) {

        width = w;
        height = h;
        // Runs after the cached size is updated.
        resizeElements();
    }

    public final void resizeElements() {

        Widget[] elements = getElements();

        for (int i = 0; i < elements.length; ++i) {
            elements[i].refresh();
        }
    }

    public void keyReleased(int keyCode) {

        // Navigation happens on key release, not on press, and the return value is dropped.
        handleKey(keyCode);
    }

    /**
     * A common key handler method.
     *
     * @param keyCode the key code
     *
     * @return True, if the focused element has handled the key.
     */
    public final boolean handleKey(int keyCode) {

        if (focusIndex >= 0 && focusIndex < elements.size()) {

            // каждый обработчик от Panel решает сам, принадлежит ли
            // нажатая кнопка ему
            Widget element = (Widget) elements.elementAt(focusIndex);
            // A true result ends handling here, so the focused element keeps the keys it claims
            // and focus does not move.
            if (element.isFocused()) {
                return true;
            }
        }

        int action = getGameAction(keyCode);
        if (action == UP) {

            int previousFocus = findPreviousFocusable();
            if (previousFocus != -1) {
                setFocusIndex(previousFocus);
            }
            // Returns false even when focus moved; only a claimed key yields true.
            return false;
        }

        if (action == DOWN) {

            int nextFocus = findNextFocusable();
            if (nextFocus != -1) {

                setFocusIndex(nextFocus);
            }
            return false;
        }

        return false;
    }
    public static Class classRef;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Assigns this class unless classRef was already set.
        classRef = classRef == null ? ElementCanvas.class : classRef;
    }
}
