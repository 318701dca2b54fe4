package unnamed;

/**
 * Action class that handles copying mail address to BCC field
 *
 */
public final class MailToBccCommand extends OpcodeHandler {
    /**
     * Constructor
     */
    public MailToBccCommand () {
        super(119, "MailToBCC");
    }

    /**
     * @see OpcodeHandler
     *
     */
    public final void execute (Element element, int selIdx, int offset) throws CodedException {
        MailItem mailItem;
        String mailAddr;

        // Only kind 8 elements are treated as mail items; all other kinds are ignored.
        switch (element.type) {
        case 8:
            mailItem = (MailItem) element ;
            // The address at the selected index is copied to the BCC field.
            mailAddr = mailItem.source.getName(selIdx);
            mailItem.setBcc(mailAddr);
            break;
        default:
            break;
        }
    }

}
