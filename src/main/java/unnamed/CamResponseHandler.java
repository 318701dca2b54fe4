/*
 * Filters successful HTML responses during logon. It parses each page and picks the next request:
 * it follows a redirect, fills and resubmits a logon form, maps server error codes to coded
 * exceptions, follows a link that carries fixed-value fields, or fails on the page text. Values
 * entered in a form are saved in the session store under a key built from the form's field names,
 * so the same form can reuse earlier answers. When a form handler is present, its result decides
 * whether to submit, abort or restart. The navigator field must be set before any path that resets
 * the session.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class CamResponseHandler implements Filter
{
    private final RetryingLoader formHandler;
    public MainController navigator;
    private final MobileOptions sessionStore;
    
    public CamResponseHandler(final MobileOptions sessionStore, final RetryingLoader formHandler) {
        this.sessionStore = sessionStore;
        this.formHandler = formHandler;
    }
    
    @Override
    public final boolean accepts(final HttpResponse httpResponse) throws CodedException {
        final int statusCode = httpResponse.getStatusCode();
        if (statusCode != 200) {
            return false;
        }
        if (!httpResponse.getContentType().toLowerCase().startsWith("text/html")) {
            return false;
        }
        return true;
    }
    
    @Override
    public final RequestBuilder apply(final RequestBuilder request, final RequestBuilder requestBuilder, final HttpResponse response, final Registry registry) throws CodedException {
        // Both SAX and I/O failures while parsing the page are reported as code 1106.
        final FormPage parser = new FormPage();
        final SaxHandler xml = new SaxHandler();
        try {
            parser.parse(xml, response.openStream());
        }
        catch (SAXException ex) {
            throw new CodedException(1106, ex);
        }
        catch (IOException ex2) {
            throw new CodedException(1106, ex2);
        }
        final String redirect = parser.redirect;
        if (redirect != null) {
            RequestBuilder requestBuilder2;
            // A redirect into xts.run returns null when the request already carries both CAM
            // credentials. Otherwise the redirect is followed with its query cut off at the first
            // '?', so "/cgi?b_action=xts.run" becomes "/cgi".
            if (parser.redirect.indexOf("b_action=xts.run") > -1) {
                if (requestBuilder.getParameter("CAMUsername") != null && requestBuilder.getParameter("CAMPassword") != null) {
                    return null;
                }
                final int index = redirect.indexOf(63);
                requestBuilder2 = request.derive(this.sessionStore.resolveUrl(redirect.substring(0, index)), 3);
            }
            else {
                requestBuilder2 = request.derive(this.sessionStore.resolveUrl(redirect), 3);
            }
            // Every followed redirect is sent in offline mode.
            requestBuilder2.requestType = ServiceRequest.MODE_OFFLINE;
            return requestBuilder2;
        }
        if (parser.hasForm()) {
            final LogonFormField[] formFields = parser.formFields();
            Vector vector = null;
            // The missing-field list exists only when there is no form handler, so only then are
            // empty fields reported to the caller instead of asked for.
            if (this.formHandler == null) {
                vector = new Vector<LogonFormField>();
            }
            // For a text field "user" and a fixed field "ns" with value "LDAP", the key is
            // "(user)(ns=ldap)".
            final String buildFormKey = buildFormKey(formFields);
            Hashtable loadCookies = this.sessionStore.loadCookies(buildFormKey, true);
            for (int i = 0; i < formFields.length; ++i) {
                int n = 0;
                String s;
                if (loadCookies == null) {
                    s = null;
                }
                else {
                    s = (String)loadCookies.get(formFields[i].name);
                }
                // Text types 1 and 2 take the stored value. Type 4 selects the option whose value
                // equals the stored one, and it stays as it was if none matches. A null value, or
                // for type 4 an empty one, marks the field as missing.
                switch (formFields[i].type) {
                    case 1:
                    case 2: {
                        if (s == null) {
                            n = 1;
                            break;
                        }
                        formFields[i].value = s;
                        break;
                    }
                    case 4: {
                        final ChoiceOption[] options = formFields[i].options;
                        if (s == null || s.length() == 0) {
                            n = 1;
                            break;
                        }
                        for (int j = 0; j < options.length; ++j) {
                            if (options[j].value.equals(s)) {
                                formFields[i].selectedIndex = j;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (n != 0 && vector != null) {
                    vector.addElement(formFields[i]);
                }
            }
            if (vector != null && !vector.isEmpty()) {
                final LogonFormField[] missing = new LogonFormField[vector.size()];
                vector.copyInto(missing);
                throw new MissingFieldsException(missing);
            }
            // An empty table lets the later put calls and applyFormFields run when nothing was
            // stored.
            if (loadCookies == null) {
                loadCookies = new Hashtable();
            }
            int sendRequest = 0;
            if (this.formHandler != null) {
                // The registry is cleared before the handler runs. The handler is told whether the
                // request already has a session (1) or not (0).
                registry.clear();
                sendRequest = this.formHandler.sendRequest(parser.action, parser.formFields(), requestBuilder.hasSession() ? 1 : 0);
            }
            // Without a handler, sendRequest stays 0, so the stored values are submitted directly.
            // Any result other than 0, 1 or 2 falls through to the page-text checks at the end.
            switch (sendRequest) {
                case 1: {
                    // On a logout page, the stored passport is cleared before the abort.
                    if (parser.logout) {
                        this.sessionStore.putOption("cam_passport", null);
                    }
                    throw new UnexpectedStateException();
                }
                case 2: {
                    // Result 2 restarts at the original URL without h_CAM_action and with the
                    // stored CRN option cleared.
                    final RequestBuilder derive = request.derive(requestBuilder.url, 3);
                    derive.removeParameter("h_CAM_action");
                    this.sessionStore.putOption("CRN", null);
                    return derive;
                }
                case 0: {
                    if (this.formHandler != null) {
                        // The table is rebuilt from the fields as the handler left them. A null
                        // text value is stored as "", and a choice is stored only when its
                        // selectedIndex lies inside the options array.
                        loadCookies.clear();
                        for (int k = 0; k < formFields.length; ++k) {
                            switch (formFields[k].type) {
                                case 1:
                                case 2: {
                                    String value = formFields[k].value;
                                    if (value == null) {
                                        value = "";
                                    }
                                    loadCookies.put(formFields[k].name, value);
                                    break;
                                }
                                case 4: {
                                    final int selectedIndex = formFields[k].selectedIndex;
                                    final ChoiceOption[] options2 = formFields[k].options;
                                    if (selectedIndex < 0 || selectedIndex >= options2.length) {
                                        break;
                                    }
                                    String value2 = options2[selectedIndex].value;
                                    if (value2 == null) {
                                        value2 = "";
                                    }
                                    loadCookies.put(formFields[k].name, value2);
                                    break;
                                }
                            }
                        }
                        // The values are stored under the form key and then persisted.
                        this.sessionStore.saveCookies(buildFormKey, loadCookies);
                        this.sessionStore.save();
                    }
                    final RequestBuilder derive2 = request.derive(requestBuilder.url, 3);
                    final LogonFormField[] applyFormFields;
                    // Any field still without a value aborts the submit with
                    // MissingFieldsException, even after the handler ran.
                    if ((applyFormFields = applyFormFields(parser.formFields(), loadCookies, derive2)) != null && applyFormFields.length > 0) {
                        throw new MissingFieldsException(applyFormFields);
                    }
                    derive2.requestType = ServiceRequest.MODE_ONLINE;
                    if (parser.logout) {
                        derive2.removeParameter("h_CAM_action");
                    }
                    return derive2;
                }
            }
        }
        else {
            // With no form on the page, a server error code decides the outcome, and a link with
            // fixed fields is tried next.
            final String errorCode = parser.errorCode();
            if (errorCode != null && errorCode.length() > 0) {
                // These four codes retry a copy of the current request with h_CAM_action removed.
                if (!errorCode.equals("CAM-AAA-0135") && !errorCode.equals("AAA-AUT-0013") && !errorCode.equals("CAM-AAA-0136") && !errorCode.equals("CAM-AAA-0179")) {
                    if (errorCode.equals("DPR-ERR-2022")) {
                        throw new CodedException(1145);
                    }
                    if (errorCode.equals("DPR-ERR-2058")) {
                        throw new CodedException(1151);
                    }
                    if (errorCode.equals("DPR-ERR-2014")) {
                        throw new CodedException(1167);
                    }
                    // CAM-AAA-0203 resets the session and retries an unchanged copy of the
                    // request.
                    if (errorCode.equals("CAM-AAA-0203")) {
                        this.navigator.resetSession();
                        return requestBuilder.copy();
                    }
                    new StringBuffer().append("Received error ").append(errorCode).append(" from server; page text is '").append(parser.pageText()).append("'").toString();
                    // Any other code is raised as 1152 with the code and the page text.
                    throw new CodedException(1152, new String[] { errorCode }, parser.pageText());
                }
                else {
                    final RequestBuilder copy = requestBuilder.copy();
                    copy.removeParameter("h_CAM_action");
                    return copy;
                }
            }
            else if (parser.link != null && parser.link.length() > 0) {
                final LogonFormField[] parsedFields = parser.formFields();
                // Fixed-value fields (type 3) with a name become parameters of a request derived
                // from the link. It is returned only if at least one parameter was set; otherwise
                // control reaches the page-text checks.
                final RequestBuilder derive3 = requestBuilder.derive(this.sessionStore.resolveUrl(parser.link), 5);
                boolean b = false;
                for (int l = 0; l < parsedFields.length; ++l) {
                    switch (parsedFields[l].type) {
                        case 3: {
                            if (parsedFields[l].name != null) {
                                derive3.setParameter(parsedFields[l].name, (parsedFields[l].value != null) ? parsedFields[l].value : "");
                                b = true;
                                break;
                            }
                            break;
                        }
                    }
                }
                if (b) {
                    return derive3;
                }
            }
        }
        // Last resort: the page text decides. Invalid credentials reset the session and go back to
        // the stored URL in offline mode, a gateway-connection message raises 1159, and anything
        // else raises 1106 with the text.
        final String pageText = parser.pageText();
        if (pageText.indexOf("Your credentials are not valid for") >= 0) {
            this.navigator.resetSession();
            final RequestBuilder derive4 = request.derive(this.sessionStore.getParsedUrl(), 3);
            derive4.requestType = ServiceRequest.MODE_OFFLINE;
            return derive4;
        }
        if (pageText.indexOf("The IBM Norbevia gateway is unable to connect to the IBM Norbevia BI server") >= 0) {
            throw new CodedException(1159);
        }
        throw new CodedException(1106, pageText);
    }
    
    /**
     * Copies stored values into the fields and sets one request parameter per named field of types
     * 1 to 4. Fixed fields (type 3) send their own value. It returns the fields of types 1, 2 and
     * 4 that had no stored value, or null when there are none.
     */
    private static LogonFormField[] applyFormFields(final LogonFormField[] array, final Hashtable hashtable, final RequestBuilder requestBuilder) throws CodedException {
        Vector<LogonFormField> vector = null;
        for (int i = 0; i < array.length; ++i) {
            final LogonFormField formField = array[i];
            final String name;
            if ((name = formField.name) != null) {
                String value = null;
                if (hashtable != null) {
                    value = (String)hashtable.get(name);
                }
                switch (formField.type) {
                    case 3: {
                        requestBuilder.setParameter(name, TextUtil.orEmpty(formField.value));
                        break;
                    }
                    case 4: {
                        if (value != null) {
                            final ChoiceOption[] options = formField.options;
                            for (int j = 0; j < options.length; ++j) {
                                // A stored choice is accepted when it equals either an option's
                                // code or its value; otherwise the field keeps its current value.
                                if (value.equals(options[j].code) || value.equals(options[j].value)) {
                                    formField.value = value;
                                    break;
                                }
                            }
                        }
                        else {
                            if (vector == null) {
                                vector = new Vector<LogonFormField>();
                            }
                            vector.addElement(formField);
                        }
                        requestBuilder.setParameter(name, TextUtil.orEmpty(formField.value));
                        break;
                    }
                    case 2:
                    case 1: {
                        if (value == null) {
                            if (vector == null) {
                                vector = new Vector<LogonFormField>();
                            }
                            vector.addElement(formField);
                        }
                        else {
                            formField.value = value;
                        }
                        requestBuilder.setParameter(name, TextUtil.orEmpty(formField.value));
                        break;
                    }
                }
            }
        }
        if (vector == null) {
            return null;
        }
        final LogonFormField[] array2 = new LogonFormField[vector.size()];
        vector.copyInto(array2);
        return array2;
    }
    
    /**
     * Builds the lower-cased key under which a form's answers are saved. Input fields add
     * "(name)", fixed fields add "(name=value)", and h_CAM_action is left out.
     */
    private static String buildFormKey(final LogonFormField[] array) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            switch (array[i].type) {
                case 1:
                case 2:
                case 4: {
                    sb.append('(');
                    sb.append(array[i].name);
                    sb.append(')');
                    break;
                }
                case 3: {
                    if (!array[i].name.equalsIgnoreCase("h_CAM_action")) {
                        sb.append('(');
                        sb.append(array[i].name);
                        sb.append('=');
                        sb.append(array[i].value);
                        sb.append(')');
                        break;
                    }
                    break;
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
