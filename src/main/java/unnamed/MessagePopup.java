/*
 * Shows a box of wrapped text lines placed inside an anchor rectangle and drawn through a
 * TooltipRenderer. setAnchorRect must be called before show, because wrapping and placement read
 * anchorRect. show replaces any popup currently shown and can schedule a hide job. That job fires
 * only if the same line array is still displayed.
 */
package unnamed;

public final class MessagePopup {

   
    /**
     * Inner spacing between the box edge and the text, also read by TooltipRenderer when placing
     * lines.
     */
    public static int PADDING_X = 4;
    public static int PADDING_Y = 2;
    
    /** Linie ddie angezeigt werden */
    private String[] lastTexts;
    
    /** Misst und zeichnet die Zeilen */
    private TooltipRenderer renderer;
    
    /** Timer zum ausblenden */
    private final TaskScheduler scheduler;
    private Rect anchorRect;
    /**
     * Corner of anchorRect the box sticks to: 1 top left, 2 top right, 3 bottom left, 4 bottom
     * right.
     */
    private int anchorMode;
    private final TextFitter textWrapper;
    
    /** Tooltip boundingbox */
    public Rect bounds;
    
    public MessagePopup(TooltipRenderer renderer, int anchor, TaskScheduler scheduler) {
        super();
        this.renderer = renderer;
        this.anchorMode = anchor;
        this.scheduler = scheduler;
        textWrapper = new TextFitter(renderer);
    }
    
    public final void setAnchorRect(int x, int y, int w, int h) {
        anchorRect = new Rect(x, y, w, h);
    }
    
    /**
     * Tooltip anzeigen und, falls removeDelay nicht 0 ist, spaeter wieder ausblenden.
     */
    public final void show(final Object target, final String texts, final long removeDelay) {
        synchronized (this) {
            final String[] linetexts;
            Rect bounds;
            
            linetexts = textWrapper.wrap(target, texts, anchorRect.width, anchorRect.height);
            // Empty or null wrapped text returns here and leaves the current popup untouched.
            if ((bounds = computeBounds(target, linetexts)) == null) {
                return;
            }
            
            
            // The old box is repainted away and its pending hide jobs are cancelled before the new
            // lines are stored.
            hide(target);
            scheduler.cancelAll();
            
            lastTexts = linetexts;
            this.bounds = bounds;
            
            redraw(target);
            
            // A delay of 0 keeps the popup until the next show or hide.
            if (removeDelay != 0) {
                if (texts != null) {
                    // ausblenden als job erzeugen
                    scheduler.schedule(new Runnable() {
                        // Array hashCode is identity based, so a later show with new lines makes
                        // this job do nothing.
                        private final int hash = linetexts.hashCode();
                        public void run() {
                            if (contentHash() == hash) {
                                hide(target);
                            }
                        }
                    },
                            removeDelay);
                }
            }
        }
    }
    
    /*
     * Tooltip verbergen
     */
    public final void hide(final Object target) {
    	synchronized (this) {
            // Repaints the old area only when something was shown; both fields are cleared either
            // way.
            if (bounds != null && lastTexts != null) {
                renderer.repaintRect(bounds);
           }
           bounds = null;
           lastTexts = null;
       }
    }
    
    /**
     * Tooltip zeichnen
     */
    public final void redraw(final Object target) {
    	if (bounds != null && lastTexts != null) {
    		renderer.drawLines(target, bounds, lastTexts);
    	}
    }
    
    /**
     * Returns 0 when nothing is shown, otherwise the identity hash of the shown line array.
     */
    public final int contentHash() {
        return (lastTexts == null)
            ? 0
            : lastTexts.hashCode();
    }

    /**
     * berechnet die benoetigten dimensionen des popups anhand der zeilen.
     */
    private Rect computeBounds(final Object target, final String[] texts) {
        // Null tells show to keep the current popup.
        if (texts == null || texts.length == 0) {
            return null;
        }
        
        final Rect bounds;
        Dimension textBounds;
        
        bounds = new Rect();
        int  w, h, lineWidth, lineHeight;
        w = h = 0;
        for (int i = 0; i < texts.length; i++) {
            textBounds = renderer.lookupValue(target, texts[i]);
            lineWidth = textBounds.x;
            lineHeight = textBounds.y;
            
            w = Math.max(w, lineWidth);
            h += lineHeight;
        }
        
        w += PADDING_X * 2;
        h += PADDING_Y * 2;
        
        bounds.width = w;
        bounds.height = h;

        Rect ra = anchorRect;
        
        // For mode 2 with an anchor 100 wide and w 58, left becomes ra.left + 42. A box wider than
        // the anchor stays at ra.left, and any other mode leaves left and top at 0.
        switch (anchorMode) {
        case 1: // oben links
            bounds.left = ra.left;
            bounds.top = ra.top;
            break;
        case 2: // oben rechts
            bounds.left = ra.left + Math.max(ra.width - w, 0);
            bounds.top = ra.top;
            break;
        case 3: // unten links
            bounds.left = ra.left;
            bounds.top = ra.top + Math.max(ra.height - h, 0);
            break;
        case 4: // unten rechts
            bounds.left = ra.left + Math.max(ra.width - w, 0);
            bounds.top = ra.top + Math.max(ra.height - h, 0);
            break;
        }
        
        // Final offset: 4 to the left and 4 down, so mode 1 with an anchor at (10, 20) yields (6,
        // 24).
        bounds.left -= 4;
        bounds.top += 4;
        
        return bounds;
    }

}
