package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

/**
 * The prompt page: one button per prompt, each opening that prompt's editor on a form of its own
 * (the tree picker on its own list). The button's icon shows whether the value checks out; it is
 * checked again, with an alert on failure, when the editor is left with Back.
 */
public final class PromptPage {
    public final Form form;
    private final DataStore navigator;
    private final StringUtils strings;
    private final Environment executor;
    private final Template template;
    private final ServerConnection effect;
    private final Session session;
    private final Vector buttons = new Vector();

    public PromptPage(DataStore navigator, StringUtils strings, Environment executor, Template template,
            ServerConnection effect, Session session) {
        this.navigator = navigator;
        this.strings = strings;
        this.executor = executor;
        this.template = template;
        this.effect = effect;
        this.session = session;
        form = new Form(template.tag == null ? "" : template.tag);
        form.setCommandListener(ActionCommand.listener);
    }

    /**
     * Builds the editor for the prompt and its button on the page, and returns the editor. A list
     * box with no options gets no editor (null), only its label on the page.
     */
    public final ItemHost createHost(final PromptParam param) {
        final Form editorForm = new Form(param.label());
        editorForm.setCommandListener(ActionCommand.listener);
        final ItemHost host;
        int kind = param.kind();
        if (kind == 2 && ((PListBox) param).labelsToValues.size() == 0) {
            new FormMessageItem(form, param, param.label());
            return null;
        }
        if (kind == 5) {
            host = new FormWrapper(template, effect, session, navigator, strings, executor, editorForm,
                    (SearchAndSelectParameter) param);
        } else if (kind == 6) {
            host = new ObjectPickerItem(template.kind, effect, session, navigator, strings, executor,
                    (PromptTreeValue) param);
        } else if (param.range && kind <= 3) {
            host = new RangeItem(navigator, strings, executor, editorForm, param);
        } else if (param.multiSelect && kind <= 3) {
            host = new FieldEditorPanel(editorForm, navigator, param, strings, executor);
        } else if (kind == 1) {
            host = new TextFieldItem(editorForm, (TextFieldDef) param, null);
        } else if (kind == 2) {
            host = new ChoiceItemField(navigator, strings, executor, editorForm, (PListBox) param);
        } else if (kind == 3) {
            DateTimeBox box = (DateTimeBox) param;
            if (box.type == "INTERVAL")
                host = new DateTimeForm(editorForm, box, strings);
            else
                host = new DateFieldItem(editorForm, box);
        } else {
            host = new SignOnField(editorForm, (PDataSourcePrompt) param, strings);
        }
        final ButtonItem[] button = new ButtonItem[1];
        button[0] = new ButtonItem(host, navigator, param, new Runnable() {
            public final void run() {
                host.refresh();
                if (host instanceof ObjectPickerItem)
                    ((ObjectPickerItem) host).pickerModel.show();
                else
                    navigator.push(editorForm);
            }
        }, 0xFF33DDFF, Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_AFTER, 100, false);
        editorForm.addCommand(ActionCommand.create(ResourceKeys.promptsBack, Command.BACK, 1, new CommandAction() {
            public final void onDisplay(Displayable d) {
                navigator.pop();
                button[0].refreshStatus(false);
            }
        }));
        form.append(button[0]);
        buttons.addElement(button[0]);
        return host;
    }

    /**
     * Back to the page after refused answers: every button's icon is brought up to date, without
     * alerts, so the prompts at fault show.
     */
    public final void dismiss() {
        for (int i = 0; i < buttons.size(); i++)
            ((ButtonItem) buttons.elementAt(i)).refreshStatus(true);
    }
}
