package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/** Prompts (job 8): the server's prompt page is read, each answer checked, and the answers XML built. */
public class PromptsTest {
    private static final String PAGE = "<response status=\"success\"><rds:describePrompts xmlns:rds=\"urn:x\">"
            + "<rds:prompts label=\"Sales%20by%20region\" storeid=\"i42\" tid=\"t1\" wid=\"w1\" sids=\"s1\">"
            + "<rds:conversationID>conv7</rds:conversationID><rds:hasNextPage>true</rds:hasNextPage>"
            + "<rds:PTextBox><rds:name>Year</rds:name><rds:caption>Fiscal year</rds:caption>"
            + "<rds:required>true</rds:required><rds:numericOnly>true</rds:numericOnly>"
            + "<rds:defaultValues><rds:SimplePValue><rds:useValue>2024</rds:useValue></rds:SimplePValue></rds:defaultValues></rds:PTextBox>"
            + "<rds:PListBox><rds:name>Region</rds:name><rds:required>true</rds:required>"
            + "<rds:options><rds:useValue>N</rds:useValue><rds:displayValue>North</rds:displayValue></rds:options>"
            + "<rds:options><rds:useValue>S</rds:useValue><rds:displayValue>South</rds:displayValue></rds:options>"
            + "<rds:defaultValues><rds:SimplePValue><rds:useValue>S</rds:useValue><rds:displayValue>South</rds:displayValue>"
            + "</rds:SimplePValue></rds:defaultValues></rds:PListBox>"
            + "<rds:PDateTimeBox><rds:name>Day</rds:name><rds:required>true</rds:required><rds:valueType>DATE</rds:valueType>"
            + "<rds:firstDate>2000-01-01</rds:firstDate><rds:lastDate>2030-12-31</rds:lastDate></rds:PDateTimeBox>"
            + "</rds:prompts></rds:describePrompts></response>";

    private static Template parse(String xml) throws Exception {
        PromptsXmlHandler handler = new PromptsXmlHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        return handler.page;
    }

    private static int code(PromptParam prompt, Object value) {
        try {
            prompt.validate(value);
            return 0;
        } catch (CodedException e) {
            return e.code;
        }
    }

    @Test
    public void pageIsReadAndItsAnswersBecomeThePromptAnswersXml() throws Exception {
        Template page = parse(PAGE);
        PromptParam[] prompts = page.getElements();
        assertEquals(3, prompts.length);
        assertEquals("Sales by region", page.tag);
        assertEquals("conv7", page.label);
        assertTrue(page.hasNextPage);
        assertEquals("t1", page.prefix);
        assertEquals("Fiscal year", prompts[0].label());
        assertEquals("2024", prompts[0].getDefaultValue());
        assertEquals("South", ((PListBox) prompts[1]).valueArray()[0]);

        page.setValue("Year", "2023");
        page.setValue("Region", new String[] {"North"});
        page.setValue("Day", TextUtils.parseDate("2024-03-15"));
        assertEquals("<promptAnswers xmlns=\"http://developer.norbevia.com/schemas/rds/types/2\">"
                + "<promptValues><name>Year</name><values><item><SimplePValue><inclusive>true</inclusive>"
                + "<useValue>2023</useValue></SimplePValue></item></values></promptValues>"
                + "<promptValues><name>Region</name><values><item><SimplePValue><inclusive>true</inclusive>"
                + "<useValue>N</useValue></SimplePValue></item></values></promptValues>"
                + "<promptValues><name>Day</name><values><item><SimplePValue><inclusive>true</inclusive>"
                + "<useValue>2024-03-15T00:00:00</useValue></SimplePValue></item></values></promptValues>"
                + "<conversationID>conv7</conversationID></promptAnswers>", new PromptAnswers(page).toXml());
    }

    @Test
    public void requiredPromptLeftEmptyIsRefusedForEachKind() throws Exception {
        PromptParam[] prompts = parse(PAGE).getElements();
        assertEquals(1404, code(prompts[0], ""));
        assertEquals(1404, code(prompts[1], new String[] {null}));
        assertEquals(1404, code(prompts[2], null));
        SearchAndSelectParameter search = new SearchAndSelectParameter();
        search.required = true;
        assertEquals(1404, code(search, new String[] {""}));
        PromptTreeValue tree = new PromptTreeValue();
        tree.required = true;
        assertEquals(1404, code(tree, new String[] {" "}));
        PromptParam signOn = parse("<response status=\"success\"><rds:describePrompts xmlns:rds=\"urn:x\"><rds:prompts>"
                + "<rds:PDataSource><rds:name>SalesDB</rds:name><rds:required>true</rds:required><rds:signon><rds:name>Sales</rds:name>"
                + "</rds:signon></rds:PDataSource></rds:prompts></rds:describePrompts></response>").getElements()[0];
        // SignOnField's value when its sign-on popup is left at the empty entry.
        assertEquals(1404, code(signOn, null));
        prompts[0].required = false;
        assertEquals(0, code(prompts[0], ""));
    }

