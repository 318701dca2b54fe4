package unnamed;

/**
 * Default Mail.toSubBody handler.
 */
public final class MailToSubBodyHandler extends OpcodeHandler {
  /**
   * Default constructor
   */
  public MailToSubBodyHandler(){
    super(120, "MailToSubBody");
  }

  /** @see OpcodeHandler#execute */
  public final void execute(Element elem, int contextId, int rowIndex) throws CodedException {
    switch(elem.type) {
      case 8:
        MailItem mail = (MailItem) elem;
        String fieldName = mail.source.getName(contextId);
        String bodyContent = mail.source.getName(rowIndex);
        mail.setField(fieldName, bodyContent);
        break;
    }
  }
}
