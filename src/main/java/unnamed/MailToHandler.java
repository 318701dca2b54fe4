/*
 * Opcode handler registered as 117 "MailTo". For elements of type 8 it looks up a name by group id
 * from the item's source and sets that name as the recipient; other types are ignored.
 */
package unnamed;

/**
 * Command for inbox items.
 */
public final class MailToHandler extends OpcodeHandler {

    public MailToHandler() {
        super(117, "MailTo");
    }

    public final void execute(final Element item, final int groupId, final int relation)
            throws CodedException {
        switch (item.type) {
            case 8:
                final MailItem search = (MailItem) item;

                final String recipient = search.source.getName(groupId);
                search.setRecipient(recipient);
                break;
        }
    }
}
