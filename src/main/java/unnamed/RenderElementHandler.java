/*
 * Parses render elements from XML into ReportInfo objects. The constructor maps each tag name to a
 * numeric tag (render is 8, its children 9 to 16); onElement starts a fresh ReportInfo when a
 * render element opens, and onText copies child text into its fields. When text for the render
 * element itself arrives, the record is kept only if its version parsed above 0; otherwise
 * currentRender is set to null.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class RenderElementHandler extends ResponseParser
{
  public ReportInfo currentRender;
  public static Class cachedClass;

  public RenderElementHandler()
  {
    addRule("render", 1, 8);
    addRule("renderID", 8, 9);
    addRule("label", 8, 10);
    addRule("renderTime", 8, 11);
    addRule("size", 8, 12);
    addRule("cmPath", 8, 13);
    addRule("sourcePath", 8, 14);
    addRule("sourceCode", 8, 15);
    addRule("description", 8, 16);
  }

  public final void onElement(int tag, Attributes attrs)
    throws SAXParseException
  {
    super.onElement(tag, attrs);
    switch (tag) {
    case 8:
      this.currentRender = new ReportInfo();
    }
  }

  public final void onText(int tag, String text) throws SAXParseException
  {
    super.onText(tag, text);
    switch (tag) {
    case 8:
      // A version of 0 or less, including the -1 from unparsable renderID text, drops the record.
      if (this.currentRender.version > 0)
      {
        break;
      }
      this.currentRender = null;

      break;
    case 9:
      // renderID text that does not parse stores -1.
      this.currentRender.version = TextUtils.parseIntOrDefault(text, -1);

      break;
    case 10:
      this.currentRender.title = text;

      break;
    case 11:
      this.currentRender.date = TextUtils.parseDate(text);

      break;
    case 12:
      TextUtils.parseIntOrDefault(text, -1);

      this.currentRender.sequence = TextUtils.parseIntOrDefault(text, -1);

      break;
    case 13:
      this.currentRender.label = text;

      break;
    case 14:
      this.currentRender.tooltip = text;

      break;
    case 15:
      if (this.currentRender == null) break;
      this.currentRender.flags = TextUtils.parseIntOrDefault(text, -1);

      break;
    case 16:
      this.currentRender.path = text;

      break;
    }
  }

  static
  {
    if (cachedClass == null) {
      cachedClass = RenderElementHandler.class;
    }
  }

  public static Class loadClass(String n)
  {
    try {
      return Class.forName(n);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
