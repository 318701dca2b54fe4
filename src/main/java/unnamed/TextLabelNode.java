/*
 * Layout component that shows an image from the data source, using its level as the blob ID, or
 * the text "???" when no image can be loaded. Content is loaded lazily on the first measure or
 * render and kept afterwards, and copies share the loaded image and the fallback text. Measuring
 * sizes the node to the content plus padding on each side. Rendering draws the content at the
 * padding offset and adds a border when the context is visible.
 */
package unnamed;

public class TextLabelNode extends Component {
	
	public TextLabelNode(int level) {
		super(8, 32816);
		this.level = level;
	}
	
	public TextLabelNode(TextLabelNode node) {
		super(node);
		level = node.level;
		content = node.content;
		fallbackText = node.fallbackText;
	}
	
	@Override
	public final Component copy() {
		return new TextLabelNode(this);
	}
	
    @Override
	public final boolean isExpandable() {
		return true;
	}
	
    @Override
	public final boolean isFullyMeasured(LayoutContext layoutcontext) {
		return true;
	}
	
    @Override
	public final void measure(LayoutContext ctx) throws CodedException {
		ctx.enter(this);
		loadContent(ctx);
		Dimension point = new Dimension();
		if(content == null) {
			point.set(ctx.renderer.measureString(fallbackText));
		} else if(ctx.isMeasuring()) {
			// In measuring mode the size comes from a snapshot taken now and kept in the inherited
			// snapshot field, which render may draw later.
			snapshot = getSnapshot(ctx);
			point.set(snapshot.getSize());
		} else {
			point.set(content.getSize());
		}
		int i = getPadding();
		// Padding is added on both sides, e.g. a 40x20 image gives a 44x24 layout size.
		setLayoutPosition(point.x + 2 * i, point.y + 2 * i, ctx);
		ctx.exit(0);
	}
	
    @Override
	public final void layoutAt(int i, int j, LayoutContext layoutcontext) {
	}
	
	public static int getPadding() {
		return 2;
	}
	
	@Override
	public final void render(LayoutContext ctx) throws CodedException {
		ctx.enter(this);
		loadContent(ctx);
		int padding = getPadding();
		if(content == null) {
			ctx.renderer.setColor(ctx.getTextColor());
			ctx.renderer.drawText(padding, padding, fallbackText);
		} else if(!ctx.isMeasuring() || lastSnapshot == null && snapshot == null) {
			ctx.renderer.drawImage(padding, padding, content);
		} else if(lastSnapshot != null) {
			ctx.renderer.drawImage(padding, padding, lastSnapshot);
		} else {
			ctx.renderer.drawImage(padding, padding, snapshot);
		}
		if(ctx.isVisible())
			paintBorder(ctx);
		ctx.exit(0);
	}
	
    @Override
	public final boolean needsSnapshot() {
		return true;
	}
	
	private void loadContent(LayoutContext ctx) {
		if(content != null)
			return;
		if(fallbackText != null)
			return;
		// Loading is skipped when the root has flag 2 set, which leads straight to the fallback
		// text.
		if(!super.root.hasFlag(2)) {
			try {
	            byte data[] = ctx.source.getData(level);
	            if(data != null && data.length != 0) {
	            	// Decode or lookup errors are swallowed by the catch below, leaving content
	            	// null so the fallback text is used.
	            	content = ctx.renderer.decodeImage(1, data);
                } else {
                	content = null;
                }
			} catch(Throwable throwable) {
			}
		}
		// Setting the fallback text makes later calls return early instead of retrying the load.
		if(content == null) {
			fallbackText = "???";
		}
	}
	
	private int level;
	private BitmapImage content;
	private String fallbackText;
}
