package unnamed;

/**
 * Listener of a running location request; LocationService.close tells the user the reading stopped
 * while one is set.
 */
public interface LocationCallback
{
}
