/*
 * Parses a PDateTimeBox XML element into a DateTimeBox: the opening tag creates and registers the
 * box, the listed child elements capture their text, and each closing child tag stores that text
 * on the box. Anything else is left to ElementParser.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DateTimeBoxHandler extends ElementParser
{
	private DateTimeBox box;
	
	public DateTimeBoxHandler(PromptsXmlHandler outer)
	{
		super(outer);
	}
	
	public final void startElement(String ns, String ln, String qname, Attributes atts) throws SAXException
	{
		if(ln.equals("PDateTimeBox"))
		{
			this.box = new DateTimeBox();
			this.register(box);
		}
		else if(
		ln.equals("valueType") ||
		ln.equals("calendarType") ||
		ln.equals("displaySeconds") ||
		ln.equals("displayMilliSeconds") ||
		ln.equals("firstDate") ||
		ln.equals("lastDate"))
		{
			this.startCapture(true);
		}
		else
		{
			super.startElement(ns, ln, qname, atts);
		}
	}
	
	public final void endElement(String ns, String ln, String qname) throws SAXException
	{
		if(ln.equals("PDateTimeBox"))
		{
			this.finish();
		}
		else if(ln.equals("valueType"))
		{
			this.box.setType(this.getText());
		}
		else if(ln.equals("calendarType"))
		{
			this.box.setCalendar(this.getText());
		}
		else if(ln.equals("displaySeconds"))
		{
			// Only text starting with a lowercase "t", such as "true", turns the option on.
			this.box.displaySeconds = this.getText().startsWith("t");
		}
		else if(ln.equals("displayMilliSeconds"))
		{
			this.box.displayMilliseconds = this.getText().startsWith("t");
		}
		else if(ln.equals("firstDate"))
		{
			// The first date is padded with the start of the day and the last date, below, with
			// the end of the day, so the range covers both whole days.
			this.box.minDate = TextUtils.parseDate(this.getText() + " 00:00:0.000");
		}
		else if(ln.equals("lastDate"))
		{
			this.box.maxDate = TextUtils.parseDate(this.getText() + " 23:59:59.999");
		}
		else
		{
			super.endElement(ns, ln, qname);
		}
	}
}
