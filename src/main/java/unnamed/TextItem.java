/*
 * Component that shows a block of text, sized and wrapped to the width its layout gives it.
 * measure picks a width from the context's cached size, the parent's preferred size or the text
 * itself, and sets a size from the wrapped lines. layoutChildren computes line breaks for the
 * final width and caches them by scale; render reuses them, or wraps to its bounds when none are
 * cached. render draws each line aligned by getFixedWidth and highlights case-insensitive matches
 * of the context's search text. With flag 8192 set, measure takes its normal path, layoutChildren
 * runs Component's version first, and render defers to Component.
 */
package unnamed;

public class TextItem extends Component implements PropertyAccessor {
  public final String text;
  /**
   * Set during measure when text and background colours are equal. Once set, drawSegment draws no
   * text, only highlight fills, and nothing shown here clears it.
   */
  private boolean fitted = false;
  
  private ValueCache cache;
  
  public TextItem(String text) {
    super(6, 16432);
    this.text = text;
    this.cache = new ValueCache();
  }
  
  public TextItem(TextItem copyFrom) {
    super(copyFrom);
    this.text = copyFrom.text;
    // The copy holds the same cache object as the original, so breaks stored by either are seen by
    // both.
    this.cache = copyFrom.cache;
    this.fitted = copyFrom.fitted;
  }

  @Override
  public final Component copy() {
    return new TextItem(this);
  }
  
  @Override
  public final boolean isExpandable() {
    return true;
  }
  
  /**
   * True when the renderer accepts the context's scale. measure falls back to Component.measure
   * while measuring if it does not.
   */
  public final boolean isFullyMeasured(LayoutContext ctx) {
    double scale = ctx.scale;
    boolean result;
    result = ctx.renderer.applyScale(scale);
    return result;
  }

  @Override
  public final synchronized void measure(LayoutContext ctx) throws CodedException {
     if (ctx.isMeasuring() && !isFullyMeasured(ctx)) {
        super.measure(ctx);
        return;
     }
     
    if (ctx.isMeasuring() && this.snapshot == null)
       clearFlag(8192, false);
    
    ctx.enter(this);
    applyScale(ctx);
    int foreground = ctx.getTextColor();
    int background = ctx.getBackColor();
    if(!this.fitted && foreground == background)
       this.fitted = true;
    // Inside a button the width is derived from the text itself.
    int nextState = 1;
    if(this.parent == null || this.parent.kind != 3 || this.parent.hasFlag(4096))
       nextState = 0;
    // Sizes from the cached span when there is one, e.g. span 100 with inset 2 gives 96. A span no
    // wider than 2*inset+1, e.g. 4 with inset 2, is used unchanged.
    int span = ctx.getCachedSize(this);
    int inset = getAbsoluteX(ctx);
    int width;
    int height;
    if(this.parent != null) {
      if(span > 0) {
        width = span;
        if(span > 2 * inset + 1) {
          width = span - 2 * inset;
        }
       }
       else if(nextState != 0) {
          width = this.getAbsoluteY(ctx);
       }
       else
          width = this.parent.getPreferredSize(ctx).x;
       height = this.parent.getPreferredSize(ctx).y;
    }
    else {
       if(nextState != 0)
          width = this.getAbsoluteY(ctx);
       else
          width = this.getPreferredSize(ctx).x;
       height = this.getPreferredSize(ctx).y;
    }
    
    Dimension charSize = ctx.renderer.measureString("X");
    // A zero width falls back to the pixel width of the first 99 characters, and a zero height to
    // 50 rows of "X".
    if(width == 0)
       width = getIntValue(ctx.renderer, this.text.length() > 99 ? this.text.substring(0, 99) : this.text);
    if(height == 0)
       height = 50 * charSize.y;
    Dimension point = new Dimension(charSize);
    // Without a cached span the width is at least one "X" inside a button, or 12 "X" widths
    // otherwise. The height is at least one "X" row.
    point.x *= (nextState != 0 ? 1 : 12);
    point.y *= 1;
    if(span == 0)
       width = Math.max(point.x, width);
    int maxHeight = Math.max(point.y, height);
    if(span > 0 || this.text.length() > 15) {
       TextFitter textFitter = new TextFitter(this);
       String[] strings = textFitter.wrapText(ctx.renderer, this.text, width, maxHeight, span <= 0);
       int i1 = 0;
       int j1 = 0;
       for(int i2 = 0; i2 < strings.length; ++i2) {
         Dimension lineSize = ctx.renderer.measureString(strings[i2]);
         i1 = Math.max(i1, lineSize.x);
         j1 += lineSize.y;
       }
       this.setLayoutPosition(i1 + 2 * inset, j1 + 2 * inset, ctx);
    } else {
      Dimension textSize = ctx.renderer.measureString(this.text);
      this.setLayoutPosition(textSize.x + 2 * inset, textSize.y + 2 * inset, ctx);
    }
    ctx.exit(0);
  }
  
