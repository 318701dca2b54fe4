/*
 * Measures and draws popup text on an MIDP lcdui Canvas using one small, plain, proportional font.
 * The measuring methods return 0 for null text. drawLines paints a filled and outlined box with
 * one line per font height, and it restores the caller's clip afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Misst und zeichnet Tooltip-Text auf dem Canvas.
 */
public final class TooltipRenderer implements ValueHolder {

    private final Canvas canvas;
    private Font font;
    
    public TooltipRenderer(Canvas canvas) {
        super();
        this.canvas = canvas;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
    }
    
    public final void repaintRect(final Rect bounds) {
        canvas.repaint(bounds.left, bounds.top, bounds.width, bounds.height);
    }

    /**
     * Returns the width and height of one line in the current font. Null text yields a Dimension with
     * both fields untouched.
     */
    public final Dimension lookupValue(final Object source, final String value) {
    	final Dimension p = new Dimension();
    	if (value != null) {
    		p.x = font.stringWidth(value);
    		p.y = font.getHeight();
    	}
    	return p;
    }
    
    /**
     * Height of one line in the font, or 0 for null text.
     */
    public final int getIntProperty(final Object source, final String value) {
    	if (value != null) {
    		return font.getHeight();
    	}
    	return 0;
    }
    
    /**
     * Pixel width of the text in the font, or 0 for null text.
     */
    public final int getIntValue(final Object source, final String value) {
    	if (value != null) {
    		return font.stringWidth(value);
    	}
    	return 0;
    }
    
    public final void drawLines(final Object source, final Rect textBounds, final String[] lines) {
        Graphics g;
        
        // Drawing needs a Graphics target; any other object draws nothing.
        if (source == null || !(source instanceof Graphics)) {
            return;
        }
        
        g = (Graphics) source;

        int origX, origY;
        // The caller's clip is saved here and restored at the end, so the clip set below affects
        // only this box.
        int currentClipX = g.getClipX();
        int currentClipY = g.getClipY();
        int currentClipWidth = g.getClipWidth();
        int currentClipHeight = g.getClipHeight();
         
        origX = textBounds.left;
        origY = textBounds.top;
        g.setClip(origX, origY, textBounds.width, textBounds.height);

        g.setColor(Colors.paleBlueFill);

        g.fillRect(textBounds.left, textBounds.top, 
                textBounds.width, textBounds.height);
        g.setColor(Colors.silverBorder);
        g.drawRect(textBounds.left, textBounds.top,
                textBounds.width, textBounds.height);
        // left top x, y
       
        int x = textBounds.left + MessagePopup.PADDING_X;
        // Lines start at the padding offset and move down by one font height each, matching the
        // heights that MessagePopup added up when sizing the box.
        int y = textBounds.top + MessagePopup.PADDING_Y;
        
        g.setFont(font);
        g.setColor(Colors.fontBlack);
        int h = font.getHeight();
        for (int i = 0; i < lines.length; i++) {
        	g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
        	y += h;
        }
		g.setClip(currentClipX, currentClipY, currentClipWidth, currentClipHeight);

			
    }
    
    
    
    
}
