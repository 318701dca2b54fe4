/*
 * Derives layout sizes and offsets from eight integers fixed at construction and a few constants:
 * header size 20, spacing 2 (so border, padding and margin are also 2) and radius 3. Most instance
 * getters rest on two private helpers. computeExtent reads leftWidth, innerLeft, innerRight and
 * footer, and computeWidth reads outerWidth, so a change to either helper moves several results at
 * once. The instance field spacing is distinct from the static getSpacing and is read only by
 * getContentSpan.
 */
package unnamed;

public final class LayoutMetrics {

    public LayoutMetrics(int outerWidth, int outerHeight, int topOffset, int leftWidth, int innerLeft, int innerRight, int footer, int spacing) {
        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;
        this.topOffset = topOffset;
        this.leftWidth = leftWidth;
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.footer = footer;
        this.spacing = spacing;
    }

    public static int getHeaderSize() {
        return 20;
    }

    public final int getAvailableHeight() {
        // For example, outerHeight 300, leftWidth 50, innerLeft 10, innerRight 30 and footer 6
        // give an extent of max(50, 40) + 5 + 6 + 4 + 8 = 73, so the result is 300 - 73 - 20 =
        // 207; nothing clamps a negative result.
        return outerHeight - computeExtent() - getHeaderSize();
    }

    public static int getBorderWidth() {
        return 1 * getSpacing();
    }

    public static int getPadding() {
        return 1 * getSpacing();
    }

    public static int getMargin() {
        return getSpacing();
    }

    public static int getSpacing() {
        return 2;
    }

    public final int getLeftMargin() {
        return getMargin() + innerLeft;
    }

    public final int getTopInset() {
        return topOffset + getPadding();
    }

    public final int getTopGap() {
        return topOffset + getSpacing();
    }

    public final int getPreferredWidth() {
        return getBorderWidth() + Math.max(leftWidth, innerLeft + innerRight) + 5;
    }

    public final int getContentSpan() {
        return getRightEdge() - spacing;
    }

    public static int getRadius() {
        return 3;
    }

    public final int getInnerEnd() {
        return computeExtent() - 8;
    }

    public final int getOuterEnd() {
        return getRightEdge() - 5;
    }

    public final int getRightEdge() {
        // With outerWidth 200, computeWidth is 200 - 40 + 8 = 168 and the right edge is 160;
        // getOuterEnd and getContentSpan both subtract from this value.
        return computeWidth() - 8;
    }

    private int computeExtent() {
        return Math.max(leftWidth, innerLeft + innerRight) + 5 + footer + 4 + 8;
    }

    private int computeWidth() {
        return outerWidth - 2 * getHeaderSize() + 8;
    }

    private int outerWidth;

    private int outerHeight;

    private int topOffset;

    private int leftWidth;

    private int innerLeft;

    private int innerRight;

    private int footer;

    private int spacing;
}