  /**
   * Text-based width: the whole text if it has at most 15 characters, otherwise the first half of
   * at most 99 characters. For example, 40 characters measure the first 20, and 150 characters the
   * first 49.
   */
  private int getAbsoluteY(LayoutContext ctx) {
    int length;
    int inset;
    if((length = this.text.length()) <= 15)
      inset = getIntValue(ctx.renderer, this.text);
    else {
      String segment;
      if(length > 99) {
        segment = this.text.substring(0, 99);
        length = 99;
      } else
        segment = this.text;
      String substr = segment.substring(0, length / 2);
      inset = getIntValue(ctx.renderer, substr);
    }
    return inset;
    
  }

  @Override
  public final void layoutAt(int x, int y, LayoutContext ctx) {
  }

  /**
   * Inset grows with scale and is capped at 2: scale 1.0 gives 20/10 = 2, 0.75 gives 15/10 = 1,
   * and 0.4 gives 8/10 = 0.
   */
  public static int getAbsoluteX(LayoutContext ctx) {
    return Math.min((int)(ctx.scale * 10.0D * 2.0D) / 10, 2);
  }

  @Override
  public final void layoutChildren(LayoutContext ctx) throws CodedException {
     
    // Component's layout runs first and this method still goes on to its own layout below.
    if (this.hasFlag(8192)) {
      super.layoutChildren(ctx);
    }
    
    ctx.enter(this);
    applyScale(ctx);
    int absX = getAbsoluteX(ctx);
    // A sole child takes its parent's full width from the left edge.
    if(this.parent != null && this.parent.childCount == 1) {
       layoutBounds.width = this.parent.layoutBounds.width;
       layoutBounds.left = 0;
    }
    int w = layoutBounds.width - 2 * absX;
    int h = this.parent != null ? this.parent.getPreferredSize(ctx).y 
       : this.getPreferredSize(ctx).y;
    
    Dimension whiteSpace = ctx.renderer.measureString("X");
    if(h == 0)
       h = 50 * whiteSpace.y;
    
    whiteSpace.y *= 1;
    h = Math.max(whiteSpace.y, h);
    // Short text with no cached size takes its natural size without wrapping. Otherwise breaks are
    // computed for the inner width and cached by scale, even when null, and the width only grows
    // to fit the widest line.
    if(ctx.getCachedSize(this) <= 0 && this.text.length() <= 15) {
       whiteSpace = ctx.renderer.measureString(this.text);
       w = whiteSpace.x;
       h = whiteSpace.y;
    } else {
       TextFitter textFitter = new TextFitter(this);
       int[] intArray = textFitter.computeBreaks(ctx.renderer, 
             this.text, w, h, false);
       this.cache.put(ctx.scale, intArray);
       if(intArray != null) {
          String[] textLines = null;
          textLines = TextFitter.splitByBreaks(intArray, this.text);
             
          h = 0;
          for(int i = 0; i < textLines.length; i++) {
             whiteSpace = ctx.renderer.measureString(textLines[i]);
             w = Math.max(w, whiteSpace.x);
             h += whiteSpace.y;
          }
       }
    }
    
    this.setLayoutPosition(w + 2 * absX, h + 2 * absX, ctx);
    Component itemParent;
    // A kind-3 parent grows to fit this text's height and is never made shorter here.
    if((itemParent = this.parent) != null && itemParent.kind == 3) {
       itemParent.setLayoutPosition(itemParent.layoutBounds.width, 
             Math.max(h + 2 * absX, itemParent.layoutBounds.height), ctx);
    }
    
    this.applyLayout(ctx.isMeasuring());
    
    // With flag 8192 the pending snapshot becomes the last one, and without the flag the last one
    // is dropped.
    if (!this.hasFlag(8192))
       this.lastSnapshot = null;
    else if (this.snapshot != null) {
       this.lastSnapshot = this.snapshot;
       this.snapshot = null;
    }
    
    // Clears the cached preferred size so it is computed again from the new layout.
    this.preferredSize = null;
    ctx.exit(0);
  }

