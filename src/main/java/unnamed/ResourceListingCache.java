package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Resource Listing Cache used when reading the contents of a path.
 */
public final class ResourceListingCache implements KeyValueStore {
  /** Hashtable storage */
  private final Hashtable cache;
  /** The treeValue to use when loading the root path */
  private final PromptTreeValue root;
  /** A ServerConnection used to load server responses */
  private final ServerConnection resolver;
  /** The base path to use when loading the server response */
  private final String basePath;

  static {
    new Hashtable(0);
  }

  /**
   * Constructor
   * @param resolver the ServerConnection to do loading with
   * @param root the PromptTreeValue to use when loading the root path
   * @param basePath the base path to always include when loading the server response.
   */
  public ResourceListingCache(ServerConnection resolver, PromptTreeValue root, String basePath){
    this.cache = new Hashtable();
    this.resolver = resolver;
    this.root = root;
    this.basePath = basePath;
  }

  /**
   * Gets the array of TreeNodes representing entries in the given path
   * @param path the path to lookup
   * @return the TreeNode array matching the path, null if path has not yet been loaded
   */
  private TreeNode[] getCachedEntries(String path){
    return (TreeNode[])cache.get(path);
  }

  // KeyValueStore implementation

  /** @see KeyValueStore#hasKey(java.lang.String) */
  public final boolean hasKey(String key) {
    return cache.containsKey(key);
  }

  /** @see KeyValueStore#readObject(java.lang.String) */
  public final Object readObject(String key) throws IOException {
    return findEntry(key);
  }

  /** @see KeyValueStore#lookup(java.lang.String) */
  public final String lookup(String key) {
    String parent = PathUtils.parentPath(key);
    if(parent.length() > 1 && parent.endsWith("/"))
      parent = parent.substring(0, parent.length()-1);
    return parent;
  }

  /**
   * @param entry the entry to get name from
   * @return the label of the entry
   */
  private static String getName(TreeNode entry){
    return entry.label;
  }

  /**
   * @param entry the array of entries
   * @return an array of names in the array of entries
   */
  private String[] getNames(TreeNode[] entry){
    String[] names = new String[entry.length];
    for (int i = 0; i < entry.length; i++)
      names[i] = getName(entry[i]);
    return names;
  }

  /**
   * @see KeyValueStore#loadLines(java.lang.String)
   * Loads names alone given a path
   */
  public final String[] loadLines(String path) throws IOException {
    return listEntries(path, false);
  }

  /**
   * Finds an entry in the cache given a path
   * @param path the path of the entry to find
   * @return the found entry, null if no entry if found
   */
  private TreeNode findEntry(String path){
    String parent = lookup(path);
    
    TreeNode[] entry;
    if ((entry = getCachedEntries(parent)) == null)
      return null;
    
    String name = PathUtils.getBaseName(path);
    for(int i=0; i<entry.length; i++)
      if(name.equals(entry[i].label))
        return entry[i];
    
    return null; 
  }

  /**
   * Loads entries given a path
   * @param path the path to retrieve the entries for
   * @param reload true if the request should be for fresh data
   * @return the cached entries for the path
   * @throws IOException if the response from the server is invalid
   */
  public final TreeNode[] loadNodes(String path, boolean reload) throws IOException {
    try {
      if(!hasKey(path) || reload){
        TreeNode[] values = null;
        if(path.equals("/")){
          Vector rootEntries = root.values2;
          values = new TreeNode[rootEntries.size()];
          for(int i=0;i<rootEntries.size();i++)
            values[i] = (TreeNode) rootEntries.elementAt(i);
          
          //put to cache
          cache.put(path, values);          
        } else{
          TreeNode entry = findEntry(path);

          if(entry != null){
            TreeNode bigEntry = resolver.submitObject(root, entry, basePath, Registry.DEFAULT);

            Vector bigChildren = bigEntry.children;
            values = new TreeNode[bigChildren.size()]; 
            for(int i=0;i<bigChildren.size();i++)
                values[i] = (TreeNode) bigChildren.elementAt(i);
                    
            //put to cache
            cache.put(path, values);
          }
        }
      }
    } catch(CodedException ex){
      throw new IOException(ex.toString());
    }
    return getCachedEntries(path);
  }

  /**
   * loads the actual children list given a path
   * @param path the path to retrieve list of children for
   * @param reload true if the request should be for fresh data, livening the cache.
   * @return an array of strings representing the non-null children of the given path
   * @throws IOException if the response from the server is invalid
   */
  private String[] listEntries(String path, boolean reload) throws IOException {
    try {
      if(!hasKey(path) || reload){
        TreeNode[] values = null;
        if(path.equals("/")){
          Vector rootEntries = root.values2;
          values = new TreeNode[rootEntries.size()];
          for(int i=0;i<rootEntries.size();i++)
            values[i] = (TreeNode) rootEntries.elementAt(i);
          
          //put to cache
          cache.put(path, values);          
        } else{
          TreeNode entry = findEntry(path);

          if(entry != null){
            TreeNode bigEntry = resolver.submitObject(root, entry, basePath, Registry.DEFAULT);

            Vector bigChildren = bigEntry.children;
            values = new TreeNode[bigChildren.size()]; 
            for(int i=0;i<bigChildren.size();i++)
                values[i] = (TreeNode) bigChildren.elementAt(i);
                    
            //put to cache
            cache.put(path, values);
          }
        }
      }
    } catch(CodedException ex){
      throw new IOException(ex.toString());
    }
    
    return getNames(getCachedEntries(path));
  }
}
