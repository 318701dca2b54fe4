/*
 * SAX handler for a PTextBox element: the opening tag creates and registers a text field
 * definition, numericOnly text sets its numeric flag, and the closing tag calls finish; other
 * elements go to the parent parser.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TextBoxElementHandler extends ElementParser
{
   private TextFieldDef textBox;

   public TextBoxElementHandler(PromptsXmlHandler parentHandler)
   {
      super(parentHandler);
   }

   public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
   {
      if (localName.equals("PTextBox"))
      {
         textBox = new TextFieldDef();
         register(textBox);
      }
      else if (localName.equals("numericOnly"))
      {
         startCapture(true);
      }
      else
      {
         super.startElement(uri, localName, qName, attributes);
      }
   }

   public final void endElement(String uri, String localName, String qName) throws SAXException
   {
      if (localName.equals("PTextBox"))
      {
         finish();
      }
      else if (localName.equals("numericOnly"))
      {
         // Case-sensitive: "true" sets numeric but "True" or "yes" does not; a numericOnly that
         // comes before any PTextBox throws NullPointerException.
         textBox.numeric = getText().startsWith("t");
      }
      else
      {
         super.endElement(uri, localName, qName);
      }
   }
}
