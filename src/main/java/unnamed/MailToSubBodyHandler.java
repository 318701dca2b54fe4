package unnamed;

/**
 * Default Mail.toSubBody handler.
 */
public final class MailToSubBodyHandler extends Command2 {
  /**
   * Default constructor
   */
  public MailToSubBodyHandler(){
    super(120, "MailToSubBody");
  }

  /** @see Command2#execute */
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
