/*
 * Canvas that browses a directory tree held in a KeyValueStore and lets the user pick an entry.
 * Keys and commands call navigate, which updates currentPath and pendingPath, notifies the
 * selection listener and, for directories, calls changeDirectory. changeDirectory either reads the
 * listing on the display thread or shows a loading row and submits a background load that posts
 * the result back to the display thread. populateList ignores results for a path that is no longer
 * current, then fills the list and the status line. Loads in flight are tracked in pendingLoads
 * under lock, and onHide forgets them.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FileBrowser extends Canvas implements CommandListener, BindingTarget, DisplayListener {
   private final KeyValueStore fileSystem;
   private Binding selectionListener;
   private final SelectableList itemList;
   private final MessagePopup popup;
   /**
    * Directory being shown. It is null until the constructor's navigate("/") sets it.
    */
   public String currentPath;
   /**
    * The path most recently navigated to: the new directory, or current directory plus a file
    * name. It is what the selection listener receives.
    */
   public String pendingPath;
   private String selectedName;
   private final ItemDecorator fileFilter;
   private final TitleBar titleBar;
   private final String titleText;
   private String statusText = "";
   private final Font smallFont;
   private final Font labelFont;
   private final DataStore errorHandler;
   private final Environment executor;
   private final StringUtils resources;
   private final Object lock = new Object();
   /**
    * Maps a path to the handle executor.submit returned for its load. The entry is removed when
    * populateList handles that path, and the map is cleared on hide; access holds lock.
    */
   private final Hashtable pendingLoads = new Hashtable();
   private final Session taskRunner;
   private boolean visible;
   
   public FileBrowser(final Session taskRunner, DataStore errorHandler, 
         TitleBar titleBar, Environment executor, KeyValueStore directoryLoader,
         final ItemDecorator fileFilter, final Binding pathChangeListener,
         StringUtils resources, final TaskScheduler scheduler) throws CodedException {
      this.errorHandler = errorHandler;
      this.taskRunner = taskRunner;
      this.popup = new MessagePopup(new TooltipRenderer(this), 4, scheduler);
      this.titleText = resources.normalizeText(ResourceKeys.browseTitle);
      Font defaultFont = Font.getDefaultFont();
      this.smallFont = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.labelFont = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, defaultFont.getSize());
      this.executor = executor;
      this.fileSystem = directoryLoader;
      this.fileFilter = fileFilter;
      this.titleBar = titleBar;
      this.resources = resources;
      // When the list's selection changes, the binding records the chosen name in selectedName,
      // then forwards the value to pathChangeListener with this browser as the key.
      this.itemList = new SelectableList(this, new Binding() {
         private final FileBrowser owner = FileBrowser.this;
         private final Binding listener = pathChangeListener;

         public final void setKey(Object ignored, Object newValue) {
            setSelectedName(owner, (String) newValue);
            this.listener.setKey(owner, newValue);
         }
      }, 0, resources.normalizeText(ResourceKeys.browseLoading));
      // Positions the list before the first paint. The false argument skips the repaint.
      updateLayout(false);
      setCommandListener(this);
      // A root placeholder fills the list until the listing arrives. The listener is told "/"
      // before navigate("/") starts the load.
      this.itemList.addComponent("/", (Viewport) null, "/");
      pathChangeListener.setKey(this, "/");
      navigate("/");
   }

   public final void showMessage(String text) {
      // The popup is anchored to the whole canvas and shown for 5000 ms, and only the area it
      // reports as its bounds is repainted.
      popup.setAnchorRect(0, 0, getWidth(), getHeight());
      popup.show((Object) null, text, 5000L);
      Rect r;
      if((r = popup.bounds) != null) {
         repaint(r.left, r.top, r.width, r.height);
      }
   }

   public final void setListener(Binding selectionListener) {
      this.selectionListener = selectionListener;
   }

   public final void updateLayout(boolean focusPreference) {
      // The list starts below the title bar plus two text rows, the title label and the status
      // line, matching where paint draws them.
      int labelHeight = this.titleBar.getHeight() + this.labelFont.getHeight() + this.smallFont.getHeight();
      this.itemList.y = labelHeight;
      // Repaints only if a repaint was asked for and showNotify has been seen since the last
      // hideNotify.
      if(focusPreference && this.isShown() && this.visible) {
         this.repaint();
      }
   }

   public void showNotify() {
      this.visible = true;
   }

   public void hideNotify() {
      this.visible = false;
   }

   public void keyReleased(int keyCode) {
      // The key goes to the list first, so a selection move is applied before the cases below read
      // getSelected.
      this.itemList.handleKey(keyCode);

      // LEFT at the root pops the screen; deeper down it navigates to the selected entry.
      // RIGHT, FIRE and GAME_B also navigate to the selected entry.
      switch (getGameAction(keyCode)) {
      case Canvas.LEFT:
         if(this.currentPath.equals("/")) {
            this.errorHandler.pop();
         } else {
            try {
               this.navigate((String)this.itemList.getSelected());
            } catch (CodedException e) {
               this.errorHandler.showError(e);
            }
         }
         break;
      case Canvas.RIGHT:
      case Canvas.FIRE:
      case Canvas.GAME_B:
         try {
            this.navigate((String)this.itemList.getSelected());
         } catch (CodedException e) {
            this.errorHandler.showError(e);
         }
      }

   }

   public void paint(Graphics graphics) {
      ColorUtils.fillGradient(false, graphics, 0, 0, this.getWidth(), this.getHeight(), -1, -1052673);
      this.titleBar.paint(graphics);
      // Header band under the title bar, as tall as the label row and status row together.
      ColorUtils.fillGradient(false, graphics, 0, this.titleBar.getHeight(), this.getWidth(), 
            this.smallFont.getHeight() + this.labelFont.getHeight(), -1052673, -1052673);
      
      
      graphics.setColor(-16777216);
      graphics.setFont(this.labelFont);
      graphics.drawString(this.titleText, 1, this.titleBar.getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.setFont(this.smallFont);
      // The status line sits one label row below the title bar, under the title.
      graphics.drawString(this.statusText, 2, this.titleBar.getHeight() + this.labelFont.getHeight(), Graphics.TOP | Graphics.LEFT);
      this.itemList.paint(graphics);
      this.popup.redraw(graphics);
   }

   /**
    * Shortens s until its width in the small font fits the canvas width minus 2. Each round
    * estimates the characters to drop from the pixel excess times characters per pixel, plus a
    * removal count that starts at 3 and grows by 1, so every round drops more. Example: allowed
    * 100, 40 chars measuring 160 px gives excess 60, ratio 0.25, ceil 15, so endIndex = 40 - 3 -
    * 15 = 22 goes to truncateStart.
    */
   private String truncateToWidth(String s) {
      int textWidth = Integer.MAX_VALUE;
      int allowedWidth = this.getWidth() - 2;
      int removal = 3;
      
      while (textWidth > allowedWidth) {
         if ((textWidth = this.smallFont.stringWidth(s)) <= allowedWidth)
            return s;
         
         int excess = textWidth - allowedWidth;
         
         double ratio = (double) s.length() / textWidth;
         
         int endIndex = s.length() - removal++ - (int) Math.ceil(ratio * excess);
         s = TextUtils.truncateStart(endIndex, s);
      }
      
      return StringUtil.trim(s);
   }

   public final void populateList(String currentPath, Object listObj) {
      // Results that are not a String[] are dropped, and so are results for a path the user has
      // already left, so a slow load cannot overwrite a newer listing.
      if(listObj == null || !(listObj instanceof String[])) return;
      if(!currentPath.equals(this.currentPath)) return;
      
      String[] pathList = (String[]) listObj;
      String displayPath = XmlUtil.unescape(currentPath);
      this.itemList.clearItems();
      if(!displayPath.equals("/")) {
         // Every directory except the root gets a ".." entry first.
         this.itemList.addComponent("..", (Viewport) null, "..");
      }
      
      // Entries the decorator reports as highlighted are left out. The others show the decorator's
      // name, with an icon chosen from the resolved full path, and keep the raw entry as their
      // value for navigate.
      for(int i2 = 0; i2 < pathList.length; ++i2)
         if(!this.fileFilter.isHighlighted(pathList[i2]))
            this.itemList.addItem(this.fileFilter.getName(pathList[i2]),
                  this.fileFilter.getIcon(this.resolvePath(pathList[i2])), pathList[i2]);

      // The first entry is selected when there is one.
      if(this.itemList.getItems().length > 0) {
         this.itemList.select(this.itemList.getItems()[0]);
      }
      this.statusText = this.truncateToWidth(displayPath);
      this.updateLayout(true);
      
      // Marks the load for this path as finished.
      synchronized(this.lock) {
         this.pendingLoads.remove(currentPath);
      }
      
   }

   public final Object loadCurrentDirectory() throws IOException {
      // Reads the selected entry as currentPath followed by the name the list binding last
      // recorded.
      return this.fileSystem.readObject(this.currentPath + this.selectedName);
   }

   /**
    * Turns a listing entry into a full path. "." gives the current directory, "/" the root, ".."
    * the store's lookup of the current path, and anything else is appended, e.g. "/docs/" +
    * "a.txt" gives "/docs/a.txt".
    */
   private String resolvePath(String s) {
      if(s.equals(".")) {
         return this.currentPath;
      }
      
      if(s.equals("/")) {
         return s;
      }
      
      if(s.equals("..")) {
         return this.fileSystem.lookup(this.currentPath);
      }
      
      return this.currentPath + s;

   }

   private void changeDirectory(final String s) {
      synchronized(this.lock) {
         // If the store already has the path, the listing is read in a task on the display thread
         // with no loading row. Otherwise the list shows the loading text while an executor task
         // reads it.
         if(this.fileSystem.hasKey(s)) {
            this.taskRunner.runOnDisplay(new Task() {
               private final FileBrowser owner = FileBrowser.this;
               private final String path = s;

               public final Object call() throws Exception {
                  this.owner.populateList(this.path,
                        FileBrowser.getFileSystem(this.owner).loadLines(this.path));
                  return null;
               }
            });
         } else {
            this.itemList.clearItems();
            this.itemList.addComponent(this.resources.normalizeText(ResourceKeys.browseLoading),
                  (Viewport) null, this.resources.normalizeText(ResourceKeys.browseLoading));
            // The background task reads the lines off the display thread, then posts populateList
            // back to it. A failure is reported under "expandItem" and the loading row stays.
            this.pendingLoads.put(s, this.executor.submit(new Task() {
               private final FileBrowser owner = FileBrowser.this;
               private final String path = s;

               public final Object call() {
                  try {
                     final String[] ss = FileBrowser.getFileSystem(this.owner).loadLines(this.path);
                     FileBrowser.getTaskRunner(this.owner).runOnDisplay(new Task() {
                        private final FileBrowser owner = FileBrowser.this;
                        private final String path = s;
                        private final Object listing = ss;

                        public final Object call() {
                           this.owner.populateList(this.path, this.listing);
                           return null;
                        }
                     });
                  } catch (Exception exception) {
                     FileBrowser.getTaskRunner(this.owner).reportError("expandItem",
                           exception);
                  }

                  return null;
               }
            }));
         }

      }
   }

   /**
    * Only ".", "/", ".." and names ending in "/" change directory and start a load. Any other name
    * only sets pendingPath, e.g. currentPath "/a/" with "r.xml" gives pendingPath "/a/r.xml" and
    * currentPath stays "/a/". With "b/" both become "/a/b/". The listener is notified in every
    * case.
    */
   private final void navigate(String newDir) throws CodedException {
      if(newDir.equals(".")) {
         this.pendingPath = this.currentPath;
         this.changeDirectory(this.currentPath);
      } else if(newDir.equals("/")) {
         this.currentPath = newDir;
         this.pendingPath = this.currentPath;
         this.changeDirectory(this.currentPath);
      } else if(newDir.equals("..")) {
         this.currentPath = this.fileSystem.lookup(this.currentPath);
         this.pendingPath = this.currentPath;
         this.changeDirectory(this.currentPath);
      } else if(newDir.endsWith("/")) {
         this.currentPath = this.currentPath + newDir;
         this.pendingPath = this.currentPath;
         this.changeDirectory(this.currentPath);
      } else {
         this.pendingPath = this.currentPath + newDir;
      }
      
      if(this.selectionListener != null) {
         this.selectionListener.setKey(this, this.pendingPath);
      }
   }

   public final boolean isActive() {
      // Always reports false.
      return false;
   }

   public final void onShow(Display display) {
      this.updateLayout(true);
   }

   public final void onHide(Display display) {
      synchronized(this.lock) {
         // Forgets loads in flight. A result that arrives later still reaches populateList, which
         // checks the path itself.
         this.pendingLoads.clear();
      }
      
   }

   public void commandAction(Command command, Displayable displayable) {
      // Open and Run report act as select does: navigate opens a folder or "..", and on a report
      // fires the selection listener, the same run action these commands carry.
      if(command.getCommandType() == Command.ITEM) {
         try {
            this.navigate((String)this.itemList.getSelected());
         } catch (CodedException e) {
            this.errorHandler.showError(e);
         }
      } else {
         ((ActionCommand)command).onDisplay(displayable);
      }
   }

   /**
    * Static accessors used by the anonymous binding and tasks. setSelectedName returns the value
    * it stored.
    */
   static String setSelectedName(FileBrowser browser, String selectedName) {
      return browser.selectedName = selectedName;
   }

   static KeyValueStore getFileSystem(FileBrowser browser) {
      return browser.fileSystem;
   }

   static Session getTaskRunner(FileBrowser browser) {
      return browser.taskRunner;
   }
}
