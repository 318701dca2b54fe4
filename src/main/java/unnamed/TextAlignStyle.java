package unnamed;

/**
 * Command 88 sets the current component's text alignment on layout elements (kind 2).
 */
public class TextAlignStyle extends OpcodeHandler
{
   public static Class classRef;

   public TextAlignStyle()
   {
      super(88, "TextAlign");
   }

   public final void execute(Element element, int mode, int arg1) throws CodedException
   {
      switch (element.type)
      {
      case 2:
      {
         LayoutContext layout = (LayoutContext)element;
         switch (mode)
         {
         // only alignment values 0 to 2 are applied
         case 0:
         case 1:
         case 2:
            Component template = layout.getTarget();
            // The mode number itself is stored as the component's alignment: 0 left, 1 right,
            // 2 centre.
            template.fixedWidth = mode;
            break;

         default:
            // do nothing
            break;
         }
      }
         break;
      }
   }

   public static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   static
   {
      // Resolving the class by name at class load throws NoClassDefFoundError if it is absent.
      if (classRef == null) classRef = TextAlignStyle.class;
   }
}
