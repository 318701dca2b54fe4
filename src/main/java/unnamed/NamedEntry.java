/*
 * Element of kind 4 holding a lower-cased name and a growable list of components kept in insertion
 * order, with a class reference cached when the class loads.
 */
package unnamed;

import java.util.Vector;

public class NamedEntry extends Element
{
   public String name;
   public Vector entries;

   public static Class classRef;
   static
   {
      if (classRef == null)
         classRef = NamedEntry.class;
   }

   public NamedEntry(DataSource store, String name)
   {
      super(4, store);
      // A null name throws NullPointerException here.
      this.name = name.toLowerCase();
      entries = new Vector();
   }

   public final void addEntry(Component item)
   {
      entries.addElement(item);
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
}
