/*
 * Holds message-key strings as public static fields, grouped under section comments and
 * initialised at class load to upper-case keys. No method here reads, checks or translates them.
 * The fields are not final, so any class can reassign one, and every later read anywhere then sees
 * the new value.
 */
package unnamed;

/**
 * Has only static fields and no declared constructor, so Java supplies a public no-argument one,
 * and an instance carries no state of its own.
 */
public final class ResourceKeys {
	// general
	public static String unknownErrorCode = "UNKNOWN_ERROR_CODE";

	/**
	 * Key strings mostly spell the field name in upper case with underscores between words.
	 * Several join words without an underscore, so search for the string itself rather than
	 * converting a field name.
	 */
	public static String authenticateTitle = "AUTHENTICATE_TITLE";
	
	/**
	 * The second key appends _2 with an underscore.
	 */
	public static String logonEnterNetworkCredentials = "LOGON_ENTER_NETWORK_CREDENTIALS";
	public static String logonEnterNetworkCredentials2 = "LOGON_ENTER_NETWORK_CREDENTIALS_2";
	
	/**
	 * Three labels for the logon form: domain, user name and password.
	 */
	public static String logonDomain = "LOGON_DOMAIN";
	public static String logonUsername = "LOGON_USERNAME";
	public static String logonPassword = "LOGON_PASSWORD";	
	
	public static String welcome = "WELCOME";	
	/** Title of the progress screen shown while the application starts. */
	public static String appTitle = "APP_TITLE";
	/**
	 * Message keys that Application has looked up under other keys (three pairs). The product's
	 * pairs are not part of this build, so they stay unset and no key is replaced.
	 */
	public static String firstKey, firstValue, secondKey, secondValue, thirdKey, thirdValue;
	/**
	 * Declared among the general keys, though its string starts with INBOX_ like the inbox group
	 * further down.
	 */
	public static String inboxUserDemo = "INBOX_USER_DEMO";
	
	// help
	
	public static String progressPleaseWait = "PROGRESS_PLEASE_WAIT";
	
	/**
	 * Each action from here to zoom scene has a triple of keys: a _1 text key, a _2 text key and a
	 * _BUTTON key, all named the same way.
	 */
	public static String downloadReport1 = "DOWNLOAD_REPORT_1";
	public static String downloadReport2 = "DOWNLOAD_REPORT_2";
	public static String downloadReportButton = "DOWNLOAD_REPORT_BUTTON";
	
	public static String compileReport1 = "COMPILE_REPORT_1";
	public static String compileReport2 = "COMPILE_REPORT_2";
	public static String compileReportButton = "COMPILE_REPORT_BUTTON";
	
	/**
	 * Unlike its neighbours, this entry has only a _1 key, with no _2 or _BUTTON partner.
	 */
	public static String downloadingInbox1 = "DOWNLOADING_INBOX_1";
	
	public static String downloading1 = "DOWNLOADING_1";
	public static String downloading2 = "DOWNLOADING_2";
	public static String downloadingButton = "DOWNLOADING_BUTTON";	
	
	/**
	 * These drill triples are separate strings from menuDrillThrough, menuDrillUp and
	 * menuDrillDown in the menu group; changing one set leaves the other unchanged.
	 */
	public static String drillThrough1 = "DRILL_THROUGH_1";
	public static String drillThrough2 = "DRILL_THROUGH_2";
	public static String drillThroughButton = "DRILL_THROUGH_BUTTON";
	
	public static String drillUp1 = "DRILL_UP_1";
	public static String drillUp2 = "DRILL_UP_2";
	public static String drillUpButton = "DRILL_UP_BUTTON";	
	
	public static String drillDown1 = "DRILL_DOWN_1";
	public static String drillDown2 = "DRILL_DOWN_2";
	public static String drillDownButton = "DRILL_DOWN_BUTTON";
	
	/**
	 * logonButton is a different key from menuLogOn and from the logon form labels declared above.
	 */
	public static String logon1 = "LOGON_1";
	public static String logon2 = "LOGON_2";
	public static String logonButton = "LOGON_BUTTON";	
	
	public static String open1 = "OPEN_1";
	public static String open2 = "OPEN_2";
	public static String openButton = "OPEN_BUTTON";
	
	/**
	 * These keys share the SEARCH_ prefix with the search group further down, and every SEARCH_
	 * string here and there is distinct.
	 */
	public static String search1 = "SEARCH_1";
	public static String search2 = "SEARCH_2";
	public static String searchButton = "SEARCH_BUTTON";
	
