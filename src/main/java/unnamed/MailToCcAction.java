/*
 * Opcode 118 handler: for type 8 mail elements, adds the source name chosen by paramFlags as a CC;
 * other types are ignored.
 */
package unnamed;

public final class MailToCcAction extends OpcodeHandler
{
	public MailToCcAction()
	{
		super(118, "MailToCC");
	}
	
	public final void execute(Element target, int paramFlags, int extFlags) throws CodedException
	{
		switch(target.type)
		{
		case 8:
			{
				MailItem mail = (MailItem) target;
				String name = mail.source.getName(paramFlags);
				mail.addCc(name);
			}
			break;
		}
	}
}
