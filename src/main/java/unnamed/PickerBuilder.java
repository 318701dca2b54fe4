package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The tree-prompt picker: a list of the nodes under one path of the tree, loaded through a
 * ResourceListingCache (the first level comes with the prompt, deeper levels from the server).
 */
public final class PickerBuilder {

    private PickerBuilder() {
    }

    /**
     * The picker screen. Selecting a node opens it; a node with no children is picked (or unpicked)
     * instead, as the Insert command does for the highlighted node. Back goes up a level, and
     * leaves the picker at the top. A picked node is marked with "* ".
     */
    public static final class PickerModel extends List implements CommandListener {
        private final PromptTreeValue source;
        private final DataStore navigator;
        private final Environment executor;
        private final ResourceListingCache cache;
        private final Vector picked = new Vector();
        private final Command insertCommand;
        private final Command backCommand;
        private String path = "/";
        private TreeNode[] nodes = new TreeNode[0];
        private TreeNode opening;

        public PickerModel(PromptTreeValue source, Session platform, DataStore navigator, Environment executor,
                ResourceListingCache cache, StringUtils strings) {
            super(source.label(), List.IMPLICIT);
            this.source = source;
            this.navigator = navigator;
            this.executor = executor;
            this.cache = cache;
            insertCommand = ActionCommand.create(ResourceKeys.promptsInsert, Command.SCREEN, 1, null);
            backCommand = ActionCommand.create(ResourceKeys.promptsBack, Command.BACK, 1, null);
            addCommand(insertCommand);
            addCommand(backCommand);
            setCommandListener(this);
        }

        public final void show() {
            navigator.push(this);
            open("/", null);
        }

        private void open(String target, TreeNode node) {
            opening = node;
            try {
                executor.submit(new ImportTask(new Callback(this), target));
            } catch (IOException e) {
                navigator.showError(e);
            }
        }

        /**
         * Called with the nodes under the path once they are loaded.
         */
        final void showNodes(String target, TreeNode[] loaded) {
            if ((loaded == null || loaded.length == 0) && opening != null) {
                // a leaf: pick it and stay where we are
                toggle(opening);
                opening = null;
                showNodes(path, nodes);
                return;
            }
            opening = null;
            path = target;
            nodes = loaded == null ? new TreeNode[0] : loaded;
            deleteAll();
            for (int i = 0; i < nodes.length; i++)
                append(picked.contains(nodes[i]) ? "* " + nodes[i].label : nodes[i].label, null);
        }

        private void toggle(TreeNode node) {
            if (picked.contains(node)) {
                picked.removeElement(node);
            } else {
                if (!source.multiSelect)
                    picked.removeAllElements();
                picked.addElement(node);
            }
        }

        public final void commandAction(Command c, Displayable d) {
            int index = getSelectedIndex();
            if (c == backCommand) {
                if (path.equals("/"))
                    navigator.pop();
                else
                    open(cache.lookup(path), null);
            } else if (index >= 0 && index < nodes.length) {
                TreeNode node = nodes[index];
                if (c == List.SELECT_COMMAND && source.canExpand) {
                    open(path.equals("/") ? "/" + node.label : path + "/" + node.label, node);
                } else {
                    toggle(node);
                    showNodes(path, nodes);
                    setSelectedIndex(index, true);
                }
            }
        }

        /**
         * The keys of the picked nodes.
         */
        public final Object buildValue() {
            String[] keys = new String[picked.size()];
            for (int i = 0; i < keys.length; i++)
                keys[i] = ((TreeNode) picked.elementAt(i)).key;
            return keys;
        }
    }

    /**
     * Carries the nodes ImportTask loads back to the picker.
     */
    public static final class Callback {
        private final PickerModel model;

        public Callback(PickerModel model) {
            this.model = model;
        }

        public static ResourceListingCache owner(Callback callback) {
            return callback.model.cache;
        }

        public final void accept(String path, TreeNode[] nodes) {
            model.showNodes(path, nodes);
        }
    }
}
