// Stand-in for the device's JSR-179 location API (no package serves it): the criteria a program asks a provider for.
package javax.microedition.location;

public class Criteria {
    public static final int NO_REQUIREMENT = 0;

    private int horizontalAccuracy = NO_REQUIREMENT;
    private int verticalAccuracy = NO_REQUIREMENT;
    private boolean costAllowed = true;
    private int powerConsumption = NO_REQUIREMENT;

    public void setHorizontalAccuracy(int accuracy) { horizontalAccuracy = accuracy; }
    public int getHorizontalAccuracy() { return horizontalAccuracy; }
    public void setVerticalAccuracy(int accuracy) { verticalAccuracy = accuracy; }
    public int getVerticalAccuracy() { return verticalAccuracy; }
    public void setCostAllowed(boolean allowed) { costAllowed = allowed; }
    public boolean isAllowedToCost() { return costAllowed; }
    public void setPreferredPowerConsumption(int level) { powerConsumption = level; }
    public int getPreferredPowerConsumption() { return powerConsumption; }
}
