/*
 * Picks an ItemDecorator by the store's runtime class: ResourceListingCache gets a folder
 * provider, and PathResolver or DirectoryListingCache get a file provider.
 */
package unnamed;

public final class AdapterFactory
{
  public static ItemDecorator createAdapter(KeyValueStore value)
  {
    if ((value instanceof ResourceListingCache)) {
      return new FolderIconProvider(value);
    }
    if ((value instanceof PathResolver))
      return new FileIconProvider(value);
    if ((value instanceof DirectoryListingCache))
      return new FileIconProvider(value);
    // Any other store type gets no decorator.
    return null;
  }

  public static ItemDecorator createDefaultAdapter()
  {
	  return new ObjectIconProvider();
  }
}
