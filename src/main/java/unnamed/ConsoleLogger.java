/*
 * Filters log calls by level and by class-name prefix, then prints each accepted line with a
 * formatted time and the short class name, and keeps a truncated copy in a ring buffer. The
 * constructor registers the logger through the given visitor. Events with code 11 replace the
 * level with the format of the event's options argument. The ring buffer is created on the first
 * accepted line, with a capacity chosen by levelSize. It is dropped when a level change calls for
 * a different capacity, so the next line rebuilds it.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Date;

/**
 * Logs messages to a print stream and keeps the recent ones in a ring buffer.
 */
public final class ConsoleLogger implements EventListener {
    /*
     * Message is truncated after MAX_MESSAGE_LENGTH 
     */
    private static int MAX_MESSAGE_LENGTH = 150;
    
    private int level;
    private String[] prefixes;
    private PrintStream out;
    /**
     * Null until the first accepted line, and set back to null when the capacity for a new level
     * differs.
     */
    private StringBufferRing buffer = null;
    
    public ConsoleLogger(NodeVisitor filter, PrintStream out,
                         int level, String[] prefixes) {
        this.out = out;
        this.level = level;
        this.prefixes = prefixes;
        filter.visit(this);
    }
        
    public void onEvent(UiTask event) {
        switch(event.getCode()) {
            case 11:
                // update message buffer size if the level changed
                this.level = ((MobileOptions)event.getArgument()).format;
                // Example: a change from level 0 to level 2 moves the capacity from 15 to 5, so
                // the buffer is discarded.
                if (this.buffer != null && levelSize(this.level) != this.buffer.capacity()) {
                    this.buffer = null;
                }
                break;
            default:
                break;
         }
    }

    public boolean isLoggable(int level) {
        // A level equal to or above the threshold passes, the same test log uses to reject lines.
        if (level >= this.level) {
            return true;
        }
        return false;
    }

    public void log(final Class cls, int level, String message, Throwable t) {
        if(level < this.level) {
            return;
        }
        
        String cname = cls.getName();
        // A null prefix array accepts every class name.
        if(this.prefixes != null && !matchesPrefix(cname)) {
            return;
        }
        
        cname = shortName(cname);
        try {
            Date d = new Date();
            String timeIndex = TextUtils.formatTime(d);
            StringBuffer buf = new StringBuffer();
            buf.append(timeIndex).append(" [").append(cname).append("] ").append(message);
            String line = buf.toString();
            this.out.print(line);
            // The first line creates the buffer; each later line calls advance before append2
            // stores it.
            if (this.buffer == null) {
                this.buffer = new StringBufferRing(levelSize(this.level), StringBufferRing.FLAG_TWO);
            } else {
                this.buffer.advance();
            }
            // keep the line in the ring buffer
            if (line.length() > MAX_MESSAGE_LENGTH) {
                this.buffer.append2(line.substring(0, MAX_MESSAGE_LENGTH) + "...");
            } else {
                this.buffer.append2(line);
            }
            this.out.flush();
        } catch (Exception ignored) {
            // logging failures are ignored
        }
    }

    /**
     * Determine the buffer size of log messages.
     * @param level the current log level
     * @return the number of messages that should be stored
     */
     private static int levelSize(int level) {
         // Levels 0, 1 and 2 give 15, 10 and 5 entries; any other level, including negative ones,
         // gives 5.
         int size = 15;
         switch (level) {
             case 0:
                 size = 15;
                 break;
             case 1:
                 size = 10;
                 break;
             case 2:
                 size = 5;
                 break;
             default:
                 size = 5;
         }
         return size;
     }
    
    private boolean matchesPrefix(String cname) {
        if(cname == null) {
            return false;
        }
        for(int i = 0; i < this.prefixes.length; i++) {
            // Compares the start of the name with each prefix; a name shorter than the prefix is
            // compared whole, so "a.b" fails against the prefix "a.bc".
            final String prefix =
                cname.substring(0,
                    Math.min(cname.length(), this.prefixes[i].length()));
            if(prefix.equals(this.prefixes[i])) {
                return true;
            }
        }
        return false;
    }
    
    private static String shortName(String cname) {
        int idx = TextUtils.lastIndexOf(cname, '.');
        return (idx == -1) ? cname : cname.substring(idx + 1);
    }
    
}