	public static String zoomScene1 = "ZOOM_SCENE_1";
	public static String zoomScene2 = "ZOOM_SCENE_2";
	public static String zoomSceneButton = "ZOOM_SCENE_BUTTON";	
	
	// menu
	
	public static String menuAbout = "MENU_ABOUT";
	/**
	 * Every string in this group starts with MENU_ and no two are equal; menuExitDemoInbox under
	 * demo also uses the MENU_ prefix.
	 */
	public static String menuBack = "MENU_BACK";
	public static String menuClose = "MENU_CLOSE";
	public static String menuCancel = "MENU_CANCEL";
	public static String menuOk = "MENU_OK";
	public static String menuYes = "MENU_YES";
	public static String menuDelete = "MENU_DELETE";
	public static String menuDeleteAll = "MENU_DELETE_ALL";
	public static String menuRefreshInbox = "MENU_REFRESH_INBOX";	
	public static String menuHelp = "MENU_HELP";
	public static String menuMarkRead = "MENU_MARK_READ";
	public static String menuMarkAllRead = "MENU_MARK_ALL_READ";
	public static String menuMarkUnread = "MENU_MARK_UNREAD";
	public static String menuNextColumn = "MENU_NEXT_COLUMN";
	public static String menuNextRow = "MENU_NEXT_ROW";
	public static String menuOpen = "MENU_OPEN";
	/**
	 * There are nine focus targets: object, header, footer, table, chart, text, image, column and
	 * row. Their tooltips are split between the objects and focus groups below.
	 */
	public static String menuFocusObject = "MENU_FOCUS_OBJECT";
	public static String menuFocusHeader = "MENU_FOCUS_HEADER";
	public static String menuFocusFooter = "MENU_FOCUS_FOOTER";
	public static String menuFocusTable = "MENU_FOCUS_TABLE";
	public static String menuFocusChart = "MENU_FOCUS_CHART";
	public static String menuFocusText = "MENU_FOCUS_TEXT";
	public static String menuFocusImage = "MENU_FOCUS_IMAGE";
	public static String menuFocusColumn = "MENU_FOCUS_COLUMN";
	public static String menuFocusRow = "MENU_FOCUS_ROW";	
	public static String menuDrillThrough = "MENU_DRILL_THROUGH";
	public static String menuDrillUp = "MENU_DRILL_UP";
	public static String menuDrillDown = "MENU_DRILL_DOWN";	
	public static String menuOptions = "MENU_OPTIONS";
	public static String menuPageGoto = "MENU_PAGE_GOTO";
	public static String menuPrevRow = "MENU_PREV_ROW";
	public static String menuPrevColumn = "MENU_PREV_COLUMN";
	public static String menuBrowse = "MENU_BROWSE";
	public static String menuBrowseFilesystem = "MENU_BROWSE_FILESYSTEM";
	public static String menuSwitchToColumnFocus = "MENU_SWITCH_TO_COLUMN_FOCUS";
	public static String menuSwitchToRowFocus = "MENU_SWITCH_TO_ROW_FOCUS";
	public static String menuZoomIn = "MENU_ZOOM_IN";
	public static String menuZoomOut = "MENU_ZOOM_OUT";
	public static String menuZoomGoto = "MENU_ZOOM_GOTO";
	public static String menuFind = "MENU_FIND";
	/**
	 * The string runs FIND and NEXT together, unlike MENU_NEXT_ROW and the other multi-word menu
	 * keys.
	 */
	public static String menuFindNext = "MENU_FINDNEXT";
	public static String menuSearch = "MENU_SEARCH";
	/**
	 * Log on, anonymous log on and log off are three distinct keys.
	 */
	public static String menuLogOn = "MENU_LOG_ON";
	public static String menuLogOnAnonymous = "MENU_LOG_ON_ANONYMOUS";
	public static String menuLogOff = "MENU_LOG_OFF";
	public static String menuSend = "MENU_SEND";
	public static String menuMarkCell = "MENU_MARK_CELL";
	public static String menuUnmarkCell = "MENU_UNMARK_CELL";	
	public static String menuExit = "MENU_EXIT";
	/**
	 * MENU_RUN_REPORT is a separate string from SEARCH_MENU_RUN_REPORT and DETAILS_MENU_RUN_REPORT
	 * declared later.
	 */
	public static String menuRunReport = "MENU_RUN_REPORT";	
	public static String menuErrorDetails = "MENU_ERROR_DETAILS";	
	public static String menuSave = "MENU_SAVE";
	public static String menuCall = "MENU_CALL";	
	/**
	 * Set and remove keys come in pairs, one pair for welcome and one for favourite.
	 */
	public static String menuSetWelcome = "MENU_SET_WELCOME";
	public static String menuRemoveWelcome = "MENU_REMOVE_WELCOME";
	public static String menuSetFavourite = "MENU_SET_FAVOURITE";
	public static String menuRemoveFavourite = "MENU_REMOVE_FAVOURITE";
	
