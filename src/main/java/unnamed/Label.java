package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawn on a canvas at (x, y), wrapped to the canvas width to its right.
 */
public final class Label extends BaseViewport
{
	private String text;
	private final Font font;
	private final int anchor;
	private int color = 0xff000000;
	private final int initialColor;

	public Label(Canvas canvas, int y, String text)
	{
		this(canvas, y, 0, text, BaseViewport.smallFont, Graphics.LEFT);
	}

	public Label(Canvas canvas, int y, String text, Font font)
	{
		this(canvas, y, 0, text, font, Graphics.LEFT);
	}

	/**
	 * @param anchor Graphics.HCENTER centres each line in the label's width
	 */
	public Label(Canvas canvas, int y, int x, String text, Font font, int anchor)
	{
		super(canvas, y, x);
		this.text = text;
		this.font = font;
		this.anchor = anchor;
		this.initialColor = this.color;
	}

	public final void setText(String text)
	{
		this.text = text;
		this.requestRepaint(true);
	}

	public final String getText()
	{
		return this.text;
	}

	public final void setColor(int argb)
	{
		this.color = argb;
		this.requestRepaint(true);
	}

	/**
	 * Restores the colour the label was built with.
	 */
	public final void reset()
	{
		this.color = this.initialColor;
	}

	private String[] lines()
	{
		return TextWidget.wrap(this.text, this.font, this.canvas.getWidth() - this.x);
	}

	public final int getHeight()
	{
		return Math.max(1, lines().length) * this.font.getHeight();
	}

	/**
	 * The width of the widest line.
	 */
	public final int getWidth()
	{
		String[] lines = lines();
		int w = 0;
		for (int i = 0; i < lines.length; i++)
			w = Math.max(w, this.font.stringWidth(lines[i]));
		return w;
	}

	public final void paint(Graphics g)
	{
		String[] lines = lines();
		TextWidget.paintLines(g, lines, this.font, this.color, this.x, this.y, (this.anchor & Graphics.HCENTER) != 0 ? this.canvas.getWidth() - 2 * this.x : 0, this.anchor);
	}
}
