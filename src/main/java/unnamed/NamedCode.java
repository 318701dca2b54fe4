/*
 * Pairs a name with an integer code; toString returns just the name.
 */
package unnamed;

public final class NamedCode {
    public final String name;
    public final int code;

    public NamedCode(String namedCode, int code) {
        this.name = namedCode;
        this.code = code;
    }

    public final String toString() {
        return name;
    }
}
