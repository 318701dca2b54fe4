/*
 * Prompt parameter of the search-and-select kind: it holds a table of allowed values, checks input
 * against the required flag and that table, and writes input out as XML. buildXml wraps a single
 * search string with the match options, while formatValue writes chosen values as simple or range
 * items behind the header from toXml. toString adds the search options as attributes after the
 * base attributes.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SearchAndSelectParameter extends PromptParam {
  private String cascadeOn;
  private boolean disable;
  public boolean caseInsensitive;
  public boolean matchAll;
  public boolean matchAnywhere;
  private boolean prepopulate;
  private boolean showOpt = true;
  private String searchValue;
  public String parameterName;
  /**
   * Keys are the allowed values a lone String must match in validate; put maps each key to its
   * text.
   */
  public final Hashtable values3 = new Hashtable();

  public final String getTypeName() {
    return "PSearchAndSelect";
  }

  public final void put(String key, String value) {
    values3.put(key, value);
  }

  /**
   * Replaces the whole table; a null or empty map just empties it.
   */
  public final void setValues(Hashtable map) {
    values3.clear();
    if (map != null && map.size() != 0) {
      Enumeration keys = map.keys();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        String value = (String) map.get(key);
        this.put(key, value);
      }
    }
  }

  public final boolean validate(Object value) throws CodedException {
    // Null input, as judged by allNull, is error 1404 with the label only when required, and
    // otherwise valid.
    if (PromptParam.allNull(value)) {
      if (this.required) {
        String[] params = new String[]{this.label()};
        throw new CodedException(1404, params);
      }
      return true;
    }
    if (!(value instanceof String[]))
    {
      // A lone String passes only if it is a key in the table; any other non-array type fails.
      if (value instanceof String) {
        if (this.values3.containsKey(value)) {
          return true;
        }
      }
      return false;
    }
    String[] parts = (String[]) value;
    // An array of only empty strings fails the same way when required; every other array passes
    // without checking the table.
    if (PromptParam.allEmpty(parts)) {
      if (this.required) {
        String[] params = new String[]{this.label()};
        throw new CodedException(1404, params);
      }
    }
    return true;
  }

  public final String buildXml(String value) {
    return this.buildSearchXml(value, this.caseInsensitive, this.matchAll, this.matchAnywhere);
  }

  private String buildSearchXml(
      String value,
      boolean caseInsensitive,
      boolean matchAll,
      boolean matchAnywhere) {
    StringBuffer xml = new StringBuffer();
    xml.append("<searchPValue>");
    xml.append("<value>" + XmlUtil.escape(value) + "</value>");
    xml.append("<parameterName>" + XmlUtil.escape(this.name) + "</parameterName>");
    xml.append("<id>" + XmlUtil.escape(this.id) + "</id>");
    // caseInsensitive is written only when false, while matchAll and matchAnywhere are always
    // written.
    if (caseInsensitive == false) {
      xml.append("<caseInsensitive>false</caseInsensitive>");
    }
    xml.append("<matchAll>" + matchAll + "</matchAll>");
    xml.append("<matchAnywhere>" + matchAnywhere + "</matchAnywhere>");
    xml.append("</searchPValue>");
    return xml.toString();
  }

  public final String formatValue(Object value) {
    StringBuffer xml = new StringBuffer();
    xml.append("<values>");
    boolean anyValue = false;
    if (PromptParam.allNull(value)) {
      // With no value, a required parameter yields an empty string instead of XML.
      if (this.required) {
        return "";
      }
    } else {
      String[] values = (String[]) value;
      StringBuffer subXml = new StringBuffer();
      for (int i = 0; i < values.length; ++i) {
        String text = values[i];
        subXml.append("<item>");
        // two differing neighbouring values form a range
        if (this.range && values.length > i + 1 && !values[i].equals(values[i + 1])) {
          // For example, with range set, {"a", "b"} gives one RangePValue from a to b, while {"a",
          // "a"} gives two SimplePValue items because equal neighbours never pair.
          subXml.append("<RangePValue>");
          subXml.append("<inclusive>true</inclusive>");
          subXml.append("<start>");
          // The post-increment consumes the start value, so values[i] below is the end and the
          // loop's own increment moves past the pair.
          text = values[i++];
          String escapedText = XmlUtil.escape(text);
          if (escapedText.toString().length() != 0) {
            anyValue = true;
          }
          subXml.append(
              "<inclusive>true</inclusive><useValue>" + escapedText + "</useValue>");
          subXml.append("</start>");
          text = values[i];
          escapedText = XmlUtil.escape(text);
          if (escapedText.toString().length() != 0) {
            anyValue = true;
          }
          subXml.append("<end>");
          subXml.append(
              "<inclusive>true</inclusive><useValue>" + escapedText + "</useValue>");
          subXml.append("</end>");
          subXml.append("</RangePValue>");
        } else {
          subXml.append("<SimplePValue>");
          if (text.length() == 0) {
            subXml.append("<inclusive>true</inclusive><useValue/>");
          } else {
            anyValue = true;
            subXml.append(
                "<inclusive>true</inclusive><useValue>" + XmlUtil.escape(text) + "</useValue>");
          }
          subXml.append("</SimplePValue>");
        }
        subXml.append("</item>");
      }
      // Items are kept only if some value was non-empty; toXml is then told whether no value was
      // given.
      if (anyValue) {
        xml.append(subXml.toString());
      }
    }
    xml.append("</values>");
    // The closing promptValues tag is added here, and the toXml output is placed before everything
    // else.
    xml.append("</promptValues>");
    xml.insert(0, this.toXml(!anyValue));
    return xml.toString();
  }

  public final int kind() {
    return 5;
  }

  public final String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(PromptParam.attribute("cascadeon", this.cascadeOn));
    sb.append(PromptParam.booleanAttribute("disable", this.disable));
    sb.append(PromptParam.booleanAttribute("caseinsensitive", this.caseInsensitive));
    sb.append(PromptParam.booleanAttribute("matchall", this.matchAll));
    sb.append(PromptParam.booleanAttribute("matchanywhere", this.matchAnywhere));
    sb.append(PromptParam.booleanAttribute("prepopulate", this.prepopulate));
    sb.append(PromptParam.booleanAttribute("showopt", this.showOpt));
    sb.append(PromptParam.attribute("searchvalue", this.searchValue));
    sb.append(PromptParam.attribute("parameter", this.parameterName));
    return sb.toString();
  }
}
