package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Drill (job 9): a page's drill targets (opcodes 103-107, 110, 122, 104) and a cell's drill
 * context (108, 101, 102, 122, 109) run through the interpreter give the DrillThrough request
 * the server is sent.
 */
public class DrillRequestTest {

    private static final String[] STRINGS = { "Region Detail", "/sales/region-detail", "Region", "xsd:string",
            "East" };

    private static final int[][] CODES = {
        { 71 },             // 0 page
        { 103 },            // 1 DrillTargetInfoBegin
        { 105, 1 },         // 2 DrillCMPath
        { 110, 0 },         // 3 DrillLabel
        { 106, 2, 3 },      // 4 DrillParamNameType
        { 107, 1 },         // 5 DrillSearchObject
        { 122, 0 },         // 6 DrillWidget
        { 104 },            // 7 DrillTargetInfoEnd
        { 72 },             // 8 end of the drill targets
        { 108 },            // 9 DrillContextBegin (the cell's code)
        { 101, 0 },         // 10 DrillIndex: target 0
        { 102, 2, 4 },      // 11 DrillParameter Region = East
        { 122, 0 },         // 12 DrillWidget
        { 109 },            // 13 DrillContextEnd
    };

    @Test
    public void cellDrillCodeBuildsTheDrillThroughRequest() throws Exception {
        Layout layout = new Layout();
        layout.load(1, DemoFile.read(new ByteArrayInputStream(OpcodeInterpreterTest.db(CODES, STRINGS))));
        ItemBuilder targets = new ItemBuilder(layout.rootPath);
        OpcodeInterpreter.execute(targets, layout.getPage(0), -1, 72);
        ValueListBuilder contexts = new ValueListBuilder(layout.rootPath);
        OpcodeInterpreter.execute(contexts, 9, 14, -1);

        DrillThroughContext drill = new DrillThroughContext();
        drill.targets = targets.items;
        drill.contexts = contexts.entries;
        assertEquals("Region Detail", drill.getDrillNames()[0]);
        assertEquals("/sales/region-detail", drill.getTargetName(0));
        assertEquals("<DrillThrough><DrillContext><DrillIndex>0</DrillIndex><Parameter><name>Region</name>"
                + "<value>East</value><mun></mun></Parameter></DrillContext><DrillTarget>"
                + "<cmPath>/sales/region-detail</cmPath><Parameter><name>Region</name><type>xsd:string</type>"
                + "</Parameter><pathObj>/sales/region-detail</pathObj></DrillTarget></DrillThrough>",
                drill.getDrillLabel(0));
    }

    @Test
    public void cellWithoutDrillContextIsRefused() throws Exception {
        try {
            new DrillThroughContext().getDrillNames();
            fail();
        } catch (CodedException e) {
            assertEquals(2025, e.code);
        }
    }
}
