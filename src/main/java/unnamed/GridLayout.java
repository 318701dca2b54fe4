/*
 * Holds a table split into up to four ContainerBox parts (main, right, bottom, corner) around a
 * fixed column and row extent. Cells arrive through prepareLayout and layoutFor into a
 * GridBuilder, and setEndPos then finishes the build. It takes the four parts as the only
 * children, creates the column and row size vectors, and drops the builder. Before each layout
 * pass the sizes are reset to zero, because updateColumnWidth and updateRowHeight can only raise
 * them. initGrid computes a CellLayout, which partBounds and getStyle use once it exists, while
 * findHit and mapIndex turn row and column indices into parts and into positions in another view.
 */
package unnamed;

import java.util.Vector;

public class GridLayout extends Component {

    public GridLayout parent2;
    
    /** Feste Breite (x) und Hoehe (y), -1 wenn nicht gesetzt */
    private Dimension extent;
    /**
     * Lookup table for mapIndex; the last entry is reused for every column beyond its length.
     */
    private int[] sizes;
    /**
     * Values 1 and 2 make mapIndex use the sizes table, and 1 also puts row before column in the
     * result; any other value maps indices unchanged.
     */
    public int orientation;

    
    /** Aktueller Layouter, waehrend der Elemente eingelesen werden */
    private GridBuilder layouter;
    
    /** Spaltenbreiten */
    private Vector columns;

    /** Zeilenhoehen */
    private Vector rows;

    /**
     * Stays null until initGrid computes a grid; while set, getStyle returns it instead of the
     * inherited layout manager.
     */
    private PruningChecker selector;
    public CursorMover listener;


    /**
     * Height of one row, raised by updateRowHeight and reset to 0 in layoutAt.
     */
    public static class RowSize {
        public int height;
    }

    /** Berechnete Geometrie */
    private CellLayout grid;
    
    public ContainerBox mainPart;
    public ContainerBox rightPart;
    public ContainerBox bottomPart;
    public ContainerBox cornerPart;
    
    
    /**
     * The extent starts as (-1, -1), meaning no fixed size, and no grid or selector exists yet.
     */
    public GridLayout(int n, GridLayout faflMain, int[] faflSize, String name) {
        super(2, 524328);
        orientation = n;
        parent2 = faflMain;
        sizes = faflSize;
        extent = new Dimension(-1, -1);
        listener = new CursorMover(this);
        selector = null;
        this.name = name;
    }
    
    /**
     * Copy constructor
     * @param src
     */
    public GridLayout(GridLayout src) {
        // The four parts and the column and row vectors are left empty here; copyTree fills them
        // for a full copy.
        super(src);
        orientation = src.orientation;
        parent2 = src.parent2;
        sizes = ArrayUtil.copyArray(src.sizes);
        extent = new Dimension(src.extent);
        listener = new CursorMover(this);
        selector = null;
        mainPart = null;
        rightPart = null;
        bottomPart = null;
        cornerPart = null;
    }
    
    /**
     * Picks the PruningChecker from initGrid when one exists, otherwise the inherited layout
     * manager.
     */
    public final LayoutCallback getStyle() {
        if (selector == null) {
            return super.getLayoutManager();
        } else {
            return this.selector;
        }
    }

    
	/**
	 * Without a computed grid the part reports its own absolute bounds; otherwise the grid
	 * supplies its region.
	 */
	public final Rect partBounds(final ContainerBox part, final LayoutContext ctx) {
		if (grid == null) {
			return part.getAbsoluteBounds(ctx);
		}
		return grid.getRegion(part, ctx);
	}
	
	
	/**
	 * Needs the columns vector created by setEndPos or copyTree; the same holds for the rows
	 * vector in the row getters.
	 */
	public final int getColumnCount() {
	    return columns.size();
	}
	public final int getColumnWidth(final int columnIndex) {
	    return ((ColumnSize) columns.elementAt(columnIndex)).width;
	}
	
	public final int getRowCount() {
        return rows.size();
    }

    public final int getRowHeight(final int rowIndex) {
        return ((RowSize) rows.elementAt(rowIndex)).height;
    }
	
	/**
	 * Maps the unset value -1 to 0 so callers can add the result directly.
	 */
	public final int getFixedHeight2() {
		if (extent.y < 1) {
			return 0;
		}
		return extent.y;
	}
	
	public final int getFixedWidth2() {
		if (extent.x < 1) {
			return 0;
		}
		return extent.x;
	}
	
	
	/**
	 * Chooses the quadrant by comparing against the fixed extent: with extent (x 2, y 3), a hit at
	 * y 1, x 5 passes only the y test and goes to rightPart. A null part yields null.
	 */
	public final TableCell findHit(final int y, final int x) {
		ContainerBox part = null;
		if (y < extent.y && x < extent.x) {
			part = mainPart;
		} else if (y < extent.y) {
			part = rightPart;
		} else if (x < extent.x) {
			part = bottomPart;
		} else {
		    part = cornerPart;
		}
		
		if (part != null) {
		    TableCell tc;
		    tc = part.cellAt(y, x);
		    return tc;
		}
		return null;
	}

