// Stand-in for the device's JSR-179 location API (no package serves it): a failed location request.
package javax.microedition.location;

public class LocationException extends Exception {
    public LocationException() { super(); }
    public LocationException(String message) { super(message); }
}
