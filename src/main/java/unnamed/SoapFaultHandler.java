/*
 * Reads a SOAP response's fault code and fault string. The constructor maps element names to
 * numeric ids; onElement sets inFault when the Fault element (id 4) opens, and onText stores the
 * texts of ids 5 and 6.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public final class SoapFaultHandler extends XmlMapper
{
	public String faultCode;
	public String faultString;
	public boolean inFault;

	public SoapFaultHandler()
	{
		this.inFault = false;
		addRule("SOAP-ENV:Envelope", 0, 1);
		addRule("SOAP-ENV:Header", 1, 2);
		addRule("SOAP-ENV:Body", 1, 3);
		addRule("SOAP-ENV:Fault", 3, 4);
		addRule("faultcode", 4, 5);
		addRule("faultstring", 4, 6);
	}

	public final void onElement(int id, Attributes atts) throws SAXParseException
	{
		switch (id)
		{
		case 4:
			this.inFault = true;
		}
	}

	public final void onText(int id, String text) throws SAXParseException
	{
		switch (id)
		{
		case 5:
			this.faultCode = text;
			return;
		case 6:
			this.faultString = text;
		}
	}
}
