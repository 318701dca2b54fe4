/*
 * Builds PDataSourcePrompt objects from SAX events and hands each one to textBuffer.addItem when
 * its PDataSource element closes. The connection and signon elements set flags that send a nested
 * name or searchPath to the connection name or to the current signon entry instead of to the data
 * source. A PDataSource element must open before its children, because their end handlers write
 * into dataSource.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DataSourceXmlHandler extends DefaultHandler {

	private final PromptsXmlHandler textBuffer;	
	private boolean inConnection;
	private boolean inSignon;
	
	private PDataSourcePrompt dataSource;
	private PDataSourcePrompt.SignonEntry signon;
	
	public DataSourceXmlHandler( PromptsXmlHandler textBuffer ) {
		this.textBuffer = textBuffer;
	}
	
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		
		if ( localName.equals("PDataSource") ) {
			this.dataSource = new PDataSourcePrompt();
			// Passes false to startCapture, as every unlisted element does; only the four leaf
			// elements below pass true.
			this.textBuffer.startCapture(false);
		}
		
		else if ( localName.equals("name") || localName.equals("searchPath") || localName.equals("selected") || localName.equals("required") ) {
			this.textBuffer.startCapture(true);
		}
		
		else if ( localName.equals("connection") ) {
			this.inConnection = true;
		}
		
		else if ( localName.equals("signon") ) {
			this.inSignon = true;
			// Each signon element gets a fresh entry, which is kept only if a name is read before
			// the element closes.
			this.signon = PDataSourcePrompt.newEntry();
		}
		
		else {
			this.textBuffer.startCapture(false);
		}
		
	} // end startElement()


	public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		if (localName.equals("PDataSource")) {
			this.textBuffer.addItem( dataSource );
		}
		
		else if ( localName.equals("name") ) {
			
			// belongs to connection
			if ( this.inConnection ) {
				this.textBuffer.getText();
			}
			
			// belongs to signon
			else if ( this.inSignon ) {
				this.signon.name = this.textBuffer.getText();
			}
			
			// belongs to data source
			else {
				this.dataSource.name = this.textBuffer.getText();
			}
			
		} // end name.		
		else if( localName.equals("searchPath") ) {
			
			// belongs to connection
			if ( this.inConnection ) {
				// A searchPath inside connection sets the data source's connectionName.
				this.dataSource.connectionName = this.textBuffer.getText();
			}
			
			// belongs to signon
			else if ( this.inSignon ) {
				this.signon.signon = this.textBuffer.getText();
			}
			
		} // end search path.
		
		else if ( localName.equals("selected") ) {
		
			// belongs to connection
			if ( this.inConnection ) {
				this.textBuffer.getText().startsWith("t");
			}
			
			// belongs to signon
			else if ( this.inSignon ) {
				this.textBuffer.getText().startsWith("t");
			}
			
		} // end selected.
		
		else if ( localName.equals("required") ) {
			// Only text starting with lowercase t counts as true, so "true" gives true while
			// "True" or "yes" give false.
			this.dataSource.required = this.textBuffer.getText().startsWith("t");
		}
		
		else if( localName.equals("connection") ) {
			this.inConnection = false;
		}
		
		else if( localName.equals("signon") ) {
			
			this.inSignon = false;
			// Signons without a name are dropped, and the field is reset so the next signon
			// element starts a new entry.
			if ( this.signon.name != null ) this.dataSource.addEntry( this.signon );
			
			this.signon = null;
			
		} // end signon.
		
	} // end endElement()

}
