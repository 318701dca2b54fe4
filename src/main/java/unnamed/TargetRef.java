/*
 * Mutable holder pairing a ReportInfo target with an index that starts at 0.
 */
package unnamed;

public final class TargetRef {
    public ReportInfo target;
    public int index;

    public TargetRef(final ReportInfo targetRef) {
        this.target = targetRef;
    }
}