    /**
     * Returns the position that row and col take in the target layout, with the column translated
     * through sizes for orientations 1 and 2.
     */
    public final Dimension mapIndex(final int row, final int col) {
        Dimension res = null;
        switch (this.orientation) {
        case 1:
        case 2:
            int newCol = col;
            // With no fixed width every column goes through sizes; for sizes {5, 7} and col 4 the
            // index is clamped to 1, giving 7.
            if (this.extent.x <= 0) {
                if (col >= this.sizes.length) {
                    newCol = this.sizes.length - 1;
                }
                newCol = this.sizes[newCol];
            }
            
            else {
                // Columns inside the fixed width keep their index. For extent.x 2 and sizes {5,
                // 7}, col 3 uses index 1 and gives 7, and col 5 is clamped to index 1 as well.
                if (col >= extent.x) {
                    int sizesIndex = col - extent.x;
                    if (col >= sizes.length + extent.x) {
                        sizesIndex = sizes.length - 1;
                    }
                    newCol = sizes[sizesIndex]; 
                }
            }

            // Bei Ausrichtung 1 sind Zeile und Spalte vertauscht
            if (orientation == 1) {
                res = new Dimension(row, newCol);
            } else {
                res = new Dimension(newCol, row);
            }
            break;
        default:
            res = new Dimension(col, row);
        }
        
        return res;
    }

    
    /**
     * Ist grid initialisiert?
     */
    public final boolean isGridReady() {
        // True only when a CellLayout exists and reports an overlay.
        return grid != null && grid.hasOverlay();
    }

    public final Component copy() {
        return new GridLayout(this);
    }

    
    /**
     * Builds a copy with the same number of zero-sized columns and rows and deep copies of each
     * existing part, which are attached as children.
     */
    public final Component copyTree() throws CodedException {
        final GridLayout f;
        
        // Erzeuge kopie ohne child, aber mit listener
        f = ((GridLayout) copy());
        f.columns = new Vector();
        for (int i = 0; i < getColumnCount(); i++) {
            f.columns.addElement(new ColumnSize(null));
        }
        f.rows = new Vector();
        for (int i = 0; i < getRowCount(); i++) {
            f.rows.addElement(new RowSize());
        }
        if (mainPart != null) {
        	f.mainPart = (ContainerBox) mainPart.copyTree();
        	f.addChild(f.mainPart);
        }
        if (rightPart != null) {
        	f.rightPart = (ContainerBox) rightPart.copyTree();
        	f.addChild(f.rightPart);
        }
        if (bottomPart != null) {
        	f.bottomPart = (ContainerBox) bottomPart.copyTree();
        	f.addChild(f.bottomPart);
        }
        if (cornerPart != null) {
        	f.cornerPart = (ContainerBox) cornerPart.copyTree();
        	f.addChild(f.cornerPart);
        }
        
        return f;
    }

  
    public final Dimension getPreferredSize(final LayoutContext ctx) {
    	return Dimension.ORIGIN;
    }
    
    public final boolean isExpandable() {
    	return !hasFlag(4096);
    }
    
    
    /**
     * Feste Groesse setzen; Werte <= 0 bedeuten keine feste Groesse
     */
    public final void setFixedSize(final int w, final int h) {
        // For example, setFixedSize(0, 40) leaves the width unset (-1) and fixes the height at 40.
        extent.x = (w > 0) ? w : -1;
        extent.y = (h > 0) ? h : -1;
    }

    /**
     * Legt bei Bedarf den Layouter an und beginnt eine neue Zeile
     */
    public final void prepareLayout() throws CodedException {
        // Creates the builder lazily, so the first row may begin before any cell has arrived.
        if (layouter == null) {
            layouter = new GridBuilder(this);
        }
        layouter.newRow();
    }
    
    /**
     * Neue Tabellezelle kommt, sie wird dem Layouter hinzugefuegt.
     */
    public final TableCell layoutFor(final TableCell tablecell) {
        if (layouter == null) {
            layouter = new GridBuilder(this);
        }
        return layouter.addCell(tablecell);
    }

    
    /**
     * Abschluss der Tabelle: Layout berechnen und die Teilbereiche uebernehmen.
     */
    public final void setEndPos(final int end) throws CodedException {
        // The builder must exist even when no cell arrived, because layout() below still runs.
        super.setEndPos(end);
        
        if (layouter == null) {
            layouter = new GridBuilder(this);
        }

        layouter.layout();
        this.mainPart = layouter.topLeft;
        this.rightPart = layouter.topRight;
        this.bottomPart = layouter.bottomLeft;
        this.cornerPart = layouter.bottomRight;
        
        // Anlegen der container und ermitteln der Number of columns 
        
        int n = layouter.getHeight();
        columns = new Vector(n);
        for (int i = 0; i < n; i++) {
            columns.addElement(new ColumnSize(null));
        }
        
        n = layouter.getWidth();
        rows = new Vector(n);
        for (int i = 0; i < n; i++) {
            rows.addElement(new RowSize());
        }

        // Teilbereiche als Kinder neu einhaengen
        removeChildren();
        if (mainPart != null) {
            addChild(mainPart);
        }
        if (rightPart != null) {
            addChild(rightPart);
        }
        if (bottomPart != null) {
            addChild(bottomPart);
        }
        if (cornerPart != null) {
            addChild(cornerPart);
        }

        
        // Clearing the builder makes the next prepareLayout or layoutFor start a fresh table.
        layouter = null;
    }

