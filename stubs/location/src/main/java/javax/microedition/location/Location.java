// Stand-in for the device's JSR-179 location API (no package serves it): one reading of the device position.
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;

    Location(QualifiedCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public boolean isValid() { return coordinates != null; }
    public QualifiedCoordinates getQualifiedCoordinates() { return coordinates; }
    public String getExtraInfo(String mimeType) { return isValid() ? null : "no position set"; }
}
