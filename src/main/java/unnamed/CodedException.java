/*
 * Carries a numeric error code, optional string parameters and an optional cause, and builds its
 * message text from all of them at construction. localize turns the code and parameters into user
 * text through a string bundle, with a generic unknown-code message as fallback.
 */
package unnamed;

public class CodedException extends Exception {

  public int code;

  public String[] params;

  public Throwable cause;

  public CodedException(int code) {
    this(code, null, null, null);
  }

  public CodedException(int code, String[] params) {
    this(code, params, null, null);
  }

  public CodedException(int code, String message) {
    this(code, null, message, null);
  }

  public CodedException(int code, String[] params, String message) {
    this(code, params, message, null);
  }

  public CodedException(int code, Throwable exception) {
    this(code, null, null, exception);
  }

  public CodedException(int code, String message, Throwable exception) {
    this(code, null, message, exception);
  }

  public CodedException(int code, String[] params, String message, Throwable exception) {
    super(buildMessage(code, params, message, exception));
    this.cause = exception;
    this.code = code;
    this.params = params;
  }

  /**
   * The bundle key is the decimal code, e.g. "1202"; a null or empty lookup gives the unknown-code
   * text with the code filled in.
   */
  public final String localize(StringUtils bundle) {
    String s;
    if ((s = bundle.formatWith(Integer.toString(code), params)) == null ||
        s.length() == 0) {
      s = bundle.formatText(ResourceKeys.unknownErrorCode, Integer.toString(code));
    }

    return s;
  }

  /**
   * A message and a cause are joined as "message: cause"; when only one of them is given, that one
   * is used.
   */
  private static String buildMessage(int code, String[] params, String message, Throwable exception) {
    if (message == null) {
      if (exception != null)
        message = exception.toString();
    } else if (exception != null) {
      message = new StringBuffer()
          .append(message)
          .append(": ")
          .append(exception.toString())
      .toString();
    }

    return formatMessage(code, params, message);
  }

  /**
   * Code 1202 with text "mismatched chart end" gives "mismatched chart end (code 1202)"; params
   * {"a","b"} add " params 'a', 'b'" before the closing parenthesis.
   */
  private static String formatMessage(int code, String[] params, String text) {
    StringBuffer sb = new StringBuffer();
    if (text != null) {
      sb.append(text);
    }

    sb.append(" (code ");
    sb.append(code);
    if (params != null) {
      sb.append(" params '");
      String sep = "";
      for (int i = 0; i < params.length; i++) {
        sb.append(sep);
        sb.append(params[i]);
        sep = "\', \'";
      }
      sb.append("\'");
    }

    sb.append(")");
    return sb.toString();
  }
}