	// inbox
	
	public static String inboxNoReports = "INBOX_NO_REPORTS";
	/**
	 * The confirm keys and the deleted keys each come in a single form and an _ALL form, as
	 * menuDelete and menuDeleteAll do.
	 */
	public static String inboxInboxLoaded = "INBOX_INBOX_LOADED";
	public static String inboxConfirmDeleteAll = "INBOX_CONFIRM_DELETE_ALL";
	public static String inboxConfirmDelete = "INBOX_CONFIRM_DELETE";
	public static String inboxDeleted = "INBOX_DELETED";
	public static String inboxDeletedAll = "INBOX_DELETED_ALL";
	/**
	 * Refresh and restore each have one success key and one failure key.
	 */
	public static String inboxSuccessfullyRefreshedReports = "INBOX_SUCCESSFULLY_REFRESHED_REPORTS";
	public static String inboxProblemRefreshingReports = "INBOX_PROBLEM_REFRESHING_REPORTS";
	public static String inboxRestoredInbox = "INBOX_RESTORED_INBOX";
	public static String inboxFailedToRestoreInbox = "INBOX_FAILED_TO_RESTORE_INBOX";
	
	// browse
	
	public static String browseTitle = "BROWSE_TITLE";
	public static String browseLoading = "BROWSE_LOADING";
	
	// page
	public static String pageTooltipAtPageNOfN = "PAGE_TOOLTIP_AT_PAGE_N_OF_N";
	/**
	 * The N in these strings is plain key text; nothing in this class fills it in.
	 */
	public static String pageTooltipZoomNPercent = "PAGE_TOOLTIP_ZOOM_N_PERCENT";
	/**
	 * pageChoice and pageSelect follow the same choice and select pattern as zoomGotoChoiceZoom
	 * and zoomGotoSelectZoom.
	 */
	public static String pageChoice = "PAGE_CHOICE";
	public static String pageSelect = "PAGE_SELECT";
	
	// objects
	public static String objectTooltipObjectFocus = "OBJECT_TOOLTIP_OBJECT_FOCUS";
	/**
	 * There are seven focus tooltips plus marked and unmarked cell tooltips. The row and column
	 * focus tooltips are in the focus group below.
	 */
	public static String objectTooltipTableFocus = "OBJECT_TOOLTIP_TABLE_FOCUS";
	public static String objectTooltipTextFocus = "OBJECT_TOOLTIP_TEXT_FOCUS";
	public static String objectTooltipImageFocus = "OBJECT_TOOLTIP_IMAGE_FOCUS";
	public static String objectTooltipChartFocus = "OBJECT_TOOLTIP_CHART_FOCUS";
	public static String objectTooltipFooterFocus = "OBJECT_TOOLTIP_FOOTER_FOCUS";
	public static String objectTooltipHeaderFocus = "OBJECT_TOOLTIP_HEADER_FOCUS";
	public static String objectTooltipMarkedCell = "OBJECT_TOOLTIP_MARKED_CELL";
	public static String objectTooltipUnmarkedCell = "OBJECT_TOOLTIP_UNMARKED_CELL";
	
	// focus
	public static String focusTooltipRowFocus = "FOCUS_TOOLTIP_ROW_FOCUS";
	public static String focusTooltipColumnFocus = "FOCUS_TOOLTIP_COLUMN_FOCUS";	
	
