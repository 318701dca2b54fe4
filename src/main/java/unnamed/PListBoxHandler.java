/*
 * SAX handler that builds a PListBox from its XML element. The opening PListBox tag creates the
 * box and registers it. useValue, displayValue and selectUI start text capture when not ignoring.
 * Each closing options tag adds the captured pair as an entry. Other elements go to ElementParser,
 * and the closing PListBox tag calls finish.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PListBoxHandler extends ElementParser {
  private PListBox listBox;
  private String useValue;
  private String displayValue;
  
  public PListBoxHandler(PromptsXmlHandler parent) {
    super(parent); 
  }
  
  @Override
  public final void startElement(String namespaceURI, String localName,
        String qName, Attributes atts) throws SAXException {

    if (localName.equals("PListBox")) {
      this.listBox = new PListBox();
      this.register(this.listBox);
      return;
    }
    
    if (!this.ignoring && (localName.equals("useValue") || localName.equals("displayValue") || localName.equals("selectUI"))) {
      this.startCapture(true);
      return;
    }
    
    
    super.startElement(namespaceURI, localName, qName, atts);
  }
  
   @Override
   public final void endElement(String namespaceURI, String localName,
         String qName) throws SAXException {
      
      if (localName.equals("PListBox")) {
         this.finish();
         return;
      }
      else if (!this.ignoring && localName.equals("useValue")) {
         this.useValue = this.getText();
      }
      else if (!this.ignoring && localName.equals("displayValue")) {
         this.displayValue = this.getText();
      }
      else if (!this.ignoring && localName.equals("options")) {
         // Both values are reset after each entry, so an option missing one element gets null
         // rather than the previous option's value.
         this.listBox.addEntry(this.useValue, this.displayValue);
         this.useValue = null;
         this.displayValue = null;
      }
      else if (!this.ignoring && localName.equals("selectUI")) {
         this.listBox.selectUi = this.getText();
         // The box is searchable only when the selectUI text is exactly "search".
         this.listBox.searchable = "search".equals(this.listBox.selectUi);
      }
      else 
         super.endElement(namespaceURI, localName, qName);
   }
}
