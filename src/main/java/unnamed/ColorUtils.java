package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static paint helpers for ARGB colours: gradient boxes, translucent fills, rounded panels and
 * progress bars. An alpha of 0xFF paints opaque, 0 paints nothing, anything between is blended
 * over what is already drawn.
 */
public final class ColorUtils
{
	/**
	 * Fills a box with a vertical gradient from top colour to bottom colour. With upperHalf the
	 * gradient covers only the top half of the box, as a gloss laid over an earlier fill.
	 */
	public static void fillGradient(boolean upperHalf, Graphics g, int x, int y, int w, int h, int top, int bottom)
	{
		paintRows(g, x, y, w, upperHalf ? h / 2 : h, top, bottom, 0);
	}

	/**
	 * Fills a box with one ARGB colour.
	 */
	public static void fillRect(Graphics g, int x, int y, int w, int h, int argb)
	{
		paintRows(g, x, y, w, h, argb, argb, 0);
	}

	/**
	 * Fills a box with rounded corners of the given radius in one ARGB colour and outlines it in
	 * the border colour (its alpha is ignored).
	 */
	public static void fillRoundedRect(Graphics g, int x, int y, int w, int h, int radius, int argb, int border)
	{
		paintRows(g, x, y, w, h, argb, argb, radius);
		int color = g.getColor();
		g.setColor(border & 0xFFFFFF);
		g.drawRoundRect(x, y, w - 1, h - 1, 2 * radius, 2 * radius);
		g.setColor(color);
	}

	/**
	 * Paints the filled part of a progress bar: a vertical gradient with rounded ends.
	 */
	public static void drawProgress(Graphics g, int x, int y, int w, int h, int top, int bottom, int radius)
	{
		paintRows(g, x, y, w, h, top, bottom, radius);
	}

	/**
	 * Scales each colour channel to percent of its value, keeping alpha; 80 darkens by a fifth.
	 */
	public static int shade(int argb, int percent)
	{
		int r = Math.min(255, ((argb >> 16) & 0xFF) * percent / 100);
		int gr = Math.min(255, ((argb >> 8) & 0xFF) * percent / 100);
		int b = Math.min(255, (argb & 0xFF) * percent / 100);
		return (argb & 0xFF000000) | (r << 16) | (gr << 8) | b;
	}

	/**
	 * The colour's RGB with the given alpha (0 to 255).
	 */
	public static int withAlpha(int rgb, int alpha)
	{
		return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
	}

	/**
	 * Scales the image to w by h and makes the pixels of the background colour transparent, so
	 * text drawn on that background can be laid over other content. When shrinking, an output
	 * pixel is ink if any source pixel in its box is: it takes the text's colour, the more opaque
	 * the more of its box is ink (to the power 1.5, so the stray ends of strokes fade more than the
	 * strokes), and a one-pixel stroke is kept.
	 */
	public static Image tint(Image source, int background, int w, int h)
	{
		int sw = source.getWidth();
		int sh = source.getHeight();
		if (w <= 0 || h <= 0 || sw <= 0 || sh <= 0)
			return source;
		int[] in = new int[sw * sh];
		source.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		int bg = background & 0xFFFFFF;
		int full = 0;
		int color = 0;
		// Each pixel is replaced by its ink once the text's colour, the strongest ink, is found.
		for (int i = 0; i < in.length; i++)
		{
			int k = ink(in[i], bg);
			if (k > full)
			{
				full = k;
				color = in[i];
			}
			in[i] = k;
		}
		for (int row = 0; row < h; row++)
		{
			int sy = row * sh / h;
			int sy2 = Math.max((row + 1) * sh / h, sy + 1);
			for (int col = 0; col < w; col++)
			{
				int sx = col * sw / w;
				int sx2 = Math.max((col + 1) * sw / w, sx + 1);
				int sum = 0;
				for (int y = sy; y < sy2; y++)
					for (int x = sx; x < sx2; x++)
						sum += in[y * sw + x];
				int box = full * (sy2 - sy) * (sx2 - sx);
				double share = box == 0 ? 0 : (double) sum / box;
				out[row * w + col] = withAlpha(color, (int) Math.min(255, 382 * share * Math.sqrt(share)));
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}

	/** How far the pixel's colour lies from the background: the sum of the channel differences. */
	private static int ink(int rgb, int bg)
	{
		return Math.abs((rgb >> 16 & 0xFF) - (bg >> 16)) + Math.abs((rgb >> 8 & 0xFF) - (bg >> 8 & 0xFF))
				+ Math.abs((rgb & 0xFF) - (bg & 0xFF));
	}

	/**
	 * Paints h rows from colour from to colour to, each row cut short at both ends by the rounded
	 * corner of the radius. Opaque rows are drawn as lines, translucent ones blended with drawRGB.
	 */
	private static void paintRows(Graphics g, int x, int y, int w, int h, int from, int to, int radius)
	{
		if (w <= 0 || h <= 0)
			return;
		int color = g.getColor();
		int[] line = null;
		for (int i = 0; i < h; i++)
		{
			int argb = h == 1 ? from : blend(from, to, i, h - 1);
			int inset = cornerInset(radius, i, h);
			int len = w - 2 * inset;
			int alpha = (argb >>> 24);
			if (len <= 0 || alpha == 0)
				continue;
			if (alpha == 0xFF)
			{
				g.setColor(argb & 0xFFFFFF);
				g.drawLine(x + inset, y + i, x + inset + len - 1, y + i);
			}
			else
			{
				// Kept inside the clip, as on a phone: MicroEmulator's drawRGB writes straight into
				// its screen image and throws for pixels past the edge.
				int left = Math.max(x + inset, g.getClipX());
				int right = Math.min(x + inset + len, g.getClipX() + g.getClipWidth());
				if (right <= left || y + i < g.getClipY() || y + i >= g.getClipY() + g.getClipHeight())
					continue;
				if (line == null)
					line = new int[w];
				for (int k = 0; k < right - left; k++)
					line[k] = argb;
				g.drawRGB(line, 0, right - left, left, y + i, right - left, 1, true);
			}
		}
		g.setColor(color);
	}

	private static int cornerInset(int radius, int row, int h)
	{
		if (radius <= 0)
			return 0;
		int r = Math.min(radius, h / 2);
		int d = row < r ? r - row : (row >= h - r ? row - (h - r - 1) : 0);
		if (d <= 0)
			return 0;
		// The inset of a circle of radius r at distance d from its centre line.
		int dx = r;
		while (dx > 0 && dx * dx + d * d > r * r)
			dx--;
		return r - dx;
	}

	private static int blend(int from, int to, int step, int steps)
	{
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8)
		{
			int a = (from >>> shift) & 0xFF;
			int b = (to >>> shift) & 0xFF;
			result |= ((a + (b - a) * step / steps) & 0xFF) << shift;
		}
		return result;
	}
}
