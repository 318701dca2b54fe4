package unnamed;

/**
 * One position reading: degrees, metres above sea level, and the accuracy in metres.
 */
public final class LocationFix {
   public double latitude;
   public double longitude;
   public double altitude;
   public double accuracy;
}
