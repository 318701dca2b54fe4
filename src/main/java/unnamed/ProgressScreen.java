/*
 * Progress overlay drawn on a host ElementCanvas: a logo, a title and a subtitle, a spinner, and a
 * page indicator when more than one progress bar is requested. LayoutMetrics turns the host size
 * and the child sizes into positions, and relayout rebuilds it whenever the text changes or the
 * screen is shown. lastActivityTime is shared with ProgressTicker through static accessors, and
 * the ticker reveals the spinner only after more than a second with no activity. onShow and onHide
 * add and remove the command, the element and the ticker thread.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProgressScreen extends Widget implements DisplayListener  {
  /**
   * Both images are loaded once in the static block; either stays null if its load fails, and the
   * logo view and spinner then receive null.
   */
  private static Image logoImage = null;

  private static Image progressImage = null;

  private SpriteIndicator spinner;

  private Label subtitleLabel;

  private Label titleLabel;

  private ImageCanvas logoView;

  private Command cancelCommand;

  private ProgressBar pageIndicator;

  private ProgressTicker ticker;

  private LayoutMetrics layout;

  /**
   * Milliseconds of the last update; ProgressTicker compares it to the current time to decide
   * whether the spinner shows.
   */
  private long lastActivityTime;

  static {
    if (ProgressScreen.ownClass == null) {
      ProgressScreen.ownClass = ProgressScreen.class;
    }
    try {
      logoImage = Image.createImage("/res/logo_rollover.png");            
    } catch (IOException e) {
      System.out.println("failed to load progress images");
    }
    try {
      progressImage = Image.createImage("/res/progress_16.png");      
    } catch (IOException e) {
      System.out.println("failed to load progress images");
    }
  }

  public ProgressScreen(ElementCanvas host, int x, int y, Callback cancelListener, 
      String title, String subtitle, int progressBarCount) {
    super(y, x);
    this.host = host;

    // The cancel command exists only when a listener is given; onShow adds it, and onHide clears
    // every command on the host.
    if(cancelListener != null) {
      cancelCommand = ActionCommand.create(ResourceKeys.menuCancel, Command.CANCEL, 1, new ProgressScreenListener(this, cancelListener));
    }
    // A page indicator is made only for counts above 1; otherwise it stays null, and each later
    // use checks for that.
    if(progressBarCount > 1) {
      pageIndicator = new ProgressBar(host, 0, 0, progressBarCount);
    } 
    // The spinner starts hidden; only the ticker makes it visible.
    spinner = new SpriteIndicator(host, 0, 0, progressImage);
    spinner.setVisible(false);
    
    logoView = new ImageCanvas(host, logoImage);
    
    // This first layout uses font heights because the labels do not exist yet; relayout below
    // rebuilds it from the label heights.
    layout = new LayoutMetrics(host.width, host.height, logoView.getWidth(), logoView.getHeight(),
        BaseViewport.boldFont.getHeight(), BaseViewport.smallFont.getHeight(), 
        pageIndicator == null? 0: pageIndicator.getHeight(), spinner.getWidth());

    logoView.x = LayoutMetrics.getHeaderSize() + LayoutMetrics.getMargin();

    // This ticker is created but not started; startTicker replaces it when the screen is shown.
    ticker = new ProgressTicker(this, null);
    titleLabel = new Label(host, 0, 0, title, BaseViewport.boldFont, Graphics.HCENTER);
    subtitleLabel = new Label(host, 0, 0, subtitle, BaseViewport.smallFont, Graphics.HCENTER);

    lastActivityTime = System.currentTimeMillis();
    // Children are positioned without a host repaint, since the screen is not on display yet.
    relayout(false);
  }

  /**
   * Each call moves the page indicator one step and restarts the idle timer, so the spinner is
   * hidden again on the ticker's next pass.
   */
  public final void resetActivityTimer() {
    if(pageIndicator != null) {
      pageIndicator.advance();
    }
    lastActivityTime = System.currentTimeMillis();
  }

  public final void setTitle(String title) {
    titleLabel.setText(title);
  }

  public final void setSubtitle(String subtitle) {
    // A new subtitle counts as activity, and its label height may change, so the layout is rebuilt
    // with a host repaint.
    lastActivityTime = System.currentTimeMillis();
    subtitleLabel.setText(subtitle);
    relayout(true);
  }

  public final void relayout(boolean force) {
    // Repaint is requested for every child both before and after the children are moved.
    logoView.requestRepaint(false);
    spinner.requestRepaint(false);
    titleLabel.requestRepaint(false);
    subtitleLabel.requestRepaint(false);

    // Rebuilt on every call, so a change in host size or label height is picked up.
    layout = new LayoutMetrics(host.width, host.height, logoView.getWidth(), logoView.getHeight(),
        titleLabel.getHeight(), subtitleLabel.getHeight(), 
        pageIndicator == null? 0: pageIndicator.getHeight(), spinner.getWidth());

    x = layout.getAvailableHeight();
    y = LayoutMetrics.getHeaderSize();

    spinner.y = layout.getAvailableHeight() + LayoutMetrics.getBorderWidth();
    spinner.x = LayoutMetrics.getHeaderSize() + layout.getContentSpan();

    logoView.y = layout.getAvailableHeight() + LayoutMetrics.getPadding();
    logoView.x = LayoutMetrics.getHeaderSize() + LayoutMetrics.getMargin();

    titleLabel.y = layout.getAvailableHeight() + LayoutMetrics.getSpacing();
    titleLabel.x = LayoutMetrics.getHeaderSize() + layout.getTopInset();

    subtitleLabel.y = layout.getAvailableHeight() + layout.getLeftMargin();
    subtitleLabel.x = LayoutMetrics.getHeaderSize() + layout.getTopGap();

    logoView.requestRepaint(false);
    spinner.requestRepaint(false);
    titleLabel.requestRepaint(false);
    subtitleLabel.requestRepaint(false);

    if(pageIndicator != null) {
      pageIndicator.y = layout.getAvailableHeight() + layout.getPreferredWidth();
      pageIndicator.setWidth(layout.getOuterEnd());
      pageIndicator.x = LayoutMetrics.getHeaderSize() + LayoutMetrics.getRadius();
      pageIndicator.requestRepaint(false);
    }

    // The bounds computed here are the ones paint uses for the background and frame.
    height = layout.getInnerEnd();
    width = layout.getRightEdge();
    left = y;
    top = x;

    if(force) {
      host.repaint();
    }
  }

  public final void paint(Graphics g) {
    ColorUtils.fillGradient(false, g, left, top, width, height, -1, -1);
    ColorUtils.fillRoundedRect(g, left, top, width, height, 8, -1437248171, 0xCCCCCC);

    // The caller's colour is saved and restored around the black border, so the drawing does not
    // leak into later painting.
    int color = g.getColor();
    g.setColor(0xFF000000);
    g.drawRect(left, top, width, height);
    g.setColor(color);

    // Children are painted after the frame so they sit on top of it.
    logoView.paint(g);
    spinner.paint(g);
    titleLabel.paint(g);
    subtitleLabel.paint(g);

    if(pageIndicator != null) {
      pageIndicator.paint(g);
    } 
  }

  /**
   * Order on show: add the cancel command, restart the idle timer so the spinner stays hidden for
   * a second, start the ticker, register with the host, then lay out and repaint.
   */
  public final void onShow(Display display) {
    if(cancelCommand != null) {
      host.addCommand(cancelCommand);
    }
    lastActivityTime = System.currentTimeMillis();

    if(spinner != null) {
      startTicker();
    }
    host.addElement(this);
    relayout(true);
  }

  /**
   * clearCommands removes every command on the host, not only this screen's cancel command.
   */
  public final void onHide(Display display) {
    if(spinner != null) {
      stopTicker();
    }
    host.clearCommands();
    host.removeElement(this);
    lastActivityTime = System.currentTimeMillis();
  }


  /**
   * The old ticker's running flag is cleared first, so its loop exits at its next check before the
   * new ticker starts.
   */
  public final void startTicker() {
    if(ticker != null) {
      ticker.stop();
    }
    ticker = new ProgressTicker(this, null);
    ticker.start();
  }

  public final void stopTicker() {
    ticker.stop();
  }

  public final void refresh() {
    relayout(true);
  }

  public final boolean isActive() {
    return true;
  }

  private ElementCanvas host;

  private int height;

  private int width;

  private int left;

  private int top;

  public static Class ownClass;

  public static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }

  }
  /**
   * Static accessors used by ProgressTicker's loop to reach the private spinner and the timestamp.
   */
  public static SpriteIndicator getSpinner(ProgressScreen x0) {
    return x0.spinner;
  }
  public static long getLastActivityTime(ProgressScreen x0) {
    return x0.lastActivityTime;
  }
}
