/*
 * Turns any throwable into display fields: a numeric code, a code text, a localized message and
 * details. A CodedException supplies its own code and message parameters.
 */
package unnamed;

public class ErrorMapper {
  public static class ErrorInfo {
    public int code;
    public String codeText;
    public String message;
    public String details;
  }

  public static ErrorInfo buildErrorInfo(Throwable error, StringUtils strings) {
    ErrorInfo info = new ErrorInfo();
    String[] params = null;
    // Other throwables get the generic code 2000 and no parameters.
    if (error instanceof CodedException) {
      CodedException coded = (CodedException) error;
      params = coded.params;
      info.code = coded.code;
    } else {
      info.code = 2000;
    }
    info.details = error.toString();
    String codeStr = Integer.toString(info.code);
    String message;
    try {
      message = strings.formatWith(codeStr, params);
    } catch (Exception e) {
      message = null;
    }
    if (message != null && message.length() != 0) {
      // a localized message may start with its own code text, separated by a space
      int spaceIndex = message.indexOf(" ");
      if (spaceIndex > -1) {
        info.codeText = message.substring(0, spaceIndex);
        message = message.substring(spaceIndex + 1);
      } else {
        info.codeText = codeStr;
      }
    } else {
      // An empty or failing lookup falls back to the unknown-error text with the code inserted.
      message = strings.formatText(ResourceKeys.unknownErrorCode, codeStr);
      info.codeText = codeStr;
    }
    info.message = message;
    info.details = new StringBuffer().append(info.codeText)
        .append("\n")
        .append(error.toString())
        .toString();
    // Code 2011 replaces the details with fixed demo text.
    if (info.code == 2011) {
      info.details = strings.normalizeText(ResourceKeys.demoExceptionDetails);
    }
    return info;
  }
  public static Class errorClass;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    if (errorClass == null) {
      errorClass = ErrorMapper.class;
    }
  }
}
