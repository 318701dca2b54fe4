/*
 * Reads the microedition.locale system property once into a shared instance and keeps the part
 * before the first '-' as the language, so "de-AT" gives "de". Without the property the language
 * stays "en".
 */
package unnamed;

public final class LocaleInfo {
    private static final LocaleInfo instance = new LocaleInfo(System.getProperty("microedition.locale"));
    public String language = "en";

    private LocaleInfo(String localeStr) {
        int idx;
        if (localeStr == null) {
            return;
        }
        if ((idx = localeStr.indexOf('-')) == -1) {
            this.language = localeStr;
            return;
        }
        this.language = localeStr.substring(0, idx);
        String remainder = localeStr.substring(idx + 1);
        if ((idx = remainder.indexOf('-')) == -1) {
            return;
        }
        remainder.substring(0, idx);
    }

    public static LocaleInfo getInstance() {
        return instance;
    }
}
