/*
 * Appends a read-only label to an LCDUI form when built, falling back to the prompt default and
 * then to an empty string; it keeps no title and returns no value.
 */
package unnamed;

import javax.microedition.lcdui.Form;

public final class FormMessageItem extends BaseScreen
{
   public FormMessageItem(Form target, PromptParam promptInfo, String label)
   {
      if (label == null) label = promptInfo.getDefaultValue();
      if (label == null) label = "";

      target.append(label);
   }

   public final void setTitle(String title)
   {
      // do nothing
   }

   public final Object getValue()
   {
      return null;
   }
}