    /**
     * Sizes are zeroed before the inherited layout runs; the update methods keep only maxima, so
     * stale widths would otherwise survive.
     */
    public final void layoutAt(final int x, final int y, final LayoutContext ctx) {
        int i;
        for (i = 0; i < columns.size(); i++) {
            ((ColumnSize) columns.elementAt(i)).width = 0;
        }
        for (i = 0; i < rows.size(); i++) {
            ((RowSize) rows.elementAt(i)).height = 0;
        }
        super.layoutAt(x, y, ctx);
    }

        
    /**
     * Ebene, auf der die Tabelle gezeichnet wird
     */
    public final int getLayer() {
    	// Flag 4096 also marks the table as not expandable and suppresses the shadow and highlight
    	// colours in render.
    	if (hasFlag(4096)) {
    		return 0;
    	}
    	return 2;
    }
    
 
    /**
     * 
     * @param column Spaltenindex
     * @param width Mindestbreite
     */
    public final void updateColumnWidth(int column, int width) {
        ((ColumnSize) columns.elementAt(column)).width = Math.max(((ColumnSize) columns.elementAt(column)).width, width);
    }
    
    /**
     * Keeps the largest height reported for the row; a report of 12 after 20 leaves 20.
     * updateColumnWidth above does the same for widths.
     */
    public final void updateRowHeight(final int row, final int height) {
        ((RowSize) rows.elementAt(row)).height = Math.max(((RowSize) rows.elementAt(row)).height, height);
    }

    
    public final SelectionListener getRenderer() {
        return TableLayout.getInstance();
    }

    
   
    /**
     * Berechnet die Offsets des dynamischen Layouts
     *
     */
    
    public final void initGrid() {
        // A grid is kept only when computeOffsets succeeds; on failure grid becomes null, but an
        // earlier selector stays in place.
        CellLayout newGrid;
       
        newGrid= new CellLayout(this);
        if (newGrid.computeOffsets()) {
        	this.grid = newGrid;
            selector = new PruningChecker(this, newGrid);
            new Navigator(this, this.grid);
        } else {
            this.grid = null;
        }
    }

    
    // Rendern aller Grid-Komponenten
    public final void render(final LayoutContext ctx) throws CodedException {
    	// With flag 8192 the inherited rendering replaces the four-part rendering.
    	if (hasFlag(8192)) {
    		super.render(ctx);
    		return;
    	}
    	
    	try {
	    	// The context is entered with a rectangle of this table's own size at origin 0, and
	    	// the finally block below always leaves it.
	    	ctx.enter(this, new Rect(0, 0, getBounds(ctx).width, getBounds(ctx).height));
	        if (!hasFlag(4096)) {
	            ctx.setShadow(Colors.shadowBlack);
	            ctx.setHighlight(Colors.highlightWhite);
	        }

	        // The corner, right and bottom parts are drawn first so that mainPart is painted last,
	        // on top of them.
	        if (this.cornerPart != null) {
	        	cornerPart.render(ctx);
	        }
	        if (this.rightPart != null) {
	        	rightPart.render(ctx);
	        }
	        if (this.bottomPart != null) {
	        	bottomPart.render(ctx);
	        }
	        if (this.mainPart != null) {
	        	mainPart.render(ctx);
	        }	
	        

	        // The border is drawn only after all parts, so it lies over their content.
	        if (needsPaint(ctx)) {
	        	paintBorder(ctx);
	        }
    	} finally {
    		ctx.exit(0);
    	}
    }

    
    public final void onDraw(final LayoutContext ctx) {
    	final int[] pixels = ctx.getBuffer();
    	final int w = getBounds(ctx).width;
    	final int h = getBounds(ctx).height;
    	ctx.renderer.drawBorders(ctx.getCanvas(), pixels, 0, 0, w, h);
    }
    
    /**
     * Returns false only when the context is not visible and the parent is either not in the
     * cursors state or not the focused item.
     */
    private boolean needsPaint(final LayoutContext ctx) {
    	final boolean cursorsOnParent;
    	cursorsOnParent = ctx.isFirstPass()
			&& !parent.hasFlag(32)
			&& parent.hasFlag(4194304);
    	if (!ctx.isVisible()) {
    		if (!cursorsOnParent || parent != root.history.getFocusedItem()) {
    			return false;
    		}
    	}
    	return true;
    }

    public final boolean needsSnapshot() {
    	if (isExpandable()) {
    		return true;
    	}
		return false;
	}


    public static Class ownClass2;

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError so callers need not catch a
     * checked exception.
     */
    public static Class classForName(String name)  {
            try {
                    return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
    }
    
    static {
    	// Caches this class object once, when the class is initialised.
    	if (ownClass2 == null) {
    		ownClass2 = GridLayout.class;
    	}
    }
}
