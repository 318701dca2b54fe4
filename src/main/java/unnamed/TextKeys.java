package unnamed;

/**
 * Label keys of the report screen's commands and dialogs, each naming the ResourceKeys entry for
 * what its command does (BrowserScreen wires the actions).
 */
public interface TextKeys
{
    /** Back out of a view of priority 1 (goHome, as UP; the top page closes the screen). */
    String HOME = ResourceKeys.menuBack;
    /** Back out of a focused object or row/column view. */
    String UP = ResourceKeys.menuBack;
    /** Shown after an error: the stored exception's details. */
    String BACK = ResourceKeys.menuErrorDetails;
    /** Opens the focused object; the label is replaced by the item's own style key. */
    String OPEN = ResourceKeys.menuOpen;
    /** advanceTo(1): the focused cell's row. */
    String COPY = ResourceKeys.menuFocusRow;
    /** advanceTo(2): the focused cell's column. */
    String PASTE = ResourceKeys.menuFocusColumn;
    /** setStatus(true). */
    String RENAME = ResourceKeys.menuMarkCell;
    /** setStatus(false). */
    String DELETE = ResourceKeys.menuUnmarkCell;
    /** In a row view, one row back. */
    String INFO = ResourceKeys.menuPrevRow;
    /** In a row view, one row on. */
    String SORT = ResourceKeys.menuNextRow;
    /** In a column view, one column back. */
    String SELECT_ALL = ResourceKeys.menuPrevColumn;
    /** In a column view, one column on. */
    String FILTER = ResourceKeys.menuNextColumn;
    /** stepWithIndex(1): from a column view to the row view. */
    String ZOOM_IN = ResourceKeys.menuSwitchToRowFocus;
    /** stepWithIndex(2): from a row view to the column view. */
    String ZOOM_OUT = ResourceKeys.menuSwitchToColumnFocus;
    String PROPERTIES = ResourceKeys.menuZoomIn;
    String SEARCH = ResourceKeys.menuZoomOut;
    /** The zoom dialog. */
    String REFRESH = ResourceKeys.menuZoomGoto;
    /** The page dialog. */
    String EDIT = ResourceKeys.menuPageGoto;
    /** Drill through (also the title of the target picker). */
    String MOVE = ResourceKeys.menuDrillThrough;
    String OPEN_WITH = ResourceKeys.menuDrillUp;
    String SHARE = ResourceKeys.menuDrillDown;
    String ARCHIVE = ResourceKeys.menuFind;
    String EXTRACT = ResourceKeys.menuFindNext;
    /** Searches the server for the focused item's text. */
    String MENU = ResourceKeys.menuSearch;
    /** Runs the report again (BrowserScreen.save opens it as the browse list's run does). */
    String HELP = ResourceKeys.menuRunReport;
    /** The help screen (InfoView). */
    String BOOKMARK = ResourceKeys.menuHelp;
    /** Calls the number in the focused text. */
    String SETTINGS = ResourceKeys.menuCall;

    /** Zoom dialog: entry 0, size -1. */
    String PAGE_SIZE_FIRST = ResourceKeys.zoomGotoFitToWidth;
    /** Zoom dialog: entry 1, size -2. */
    String PAGE_SIZE_SECOND = ResourceKeys.zoomGotoFitToPage;
    String PAGE_SIZE_PERCENT = ResourceKeys.zoomGotoZoomNPercent;
    String PAGE_SIZE_TITLE = ResourceKeys.zoomGotoChoiceZoom;
    String PAGE_SIZE_ACCEPT = ResourceKeys.zoomGotoSelectZoom;
    /** Page dialog. */
    String SORT_TITLE = ResourceKeys.pageChoice;
    String LIST_ACCEPT = ResourceKeys.pageSelect;
    /** Find found nothing. */
    String RENAME_ALERT_TITLE = ResourceKeys.findDialogFind;
    String RENAME_ALERT_TEXT = ResourceKeys.findDialogNoMatch;
}
