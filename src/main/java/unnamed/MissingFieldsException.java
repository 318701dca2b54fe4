/*
 * Reports missing logon form fields as a coded exception with code 1142, passing the field names
 * both as an array and joined with ", " into one string.
 */
package unnamed;

public final class MissingFieldsException extends CodedException {
    public MissingFieldsException(LogonFormField[] items) {
        super(1142, namesOf(items), joinNames(items));
    }

    private static String[] namesOf(LogonFormField[] items) {
        // Each entry must be non-null, or reading its name throws NullPointerException.
        String[] names = new String[items.length];

        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].name;
        }

        return names;
    }

    private static String joinNames(LogonFormField[] items) {
        StringBuffer sb = new StringBuffer();

        String separator = "";
        for (int i = 0; i < items.length; i++) {
            sb.append(separator);
            sb.append(items[i].name);
            separator = ", ";
        }

        return sb.toString();
    }
}
