// Stand-in for the device's JSR-179 location API (no package serves it). The "GPS" reports the
// position given by the system property jsr179.position ("latitude,longitude[,altitude]", degrees
// and metres); without it the device has no location provider.
package javax.microedition.location;

public abstract class LocationProvider {
    public static final String POSITION_PROPERTY = "jsr179.position";

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        final String setting = System.getProperty(POSITION_PROPERTY);
        if (setting == null || setting.trim().length() == 0) {
            return null;
        }
        return new LocationProvider() {
            public Location getLocation(int timeout) throws LocationException {
                String[] parts = setting.split(",");
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    float altitude = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : Float.NaN;
                    return new Location(new QualifiedCoordinates(latitude, longitude, altitude, 10f, 10f));
                } catch (RuntimeException e) {
                    throw new LocationException("bad " + POSITION_PROPERTY + ": " + setting);
                }
            }
        };
    }

    public abstract Location getLocation(int timeout) throws LocationException, InterruptedException;
}
