package unnamed;

/**
 * Action names, request parameter names, content types and header names used in requests and
 * responses.
 */
public final class Names {

  public static String aboutAction = "about";
  public static String browseTreePromptAction = "browseTreePrompt";
  public static String browsePortalAction = "browsePortal";

  public static String compileReportAction = "compileReport";

  public static String downloadDbAction = "downloadDB";
  public static String getKeyAction = "getKey";
  public static String getSettingsAction = "getSettings";
  public static String searchAction = "search";

  public static String ccsAction = "ccs";

  public static String drillThroughAction = "drillThrough";
  public static String drillUpDownAction = "drillUpDown";

  public static String chunkRequestAction = "chunkRequest";  

  /**
   * Each array lists the names a parameter may appear under.
   */
  public static String[] operationNames = new String[] {"mob_op", "mob_o", "o", "operation"};
  public static String[] updownNames = new String[] {"mob_updn"};

  public static String[] zNames = new String[]{"mob_z"};
  public static String[] bodyNames = new String[]{"mob_bdy"};  
  public static String[] contextNames = new String[]{"mob_ctx"}; 

  public static String[] methodNames = new String[]{"mob_mthd"};  

  public static String[] rowNames = new String[]{"mob_ir", "mob_ri", "r"};
  public static String[] queryNames = new String[]{"mob_q", "q"};
  public static String[] widNames = new String[]{"mob_wid"};

  public static String[] tidNames = new String[]{"mob_tid"};

  public static String[] sidsNames = new String[]{"mob_sids"};

  public static String[] resNames = new String[]{"mob_res"};  

  public static String[] tsidNames = new String[]{"mob_tsid"};

  public static String[] reprNames = new String [] {"mob_repr"};

  public static String[] repNames = new String[] {"mob_rp", "p"};  

  public static String[] piNames = new String[]{"mob_ip", "mob_pi", "pi"};

  public static String[] deleteNames = new String[]{"mob_del"};    

  /**
   * A single name, not an array, unlike most of the parameters.
   */
  public static String offsetName = "mob_of";

  public static String[] accountNames = new String[]{"mob_acc"};
  public static String[] latitudeNames = new String[]{"mob_lat"};
  public static String[] longitudeNames = new String[]{"mob_lon"};
  public static String[] altitudeNames = new String[]{"mob_alt"};

  public static String[] laNames = new String[]{"mob_la"};

  public static String trueValue = "true";
  public static String falseValue = "false";

  /**
   * Content types that mark a response as a database, a key or a prompt body.
   */
  public static String dbContentType = "application/x-mob-db";
  public static String keyContentType = "application/x-mob-key";
  public static String promptContentType = "application/x-mob-promptcompressed";

  /**
   * Custom header names are written as they appear on the wire.
   */
  public static String dbLengthHeader = "X-Mob-DB-Length";
  public static String offsetHeader = "X-Mob-Offset";
  public static String keyTypeHeader = "X-Mob-Key-Type";
  public static String authenticateHeader = "WWW-Authenticate";
  public static String locationHeader = "Location";
  /**
   * Encryption identifiers, compared as these exact strings.
   */
  public static String encryptionNone = "NONE";
  public static String encryptionAes128 = "AES128";
  public static String encryptionAes192 = "AES192";
  public static String encryptionAes256 = "AES256";

  static {
    String[] biNames = {"mob_bi"};
    String[] ctNames = {"mob_ct"};
    String[] cpNames = {"mob_cp", "cp"};
    String[] etNames = {"mob_et", "et"};
    String[] fmtNames = {"mob_fmt"};
    String[] mobileRecipientsNames = {"hasMobileRecipients"};
    String[] itNames = {"mob_it", "it"};
    String[] objNames = {"m_obj"};
    String[] cmNames = {"mob_cm", "mob_mc", "max"};
    String[] mvNames = {"mob_mv"};
    String[] nacNames = {"mob_nac"};
    String[] npNames = {"mob_np", "np"};
    String[] rofNames = {"mob_rof"};
    String[] chkNames = {"mob_chk"};
    String[] rlNames = {"mob_rl", "l"};
    String[] rsNames = {"mob_rs", "src"};
    String[] spNames = {"mob_sp", "sp"};
    String[] minNames = {"mob_min"};
    String[] smNames = {"mob_sm", "sm"};
    String[] xNames = {"mob_x"};
    String[] scNames = {"mob_sc", "skip"};
    String[] credentialNames = {"m_sp_credential"};
    String[] stNames = {"mob_st", "st"};
    String[] thNames = {"mob_th", "th"};
    String[] twNames = {"mob_tw", "tw"};
    String[] tsNames = {"mob_ts", "ts"};
    String[] txNames = {"mob_tx", "x"};
    String[] tyNames = {"mob_ty", "y"};
    String[] updateNames = {"update"};
    String[] userNames = {"mob_usr"};
    String[] usersNames = {"mob_usrs"};
    String[] alinkNames = {"mob_alink"};
    String[] hsltNames = {"mob_hslt"};
    String[] hslanNames = {"mob_hslan"};
    String[] hssNames = {"mob_hss"};
    String[] sltNames = {"mob_slt"};
    String[] ssNames = {"mob_ss"};
  }
}