  @Override
  public final synchronized void render(LayoutContext ctx) throws CodedException {
     if (this.hasFlag(8192)) {
        super.render(ctx);
        return;
     }
     
    ctx.enter(this);
    applyScale(ctx);
    int absoluteX = getAbsoluteX(ctx);
    TextFitter textFitter = new TextFitter(this);
      int[] intArray;
      String[] textLines;
      // Breaks cached by layoutChildren at this scale are reused. Otherwise the text is wrapped to
      // the bounds minus the inset.
      if((intArray = (int[]) this.cache.get(ctx.scale)) != null) {
         textLines = TextFitter.splitByBreaks(intArray, this.text);
      } else {
         int w = this.getBounds(ctx).width - 2 * absoluteX;
         int h = this.getBounds(ctx).height - 2 * absoluteX;
         textLines = textFitter.wrap(ctx.renderer, this.text, w, h);
      }
      
      int color;
      int fillBg;
      if(ctx.isSelectedState()) {
         color = Colors.textBlack;
         fillBg = Colors.oliveYellow;
      } 
      else {
         color = ctx.getTextColor();
         fillBg = ctx.getBackColor();
      }
      
      // When text and background colours are the same, the text switches to outlineBlack, or to
      // whiteBackground if the background is outlineBlack, so it stays visible.
      if(color == fillBg)
         color = fillBg != Colors.outlineBlack ? Colors.outlineBlack : Colors.whiteBackground;
      
      boolean underline = false;
      
      int substrindex;
      String bgSegment = null;
      // substrindex is the offset of the next match relative to the start of the remaining text of
      // the current line. It is -1 when there is no search or no further match.
      if (ctx.hasSearch()) {
         bgSegment = this.text.toLowerCase();
         // Matching is case-insensitive: the search text is held lower-cased.
         substrindex = bgSegment.indexOf(ctx.getSearchText(), 0);
      } else {
         substrindex = -1;
      }
      
      // Fills only when the fill differs from the context's background, as it can in the selected
      // state.
      if((fillBg != ctx.getBackColor())) {
         ctx.renderer.setColor(fillBg);
         ctx.renderer.fillRect(0, 0, this.getBounds(ctx).width, 
               this.getBounds(ctx).height);
      }
      
      ctx.renderer.setColor(color);
      int yPos = absoluteX;
      int advanced = 0;
      
      for(int i2 = 0; i2 < textLines.length; ++i2) {
         // A wrapped line leaves out the spaces or line break it was cut at; advanced skips them.
         int skipped = this.text.indexOf(textLines[i2], advanced) - advanced;
         advanced += skipped;
         if (substrindex != -1)
            substrindex = Math.max(0, substrindex - skipped);
         int textWidthPx = ctx.renderer.getTextWidth(textLines[i2]);
         int textHeightPx = ctx.renderer.getTextHeight(textLines[i2]);
         
         int xPos;
         switch (this.getFixedWidth()) {
         case 1:
            // right aligned
            xPos = this.getBounds(ctx).width - textWidthPx - absoluteX;
            break;
         case 2:
            // centered
            xPos = (this.getBounds(ctx).width - textWidthPx) / 2;
            break;
         default:
            xPos = absoluteX;
         }
         
         // Draws the text before each boundary in the current style and flips underline at each
         // boundary. Turning it on sets the offset to the match's end, and turning it off finds
         // the next match from advanced. Example: "hello world" with search "wor" draws "hello "
         // plain, "wor" highlighted, then "ld" plain.
         if (substrindex != -1 && substrindex < textLines[i2].length()) {
            String lineText = textLines[i2];
            
            do {
               
               String subText = lineText.substring(0, substrindex);
               Dimension textMeasure = ctx.renderer.measureString(subText);
               advanced += this.drawSegment(ctx.renderer, xPos, yPos, 
                           textMeasure.x, textHeightPx, underline, subText);

               xPos += textMeasure.x;
               lineText = lineText.substring(substrindex);
               substrindex -= subText.length();
               
               if (underline = !underline) {
                  substrindex += ctx.getSearchText().length();
               }
               else {
                  ctx.renderer.setColor(color);
                  substrindex = bgSegment.indexOf(ctx.getSearchText(), advanced);
                  if (substrindex != -1)
                     substrindex -= advanced;
               }
               
            } while(substrindex != -1 && substrindex < lineText.length());
            
            if (lineText.length() > 0) {
               Dimension textMeasure = ctx.renderer.measureString(lineText);
               advanced += this.drawSegment(ctx.renderer, xPos, yPos, 
                           textMeasure.x, textHeightPx, underline, lineText);
               if (substrindex != -1)
                  substrindex -= lineText.length();
             }
         }
         else {
            
            advanced += this.drawSegment(ctx.renderer, xPos, yPos, 
                        textWidthPx, textHeightPx, underline, textLines[i2]);
            // Without a match in this line the offset is shifted by the line's length, so it stays
            // relative to the next line.
            if (substrindex != -1)
               substrindex -= textLines[i2].length();
         }
         
         yPos += textHeightPx;
      }
      
      ctx.exit(0);
   }

