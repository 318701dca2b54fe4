/*
 * Wraps a JSR 179 LocationProvider. The constructor picks a provider from criteria taken from
 * settings or from defaults, and getLocation turns one blocking reading into a LocationFix.
 * Failures are reported as CodedException 1501 while setting up and 1502 while reading.
 */
package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public class LocationService {
   private final StringUtils session;
   private LocationProvider locationProvider;
   private LocationCallback listener;

   /**
    * Throws CodedException 1501 when no provider can be had, so a built instance always holds a
    * provider.
    */
   public LocationService(StringUtils session, SettingsReader settings) throws CodedException {
      this.session = session;
      try {
         Criteria criteria = new Criteria();
         // Without settings, both accuracies are 0, cost is allowed and the power preference is 3.
         // The settings keys use these same values as fallbacks.
         if(settings == null) {
            criteria.setVerticalAccuracy(0);
            criteria.setHorizontalAccuracy(0);
            criteria.setCostAllowed(true);
            criteria.setPreferredPowerConsumption(3);
         }
         else {
            criteria.setVerticalAccuracy(settings.getInt("Jsr179.VerticalAccuracy", 0));
            criteria.setHorizontalAccuracy(settings.getInt("Jsr179.HorizontalAccuracy", 0));
            criteria.setCostAllowed(settings.getBoolean("Jsr179.CostAllowed", true));
            criteria.setPreferredPowerConsumption(settings.getInt("Jsr179.PowerConsumption", 3));
         }

         this.locationProvider = LocationProvider.getInstance(criteria);
         // retry without a power requirement when no provider matches
         if(this.locationProvider == null && criteria.getPreferredPowerConsumption() !=
                                                    Criteria.NO_REQUIREMENT) {
            criteria.setPreferredPowerConsumption(Criteria.NO_REQUIREMENT);
            this.locationProvider = LocationProvider.getInstance(criteria);
         }

         // The message lists the final criteria, after any retry, to show what no provider could
         // meet.
         if(this.locationProvider == null) {
            throw new CodedException(1501, "LocationProvider.getInstance returned null; " +
                                                     "vertical accuracy = " + criteria.getVerticalAccuracy() +
                                                     ", horizontal accuracy = " + criteria.getHorizontalAccuracy() +
                                                     "; cost allowed = " + criteria.isAllowedToCost() +
                                                     "; power consumption = " + criteria.getPreferredPowerConsumption());
         }
         return;
      }
      catch(LocationException e) {
         throw new CodedException(1501, e.toString());
      }
   }

   /**
    * Blocks for up to 60 seconds waiting for one reading; the timeout is given to getLocation in
    * seconds.
    */
   public final LocationFix getLocation() throws CodedException {
      LocationFix o = new LocationFix();
      try {
         long startTime = System.currentTimeMillis();
         Location location;
         // A missing or invalid reading raises code 1502 with the location's plain-text extra info
         // as the message.
         if((location = this.locationProvider.getLocation(60)) == null || !location.isValid()) {
            throw new CodedException(1502, location.getExtraInfo("text/plain"));
         }

         QualifiedCoordinates qualifiedCoordinates = location.getQualifiedCoordinates();
         o.latitude = qualifiedCoordinates.getLatitude();
         o.longitude = qualifiedCoordinates.getLongitude();
         o.altitude = qualifiedCoordinates.getAltitude();
         // Horizontal and vertical accuracy are combined into one figure.
         o.accuracy = distance(qualifiedCoordinates.getHorizontalAccuracy(), qualifiedCoordinates.getVerticalAccuracy());
         return o;
      }
      catch(LocationException e) {
         throw new CodedException(1502, e.toString());
      }
      catch(InterruptedException e) {
      }

      return o;
   }

   /**
    * The stopped text is passed to normalizeText only when a listener has been set.
    */
   public final void close() {
      if(this.listener != null) {
         this.session.normalizeText(ResourceKeys.locationStopped);
      }
   }


   /**
    * Returns sqrt(h² + v²): accuracies of 3 and 4 metres give 5. JSR 179 reports an unknown
    * accuracy as NaN, which makes the result NaN.
    */
   private static double distance(float horizontal, float vertical) {
      double h = horizontal;
      double v = vertical;
      return Math.sqrt(h * h + v * v);
   }


   public static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public static Class ownClass;
   static {
      if(ownClass == null) {
         ownClass = LocationService.class;
      }
   }
}
