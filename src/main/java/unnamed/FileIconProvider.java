/*
 * Turns path-string list items into icons, display text and a highlight flag. Images are loaded
 * once into static fields shared by all instances. The store kind is fixed at construction, and
 * getIcon and isHighlighted both branch on it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Supplies icons, display names and highlighting for list items, choosing icons by stored column
 * info for ordinary stores and by path suffix for DirectoryListingCache stores.
 */
public final class FileIconProvider implements ItemDecorator
{
   private final boolean isVirtual;
   private final KeyValueStore source;

   public static Image renderIcon, folderIcon, packageIcon, reportIcon, inboxIcon;
   static
   {
      // Loads run in order, so a failed load leaves that icon and every later one null, and
      // getIcon then returns null for them.
      try
      {
         renderIcon = Image.createImage("/res/icon_render.png");
         folderIcon = Image.createImage("/res/icon_folder.png");
         packageIcon = Image.createImage("/res/icon_package.png");
         reportIcon = Image.createImage("/res/icon_report.png");

         inboxIcon = Image.createImage("/res/icon_inbox.png");
      }
      catch (IOException ex)
      {
         // do nothing
      }
   }
   
   public FileIconProvider(KeyValueStore source)
   {
      this.source = source;
      isVirtual = (source instanceof DirectoryListingCache);
   }
   
   public final Image getIcon(Object element)
   {
      if (!(element instanceof String)) return null;
      
      String path = (String)element;
      
      if (!isVirtual)
      {
         try
         {
            // An exception from the store read is printed and yields no icon, as does a missing
            // value or one that is not a ColumnInfo.
            Object columnInfo = source.readObject(path);
            if (columnInfo == null) return null;
            if (!(columnInfo instanceof ColumnInfo)) return null;
            
            switch (((ColumnInfo)columnInfo).width)
            {
            case 1: return folderIcon;
            case 2: return packageIcon;
            case 3: return reportIcon;
            default: return null;
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
            return null;
         }
      }
      
      // Suffix checks run in order, so "a.txt/" counts as a folder.
      if (path.endsWith("/"))
      {
         return folderIcon;
      }
      if (path.endsWith(".txt"))
      {
         return inboxIcon;
      }
      if (path.endsWith(".db"))
      {
         return renderIcon;
      }
      return null;
   }

   public final String getName(Object element)
   {
      // Calls toString on the element, so a null element throws NullPointerException; the text is
      // unescaped before the display conversion.
      return StringUtil.toDisplayText(XmlUtil.unescape(element.toString()));
   }

   public final boolean isHighlighted(Object element)
   {
      // The cast comes before the store check, so a non-String element throws ClassCastException
      // even for ordinary stores, which otherwise never highlight.
      String path = (String)element;
      
      if (!isVirtual) return false;

      // Only DirectoryListingCache paths that are not folders, ".txt" or ".db" files are highlighted.
      if (path.endsWith("/"))
      {
         return false;
      }
      if (path.endsWith(".txt"))
      {
         return false;
      }
      if (path.endsWith(".db"))
      {
         return false;
      }
      return true;
   }
}