	// options
	public static String optionsTitle = "OPTIONS_TITLE";
	/**
	 * optionsServerMru is a separate key from optionsServer.
	 */
	public static String optionsServer = "OPTIONS_SERVER";
	public static String optionsServerMru = "OPTIONS_SERVER_MRU";
	public static String optionsPageInitialZoom = "OPTIONS_PAGE_INITIAL_ZOOM";
	public static String optionsTextInitialZoom = "OPTIONS_TEXT_INITIAL_ZOOM";
	public static String optionsImageInitialZoom = "OPTIONS_IMAGE_INITIAL_ZOOM";
	public static String optionsFitToWidth = "OPTIONS_FIT_TO_WIDTH";
	public static String optionsFitToPage = "OPTIONS_FIT_TO_PAGE";
	public static String optionsZoomNPercent = "OPTIONS_ZOOM_N_PERCENT";
	/**
	 * The three size keys Small, Medium and Large come after the sort-order and advanced-menu
	 * keys, not directly after this one.
	 */
	public static String optionsFontSize = "OPTIONS_FONT_SIZE";
	public static String optionsInboxSortOrder = "OPTIONS_INBOX_SORT_ORDER";
	public static String optionsInboxSortOrderName = "OPTIONS_INBOX_SORT_ORDER_NAME";
	public static String optionsInboxSortOrderDate = "OPTIONS_INBOX_SORT_ORDER_DATE";
	public static String optionsMenuAdvanced = "OPTIONS_MENU_ADVANCED";
	public static String optionsFontSmall = "OPTIONS_FONT_SMALL";
	public static String optionsFontMedium = "OPTIONS_FONT_MEDIUM";
	public static String optionsFontLarge = "OPTIONS_FONT_LARGE";	
	/**
	 * optionsGpsAlwaysOn and locationGpsAlwaysOn are two separate keys with different prefixes.
	 */
	public static String optionsLocation = "OPTIONS_LOCATION";
	public static String optionsGpsAlwaysOn = "OPTIONS_GPS_ALWAY_ON";	
	
	// location
	public static String locationNo = "LOCATION_NO";
	/**
	 * The location group has three status-like keys (No, Stopped, Reading), three choice keys
	 * (Always, Ask, Never), a use key and a GPS key.
	 */
	public static String locationStopped = "LOCATION_STOPPED";
	public static String locationReading = "LOCATION_READING";
	public static String locationAlways = "LOCATION_ALWAYS";
	public static String locationAsk = "LOCATION_ASK";
	public static String locationNever = "LOCATION_NEVER";
	public static String locationUse1 = "LOCATION_USE_1";
	public static String locationGpsAlwaysOn = "LOCATION_GPS_ALWAYS_ON";
	
	// about
	public static String aboutTitle = "ABOUT_TITLE";
	/**
	 * There are four about keys: version, its NFR variant, no server and server version.
	 */
	public static String aboutVersion = "ABOUT_VERSION";
	public static String aboutVersionNfr = "ABOUT_VERSION_NFR";
	public static String aboutNoServer = "ABOUT_NO_SERVER";
	public static String aboutServerVersion = "ABOUT_SERVER_VERSION";
	
	// error
	public static String errorDialogTitle = "ERRORDIALOG_TITLE";
	/**
	 * The error dialog strings join ERROR and DIALOG into one word. The find, confirm-parameters,
	 * zoom goto and call dialog groups do the same with their prefixes.
	 */
	public static String errorDialogOk = "ERRORDIALOG_OK";
	public static String errorDialogDetails = "ERRORDIALOG_DETAILS";	
	
	/**
	 * The X in the first key is literal key text, just like N elsewhere.
	 */
	public static String syncDownloadingXPercentComplete = "SYNC_DOWNLOADING_X_PERCENT_COMPLETE";
	public static String syncSynchronized = "SYNC_SYNCHRONIZED";
	
	public static String findDialogFind = "FINDDIALOG_FIND";
	public static String findDialogNoMatch = "FINDDIALOG_NOMATCH";
	public static String findDialogFindWhat = "FINDDIALOG_FINDWHAT";
	
	// Confirm Report Parameters
	public static String crpDialogYes = "CRPDIALOG_YES";
	/**
	 * This dialog group has only a yes key and a no key.
	 */
	public static String crpDialogNo = "CRPDIALOG_NO";	
	
