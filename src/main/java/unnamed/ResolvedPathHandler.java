/*
 * Binds a FileBrowser key to the stored object found at the browser's current path plus the given
 * relative path.
 */
package unnamed;

import java.io.IOException;

public final class ResolvedPathHandler extends BindingSet
{
  private final KeyValueStore fileSystem;

  public ResolvedPathHandler(IndexedItemMap parentItem, KeyValueStore fileSystem) {
    super(parentItem);
    this.fileSystem = fileSystem;
  }

  public final void setKey(Object fileBrowser, Object path) {
    // Keys that are not a FileBrowser are ignored, and no binding is made.
    if(!(fileBrowser instanceof FileBrowser)) return;

    FileBrowser browser = (FileBrowser) fileBrowser;
    try {
      // The two strings are joined directly, so currentPath must already end with any separator;
      // if the read throws IOException, nothing is bound.
      super.setKey(fileBrowser, fileSystem.readObject(browser.currentPath + path));
    }
    catch(IOException e) {
      return;
    }
  }
}
