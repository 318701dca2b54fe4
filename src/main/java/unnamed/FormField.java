/*
 * Layout component with a kind value: kinds 2 and 3 stretch to the root layout width while
 * measuring, and kind 5 creates a selection cursor on demand.
 */
package unnamed;

public final class FormField extends Component {
  public final int kind2;
  private SelectionController cursor;

  public FormField(int kind) {
    super(4, 524328);
    this.kind2 = kind;
  }

  private FormField(FormField other) {
    super(other);
    this.kind2 = other.kind2;
  }

  public final FocusMover createCursor() {
    // Created once and then reused; every other kind gets null.
    if (cursor == null && kind2 == 5) {
      cursor = new SelectionController(this.root);
    }
    return cursor;
  }

  public final Component copy() {
    return new FormField(this);
  }

  public final boolean isExpandable() {
    // Expandable when either flag 16384 or flag 32768 is set.
    if (!hasFlag(16384)) {
      if (!hasFlag(32768)) {
        return false;
      }
    }
    return true;
  }

  public final Dimension getActualSize(LayoutContext context) {
    int width;
    if ((kind2 == 2) || (kind2 == 3)) {
      if (context.isMeasuring()) {
        width = this.root.layout.width;
      } else {
        width = getWidth();
      }
    } else {
      width = getWidth();
    }
    int height = getHeight();
    return new Dimension(width, height);
  }

  public final void setBounds(int x, int y, int x2, int y2, LayoutContext context) {
    if ((kind2 == 2) || (kind2 == 3)) {
      if (context != null && context.isMeasuring()) {
        // For example, layout width 240, x 40 and x2 100 give x2 = 200.
        x2 = Math.max(this.root.layout.width - x, x2);
      }
    }
    super.setBounds(x, y, x2, y2, context);
  }

  /**
   * Gives the same answer as isExpandable.
   */
  public final boolean needsSnapshot() {
    if (isExpandable()) {
      return true;
    }
    return false;
  }
}