	// Search
	public static String searchSearch = "SEARCH_SEARCH";
	/**
	 * SEARCH_SEARCH repeats the prefix on purpose-free key text; SEARCH_NOREPORTSFOUND joins its
	 * words without underscores.
	 */
	public static String searchEditTerm = "SEARCH_EDIT_TERM";
	public static String searchTerm = "SEARCH_TERM";
	public static String searchSearching = "SEARCH_SEARCHING";
	public static String searchDone = "SEARCH_DONE";
	public static String searchEnterASearchTerm = "SEARCH_ENTER_A_SEARCH_TERM";
	/**
	 * Here 2 is appended with no underscore, so the two numbering styles cannot be derived from
	 * each other.
	 */
	public static String searchEnterASearchTerm2 = "SEARCH_ENTER_A_SEARCH_TERM2";	
	public static String searchNoReportsFound = "SEARCH_NOREPORTSFOUND";	
	public static String searchMenuRunReport = "SEARCH_MENU_RUN_REPORT";	
	
	// Zoom Goto
	public static String zoomGotoFitToWidth = "ZOOMGOTO_FIT_TO_WIDTH";
	/**
	 * These keys repeat the fit-to-width, fit-to-page and percentage entries of the options group
	 * under their own ZOOMGOTO_ strings.
	 */
	public static String zoomGotoFitToPage = "ZOOMGOTO_FIT_TO_PAGE";
	public static String zoomGotoZoomNPercent = "ZOOMGOTO_ZOOM_N_PERCENT";
	public static String zoomGotoChoiceZoom = "ZOOMGOTO_CHOICE_ZOOM";
	public static String zoomGotoSelectZoom = "ZOOMGOTO_SELECT_ZOOM";	
	
	// details
	
	public static String detailsMenuRunReport = "DETAILS_MENU_RUN_REPORT";
	
	// prompts
	
	public static String promptsSelectFromFollowing = "PROMPTS_SELECT_FROM_FOLLOWING";
	public static String promptsSelected = "PROMPTS_SELECTED";
	public static String promptsContaining = "PROMPTS_CONTAINING";
	public static String promptsAddAll = "PROMPTS_ADD_ALL";
	public static String promptsRemoveAll = "PROMPTS_REMOVE_ALL";
	public static String promptsBack = "PROMPTS_BACK";
	/**
	 * PROMPTS_USERID joins user and id without an underscore, and the two SELECTSIGNON keys below
	 * also have no inner underscores.
	 */
	public static String promptsUserId = "PROMPTS_USERID";
	public static String promptsPassword = "PROMPTS_PASSWORD";
	
	public static String promptsSelectSignOnTitle = "PROMPTS_SELECTSIGNONTITLE";
	public static String promptsSelectSignOn = "PROMPTS_SELECTSIGNON"; 
	
	/**
	 * There are five duration units, from days down to milliseconds, followed by start, end and
	 * insert keys.
	 */
	public static String promptsDays = "PROMPTS_DAYS";
	public static String promptsHours = "PROMPTS_HOURS";
	public static String promptsMinutes = "PROMPTS_MINUTES";
	public static String promptsSeconds = "PROMPTS_SECONDS";
	public static String promptsMilliseconds = "PROMPTS_MILLISECONDS";
	public static String promptsStart = "PROMPTS_START";
	public static String promptsEnd = "PROMPTS_END";
	public static String promptsInsert = "PROMPTS_INSERT";	

	// server
	public static String serverWelcomeAndEnterUrl = "SERVER_WELCOME_AND_ENTER_URL";
	/**
	 * SERVER_WELCOME_AND_ENTER_URL and SERVER_ENTER_URL are distinct keys.
	 */
	public static String serverEnterUrl = "SERVER_ENTER_URL";
	public static String serverUrl = "SERVER_URL";
	public static String serverConnect = "SERVER_CONNECT";	
	
