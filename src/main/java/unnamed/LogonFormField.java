/*
 * A mutable field of a parsed logon form. Types 1 and 2 take text, type 3 carries a fixed value,
 * and type 4 chooses among options.
 */
package unnamed;

public final class LogonFormField
{
    public String name;
    public int selectedIndex;
    public String value;
    public ChoiceOption[] options;
    public int type;
    
    public LogonFormField(final int type, final String name, final String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
