package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Shows a FieldForm or an ItemScreen for a RetryingLoader and blocks the calling (network)
 * thread until one of its commands is chosen; the command writes its answer back into the
 * loader: result 0 submit, 1 cancel (Cancel or Back) for a form, and url (null on Back) for a
 * server address screen.
 */
public final class ScreenController {
    private final DataStore screens;
    private final RetryingLoader loader;
    private Object shown;

    public final ActionCommand submitCommand;
    public final ActionCommand cancelCommand;
    public final ActionCommand continueCommand;
    public final ActionCommand selectCommand;

    public ScreenController(DataStore screens, RetryingLoader loader) {
        this.screens = screens;
        this.loader = loader;
        submitCommand = ActionCommand.create(ResourceKeys.menuLogOn, Command.OK, 1, new Answer(0));
        cancelCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 2, new Answer(1));
        continueCommand = ActionCommand.create(ResourceKeys.menuBack, Command.BACK, 3, new Answer(1));
        selectCommand = ActionCommand.create(ResourceKeys.menuOk, Command.OK, 1, new Answer(0));
    }

    private final class Answer implements CommandAction {
        private final int result;

        Answer(int result) {
            this.result = result;
        }

        public final void onDisplay(Displayable displayable) {
            if (displayable instanceof FieldForm) {
                if (result == 0) {
                    copyValues((FieldForm) displayable);
                }
                loader.result = result;
            } else if (displayable instanceof ItemScreen) {
                loader.url = result == 0 ? ((ItemScreen) displayable).getUrl() : null;
            }
            release(displayable);
        }
    }

    // The entries of the form go back into the fields it was built from.
    private static void copyValues(FieldForm form) {
        for (Enumeration items = form.fieldMap.keys(); items.hasMoreElements();) {
            Object item = items.nextElement();
            LogonFormField field = (LogonFormField) form.fieldMap.get(item);
            if (item instanceof TextField) {
                field.value = ((TextField) item).getString();
            } else if (item instanceof ChoiceGroup) {
                field.selectedIndex = ((ChoiceGroup) item).getSelectedIndex();
                if (field.selectedIndex >= 0 && field.selectedIndex < field.options.length) {
                    field.value = field.options[field.selectedIndex].value;
                }
            }
        }
    }

    public final void showForm(FieldForm form) throws CodedException {
        show(form);
    }

    public final void showItem(ItemScreen screen) throws CodedException {
        show(screen);
    }

    // Pushes the screen and waits until a command answers for it, then takes it off again.
    private synchronized void show(Displayable screen) throws CodedException {
        shown = screen;
        screens.push(screen);
        try {
            while (shown == screen) {
                wait();
            }
        } catch (InterruptedException e) {
            shown = null;
            throw new CodedException(1000, e);
        } finally {
            if (screens.peek() == screen) {
                screens.pop();
            }
        }
    }

    private synchronized void release(Displayable screen) {
        if (shown == screen) {
            shown = null;
            notifyAll();
        }
    }
}
