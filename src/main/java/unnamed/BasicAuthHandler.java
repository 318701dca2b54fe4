/*
 * Handles HTTP Basic authentication challenges as a request filter. accepts picks out 401
 * responses whose authenticate header starts with "basic". apply then builds a logon form from the
 * realm, an optional domain and the user and password stored in the session store under
 * "HTTP-BASIC". With an authenticator, the form is handed to it; without one, blank required
 * fields go back to the caller in a MissingFieldsException. After a zero status, the form's values
 * replace the stored ones and the store is saved.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class BasicAuthHandler implements Filter {

  private StringUtils messages;

  private MobileOptions sessionStore;

  private RetryingLoader authenticator;

  public static Class classCache;
  static {
    if (classCache == null)
      classCache = BasicAuthHandler.class;
  }

  public BasicAuthHandler(StringUtils messages, MobileOptions sessionStore, RetryingLoader authenticator) {
    this.messages = messages;
    this.sessionStore = sessionStore;
    this.authenticator = authenticator;
  }

  /**
   * The header value is lowercased before the test, so "Basic realm=x" and "BASIC" both match; a
   * 401 without the header, or any other status, returns false.
   */
  public final boolean accepts(HttpResponse response) throws CodedException {
    switch (response.getStatusCode()) {
      case 401:
        String string;
        if ((string = response.getHeader(Names.authenticateHeader)) != null &&
            string.toLowerCase().startsWith("basic")) {
          return true;
        }
        break;
    }

    return false;
  }

  public final RequestBuilder apply
      (RequestBuilder original, RequestBuilder request, HttpResponse response, Registry registry) throws CodedException {
    String headerValue = response.getHeader(Names.authenticateHeader);

    Hashtable cookies;
    // loadCookies may return null when nothing is stored yet, so an empty table is used and every
    // field starts blank.
    if ((cookies = sessionStore.loadCookies("HTTP-BASIC", false)) == null) {
      cookies = new Hashtable();
    }

    String domain, username, password;
    StringUtil.ChallengeValues values = null;
    values = StringUtil.parseChallenge(headerValue);

    // without an authenticator, empty fields are reported to the caller instead
    Vector missingInputs = null, fields;
    if (authenticator == null) {
      missingInputs = new Vector();
    }

    LogonFormField[] inputs;
    fields = new Vector();
    // A non-empty realm such as "Reports" is formatted into the prompt; a null or empty realm gets
    // the generic prompt instead.
    if (values.realm != null &&
        values.realm.length() > 0) {
      fields.addElement(new LogonFormField(0, messages.formatText(ResourceKeys.logonEnterNetworkCredentials, values.realm), null));
    } else {
      fields.addElement(new LogonFormField(0, messages.normalizeText(ResourceKeys.logonEnterNetworkCredentials2), null));
    }

    // The domain field appears only when the response carries a message; a stored non-empty "d"
    // wins, otherwise the message text prefills it.
    if (response.getMessage() != null) {
      fields.addElement(new LogonFormField(0, messages.normalizeText(ResourceKeys.logonDomain), null));
      if ((domain = (String)cookies.get("d")) == null ||
          domain.length() == 0) {
        domain = response.getMessage();
      }

      LogonFormField field = new LogonFormField(1, "d", domain);
      fields.addElement(field);

      if (missingInputs != null &&
          (domain == null || domain.length() == 0)) {
        missingInputs.addElement(field);
      }
    }

    // Field type 0 is an unnamed label, type 1 a named text value and type 2 the password value;
    // only types 1 and 2 are saved back.
    fields.addElement(new LogonFormField(0, messages.normalizeText(ResourceKeys.logonUsername), null));
    username = (String)cookies.get("u");

    LogonFormField field = new LogonFormField(1, "u", username);
    fields.addElement(field);

    if (missingInputs != null &&
        (username == null || username.length() == 0)) {
      missingInputs.addElement(field);
    }

    fields.addElement(new LogonFormField(0, messages.normalizeText(ResourceKeys.logonPassword), null));
    password = (String)cookies.get("p");

    field = new LogonFormField(2, "p", password);
    fields.addElement(field);

    if (missingInputs != null &&
        (password == null || password.length() == 0)) {
      missingInputs.addElement(field);
    }

    // missingInputs is non-null only when there is no authenticator, so the exception carries just
    // the blank fields and none of the labels.
    if (missingInputs != null &&
        !missingInputs.isEmpty()) {
      inputs = new LogonFormField[missingInputs.size()];
      missingInputs.copyInto(inputs);

      MissingFieldsException tmp;
      throw (tmp = new MissingFieldsException(inputs));
    }

    inputs = new LogonFormField[fields.size()];
    fields.copyInto(inputs);

    // With no authenticator and every field filled, status stays 0 and the stored values are
    // written back unchanged.
    int status = 0;
    if (this.authenticator != null) {
      // The registry is cleared before the prompt, and sendRequest gets 1 as its last argument
      // when the request has a session.
      registry.clear();
      status = this.authenticator.sendRequest(
          messages.normalizeText(ResourceKeys.authenticateTitle),
          inputs, request.hasSession() ? 1 : 0
      );
    }

    switch (status) {
      case 0:
        // Clearing first drops stale keys before the table is rebuilt from each field's value as
        // it stands after sendRequest; null becomes "" because Hashtable rejects null values.
        cookies.clear();

        for (int j = 0; j < inputs.length; j++) {
          switch (inputs[j].type) {
            case 1:
            case 2:
              String v = inputs[j].value;
              cookies.put(inputs[j].name,
                  v == null ? "" : v);
              break;
          }
        }

        sessionStore.saveCookies("HTTP-BASIC", cookies);
        sessionStore.save();
        break;

      // Any nonzero status from the authenticator ends the attempt with an unchecked exception
      // rather than a retry.
      default:
        throw new UnexpectedStateException();
    }

    return request.copy();
  }

  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