   @Override
   public final void accept(NamedEntry visitor) throws CodedException {
      if (this.text != null) {
         String name = visitor.name;
         
         // The text is lower-cased but visitor.name is compared as it is.
         if (this.text.toLowerCase().indexOf(name) != -1)
            visitor.addEntry(this);
      }
   }

   @Override
   public final Dimension lookupValue(Object resources, String key) {
      Dimension box;
      DrawingSurface renderer = (DrawingSurface) resources;
      box = renderer.measureString(key);
      
      return box;
   }

   @Override
   public final int getIntValue(Object resources, String key) {
      int strWidth;
      DrawingSurface renderer = (DrawingSurface) resources;
      strWidth = renderer.getTextWidth(key);
      return strWidth;
   }

   @Override
   public final int getIntProperty(Object resources, String key) {
      int strHeight;
      DrawingSurface renderer = (DrawingSurface) resources;
        
      strHeight = renderer.getTextHeight(key);
      return strHeight;
   }

   // Uses the context scale when the renderer supports it, otherwise the unscaled font.
   private static void applyScale(LayoutContext ctx) {
      // The scale is applied only in the measuring pass, and only when the renderer accepts it.
      // Other passes set the font at 1.0.
      double scale = ctx.scale;
      if (ctx.isMeasuring() && ctx.renderer.applyScale(scale)) {
         ctx.renderer.setFont(ctx.getFont(), scale);
         return;
      }
      ctx.renderer.setFont(ctx.getFont(), 1.0);
   }

   /**
    * With underline on, fills the segment in yellowHighlight, then sets backBlack for its text.
    * Returns the segment's character count, which render adds to advanced.
    */
   private int drawSegment(DrawingSurface renderer, int xStart, int yEnd, int textWidthPx, 
         int numLines, boolean underline, String lineText) {
      
      if(underline) {
         renderer.setColor(Colors.yellowHighlight);
         renderer.fillRect(xStart, yEnd, textWidthPx, numLines);
         renderer.setColor(Colors.backBlack);
      }
      
      if(!fitted)
         renderer.drawText(xStart, yEnd, lineText);
      
      return lineText.length();
   }
   
  
}
