package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a fixed width, drawn as a Widget. As in the other widgets, y is the horizontal
 * position and x the vertical one.
 */
public final class TextWidget extends Widget
{
	private final int width;
	private final Font font;
	private final int anchor;
	private String[] lines;
	public int color = 0xff000000;

	/**
	 * @param anchor Graphics.HCENTER centres each line in the width; anything else aligns left
	 */
	public TextWidget(Widget parent, int x, int y, int width, String text, Font font, int anchor)
	{
		super(parent, x, y);
		this.width = width;
		this.font = font;
		this.anchor = anchor;
		setText(text);
	}

	public final void setText(String text)
	{
		this.lines = wrap(text, this.font, this.width);
	}

	public final int getHeight()
	{
		return this.lines.length * this.font.getHeight();
	}

	public final int getDepth()
	{
		return this.width;
	}

	public final void paint(Graphics g)
	{
		paintLines(g, this.lines, this.font, this.color, this.y, this.x, this.width, this.anchor);
	}

	/**
	 * Draws the lines one font height apart from (left, top); with HCENTER each is centred in
	 * width. The caller's colour and font are restored afterwards.
	 */
	static void paintLines(Graphics g, String[] lines, Font font, int color, int left, int top, int width, int anchor)
	{
		int oldColor = g.getColor();
		Font oldFont = g.getFont();
		g.setFont(font);
		g.setColor(color & 0xFFFFFF);
		for (int i = 0; i < lines.length; i++)
		{
			if ((anchor & Graphics.HCENTER) != 0 && width > 0)
				g.drawString(lines[i], left + width / 2, top + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
			else
				g.drawString(lines[i], left, top + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	/**
	 * Breaks text into lines no wider than width, at spaces where it can and inside a word where
	 * it must; '\n' always breaks. A width of 0 or less keeps each paragraph on one line. Null
	 * text gives no lines.
	 */
	static String[] wrap(String text, Font font, int width)
	{
		Vector out = new Vector();
		if (text != null)
		{
			int start = 0;
			while (start <= text.length())
			{
				int nl = text.indexOf('\n', start);
				String para = nl == -1 ? text.substring(start) : text.substring(start, nl);
				wrapParagraph(para, font, width, out);
				if (nl == -1)
					break;
				start = nl + 1;
			}
		}
		String[] lines = new String[out.size()];
		out.copyInto(lines);
		return lines;
	}

	private static void wrapParagraph(String para, Font font, int width, Vector out)
	{
		if (width <= 0 || font.stringWidth(para) <= width)
		{
			out.addElement(para);
			return;
		}
		int pos = 0;
		while (pos < para.length())
		{
			int end = pos + 1;
			int lastSpace = -1;
			while (end <= para.length() && font.substringWidth(para, pos, end - pos) <= width)
			{
				if (para.charAt(end - 1) == ' ')
					lastSpace = end;
				end++;
			}
			end--;
			if (end >= para.length())
			{
				out.addElement(para.substring(pos));
				return;
			}
			if (end <= pos)
				end = pos + 1;
			else if (lastSpace > pos)
				end = lastSpace;
			out.addElement(para.substring(pos, end).trim());
			pos = end;
			while (pos < para.length() && para.charAt(pos) == ' ')
				pos++;
		}
	}
}
