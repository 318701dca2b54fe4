/*
 * Provides a base drawing surface that keeps a cumulative translation offset and the current text
 * metrics, and leaves the drawing primitives to subclasses. Font metrics come from the shared
 * ObjectCache and images from the ImageFactory. Both are handed on to each ImageBuffer that
 * subImage creates. Text measuring reads whatever metrics setFont last fetched.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class AbstractView implements DrawingSurface {
	
	private ObjectCache factory;
	public final ImageFactory source;
	public TextMetrics state;
	public int offsetX, offsetY;
	
	/**
	 * Calls setColor and setFont while constructing, so a subclass override of setColor runs
	 * before that subclass's own constructor body has set its fields.
	 */
	public AbstractView(ObjectCache fb, ImageFactory source) {
		this.factory = fb;
		this.source = source;
		offsetX = 0;
		offsetY = 0;
		setColor(0);
		setFont(0, 1.0);
	}
	
	public abstract void setColor(int flag);
	
	/**
	 * Offsets accumulate: translate(5, 3) then translate(-2, 0) leaves offsetX at 3 and offsetY at
	 * 3.
	 */
	public final void translate(int offX, int offY) {
		this.offsetX += offX;
		this.offsetY += offY;
	}
	
	/**
	 * The size argument is not used, and any exception thrown while decoding yields null instead
	 * of propagating.
	 */
	public final BitmapImage decodeImage(int size, byte[] data) {
		try {
			ByteArrayInputStream nb = new ByteArrayInputStream(data);
			return source.fromStream(nb);
		} catch (Exception ee) {
			return null;
		}
	}
	
	public abstract BitmapImage snapshot();
	public abstract BitmapImage encodeImage();
	
	/**
	 * Only IllegalArgumentException (a size below 1) is turned into null; other exceptions propagate.
	 */
	public final BitmapImage createImage(int size, int amount) {
		try {
			return source.create(size, amount);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	public final DrawingSurface subImage(int flag, int offset) {
		return new ImageBuffer(factory, source, flag, offset);
	}
	
	/**
	 * Unlike the measuring methods below, this reads state without a null check, so it relies on
	 * setFont having stored metrics.
	 */
	public final int getLineHeight() {
		return state.getHeight();
	}
	
	public void reset() {
		
	}
	
	/**
	 * Returns 0 when no metrics are loaded instead of failing.
	 */
	public final int getTextWidth(String text) {
		if (state != null)
			return state.measureWidth(text);
		return 0;
	}
	
	public final int getTextHeight(String text) {
		if (state != null)
			return state.getHeight();
		return 0;
	}
	
	public final Dimension measureString(String text) {
		Dimension p = new Dimension(0, 0);
		if (state != null) {
			p.x = this.state.measureWidth(text);
			p.y = this.state.getHeight();
		}
		return p;
	}
	
	/**
	 * Fetches new metrics only when none are held or the held ones differ in scale or size, so
	 * calling setFont(12, 1.0) twice asks the cache once.
	 */
	public final void setFont(int height, double size) {
		if ((state == null) || (state.getScale() != size)
				|| (state.getSize() != height)) {
			state = (TextMetrics) factory.get(height,
					size);
		}
	}

	/**
	 * Accepts every scale and ignores the argument.
	 */
	public final boolean applyScale(double size) {
		return true;
	}

	public abstract String fillRect(int i, int j, int k, int m);
	public abstract void drawRect(int x, int y, int w, int h);
	public abstract String drawBorders(boolean[] arr1, int[] arr2,
					    int i, int j,
					    int k, int m);
	public abstract void drawText(int x, int y, String text);
	public abstract void drawLine(int x1, int y1, int x2, int y2);
	public abstract boolean drawTile(int x, int y, int width,
					int height, BitmapImage image);
	public abstract void drawImage(int x, int y, BitmapImage image);
	
	public static Class cachedClass;
	/**
	 * Turns a failed lookup into an unchecked error, so callers need not catch a checked
	 * exception.
	 */
	public static Class loadClass(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	// Resolves the class by name once when this class is loaded.
	static {
		// Runs once at class initialization and keeps any value already stored.
		if (cachedClass == null)
			cachedClass = AbstractView.class;
	}
}
