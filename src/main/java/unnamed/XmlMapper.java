/*
 * Turns SAX events into state-numbered callbacks driven by rules added with addRule, each mapping
 * a tag name under a parent state to a target state. parse keeps a stack of frames whose top holds
 * the current state; an element matching a rule pushes a container frame and calls onElement, and
 * any other element pushes a leaf frame that keeps the parent's state. Each frame collects only
 * the text directly inside it and reports it through onText when the element closes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlMapper
{
	public static Class ownClass = null;

	static {
		if(ownClass == null)
		{
			ownClass = XmlMapper.class;
		}
	}
	
	private final Vector rules;
	private final int mode;
	private boolean preserveWhitespace;
	
	public XmlMapper()
	{
		this(0);
	}
	
	public XmlMapper(int mode)
	{
		this.rules = new Vector();
		this.preserveWhitespace = false;
		this.mode = mode;
	}
	
	/**
	 * Returns the rule count after adding; rules are tried in the order they were added and the
	 * first match wins.
	 */
	public final int addRule(String tagName, int parentState, int state)
	{
		TagRule rule = new TagRule(null);
		
		rule.tagName = tagName;
		rule.parentState = parentState;
		rule.targetId = state;
		
		this.rules.addElement(rule);
		
		return this.rules.size();
	}
	
	public final void parse(XmlParser p, InputStream in) throws SAXException, IOException
	{
		try
		{
			p.parse(in, new DefaultHandler()
			{
				private final Stack stack;
				
				{
					this.stack = new Stack();
					// The root frame has state 0, so top-level elements match rules whose parent
					// state is 0.
					Frame f = new Frame()
					{
						{
							this.kind = Frame.CONTAINER;
							this.id = 0;
							this.text = new StringBuffer();
						}
					};
					stack.push(f);
				}
				
				public final void startElement(String ns, String ln, String qname, Attributes attr) throws SAXParseException
				{
					Frame f;
					int state;
					if((f = (Frame) this.stack.peek()) == null)
					{
						state = 0;
					}
					else
					{
						state = f.id;
					}

					// without mode bit 1, anything nested in an unmatched element stays unmatched
					if((getMode(outer) & 1) == 0 && f != null && f.kind == Frame.LEAF)
					{
						state = -1;
					}

					// Example with rules (a,0,1) and (b,1,2) and <a><b>x</b><c>y</c></a>: a gives
					// onElement(1), b gives onElement(2) and later onText(2,"x"), and the
					// unmatched c is a leaf in state 1 whose text "y" is reported as
					// onText(-1,"y") when mode bit 1 is clear.
					for(int i = 0, last = getRules(outer).size() ; i < last ; i++)
					{
						TagRule rule = (TagRule) getRules(outer).elementAt(i);
						if(rule.parentState == state && rule.tagName.equals(qname) == true)
						{
							{
								final int targetId = rule.targetId;
								f = new Frame()
								{
									{
										this.kind = Frame.CONTAINER;
										this.id = targetId;
										this.text = new StringBuffer();
									}
								};
								this.stack.push(f);
	
								outer.onElement(targetId, attr);

								return;
							}
						}
					}
					
					{
						final int tid = state;
						f = new Frame()
						{
							{
								this.kind = Frame.LEAF;
								this.id = tid;
								this.text = new StringBuffer();
							}
						};
						this.stack.push(f);
					}
				}
				
				public final void characters(char[] ch, int start, int length) throws SAXException
				{
					Frame f;
					if((f = (Frame) this.stack.peek()) != null)
					{
						f.text.append(ch, start, length);
					}
				}
				
				public final void endElement(String uri, String localName, String qname) throws SAXException
				{
					Frame f;
					if((f = (Frame) this.stack.peek()) != null)
					{
						this.stack.pop();
						
						if(f.kind == Frame.LEAF)
						{
							// With mode bit 1 set, the text of unmatched elements is dropped.
							if((getMode(outer) & 1) == 0)
							{
								if(isPreserveWhitespace(outer))
									outer.onText(-1, f.text.toString());
								else
									outer.onText(-1, f.text.toString().trim());
							}
						}
						else
						{
							if(isPreserveWhitespace(outer))
								outer.onText(f.id, f.text.toString());
							else
								outer.onText(f.id, f.text.toString().trim());
						}
					}
				}
				
				// Assigned after the instance initializer above, which does not use it.
				private final XmlMapper outer = XmlMapper.this;
			});
		}
		catch(SAXException ex)
		{
			throw ex;
		}
		catch(IOException ex)
		{
			throw ex;
		}
		catch(Throwable t)
		{
			// Any other failure, such as a runtime exception from a callback, is rethrown as a
			// SAXException carrying its toString.
			throw new SAXException(t.toString());
		}
	}
	
	private static class Frame
	{
		public static final int CONTAINER = 0;
		public static final int LEAF = 1;
		
		public int kind;
		public int id;
		public StringBuffer text;
	}
	
	public abstract void onElement(int state, Attributes attr) throws SAXParseException ;
	
	public abstract void onText(int state, String value) throws SAXParseException ;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError with the same message.
	 */
	public static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static int getMode(XmlMapper inst)
	{
		return inst.mode;
	}

	public static Vector getRules(XmlMapper inst)
	{
		return inst.rules;
	}
	
	public static boolean isPreserveWhitespace(XmlMapper inst)
	{
		return inst.preserveWhitespace;
	}
}
