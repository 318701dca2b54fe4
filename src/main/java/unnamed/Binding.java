/*
 * Key-setting callback interface, plus a shared NOOP implementation that ignores every call.
 */
package unnamed;

public interface Binding
{
    public static final Binding NOOP = new Binding() {
        public final void setKey(final Object o, final Object o2) {
        }
    };
    
    void setKey(final Object p0, final Object p1);
}
