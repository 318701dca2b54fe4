/*
 * Holds the property key for a lease duration in hours.
 */
package unnamed;

public final class LeaseKeys {
    public static String durationHoursKey = "Lease.DurationHours";
}
