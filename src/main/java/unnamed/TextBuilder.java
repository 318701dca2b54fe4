/*
 * Element of type 5 that collects appended strings in order and returns them joined by getText.
 */
package unnamed;

/**
 * Element that collects text.
 */
public final class TextBuilder extends Element {
    private StringBuffer buffer = new StringBuffer();
    
    public TextBuilder(DataSource source) {
        super(5, source);
    }
    
    public final String getText() {
        return buffer.toString();
    }
    
    public final void append(String data) {
        buffer.append(data);
    }
}
