/*
 * Reads a UTF-8 text stream as non-empty lines and treats lines of the form key=value as settings.
 * readLines buffers the whole stream before splitting; readProperties and readProperty build on
 * it, and loadSettings copies selected keys into a MobileOptions and saves it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class ConfigReader 
{
	public static Vector readLines(InputStream in) throws IOException
	{
		Vector lines = new Vector();
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int wcount = 0;
		while((wcount = in.read(buffer)) > 0)
		{
			out.write(buffer, 0x00, wcount);
		}
		
		String data = new String(out.toByteArray(), "UTF-8");
		
		// split on CR/LF, skipping empty lines
		int start = -1;
		// Example: "a=1\r\n\r\nb=2" gives "a=1" and "b=2", since a run of CR and LF characters
		// closes at most one line.
		for(int i = 0 ; i < data.length() ; i++)
		{
			if(data.charAt(i) == '\n' || data.charAt(i) == '\r')
			{
				if(start != -1)
				{
					lines.addElement(data.substring(start, i));
					start = -1;
				}
			}
			else
			{
				if(start == -1)
					start = i;
			}
		}
		// Keeps the last line when the data does not end with a line break.
		if(start != -1)
		{
			lines.addElement(data.substring(start, data.length()));
		}
		
		return lines;
	}
	
	public static void loadSettings(InputStream i, MobileOptions o) throws Exception
	{
		Hashtable table = readProperties(i);
		
		o.setUrl((String) table.get("ServerUrl"), false);
		// A missing or non-numeric entry makes Integer.parseInt throw, so the options are then not
		// saved.
		o.maxRows = Integer.parseInt((String) table.get("PageInitialZoom"));
		o.maxColumns = Integer.parseInt((String) table.get("TextInitialZoom"));
		o.maxItems = Integer.parseInt((String) table.get("ImageInitialZoom"));
		o.token = (String) table.get("EmailMessage");
		o.username = (String) table.get("EmailSubject");
		o.defaultPage = (String) table.get("ForceLocale");
		
		o.save();
	}
	
	private static Hashtable readProperties(InputStream i)
	{
		Hashtable table = new Hashtable();
		
		try
		{
			Vector lines = readLines(i);
			for(int j = 0 ; j < lines.size() ; j++)
			{
				String[] atts;
				if((atts = TextUtils.split((String) lines.elementAt(j), '=', true)) != null && atts.length == 2)
				{
					table.put(atts[0], atts[1]);
				}
			}
		}
		catch(IOException ex)
		{
			//skip
		}
		
		// After an IOException the table is empty, since readLines fails before any line is added.
		return table;
	}
	
	public static String readProperty(InputStream i, String key)
	{
		try
		{
			Vector lines = readLines(i);
			for(int j = 0 ; j < lines.size() ; j++)
			{
				String[] atts;
				// Keys match case-insensitively and the first matching line wins; null is returned
				// when none matches or reading fails.
				if((atts = TextUtils.split((String) lines.elementAt(j), '=', true)) != null && atts.length == 2)
				{
					if(atts[0].equalsIgnoreCase(key))
						return atts[1];
				}
			}
		}
		catch(IOException ex)
		{
			//skip
		}
		
		return null;
	}
}
