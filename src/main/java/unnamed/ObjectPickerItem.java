/*
 * Wraps a PickerModel built from the prompt source and a ResourceListingCache. setTitle forwards
 * to the model; the listener and filter hooks do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Item;

/**
 * Item for picking the value of a prompt from a list.
 */
public final class ObjectPickerItem extends BaseScreen implements ItemListener {
    public final PickerBuilder.PickerModel pickerModel;
    private final PromptTreeValue source;
    
    public ObjectPickerItem(String labelExpression,
            ServerConnection connection,
            Session platform,
            DataStore navigator,
            StringUtils strings,
            Environment environment,
            PromptTreeValue source) {
        super();
        this.source = source;
        
        // The cache gets the connection, the source and the label expression, and is handed to the
        // model, which is the only holder of it here.
        ResourceListingCache collection = new ResourceListingCache(connection, source, labelExpression);
        
        this.pickerModel = new PickerBuilder.PickerModel(source, platform, navigator, environment, collection, strings);

   }

    public final void setTitle(String title) {
        pickerModel.setTitle(title);
    }

    public final void onItemEntered(Item item) {
        // Nop
    }

    public final void onItemExited(Item item) {
        // Nop
    }

    public final void setFilter(String defaultSelection) {
        // Nop
    }

    public final Object getValue() {
        try {
            // The built value is used only once the base screen is initialized; before that the
            // source's default is returned.
            if (super.initialized) {
                return pickerModel.buildValue();
            }
            else {
                return this.source.getDefaultValue();
            }
        } catch (Exception e) {}
        return null;
    }
}
