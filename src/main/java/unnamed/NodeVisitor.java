/*
 * Two-method visitor for UiTask and EventListener; the static field runs initialize when the
 * interface initializes, which builds a no-op visitor, discards it and returns true.
 */
package unnamed;

public interface NodeVisitor
{

    static boolean initialized = initialize();

    void visit(UiTask uitask);

    void visit(EventListener eventlistener);

    static boolean initialize()
    {
        new NodeVisitor() {

            public final void visit(UiTask u)
            {
            }

            public final void visit(EventListener u)
            {
            }

        }
;
        return true;
    }
}
