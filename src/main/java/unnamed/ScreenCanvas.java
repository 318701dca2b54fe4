/*
 * LCDUI canvas with three modes. Mode 0 paints nothing, mode 1 paints the active project view with
 * a temporary message popup on top, and mode 2 paints a full-screen wrapped message. Key presses
 * in mode 1 become action codes passed to the browser screen, and commands of type CommandAction
 * get the current displayable.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ScreenCanvas extends Canvas implements CommandListener
{
    private BrowserScreen game;
    private MessagePopup messageBox;
    private int mode;
    private ProjectView activeItem;
    private String message;
    private ImageFactory styles;
    private ObjectCache fonts;
    
    public ScreenCanvas(final BrowserScreen game, final ObjectCache fonts, final ImageFactory styles, final TaskScheduler taskScheduler) {
        this.game = game;
        this.styles = styles;
        this.fonts = fonts;
        this.setCommandListener(this);
        this.messageBox = new MessagePopup(new TooltipRenderer(this), 4, taskScheduler);
    }
    
    public final void showMessage(final String message) {
        // Mode 2 replaces any active item view until setActiveItem is called again.
        this.mode = 2;
        this.message = message;
        this.repaint();
    }
    
    public final void setActiveItem(final ProjectView activeItem) {
        // Any popup is hidden first so it does not stay over the new view.
        this.messageBox.hide(null);
        this.activeItem = activeItem;
        if (activeItem == null) {
            this.mode = 0;
        }
        else {
            this.mode = 1;
        }
        this.repaint();
    }
    
    public final DrawingSurface createBuffer() {
        return new ImageBuffer(this.fonts, this.styles, this.getWidth(), this.getHeight());
    }
    
    /**
     * The popup is anchored to the whole canvas for 5000 ms, and only its bounds are repainted,
     * when they are known.
     */
    public final void showTemporaryMessage(final String s) {
        this.messageBox.setAnchorRect(0, 0, this.getWidth(), this.getHeight());
        this.messageBox.show(null, s, 5000L);
        final Rect bounds = this.messageBox.bounds;
        if (bounds != null) {
            this.repaint(bounds.left, bounds.top, bounds.width, bounds.height);
        }
    }
    
    public final void clearMessage() {
        this.messageBox.hide(null);
    }
    
    public void paint(final Graphics graphics) {
        // One ClipCanvas wraps the Graphics for each paint and is reset afterwards.
        final ClipCanvas paintContext = new ClipCanvas(this.getWidth(), this.getHeight(), graphics, this.fonts, this.styles);
        switch (this.mode) {
            case 2: {
                this.paintBackground(paintContext);
                break;
            }
            case 1: {
                this.paintActiveItem(graphics, paintContext);
                this.paintMessage(graphics);
                break;
            }
        }
        paintContext.reset();
    }
    
    public void sizeChanged(final int n, final int n2) {
        this.game.reload();
    }
    
    public void keyPressed(final int n) {
        // Keys are ignored unless an item view is active.
        if (this.mode != 1 || this.activeItem == null) {
            return;
        }
        int n2 = 0;
        // Game actions are tried first. Raw key codes are checked only when no game action mapped,
        // so a key's game action takes precedence over its digit.
        switch (this.getGameAction(n)) {
            case Canvas.UP: {
                n2 = 7;
                break;
            }
            case Canvas.DOWN: {
                n2 = 8;
                break;
            }
            case Canvas.LEFT: {
                n2 = 1;
                break;
            }
            case Canvas.RIGHT: {
                n2 = 2;
                break;
            }
            case Canvas.FIRE: {
                n2 = 103;
                break;
            }
        }
        if (n2 == 0) {
            switch (n) {
                case Canvas.KEY_NUM2: {
                    n2 = 7;
                    break;
                }
                case Canvas.KEY_NUM8: {
                    n2 = 8;
                    break;
                }
                case Canvas.KEY_NUM4: {
                    n2 = 1;
                    break;
                }
                case Canvas.KEY_NUM6: {
                    n2 = 2;
                    break;
                }
                // Keys 1 and 9 turn to the previous and next page (the help lists them with the
                // navigation keys; HistoryNavigator.dispatch acts on 101 and 102).
                case Canvas.KEY_NUM1: {
                    n2 = 101;
                    break;
                }
                case Canvas.KEY_NUM9: {
                    n2 = 102;
                    break;
                }
                // Character codes '+', 'A' and 'a' give 104, '-', 'Q' and 'q' give 105, 'Z' and
                // 'z' give 200, and 'P' and 'p' give 201.
                case 43:
                case 65:
                case 97: {
                    n2 = 104;
                    break;
                }
                case 45:
                case 81:
                case 113: {
                    n2 = 105;
                    break;
                }
                case 90:
                case 122: {
                    n2 = 200;
                    break;
                }
                case 80:
                case 112: {
                    n2 = 201;
                    break;
                }
            }
        }
        if (n2 != 0) {
            if (this.activeItem != null) {
                this.game.goBackOrHome(n2);
            }
        }
    }
    
    public void commandAction(final Command command, final Displayable displayable) {
        // Only commands that are CommandAction instances are forwarded; others are ignored.
        if (command instanceof CommandAction) {
            ((CommandAction)command).onDisplay(displayable);
        }
    }
    
    private Rect fullBounds() {
        return new Rect(0, 0, this.getWidth(), this.getHeight());
    }
    
    private void paintActiveItem(final Graphics graphics, final DrawingSurface surface) {
        if (this.activeItem == null) {
            return;
        }
        try {
            final Dimension point = new Dimension();
            // The item's scroll offset becomes the surface translation, and the clip rectangle is
            // moved into item coordinates. With offsetX 30, a clip starting at x 0 starts at x -30
            // for the item.
            if (this.activeItem != null && this.activeItem.scroll != null) {
                point.x += this.activeItem.scroll.offsetX;
                point.y += this.activeItem.scroll.offsetY;
            }
            surface.translate(point.x, point.y);
            final Rect clipBounds = clipBounds(graphics);
            final Rect rect = new Rect(clipBounds.left, clipBounds.top, clipBounds.width, clipBounds.height);
            final Rect rect2 = rect;
            rect2.left -= this.activeItem.scroll.offsetX;
            rect2.top -= this.activeItem.scroll.offsetY;
            surface.setColor(Colors.highlightWhite);
            // The clip area is cleared to the highlight colour before the item draws, so stale
            // pixels do not show through.
            surface.fillRect(clipBounds.left, clipBounds.top, clipBounds.width, clipBounds.height);
            this.activeItem.submitRequest(surface, rect2);
        }
        catch (Exception ex) {
            this.game.handleError(ex);
        }
        finally {
            if (surface != null) {
                surface.reset();
            }
        }
        // A garbage collection is requested after every item paint.
        System.gc();
    }
    
    private void paintMessage(final Graphics graphics) {
        final Rect bounds = this.messageBox.bounds;
        if (bounds != null && bounds.width > 0 && bounds.height > 0) {
            // The clip is narrowed to the popup so its redraw cannot overwrite the item outside
            // its bounds.
            graphics.clipRect(bounds.left, bounds.top, bounds.width, bounds.height);
            this.messageBox.redraw(graphics);
        }
    }
    
    private void paintBackground(final DrawingSurface surface) {
        final Rect fullBounds = this.fullBounds();
        surface.setColor(Colors.highlightWhite);
        surface.fillRect(fullBounds.left, fullBounds.left, fullBounds.width, fullBounds.height);
        surface.setColor(13369344);
        // The message is wrapped to fit the full canvas bounds.
        new WrappedTextPainter().drawWrappedText(surface, fullBounds.left, fullBounds.top, fullBounds.width, fullBounds.height, this.message);
    }
    
    /**
     * Copies the current clip of the Graphics into a Rect.
     */
    private static Rect clipBounds(final Graphics graphics) {
        return new Rect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
    }
}
