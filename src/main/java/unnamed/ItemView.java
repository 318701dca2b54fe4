/*
 * Home screen view with a title bar above either a welcome label or a selectable report list, and
 * a timed popup drawn over both. refresh picks the panel from the session's retry count and the
 * header icon from the last record event and the server failure state. Keys go to the list first;
 * key 8 then runs a command found among the owner's listeners, and FIRE or GAME_B passes the
 * selected item to the bound listener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemView extends BaseViewport implements DisplayListener, KeyHandler, Lifecycle, BindingTarget {
  
  private static final Class selfClass;
  public static Class selfClassCache;
  static {
    selfClass = selfClassCache != null ? selfClassCache : (selfClassCache = ItemView.class);
  }

  /**
   * Shared by all instances and loaded by the first constructor that finds any of them null.
   */
  public static Image imageAlt, imageDefault, imageSpecial;

  public final TitleBar header;

  private final Label primaryPanel;

  private final SelectableList secondaryPanel;

  private final ItemDecorator resolver;

  private Binding listener;

  private EntryRemovalListener owner;

  private final RecordSource state;

  private final ServerConnection settings;

  private final MobileOptions session;

  private final MessagePopup popup;

  private boolean showingPrimary;
  {
    showingPrimary = true;
  }

  private int mode;

  public ItemView(ComponentCanvas canvas, RecordSource state, ServerConnection settings, Session st, MobileOptions session, EntryRemovalListener owner) {
    super(canvas, 0, 0);

    popup = new MessagePopup(new TooltipRenderer(canvas), 4, st.settings);
    resolver = AdapterFactory.createDefaultAdapter();
    this.owner = owner;
    this.state = state;
    this.settings = settings;
    this.session = session;

    Font font = Font.getDefaultFont();
    // A failed load only prints a message: icons assigned before the failure are kept, the rest
    // stay null, and the next constructor tries again.
    if (imageAlt == null || imageDefault == null || imageSpecial == null) {
      try {
        imageAlt = Image.createImage(new StringBuffer()
            .append("/res/")
            .append(LocalizedStrings.connectedIcon)
        .toString());

        imageDefault = Image.createImage(new StringBuffer()
            .append("/res/")
            .append(LocalizedStrings.disconnectedIcon)
        .toString());

        imageSpecial = Image.createImage(new StringBuffer()
            .append("/res/")
            .append(LocalizedStrings.synchronizingIcon)
        .toString());
      } catch (IOException ex) {
        System.out.println(new StringBuffer()
            .append("No image: ")
            .append(LocalizedStrings.synchronizingIcon)
        .toString());
      }
    }

    header = new TitleBar(canvas, null, null, null, 528573);

    primaryPanel = new Label(canvas, 0, LocalizedStrings.getString(ResourceKeys.welcome),
        Font.getFont(font.getFace(), font.getStyle(), Font.SIZE_MEDIUM));

    secondaryPanel = new SelectableList(canvas, new Binding() {

      private final EntryRemovalListener ownerRef;

      private final ItemView viewRef;
      {
        viewRef = ItemView.this;
        // Captures the owner passed in and this view, so list selections reach owner.setKey with
        // the view as sender.
        ownerRef = owner;
      }

      public final void setKey(Object sender, Object value) {
        ownerRef.setKey(viewRef, value);
      }
    }, 0, LocalizedStrings.getString(ResourceKeys.inboxNoReports), 2);
    
    ((Displayable)canvas).setCommandListener(ActionCommand.listener);
    refresh(false);

    state.setActive(true);

    // With no retries and no stored url, the first entry from the owner's source lookup for 2 is
    // fired at once with a null value, after refresh and setActive.
    if (session.getRetryCount() == 0 &&
        (session.url == null || session.url.length() == 0)) {
      MenuEntry[] tmp;
      ((DisplayableCommand)(tmp = this.owner.source.lookupAll(2))[0]).setKey(this, null);
    }
  }

  public final void showMessage(String message) {
    // The popup is anchored to the whole view and shown for 5000 ms; only its bounds are
    // repainted, and only when it has any.
    popup.setAnchorRect(0, 0, getWidth(), getHeight());
    popup.show(null, message, 5000L);

    Rect rect;
    if ((rect = popup.bounds) != null) {
      canvas.repaint(
        rect.left, rect.top, rect.width, rect.height
      );
    }
  }

  public final void activate() {
  }

  public final void deactivate() {
  }

  public final void setListener(Binding listener) {
    this.listener = listener;
  }

  public final void loadLabel(TargetRef info) {
    // A null label is logged and skipped; otherwise the list entry is keyed by the name the
    // decorator gives the target.
    if (info != null) {
      IconView control = new IconView(canvas, info);
      secondaryPanel.addComponent(
          resolver.getName(info.target), control, info.target
      );
    } else {
      BufferConfig.log(selfClass, 0, "label is null");
    }
  }

  /**
   * List items are cast to ReportInfo, so only ReportInfo values may be selected.
   */
  public final ReportInfo getSelected() {
    return (ReportInfo)secondaryPanel.getSelected();
  }

  public final void setScroll(int scroll) {
    secondaryPanel.setSelectedIndex(scroll);
  }

  public final void clearSelection() {
    secondaryPanel.clearItems();
    repaintArea();
  }

  /**
   * The list gets the key first so its navigation wins. Key 8 is matched as a raw key code, while
   * FIRE and GAME_B are matched as game actions; false means nothing used the key.
   */
  public final boolean handleKey(int key) {
    if (secondaryPanel.handleKey(key)) {
      return true;
    }

    Object item;
    item = secondaryPanel.getSelected();
    switch (key) {
      case 8:
        DisplayableCommand cmd;
        if ((cmd = findCommandById(16384)) != null) {
          cmd.setKey(this, item);
          return true;
        }
        break;
    }

    switch (canvas.getGameAction(key)) {
      case Canvas.FIRE:
      case Canvas.GAME_B:
        if (item != null && listener != null) {
          listener.setKey(this, item);
          return true;
        }
        break;
    }

    return false;
  }

  /**
   * Searches only the owner's listeners, so owner must be a BindingSet. The first entry whose
   * target status matches wins.
   */
  private DisplayableCommand findCommandById(int id) {
    MenuEntry[] items;
    if ((items = ((BindingSet)owner).listeners) != null) {
      for (int i = 0; i < items.length; i++) {
        if (items[i] != null && 
            items[i].target.status == id) {
          return (DisplayableCommand)items[i];
        }
      }
    }

    return null;
  }

  public final void refresh(boolean repaint) {
    // Retry count 0 shows the welcome label with no footer, and counts 1 to 3 show the list with
    // the session's auth token as footer. Other counts leave the panel as it was.
    switch (mode) {
      case 0:
        if (session != null) {
          switch (session.getRetryCount()) {
            case 0:
              showingPrimary = true;
              header.footer = null;
              break;

            case 1:
            case 2:
            case 3:
              showingPrimary = false;
              header.footer = session.getAuthToken();
              break;
          }
        }
        break;
    }

    // Last event code 2 overrides the server state; otherwise failure state 2 gives imageAlt and
    // any other value imageDefault.
    if (state.getLastEvent() != null &&
        state.getLastEvent().getCode() == 2) {
      header.icon = imageSpecial;
    } else {
      switch (settings.failureState) {
        case 2:
          header.icon = imageAlt;
          break;

        default:
          header.icon = imageDefault;
          break;
      }
    }

    // Panel positions are set after the header changes, so both sit directly below it.
    primaryPanel.y = header.getHeight();
    secondaryPanel.y = header.getHeight();

    if (repaint) {
      repaintArea();
    }
  }

  public final void onShow(Display display) {
  }

  /**
   * Shown and hidden as a component of its canvas; the list keeps its own animation state.
   */
  public final void onShow() {
  }

  public final void onHide() {
  }

  /**
   * The home view is never dismissed with the transient screens.
   */
  public final boolean isActive() {
    return false;
  }

  /**
   * The canvas offers each key to its focused component through isVisible.
   */
  public final boolean isVisible(int key) {
    return handleKey(key);
  }

  public final void onHide(Display display) {
  }

  public final void reset() {
    header.reset();
    primaryPanel.reset();
    secondaryPanel.reset();
    refresh(true);
  }

  public void paint(Graphics g) {
    header.paint(g);
    if (showingPrimary) {
      primaryPanel.paint(g);
    } else {
      secondaryPanel.paint(g);
    }

    // The popup is drawn last so it lies over the header and the panel.
    popup.redraw(g);
  }

  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
