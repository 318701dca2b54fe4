/*
 * Gives typed read access to a Hashtable of setting strings, such as the one SettingsParser fills.
 * Every getter returns the given default when the key is missing.
 */
package unnamed;

import java.util.Hashtable;

public final class SettingsReader {
    private Hashtable map;

    public SettingsReader(Hashtable hashtable) {
        this.map = hashtable;
    }

    public final String getString(String key, String defaultValue) {
        String value;
        // Values are cast to String, so the table must hold only strings.
        if ((value = (String)this.map.get(key)) == null) {
            return defaultValue;
        }
        return value;
    }

    public final int getInt(String key, int defaultValue) {
        String value;
        if ((value = (String)this.map.get(key)) == null) {
            return defaultValue;
        }
        try {
            // A value that is not a valid number, such as "12a", falls back to the default.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        String value;
        if ((value = (String)this.map.get(key)) == null) {
            return defaultValue;
        }
        // A present value other than "true", in any case, gives false rather than the default; for
        // example, "yes" gives false.
        return value.equalsIgnoreCase("true");
    }

    public final float getFloat(String key, float defaultValue) {
        String value;
        if ((value = (String)this.map.get(key)) == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value);
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
