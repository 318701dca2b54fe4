/*
 * Mutable drawing state: caption, positions, colors, four margins and four border colors. It is
 * reset in place or copied from another state.
 */
package unnamed;

public final class GraphicsState {
   public String caption;
   public Dimension position;
   public Dimension offset;
   public int baseline;
   public int x;
   public int y;
    public int foreground;
    public int background;
   public int[] margins;
   public int[] borderColors;
   public int state;
   public int mode;

   public GraphicsState() {
      this.position = new Dimension();
      this.offset = new Dimension();
      this.foreground = Colors.shadowBlack;
      this.background = Colors.highlightWhite;
      this.margins = new int[]{0, 0, 0, 0};
      // Each of the four borders starts with the same color constant, the one reset also restores.
      this.borderColors = new int[]{251658240, 251658240, 251658240, 251658240};
   }

   /**
    * Restores the defaults in place, reusing the existing margin and border arrays, so no new
    * arrays are made. Only position.x and offset.y of the two Dimension fields are zeroed.
    */
   public final void reset() {
      this.foreground = Colors.shadowBlack;
      this.background = Colors.highlightWhite;
      this.position.x = 0;
      this.offset.y = 0;
      this.mode = 0;
      this.caption = null;
      this.x = 0;
      this.y = 0;
      this.baseline = 0;
      this.state = 0;
      this.margins[0] = 0;
      this.margins[1] = 0;
      this.margins[2] = 0;
      this.margins[3] = 0;
      this.borderColors[0] = 251658240;
      this.borderColors[1] = 251658240;
      this.borderColors[2] = 251658240;
      this.borderColors[3] = 251658240;
   }

   /**
    * Copies only x, y, baseline, the two colors and mode; caption, position, offset, margins,
    * border colors and state keep their own values.
    */
   public final void copyFrom(GraphicsState other) {
      this.x = other.x;
      this.y = other.y;
      this.baseline = other.baseline;
      this.foreground = other.foreground;
      this.background = other.background;
      this.mode = other.mode;
   }
}
