package unnamed;

/**
 * A unit of work that runs once and then supplies its result.
 */
public interface ScreenTask extends Runnable, ValueSupplier
{
}
