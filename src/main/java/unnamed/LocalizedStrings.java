package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Application strings storage and localization
 */
public class LocalizedStrings {
  /** The current locale */
  private static String locale = "en";
  /** The current bundle name */
  private static String bundleName = null;
  /** The string overrides table */
  private static StringOverrides overrides = null;
  /** The loaded string bundle */
  private static StringTable bundle = null;
  /** The bundle to use if all else fails */
  private static StringTable fallbackBundle = null;

  public static String logoImage = "logo.png";
  // inbox icon files
  public static String inboxOpenedIcon = "inboxListOpened.png";
  public static String inboxUnopenedIcon = "inboxListUnopened.png";
  public static String inboxOpenedFailedIcon = "inboxListOpenedFailed.png";
  public static String inboxUnopenedFailedIcon = "inboxListUnopenedFailed.png";
  public static String inboxErrorIcon = "inboxListError.png";
  // icon files
  public static String connectedIcon = "connected.png";
  public static String disconnectedIcon = "disconnected.png";
  public static String synchronizingIcon = "synchronizing.png";
  
  public static String copyrightFile = "copyright.txt";

  /**
   * Sets the bundle name to use
   * @param name the bundle name to use
   */
  public static void setBundleName(String name){
    bundleName = name;
    bundle = null;
  }

  /**
   * Loads the given overrides table into this class.
   * @param overrideTable the corrected strings table
   */
  public static void setOverrides(String[][] overrideTable){
    overrides = new StringOverrides(overrideTable);
  }

  /**
   * Loads the current bundle into memory if it isn't already loaded
   */
  public static void loadBundle() {
    if (bundle==null) {
      bundle = loadBundleFor(bundleName);
    }
  }

  /**
   * Looks up the given message code within the application's localized bundle.
   * @param messageCode the message code to search for
   * @return the localized string associated with code
   */
  public static String getString(String messageCode){
    String override = messageCode;
    if(overrides != null){
      override = overrides.override(messageCode);
    }
       
    loadBundle();
    String localized = bundle.get(override);    
    
    if(localized == null){
      if(fallbackBundle == null){
        // use default locale
        fallbackBundle = loadBundleFor(locale);
      }
      if(fallbackBundle!= null){
        // find the localized string
        localized = fallbackBundle.get(override);

        // no supported locale
        if(localized == null){
          localized = override;          
        }
      }
    }
    
    for(int locPlaceholder = localized.indexOf("{p}");
      locPlaceholder != -1;
      locPlaceholder = localized.indexOf("{p}")) {
        localized = localized.substring(0, locPlaceholder)
          +"Example Reports"
          +localized.substring(locPlaceholder+3);
    }
    return localized;
  }

  /**
   * formatString call with one argument
   * @see TextUtils#formatOne(String, String)
   * @param formatString the string to look up and format
   * @param arg the argument to insert into the localized string 
   * @return the formatted string
   */
  public static String formatString(String formatString, String arg){
    return TextUtils.formatOne(getString(formatString), arg);
  }

  /**
   * formatString call with a String array
   * @see TextUtils#formatMessage
   * @param formatString the string to look up and format
   * @param args the arguments to put into the localized string
   * @return the formatted string
   */
  public static String formatString(String formatString, String[] args){
    return TextUtils.formatMessage(getString(formatString), args);
  }

  /**
   * @param resourceName the resource to load
   * @return the contents of the given resource, null if not found, "" on error
   */
  public static String readResource(String resourceName){
    InputStream in = null;
    String data = null;
    String rootPath = "/res/";
    try {
      in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream(resourceName); 
      if (in==null) {
        in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream(rootPath + resourceName); 
      }
      if(in==null) {
        return null;
      }
      int len = in.available();
      if(len<=0) {
        len = 10*1024;
      }
      byte[] buf = new byte[len];
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int n;
      while((n = in.read(buf)) != -1) {
        out.write(buf, 0, n);
      }
      data = new String(out.toByteArray(), "UTF-8");
      if(data.length()<100) {
        data.intern();
      }
    } catch(Exception e) {
    } finally {
      if((in != null)){
        try { in.close(); } catch(Exception e){ }
      }
    }
    if(data==null) {
      data = new String("");
    }
    return data;
  }

  /**
   * Looks up the current locale and loads that language's bundle
   * @param lang the language to load
   * @return the loaded bundle, empty if no resource was found
   */
  private static StringTable loadBundleFor(String lang){
    if(lang == null || lang.length() == 0){
      lang = LocaleInfo.getInstance().language;
      if(lang==null)
        lang = locale;
      if(lang.equals("zh"))
        lang = "zh-cn";
    }
    StringTable table = new StringTable();
    String file = TextUtils.formatOne("shared_{1}.properties", lang);
    String fileDefault = TextUtils.formatOne("shared_{1}.properties", locale);
    
    // first try to load a binary file, if available
    String binFile = TextUtils.formatOne("shared_{1}.bin", lang);
    InputStream in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/res/"+binFile); 
    if (in==null) {
      in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/"+binFile); 
    }
    if (in != null) {
      try{
        table.loadBinary(in);
      } catch (CodedException ex) {
      } finally {
        try {
          in.close();
        } catch (Exception ex) {
        }
      }
      return table;
    }

    in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/res/"+file); 
    if (in==null) {
      in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/"+file); 
    }
    if((in == null)){
      in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/res/"+fileDefault); 
      if (in==null) {
        in = (javaLangClass == null ? (javaLangClass = loadClass("java.lang.Class")) : javaLangClass).getResourceAsStream("/"+fileDefault); 
      }
      if(in == null){
        return table;
      }
    }
    try{
      table.loadProperties(in);
      
      return table;
    } catch (CodedException ex) {
    } finally { // close the file
      try {
        if((in != null)){
          in.close();
          in = null;
        }
      } catch(Exception ioe){
      } 
    }
    return table;
  }

  // class boilerplate
  public static Class classRef;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    static {
    if (classRef == null) {
      classRef = LocalizedStrings.class;
    }
  }

  public static Class javaLangClass;
}
