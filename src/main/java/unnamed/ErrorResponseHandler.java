/*
 * SAX rule handler that collects an error response: a numeric code, a details text and a list of
 * params. The same instance can handle several errors, because each error element clears the
 * params gathered before.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public final class ErrorResponseHandler extends ResponseParser {
   public int errorCode;
   public String details;
   private Vector params;


   /**
    * Each rule maps an element name to a numeric ID; code, param, message and details are each
    * registered with 8, the ID of error. errorCode stays -1 until a code parses.
    */
   public ErrorResponseHandler() {
      addRule("error", 1, 8);
      addRule("code", 8, 9);
      addRule("param", 8, 12);
      addRule("message", 8, 10);
      addRule("details", 8, 11);
      this.errorCode = -1;
   }

   /**
    * Returns a fresh array each time, in document order, and an empty array when no param was
    * seen.
    */
   public final String[] getParams() {
      if(this.params == null) {
         return new String[0];
      }

      String[] array = new String[this.params.size()];
      for(int i = 0; i < this.params.size(); ++i) {
          array[i] = (String)this.params.elementAt(i);
      }

      return array;
   }

   @Override
   public final void onElement(int tagID, Attributes attributes) throws SAXParseException {
      // The handler is kept for the whole session; each error starts with no params.
      if(tagID == 8) {
         this.params = null;
      }
   }

   @Override
   public final void onText(int tagID, String text) throws SAXParseException {
      switch(tagID) {
         // Code text that is not a decimal int, such as "abc", sets errorCode to -1 instead of
         // throwing.
         case 9: {
            try {
               this.errorCode = Integer.parseInt(text);
               return;
            }
            catch(NumberFormatException e) {
               this.errorCode = -1;
            }

            break;
         }
         case 10: {
            break;
         }
         case 11: {
            this.details = text;
            break;
         }
         // The vector is created on the first param after each error element, so values are
         // appended in document order.
         case 12: {
            if(this.params == null) {
               this.params = new Vector();
            }

            this.params.addElement(text);
            break;
         }
      }
   }

}
