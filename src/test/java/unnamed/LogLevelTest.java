package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Log (job 15): the log level chosen in the advanced options reaches the console logger through
 * the options-changed event, and the logger then writes only messages at that level or above.
 */
public class LogLevelTest {

    @Test(timeout = 5000)
    public void theLoggerWritesAtTheChosenLevel() throws Exception {
        WorkerEventBus bus = new WorkerEventBus(new Environment(1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleLogger logger = new ConsoleLogger(bus, new PrintStream(out), 0, null);
        MobileOptions options = new MobileOptions(bus, new StringUtils(), new RecordStoreAccess(), MobileOptions.fileName);

        options.format = 2; // Warning, as AdvancedSettingsForm sets it
        bus.visit(new UiTask(this, 11, options));
        while (logger.isLoggable(1)) {
            Thread.sleep(10);
        }
        logger.log(LogLevelTest.class, 1, "information;", null);
        logger.log(LogLevelTest.class, 2, "warning;", null);
        logger.log(LogLevelTest.class, 3, "error;", null);

        String written = out.toString();
        assertEquals("warning;error;", written.replaceAll("\\d\\d:\\d\\d:\\d\\d \\[LogLevelTest\\] ", ""));
    }
}