	// geek options
	public static String geekOptionsTitle = "GEEKOPTIONS_TITLE";
	/**
	 * There are four log level keys: debug, information, warning and error.
	 */
	public static String geekOptionsLogLevel = "GEEKOPTIONS_LOG_LEVEL";
	public static String geekOptionsLogLevelDebug = "GEEKOPTIONS_LOG_LEVEL_DEBUG";
	public static String geekOptionsLogLevelInformation = "GEEKOPTIONS_LOG_LEVEL_INFORMATION";
	public static String geekOptionsLogLevelWarning = "GEEKOPTIONS_LOG_LEVEL_WARNING";
	public static String geekOptionsLogLevelError = "GEEKOPTIONS_LOG_LEVEL_ERROR";
	public static String geekOptionsLanguage = "GEEKOPTIONS_LANGUAGE";
	/**
	 * Apart from AUTODETECT, each language key ends in an upper-case two-letter language code.
	 * ZH_CN adds a region after a second underscore.
	 */
	public static String geekOptionsLanguageAutodetect = "GEEKOPTIONS_LANGUAGE_AUTODETECT";
	public static String geekOptionsLanguageEn = "GEEKOPTIONS_LANGUAGE_EN";
	public static String geekOptionsLanguageFr = "GEEKOPTIONS_LANGUAGE_FR";
	public static String geekOptionsLanguageDe = "GEEKOPTIONS_LANGUAGE_DE";
	public static String geekOptionsLanguageJa = "GEEKOPTIONS_LANGUAGE_JA";
	public static String geekOptionsLanguageEs = "GEEKOPTIONS_LANGUAGE_ES";
	public static String geekOptionsLanguageFi = "GEEKOPTIONS_LANGUAGE_FI";
	public static String geekOptionsLanguageIt = "GEEKOPTIONS_LANGUAGE_IT";
	public static String geekOptionsLanguageNl = "GEEKOPTIONS_LANGUAGE_NL";
	public static String geekOptionsLanguagePt = "GEEKOPTIONS_LANGUAGE_PT";
	public static String geekOptionsLanguageRu = "GEEKOPTIONS_LANGUAGE_RU";
	public static String geekOptionsLanguageSv = "GEEKOPTIONS_LANGUAGE_SV";
	public static String geekOptionsLanguageZhCn = "GEEKOPTIONS_LANGUAGE_ZH_CN";
	public static String geekOptionsLanguageTr = "GEEKOPTIONS_LANGUAGE_TR";	
	public static String geekOptionsLanguageRo = "GEEKOPTIONS_LANGUAGE_RO";
	public static String geekOptionsLanguageCs = "GEEKOPTIONS_LANGUAGE_CS";
	public static String geekOptionsLanguageHu = "GEEKOPTIONS_LANGUAGE_HU";
	public static String geekOptionsLanguagePl = "GEEKOPTIONS_LANGUAGE_PL";
	/**
	 * The group ends with three keys: log address, restart notice and warning.
	 */
	public static String geekOptionsHttpLogAddress = "GEEKOPTIONS_HTTP_LOG_ADDRESS";
	public static String geekOptionsRestartIsRequired = "GEEKOPTIONS_RESTART_IS_REQUIRED";
	public static String geekOptionsWarning = "GEEKOPTIONS_WARNING";
	
	// help
	public static String helpTitle = "HELP_TITLE";	
	/**
	 * The digits are part of the key text only. The keys are declared in the order 1, 9, 2, 8, 4,
	 * 6, and no digit comes from position.
	 */
	public static String helpNavigateIntro = "HELP_NAVIGATE_INTRO";
	public static String helpNavigate1 = "HELP_NAVIGATE_1";	
	public static String helpNavigate9 = "HELP_NAVIGATE_9";	
	public static String helpNavigate2 = "HELP_NAVIGATE_2";	
	public static String helpNavigate8 = "HELP_NAVIGATE_8";
	public static String helpNavigate4 = "HELP_NAVIGATE_4";	
	public static String helpNavigate6 = "HELP_NAVIGATE_6";	
	/**
	 * Apart from INTRO and ENTER, each of these keys ends in a single character: Q, A, Z, P or 5.
	 */
	public static String helpOtherIntro = "HELP_OTHER_INTRO";
	public static String helpOtherEnter = "HELP_OTHER_ENTER";
	public static String helpOtherQ = "HELP_OTHER_Q";	
	public static String helpOtherA = "HELP_OTHER_A";	
	public static String helpOtherZ = "HELP_OTHER_Z";	
	public static String helpOtherP = "HELP_OTHER_P";	
	public static String helpOther5 = "HELP_OTHER_5";	
	
	// demo
	public static String demoExceptionDetails = "DEMO_EXCEPTION_DETAILS";	
	/**
	 * Though declared under demo, this string starts with MENU_ like the menu group.
	 */
	public static String menuExitDemoInbox = "MENU_EXIT_DEMO_INBOX";
	
	// call dialog
	public static String callDialogTitle = "CALLDIALOG_TITLE";
	/**
	 * The call dialog group has four keys: title, call, cancel and phone number.
	 */
	public static String callDialogCall = "CALLDIALOG_CALL";
	public static String callDialogCancel = "CALLDIALOG_CANCEL";
	public static String callDialogPhoneNumber = "CALLDIALOG_PHONE_NUMBER";
}
