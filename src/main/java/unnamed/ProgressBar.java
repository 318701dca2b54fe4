/*
 * Draws a centred bar of fixed height that grows by one step each time advance is called.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends BaseViewport {
  private double stepWidth;

  private final int steps;

  private int progress;

  public int width;

  public ProgressBar(final Canvas canvas, int y, final int width, final int steps)
  {
    super(canvas, y, 0);
    this.steps = steps;
    setWidth(width);
  }


  public final void advance()
  {
    if (progress <= steps) {
      progress += 1;
      refresh();
    }
  }

  public final int getHeight() {
    return 12;
  }

  public final void setWidth(int value) {
    width = value;
    x = (canvas.getWidth() - width) / 2;
    // The integer division runs before widening, so width 100 with 3 steps gives 98 / 3 = 32.0. A
    // step count of 0 throws ArithmeticException.
    stepWidth = ((width - 2) / steps);
  }

  public final int getWidth() {
    return width;
  }

  public final void paint(final Graphics g) {
    // Nothing is drawn until advance has been called once.
    if (progress == 0) return; 
    ColorUtils.drawProgress(g, x, y, (int)Math.floor(stepWidth * progress), getHeight(), -15649895, -13378049, 4);
  }
}
