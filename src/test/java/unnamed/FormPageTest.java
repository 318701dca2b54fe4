package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The server's HTML logon pages as CamResponseHandler reads them (job 3). */
public class FormPageTest {

    private static FormPage parse(String html) throws Exception {
        FormPage page = new FormPage();
        page.parse(new SaxHandler(), new ByteArrayInputStream(html.getBytes("UTF-8")));
        return page;
    }

    @Test
    public void logonFormGivesLabelsInputsHiddenFieldsAndChoices() throws Exception {
        FormPage page = parse("<html><head><title>Log On</title><script>if (a < b) x();</script></head>"
                + "<body><form action=\"/cgi/gw\" method=post>User ID: <input type=text name=CAMUsername>"
                + "<br>Password: <input type=\"password\" name='CAMPassword'>"
                + "<input type=hidden name=h_CAM_action value=logonAs>"
                + "<select name=CAMNamespace><option value=ns1>LDAP &amp; AD<option value=ns2 selected>Local</select>"
                + "<input type=submit value=OK></form></body></html>");
        assertTrue(page.hasForm());
        assertEquals("Log On", page.action);
        assertEquals("/cgi/gw", page.link);
        assertFalse(page.logout);
        assertNull(page.redirect);
        LogonFormField[] fields = page.formFields();
        String shape = "";
        for (int i = 0; i < fields.length; i++) {
            shape += fields[i].type + ":" + fields[i].name + "=" + fields[i].value + " ";
        }
        assertEquals("0:User ID:=null 1:CAMUsername=null 0:Password:=null 2:CAMPassword=null "
                + "3:h_CAM_action=logonAs 4:CAMNamespace=ns2 ", shape);
        assertEquals(1, fields[5].selectedIndex);
        assertEquals("LDAP & AD", fields[5].options[0].text);
        // The values a user enters into the fields shown are the ones posted afterwards.
        fields[1].value = "entered";
        assertEquals("entered", page.formFields()[1].value);
    }

    @Test
    public void errorCodesRedirectsAndLogoffPagesAreFound() throws Exception {
        FormPage error = parse("<html><body><!-- CAM-AAA-9999 --><p>DPR-ERR-2022 The report is gone.</p></body></html>");
        assertFalse(error.hasForm());
        assertEquals("DPR-ERR-2022", error.errorCode());
        assertEquals("DPR-ERR-2022 The report is gone.", error.pageText());

        assertEquals("/gw?b_action=xts.run&m=1",
                parse("<meta http-equiv=Refresh content=\"0; URL='/gw?b_action=xts.run&amp;m=1'\">").redirect);
        assertEquals("/next", parse("<script>window.location.href = \"/next\";</script>").redirect);

        FormPage logoff = parse("<form action=/gw><input type=hidden name=h_CAM_action value=logoff></form>");
        assertTrue(logoff.logout);
        assertFalse(logoff.hasForm());
        assertNull(parse("<p>no code AB-CDE-1234 here</p>").errorCode());
    }
}
