package unnamed;

import java.util.Hashtable;

/**
 * One entry of the search screen that can be expanded: what identifies it to the server, the
 * options sent with its expand request, and, on the request itself, the results that came back.
 */
public final class SearchItem {
   public String name;
   public int kind;
   public String id;
   public Object options;
   public Hashtable results = new Hashtable();
}
