/*
 * Block-level component whose width stretches to fill its container: at least the parent's width,
 * or, with no parent in a bounded layout, at least the root scroll view width.
 */
package unnamed;

public final class BlockContent extends Component
{

    public BlockContent()
    {
        super(9, 0x80000);
    }

    private BlockContent(BlockContent blockcontent)
    {
        super(blockcontent);
    }

    public final Component copy()
    {
        return new BlockContent(this);
    }

    public final Dimension getActualSize(LayoutContext context)
    {
        int width;
        if(parent != null)
        {
            int parentWidth = parent.getWidth();
            int k = 0;
            width = Math.max(parentWidth, getWidth());
        } else
        if(context.bounded)
            width = Math.max(root.scroll.viewWidth, getWidth());
        else
            width = getWidth();
        int height = getHeight();
        return new Dimension(width, height);
    }

    /**
     * Same widening as getActualSize, but a null context is tolerated here, and the x argument is
     * discarded so the block always starts at 0.
     */
    public final void setBounds(int x, int y, int width, int height, LayoutContext context)
    {
        if(parent != null)
            width = Math.max(parent.getWidth(), width);
        else
        if(context != null && context.bounded)
            width = Math.max(root.scroll.viewWidth, width);
        super.setBounds(0, y, width, height, context);
    }
}
