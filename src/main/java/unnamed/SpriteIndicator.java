/*
 * Animated indicator drawn from a horizontal strip of square frames. While visible, each refresh
 * advances one frame and requests a repaint. paint draws the current frame one pixel below the
 * viewport's y, and the reported size adds two pixels to the frame size.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteIndicator extends BaseViewport {
	
    public SpriteIndicator(Canvas canvas, int x, int y, Image spriteImage) {
        super(canvas, x, y);
        height = spriteImage.getHeight();
        // frames are square tiles laid out horizontally
        sprite = new Sprite(spriteImage, height, height);
        // Frame count is the strip width divided by its height, rounded down, so e.g. a 64x16
        // strip gives frames 0 to 3.
        int[] frameSequence = new int[spriteImage.getWidth() / height];
        for(int i = 0; i < frameSequence.length; i++) {
            frameSequence[i] = i;
        }
        sprite.setFrameSequence(frameSequence);
        sprite.setFrame(0);
    }
    
    @Override
	public final void refresh() {
        if(visible) {
            // nextFrame wraps from the last frame in the sequence back to the first.
            sprite.nextFrame();
            requestRepaint(true);
        }
    }
    
    @Override
	public final int getWidth() {
        // Width and height each include two extra pixels, but paint shifts only y, by one.
        return sprite.getWidth() + 2;
    }

    @Override
	public final int getHeight() {
        return height + 2;
    }
    
    public final void setVisible(boolean visible) {
        // A repaint is requested both when showing and when hiding.
        this.visible = visible;
        requestRepaint(true);
    }
    
    @Override
	public final void paint(Graphics g) {
        int y = this.y + 1;
        int x = this.x;
        if(visible) {
            sprite.setPosition(x, y);
            sprite.paint(g);
        }
    }
    
    private final int height;
    private final Sprite sprite;
    /**
     * Starts false, so nothing animates or paints until setVisible(true) is called.
     */
    private boolean visible;

}
