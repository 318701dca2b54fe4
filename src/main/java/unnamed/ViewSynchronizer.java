package unnamed;

/**
 * Built once with each ProjectView, after its focus manager and key navigator and before its tree;
 * it keeps only the view it was built for.
 */
public final class ViewSynchronizer
{
    private final ProjectView view;

    public ViewSynchronizer(ProjectView view)
    {
        this.view = view;
    }
}
