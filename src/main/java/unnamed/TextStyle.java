/*
 * Handles opcode 84 by looking up a name by id in the element's source and adding it as text. A
 * ChartPacket element gets a new TextItem, a TextBuilder appends the text, and other element types
 * are ignored.
 */
package unnamed;

public final class TextStyle extends OpcodeHandler
{
   public TextStyle()
   {
      super(84, "Text");
   }

   public final void execute(Element element, int actionId, int extra) throws CodedException
   {
      String text = element.source.getName(actionId);

      switch (element.type)
      {
         case 0:
            // An id with no name gives null, and then nothing is added.
            if (text != null)
            {
               ChartPacket row = (ChartPacket)element;

               TextItem item = new TextItem(text);
               row.attach(item, false);

               // Marks the text and every component above it as holding text (16384), as images
               // mark 32768.
               Component.setFlagUpward(element.getTarget(), 16384, false);
               row.leave(0);
            }
            break;

         case 5:
            if (text != null)
            {
               TextBuilder builder = (TextBuilder)element;
               builder.append(text);
            }
            break;

         default:
            // do nothing
            break;
      }
   }
}