    @Test
    public void valuesOutsideTheRulesAreRefused() throws Exception {
        PromptParam[] prompts = parse(PAGE).getElements();
        assertEquals(1401, code(prompts[0], "20x"));
        assertEquals(0, code(prompts[0], "-12.5"));
        assertEquals(1405, code(prompts[1], new String[] {"East"}));
        assertEquals(1400, code(prompts[2], TextUtils.parseDate("1999-12-31")));
        prompts[2].range = true;
        assertEquals(1403, code(prompts[2], new Date[] {TextUtils.parseDate("2024-03-15"), TextUtils.parseDate("2024-03-01")}));
    }

    @Test
    public void rangeAndCredentialAnswersAreWrittenAsTheServerReadsThem() throws Exception {
        TextFieldDef text = new TextFieldDef();
        text.name = "Amount";
        text.range = true;
        text.numeric = true;
        assertEquals("<promptValues><name>Amount</name><values><item><RangePValue><inclusive>true</inclusive>"
                + "<start><inclusive>true</inclusive><useValue>9</useValue></start>"
                + "<end><inclusive>true</inclusive><useValue>10</useValue></end></RangePValue></item></values></promptValues>",
                text.formatValue(new String[] {"10", "9"}));
        PromptParam[] prompts = parse(PAGE).getElements();
        prompts[1].range = true;
        String list = prompts[1].formatValue(new String[] {"North", "South"});
        assertTrue(list, list.indexOf("<useValue>N</useValue></start><end><inclusive>true</inclusive><useValue>S</useValue></end>") > 0);
        prompts[2].range = true;
        assertEquals(0, code(prompts[2], new Date[] {TextUtils.parseDate("2024-03-01"), null}));
        String day = prompts[2].formatValue(new Date[] {TextUtils.parseDate("2024-03-01"), null});
        assertTrue(day, day.indexOf("</start></RangePValue></item>") > 0);
        PDataSourcePrompt source = new PDataSourcePrompt();
        source.name = "DS";
        source.connectionName = "db";
        String xml = source.formatValue(new String[] {"ann", "pw"});
        assertTrue(xml, xml.indexOf("&lt;username&gt;ann&lt;/username&gt;") > 0);
        xml = source.formatValue(new String[] {"ann", "p<w&1"});
        assertTrue(xml, xml.indexOf("&lt;password&gt;p&amp;lt;w&amp;amp;1&lt;/password&gt;") > 0);
        assertFalse(source.formatValue(null).indexOf("<item>") > 0);
    }

    @Test
    public void intervalHoursPastElevenAreSentWhole() {
        DateTimeBox lead = new DateTimeBox();
        lead.name = "Lead";
        lead.setType("INTERVAL");
        // The text DateTimeForm builds from 3 d 13 h 30 min.
        String xml = lead.formatValue(DateTimeBox.parseInterval("3 13:30:0.000"));
        assertTrue(xml, xml.indexOf("<useValue>P3DT13H30M") > 0);
    }

    @Test
    public void laterPageAnswerReplacesTheEarlierOneOfTheSameName() throws Exception {
        Template first = parse(PAGE);
        first.setValue("Year", "2023");
        first.setValue("Region", new String[] {"North"});
        first.setValue("Day", TextUtils.parseDate("2024-03-15"));
        PromptAnswers answers = new PromptAnswers(first);
        Template second = parse(PAGE);
        second.removeElement(second.getElements()[0]);
        second.removeElement(second.getElements()[1]);
        second.setValue("Region", new String[] {"South"});
        answers.merge(second);
        String xml = answers.toXml();
        assertEquals(xml.indexOf("<name>Region</name>"), xml.lastIndexOf("<name>Region</name>"));
        assertTrue(xml, xml.indexOf("<useValue>S</useValue>") > xml.indexOf("<name>Day</name>"));
    }
}
