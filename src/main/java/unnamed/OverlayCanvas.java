package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A Viewport wrapper used to display other alpha-blended viewports on top of the
 * desired Viewport.
 */
public final class OverlayCanvas implements Viewport, Lifecycle {

// STATE VARIABLES

  /** The wrapped canvas */
  private final Viewport canvas;
  /** Whether this overlay is currently visible */
  private boolean overlayVisible;
  /** A <code>Binding</code> to apply when the overlay is displayed */
  private final Binding showAction;
  /** The opposite <code>Binding</code> to <code>showAction</code> */
  private final Binding hideAction;
  
// CONSTRUCTION

  /** 
   * Constructor.
   * @param canvas the Viewport to overlay
   * @param showAction the Binding to call when making this viewport visible
   * @param hideAction the Binding to call when making this viewport invisible
   */
  public OverlayCanvas(Viewport canvas, Binding showAction, Binding hideAction) {
    this.canvas = canvas;
    this.showAction = showAction;
    this.hideAction = hideAction;
  }
  
// METHODS

	/** @see javax.microedition.lcdui.Canvas#paint(Graphics) */
	public final void paint(Graphics g) {
    if (overlayVisible) {
      // draw a transparent image
      ColorUtils.fillGradient(false, g, canvas.getX(), canvas.getY(), canvas.getWidth(), canvas.getHeight(), -7233037, -14071321);
    }
    canvas.paint(g);
	}
  
  /** @see Viewport#setStyle(int) */
  public final void setStyle(int uiStyle) {
    if (canvas instanceof ComponentCanvas) ((ComponentCanvas)canvas).onStateChanged(uiStyle);
  }

  /** @see Viewport#setMode(int) */
  public final void setMode(int uiMode) {
    if (canvas instanceof ComponentCanvas) ((ComponentCanvas)canvas).onModeChanged(uiMode);
  }
  
  /** @see Viewport#getCanvas() */
  public final Canvas getCanvas() {
    return canvas.getCanvas();
  }
  
  /** @see Viewport#getX() */
  public final int getX() {
    return canvas.getX();
  }

  /** @see Viewport#getY() */
  public final int getY() {
    return canvas.getY();
  }

  /** @see Viewport#setX(int) */
  public final void setX(int x) {
    canvas.setX(x);
  }

  /** @see Viewport#setY(int) */
  public final void setY(int y) {
    canvas.setY(y);
  }

  /** @see Viewport#getWidth() */
  public final int getWidth() {
    return canvas.getWidth();
  }
  
  /** @see Viewport#getHeight() */
  public final int getHeight() {
    return canvas.getHeight();
  }

  /** @see Viewport#isVisible(int) */
  public final boolean isVisible(int where) {
    return canvas.isVisible(where);
  }
  
  /** @see Lifecycle#onShow() */
  public final void onShow() {
    showAction.setKey(this, canvas);
    overlayVisible = true;
  }

  /** @see Lifecycle#onHide() */
  public final void onHide() {
    hideAction.setKey(this, canvas);
    overlayVisible = false;
  }
  
  /** Nothing to refresh */
  public final void refresh(){
  }
}
