package unnamed;

import java.io.IOException;

public final class ResolvedPathHandler extends Presenter
{
  private final FileSystem fileSystem;

  public ResolvedPathHandler(IndexedItemMap parentItem, FileSystem fileSystem) {
    super(parentItem);
    this.fileSystem = fileSystem;
  }

  /**
   * Resolves the path against the browser's current path; callers other than a FileBrowser and
   * read failures leave the key unchanged.
   */
  public final void setKey(Object fileBrowser, Object path) {
    if(!(fileBrowser instanceof FileBrowser)) return;

    FileBrowser browser = (FileBrowser) fileBrowser;
    try {
      super.setKey(fileBrowser, fileSystem.readObject(browser.currentPath + path));
    }
    catch(IOException e) {
      return;
    }
  }
}
