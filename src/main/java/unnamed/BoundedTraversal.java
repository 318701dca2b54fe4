package unnamed;

public final class BoundedTraversal extends Component {

  public BoundedTraversal() {
    // Copies are made through the private constructor so that copy() keeps the subclass type.
    super(1, 524320);
  }

  private BoundedTraversal(BoundedTraversal orig) {
    super(orig);
  }

  public final Component copy() {
    final BoundedTraversal clone;

    clone = new BoundedTraversal(this);
    return clone;
  }

  public final void setBounds(final int left, final int top, final int contextWidth, final int height, final LayoutContext context) {
    final int width;

    if (context != null && context.bounded) {
      // When the context is bounded, the width runs from left to root.bodyWidth, but it is
      // never allowed below contextWidth.
      width = root.bodyWidth - left;
    }
    else {
      width = contextWidth;
    }
    super.setBounds(left, top, Math.max(width, contextWidth), height, context);
  }

  public final Dimension getActualSize(final LayoutContext context) {
    final int width;
    final int height;
    final Dimension size;

    // Reports root.bodyWidth as the width for a bounded context without the max applied in
    // setBounds; context must not be null here.
    width = context.bounded ? root.bodyWidth : getWidth();
    height = getHeight();

    size = new Dimension(width, height);
    return size;
  }
}
