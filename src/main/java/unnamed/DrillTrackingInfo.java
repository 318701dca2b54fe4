package unnamed;

/**
 * Where a drill up or down started: the report id, the direction ("UP" or "DOWN"), the drilled
 * item's name, its position and the selected index. encode gives the key a drilled report is
 * filed under, so the same drill finds its earlier result.
 */
public final class DrillTrackingInfo {
    private final int id;
    private final String direction;
    private final String name;
    private final int position;
    private final int count;

    public DrillTrackingInfo(int id, String direction, String name, int position, int count) {
        this.id = id;
        this.direction = direction;
        this.name = name;
        this.position = position;
        this.count = count;
    }

    public final String encode() {
        StringBuffer b = new StringBuffer();
        b.append(this.id).append(':');
        b.append(this.direction).append(':');
        b.append(this.position).append(':');
        b.append(this.count).append(':');
        // The name goes last, so a ':' inside it cannot shift the other fields.
        b.append(this.name);
        return b.toString();
    }
}
