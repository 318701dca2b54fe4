package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

/**
 * Wrap a form submitter as a BaseScreen.
 */
public final class FormWrapper extends BaseScreen implements ItemListener {

    private final FormSubmitter delegate;
    
    public FormWrapper(Template template, ServerConnection effect, Session session, DataStore navigator, StringUtils strings,
            Environment executor, Form settingsFormRef, SearchAndSelectParameter callback) {
        this.delegate = new FormSubmitter(settingsFormRef, template, effect, navigator, strings, executor, callback, session);
    }

    /**
     * Not implemented.
     */
    public void setTitle(String title) {
    }

    /**
     * @see unnamed.ItemListener#onItemEntered(javax.microedition.lcdui.Item)
     */
    public void onItemEntered(Item item) {
    }

    /**
     * @see unnamed.ItemListener#onItemExited(javax.microedition.lcdui.Item)
     */
    public void onItemExited(Item item) {
    }

    /**
     * @return the submitter's value, or null if not initialized or on error
     */
    public Object getValue() {
        // Returns null before the screen has been initialized, so callers cannot tell that state
        // apart from an error or a null value.
        if(!super.initialized) {
            return null;
        }
        // Any exception from the submitter is swallowed and reported as null.
        try {
            return this.delegate.getValue();
        } catch(Exception e) {
            return null;
        }
    }
}
