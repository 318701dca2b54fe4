/*
 * Thin facade over LocalizedStrings: the instance methods look up and format strings, and the
 * static methods configure the bundle.
 */
package unnamed;

public final class StringUtils
{
   public final String normalizeText(String key)
   {
      return LocalizedStrings.getString(key);
   }

   public final String formatText(String format, String arg)
   {
      return LocalizedStrings.formatString(format, arg);
   }

   public final String formatWith(String format, String[] args)
   {
      return LocalizedStrings.formatString(format, args);
   }

   /**
    * Sets the LocalizedStrings bundle name; nothing is logged.
    */
   public static void logMessage(String bundleName)
   {
      LocalizedStrings.setBundleName(bundleName);
   }

   /**
    * Installs replacement pairs through setOverrides.
    */
   public static void logTable(String[][] replacements)
   {
      LocalizedStrings.setOverrides(replacements);
   }
}
