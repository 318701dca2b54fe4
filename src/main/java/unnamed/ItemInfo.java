/*
 * Parses an encoded info string into a short flag string held in data. isVisible reads it as true
 * when the character at index 1 is "1", and isEditable as true when the character at index 2 is
 * not "1". Input that is null, too short or undecodable leaves data null, making both false.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ItemInfo
{
   private String data = null;

   public ItemInfo(String encodedInfo)
   {
      if ((encodedInfo == null) || (encodedInfo.length() <= 4)) return;

      // If the character at index 3 is ':' the string is kept as it is; otherwise it is
      // decoded and split into ';'-terminated fields.

      if (encodedInfo.charAt(3) == ':')
      {
         data = encodedInfo;
         return;
      }

      String unEncodedInfo = null;

      try
      {
         byte[] decodedData = Encoder.decode(encodedInfo);
         unEncodedInfo = new String(decodedData, "UTF-8");
      }
      catch (IllegalArgumentException ex)
      {
         // could not decode the string
         return;
      }
      catch (UnsupportedEncodingException ex)
      {
         return;
      }

      String separator = ";";
      int startPos = 0;

      // The loop test sees the separator index found in the previous pass. E.g. "5;abcde;1;"
      // yields the fields "5", "abcde" and "1", then stops once startPos reaches the length,
      // leaving data as "abcde".
      for (int field = 0, index = unEncodedInfo.indexOf(separator, 0);
         (index != -1) && (startPos < unEncodedInfo.length()); ++field)
      {
         index = unEncodedInfo.indexOf(separator, startPos);
         String substring = unEncodedInfo.substring(startPos, index);
         startPos = index + separator.length();

         switch (field)
         {
         // fields 0 and 3 are only parsed as numbers, their values are not kept
         case 0:
            // A non-numeric field throws NumberFormatException out of the constructor.
            Integer.valueOf(substring).intValue();
            break;

         case 1:
            data = substring;
            break;

         case 2:
            substring.equals("1");
            break;

         case 3:
            Integer.valueOf(substring).intValue();
            break;

         case 4:
            substring.equals("1");
            break;
         }
      }
   }

   public final boolean isVisible()
   {
      // Data of four characters or fewer counts as absent.
      if ((data == null) || (data.length() <= 4)) return false;
      
      String str = data.substring(1, 2);
      
      if (str.equals("1")) return true;
      
      return false;
   }
   
   public final boolean isEditable()
   {
      if ((data == null) || (data.length() <= 4)) return false;
      
      // For data "x11yz" this reads "1", so the item is not editable.
      String str = data.substring(2, 3);
      
      if (str.equals("1")) return false;
      
      return true;
   }
}
