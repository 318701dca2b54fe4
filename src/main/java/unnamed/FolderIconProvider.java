/*
 * Supplies list decoration for paths stored in a KeyValueStore: an item gets the folder image only
 * when its stored object is a TreeNode whose expanded flag is false. Display names are unescaped
 * text, and no item is ever highlighted.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class FolderIconProvider implements ItemDecorator {
  private final KeyValueStore fileSystem;

  public FolderIconProvider(KeyValueStore fileSystem) {
    this.fileSystem = fileSystem;
  }

  public final Image getIcon(Object obj) {
    String path = (String)obj;
    try {
      Object node;
      // A missing entry or an object that is not a TreeNode gets no icon; a read that throws is
      // caught below, and it also returns null.
      if((node = fileSystem.readObject(path)) == null || !(node instanceof TreeNode)) {
        return null;
      }
      if(((TreeNode)node).expanded) {
        return null;
      }
      return folderIcon;
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public final String getName(Object obj) {
    return XmlUtil.unescape(obj.toString());
  }

  public final boolean isHighlighted(Object obj) {
    return false;
  }

  /**
   * Loaded once when the class initialises. It stays null if loading throws IOException, so
   * collapsed folders then get no icon either.
   */
  public static Image folderIcon;

  static {
    try {
      folderIcon = Image.createImage("/res/icon_folder.png");
    }
    catch(IOException ioexception) { }
  }

}
