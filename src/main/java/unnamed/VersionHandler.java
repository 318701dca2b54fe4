/*
 * Parses an about document into a StringRecord. Rules map each element name under its parent state
 * to a new state, and the text of product, vendor and the four version parts fills text1 to text6.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public final class VersionHandler extends ResponseParser {
  public StringRecord product;
  
  public VersionHandler(){
    product = null;
    
    addRule("about", 1, 8);
    addRule("product", 8, 9);
    addRule("vendor", 8, 10);
    addRule("version", 8, 11);
    addRule("major", 11, 12);
    addRule("minor", 11, 13);
    addRule("minor2", 11, 14);
    addRule("build", 11, 15);
  }
  
  public final void onElement(int state, Attributes attribs) throws SAXParseException {
    super.onElement(state, attribs);
    switch(state) {
    // Entering an about element (state 8) starts a fresh record and replaces any earlier one. Text
    // that arrives before it is dropped by the null checks.
    case 8: 
      product = new StringRecord();
    }
  }
  
  public final void onText(int state, String txt) throws SAXParseException {
    super.onText(state, txt);
    switch(state) {
    case 9: 
      if (product != null) product.text1 = txt; 
      break;
    case 10: 
      if (product != null) product.text2 = txt; 
      break;
    case 12:
      if (product != null) product.text3 = txt; 
      break;
    case 13: 
      if (product != null) product.text4 = txt; 
      break;
    case 14: 
      if (product != null) product.text5 = txt;
      break;
    case 15: 
      if (product != null) product.text6 = txt;
      break;
    }
  }
}
