/*
 * Recognises a successful HTTP response whose body carries a chunkedRequest element, and reads
 * that element's id and length attributes into the public requestId and requestLength fields.
 * accepts selects the response, and apply then parses its stream with a SAX handler from the
 * injected parser factory.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ChunkedResponseHandler implements Filter
{
   private final XmlParserFactory connection;

   public int requestId;
   public int requestLength;

   public ChunkedResponseHandler(XmlParserFactory connection)
   {
      this.connection = connection;
   }

   public final boolean accepts(HttpResponse response) throws CodedException
   {
      if (response.getStatusCode() != 200) return false;
      if (response.bodyContains("<chunkedRequest id=")) return true;
      return false;
   }

   public final RequestBuilder apply(RequestBuilder request, RequestBuilder lastRequest, HttpResponse response,
      Registry handlers) throws CodedException
   {
      InputStream responseStream = response.openStream();

      XmlParser parser = connection.newParser();

      DefaultHandler parseHandler = new DefaultHandler()
      {
         public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
         {
            if (qName.equalsIgnoreCase("chunkedRequest"))
            {
               // With several matching elements the last one wins; a missing or non-numeric
               // attribute raises NumberFormatException, which this method does not catch.
               requestId = Integer.parseInt(attributes.getValue("id"));
               requestLength = Integer.parseInt(attributes.getValue("length"));
            }
         }
      };

      try
      {
         parser.parse(responseStream, parseHandler);
         // The result is null; the parsed values are left only in the fields.
         return null;
      }
      catch (IOException ex)
      {
         throw new CodedException(1009, ex);
      }
      catch (SAXException ex)
      {
         throw new CodedException(1009, ex.toString());
      }
   }
}
