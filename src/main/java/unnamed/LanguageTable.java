package unnamed;

/**
 * Represents all language names and their values.
 */
public class LanguageTable {

   /**
    * Builds the list of selectable languages, each with its language code,
    * and selects the one matching the options.
    */
   public static IndexedArray buildLanguages (final StringUtils s, final MobileOptions mo) {

      IndexedArray languages = new IndexedArray();
      // Slot 0 has no code and stands for autodetect; findLanguageIndex relies on that to skip it.
      languages.items = new StringPair[18];

      // create the supported list of language options here
      languages.items[0] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageAutodetect), null);
      languages.items[1] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageEn), "en");
      languages.items[2] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageDe), "de");
      languages.items[3] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageFr), "fr");
      languages.items[4] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageJa), "ja");
      languages.items[5] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageEs), "es");
      languages.items[6] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageFi), "fi");
      languages.items[7] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageIt), "it");
      languages.items[8] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageNl), "nl");
      languages.items[9] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguagePt), "pt");
      languages.items[10] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageRu), "ru");
      languages.items[11] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageSv), "sv");
      languages.items[12] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageZhCn), "zh-cn");
      languages.items[13] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageTr), "tr");
      languages.items[14] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageRo), "ro");
      languages.items[15] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageCs), "cs");
      languages.items[16] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguageHu), "hu");
      languages.items[17] = new StringPair(s.normalizeText(ResourceKeys.geekOptionsLanguagePl), "pl");

      // find the language index
      if(mo.defaultPage == null || mo.defaultPage.length() == 0){
         // An empty or missing option selects autodetect, which is index 0.
         languages.count = 0;

      } else {

         languages.count = findLanguageIndex(mo.defaultPage, languages.items);

      }

      return languages;
   }

   private static int findLanguageIndex (String language, StringPair[] pairs) {
      for (int i=0; i < pairs.length; i++) {
         if(pairs[i].value == null){
            continue; //skip the autodetect option
         }
         // This is a prefix match, so "en-us" selects "en". The first matching code in table order
         // wins.
         if (language.startsWith(pairs[i].value)) {
            return i;
         }
      }
      //in case we can't find it means we're autodetecting
      return 0;
   }

   /**
    * Loads and initializes a class by the fully qualified name. If the
    * class cannot be found, a <code>NoClassDefFoundError</code> will
    * be thrown with <code>java.lang.ClassNotFoundException</code>'s
    * message.
    * @param name The fully qualified name of the class.
    * @return The class object.
    */
   public static Class loadClass (String name){

      Class res = null;

      try {
         res = Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }

      return res;
   }

   /* Holds the class object */
   public static Class ownClass;

   /* Populate Class instance */
   static {
      if (ownClass==null) {
         ownClass = LanguageTable.class;
      }
   }
}
