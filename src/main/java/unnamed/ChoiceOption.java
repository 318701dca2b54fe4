package unnamed;

/**
 * One option of a choice field in a server form: the value sent, a code that also identifies it
 * (its id, or the value when it has none) and the text shown.
 */
public final class ChoiceOption {
    public String value;
    public String code;
    public String text;

    public ChoiceOption(String value, String code, String text) {
        this.value = value;
        this.code = code;
        this.text = text;
    }
}
