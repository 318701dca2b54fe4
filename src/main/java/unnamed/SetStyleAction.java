/*
 * Opcode 92 handler that, for type 0 elements, clears one component flag per set bit among the low
 * seven bits of paramFlags; for example paramFlags 5 clears flags 16 and 4096.
 */
package unnamed;

public final class SetStyleAction extends OpcodeHandler
{

	public SetStyleAction()
	{
		super(92, "SetStyle");
	}

	public final void execute(Element target, int paramFlags, int extFlags) throws CodedException
	{
		switch(target.type)
		{
		case 0:
			Component comp = target.getTarget();
			if((paramFlags & 1) != 0) comp.setFlag(16, false);
			if((paramFlags & 2) != 0) comp.setFlag(8, false);
			if((paramFlags & 4) != 0) comp.setFlag(4096, false);
			if((paramFlags & 8) != 0) comp.setFlag(262144, false);
			// Bit 16 goes through Component.setFlagUpward rather than the component's own setFlag.
			if((paramFlags & 16) != 0) Component.setFlagUpward(comp, 8388608, false);
			if((paramFlags & 32) != 0) comp.setFlag(16777216, false);
			if((paramFlags & 64) != 0) comp.setFlag(33554432, false);
			break;
		}
	}
}
