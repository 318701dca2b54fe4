/*
 * Holds the shared strings of an HTTP exchange: action names, request parameter names, true and
 * false text, content types, header names and encryption names. Each parameter appears as an array
 * of accepted spellings, most led by a mob_-prefixed form with shorter aliases after it. Every
 * field is public, static and not final, so any code can replace a value or change an array in
 * place.
 */
package unnamed;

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
   * The operation parameter has four spellings, more than any other array here.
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

  public static String offsetName = "mob_of";

  public static String[] accountNames = new String[]{"mob_acc"};
  public static String[] latitudeNames = new String[]{"mob_lat"};
  public static String[] longitudeNames = new String[]{"mob_lon"};
  public static String[] altitudeNames = new String[]{"mob_alt"};

  public static String[] laNames = new String[]{"mob_la"};

  public static String trueValue = "true";
  public static String falseValue = "false";

  /**
   * These are custom media types for a database body, a key body and a compressed prompt body.
   */
  public static String dbContentType = "application/x-mob-db";
  public static String keyContentType = "application/x-mob-key";
  public static String promptContentType = "application/x-mob-promptcompressed";

  /**
   * The custom X-Mob headers sit beside two standard HTTP ones. WWW-Authenticate carries an
   * authentication challenge, and Location carries a redirect target.
   */
  public static String dbLengthHeader = "X-Mob-DB-Length";
  public static String offsetHeader = "X-Mob-Offset";
  public static String keyTypeHeader = "X-Mob-Key-Type";
  public static String authenticateHeader = "WWW-Authenticate";
  public static String locationHeader = "Location";
  /**
   * These are the encryption names: none, or AES with 128-, 192- or 256-bit keys.
   */
  public static String encryptionNone = "NONE";
  public static String encryptionAes128 = "AES128";
  public static String encryptionAes192 = "AES192";
  public static String encryptionAes256 = "AES256";

  public static String[] biNames = {"mob_bi"};
  public static String[] ctNames = {"mob_ct"};
  public static String[] cpNames = {"mob_cp", "cp"};
  public static String[] etNames = {"mob_et", "et"};
  public static String[] fmtNames = {"mob_fmt"};
  public static String[] mobileRecipientsNames = {"hasMobileRecipients"};
  public static String[] itNames = {"mob_it", "it"};
  public static String[] objNames = {"m_obj"};
  public static String[] cmNames = {"mob_cm", "mob_mc", "max"};
  public static String[] mvNames = {"mob_mv"};
  public static String[] nacNames = {"mob_nac"};
  public static String[] npNames = {"mob_np", "np"};
  public static String[] rofNames = {"mob_rof"};
  public static String[] chkNames = {"mob_chk"};
  public static String[] rlNames = {"mob_rl", "l"};
  public static String[] rsNames = {"mob_rs", "src"};
  public static String[] spNames = {"mob_sp", "sp"};
  public static String[] minNames = {"mob_min"};
  public static String[] smNames = {"mob_sm", "sm"};
  public static String[] xNames = {"mob_x"};
  public static String[] scNames = {"mob_sc", "skip"};
  public static String[] credentialNames = {"m_sp_credential"};
  public static String[] stNames = {"mob_st", "st"};
  public static String[] thNames = {"mob_th", "th"};
  public static String[] twNames = {"mob_tw", "tw"};
  public static String[] tsNames = {"mob_ts", "ts"};
  public static String[] txNames = {"mob_tx", "x"};
  public static String[] tyNames = {"mob_ty", "y"};
  /**
   * updateNames, mobileRecipientsNames, objNames and credentialNames are the only arrays whose
   * spellings lack the mob_ prefix.
   */
  public static String[] updateNames = {"update"};
  public static String[] userNames = {"mob_usr"};
  public static String[] usersNames = {"mob_usrs"};
  public static String[] alinkNames = {"mob_alink"};
  public static String[] hsltNames = {"mob_hslt"};
  public static String[] hslanNames = {"mob_hslan"};
  public static String[] hssNames = {"mob_hss"};
  public static String[] sltNames = {"mob_slt"};
  public static String[] ssNames = {"mob_ss"};
  /**
   * Values of the format parameter: the whole database, or the short form without the extras.
   */
  public static String FORMAT_FULL = "full";
  public static String FORMAT_SHORT = "short";

  /**
   * Prompt answer parameters: the flag set when a required prompt is still empty, the answers
   * XML inline, and the uploaded file that holds them when they are too long to send inline.
   */
  public static String[] FLAG_NAMES = chkNames;
  /**
   * Like FLAG_NAMES, these point to the same array objects as xNames and rofNames. A change made
   * in place shows under both names, but reassigning a source field later leaves these on the old
   * array. Static initializers run in textual order, so the source fields must stay declared
   * above.
   */
  public static String[] DATA_NAMES = xNames;
  public static String[] FILE_NAMES = rofNames;
}
