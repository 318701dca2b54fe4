/*
 * Holds a report's descriptive fields copied from a Layout's info. fromRecord fills every field
 * except comment and sortOrder. A missing label or tooltip falls back to the title, and a missing
 * timestamp gives the current time.
 */
package unnamed;

import java.util.Date;

public final class ReportInfo
{
    public Date date;
    public String name;
    public String title;
    /**
     * Starts as "" and is not set by fromRecord.
     */
    public String comment = "";
    public int version;
    public int sequence;
    public String label;
    public int sortOrder;

    public static ReportInfo fromRecord(Layout layout)
    {
    	ReportInfo ri = new ReportInfo();
        ri.name = layout.info.name;
        ri.version = layout.info.version;
        ri.title = layout.info.title;
        ri.label = layout.info.label;
        
        if (ri.label == null) {
        	ri.label = ri.title;
        }
        ri.tooltip = layout.info.tooltip;
        if (ri.tooltip == null) {
        	ri.tooltip = ri.title;
        }
        ri.helpText = layout.info.helpText;
        // Without a timestamp the date is the moment fromRecord runs. Otherwise it is parsed from
        // the timestamp text.
        if (layout.timestamp == null) {
        	ri.date = new Date();
        } else {
        	ri.date = TextUtils.parseDate(layout.timestamp);
        }
        
        
        ri.flags = layout.info.flags;
        ri.data = layout.info.data;
        ri.thumbnail = layout.info.thumbnail;
        ri.path = layout.info.path;
        ri.sequence = layout.info.sequence;
        return ri;
        
    }
    
    public int flags;
    public byte[] data;
    public byte[] thumbnail;
    public String path;
    public String tooltip;
    public String helpText;

    
}
