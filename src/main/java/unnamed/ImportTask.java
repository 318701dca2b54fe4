/*
 * Task that loads the tree nodes for a name through the callback's owner and then passes the name
 * and the loaded nodes back to the same callback.
 */
package unnamed;

import java.io.IOException;

public final class ImportTask implements Task {

    private final String name;
    private final PickerBuilder.Callback callback;
    
    public ImportTask(PickerBuilder.Callback callback, String name) throws IOException {
        this.callback = callback;
        this.name = name;
    }

    /**
     * @see unnamed.Task#call()
     */
    public Object call() throws Exception {
        TreeNode[] result = PickerBuilder.Callback.owner(callback).loadNodes(this.name, false);
        this.callback.accept(this.name, result);
        return null;
    }

}
