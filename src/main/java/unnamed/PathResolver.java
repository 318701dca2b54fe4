/*
 * Serves directory listings from a ServerConnection as a KeyValueStore, caching each fetched
 * listing under its path. loadLines fetches a path once and returns its entries' names, and
 * readObject finds one entry in the cached listing of its parent path, so the parent must be
 * listed first. Entries whose width is not 3 are treated as folders and named with a trailing
 * slash.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

final public class PathResolver implements KeyValueStore {

	static private final Hashtable empty = new Hashtable(0);

	private final Hashtable entries = new Hashtable();

	private final ServerConnection source;

	public PathResolver(ServerConnection conn) {
		this.source = conn;
	}

	private ColumnInfo[] getEntries(String path) {
		return (ColumnInfo[]) entries.get(path);
	}

	final public boolean hasKey(String key) {
		return entries.containsKey(key);
	}

	final public Object readObject(String key) throws IOException {
		return findEntry(key);
	}

	/**
	 * Returns the last slash-separated segment, or the whole path when the split yields nothing.
	 */
	private static String getFileName(String path) {
		String[] segments;
		if ((segments = TextUtils.split(path, '/', false)).length == 0) {
			return path;
		} else {
			return segments[segments.length - 1];
		}
	}

	final public String lookup(String key) {
		return PathUtils.parentPath(key);
	}

	private static String[] toNames(ColumnInfo[] entries) {
		String[] result = new String[entries.length];
		for (int index = 0; index < entries.length; index += 1) {
			String fileName = getFileName(entries[index].defaultValue);
			// Example: defaultValue /a/b gives b for width 3 and b/ for any other width.
			if (entries[index].width != 3) {
				result[index] = fileName + "/";
			} else {
				result[index] = fileName;
			}
		}
		return result;
	}

	private ColumnInfo findEntry(String path) {
		ColumnInfo[] entries;
		if ((entries = getEntries(lookup(path))) == null) {
			return null;
		}
		for (int iter = 0; iter < entries.length; iter += 1) {
			if (entries[iter].width != 3) {
				// Folder keys carry a trailing slash, so key /a/b/ matches a folder entry /a/b,
				// while a width-3 entry must match exactly.
				if (path.equals(entries[iter].defaultValue + "/")) {
					return entries[iter];
				}
			} else {
				if (path.equals(entries[iter].defaultValue)) {
					return entries[iter];
				}
			}
		}
		return null;
	}

	final public String[] loadLines(String path) throws IOException {
		return listPath(path, false);
	}

	private String[] listPath(String path, boolean forceRefresh) throws IOException {
		try {
			if (!hasKey(path) || forceRefresh) {
				// The root is fetched with an empty path but cached under "/".
				if (path.equals("/")) {
					ColumnInfo[] result;
					result = source.fetchItems("", Registry.DEFAULT);
					entries.put(path, result);
				} else {
					entries.put(path, source.fetchItems(path, Registry.DEFAULT));
				}
			}
			return toNames(getEntries(path));
		} catch (CodedException e) {
			// Server failures reach the caller as IOException carrying the CodedException's text.
			throw new IOException(e.toString());
		}
	}
}
