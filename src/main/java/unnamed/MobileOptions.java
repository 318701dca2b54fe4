/*
 * Holds the viewer's client settings (server URL, user, paging limits, cookie pairs, recent
 * servers, credentials) and hands session and cookie state to a SessionState. The constructor
 * registers the object with the event manager; onEvent with code 8 takes server-supplied settings
 * from a SettingsReader, updates session durations, clock offset and the server list, then saves.
 * save passes the object and fileName to the storage listener. write always emits layout 29, while
 * read dispatches on the stored version byte to a chain of readVersionN methods, each reading its
 * predecessor's layout first and then its own additions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class MobileOptions
	implements BinarySerializable, EventListener
{
	/**
	 * File name passed to the storage listener on every save.
	 */
	public static String fileName = "Report Viewer.opt";

	public int format;
	public String url;
	public String username;
	public String token;
	public int cacheSize;
	public int maxRows;
	public int maxColumns;
	public int maxItems;
	public int timeoutSeconds;
	public String defaultPage;
	public String locale;
	public Comparator mode;
	public StringRecord credentials;
	public MainController optionsListener;
	public boolean hotGpsEnabled;
	public int refreshMode;
	public int gpsQuality;
	public int maxMessageSize;
	public String reserved;
	public int extraFlags;

	/**
	 * Cookie name/value pairs; putOption keeps only non-empty values here.
	 */
	private Hashtable pairs;
	/**
	 * Recently used server URLs, keyed and valued by the URL text, built with a capacity of 5.
	 */
	public MruCache servers;
	private String serverName;
	private final SessionState session;
	/**
	 * Local clock minus server clock in milliseconds, from Server.Time; 0 when the server sends
	 * none.
	 */
	private long timeOffset;
	/**
	 * Cached parse of url; filled lazily by getParsedUrl and cleared by clear.
	 */
	private RequestUrl parsedUrl;
	private final StringUtils strings;
	private final ChangeListener storage;
	private boolean demoMode;
	private String demoUser;

	public static Class selfClass;
	
	static 
	{	
		if (selfClass == null) {
			selfClass = MobileOptions.class;
		}
	}

	public MobileOptions(NodeVisitor eventManager,
			StringUtils strings, ChangeListener serializer, String name)
	{
		this.pairs = new Hashtable();
		this.servers = new MruCache(5);
		this.timeOffset = 0;
		this.parsedUrl = null;
		this.mode = Comparator.DEFAULT;
		this.demoMode = false;
		this.demoUser = null;
		this.hotGpsEnabled = false;
		this.refreshMode = 1;
		this.gpsQuality = 1;
		this.extraFlags = 0;

		// A null eventManager throws before storage is assigned; strings and name are not checked.
		if (eventManager == null || (this.storage = serializer) == null)
			throw new IllegalArgumentException(
					"eventManager, serializer, name can't be null");

		this.strings = strings;
		this.session = new SessionState(this, eventManager);

		// Comes after session is assigned, so any onEvent reaching this object finds session set.
		eventManager.visit(this);

		// cacheSize and maxRows start at -1; normalize later raises cacheSize to 0.
		this.format = 3;
		this.username = "";
		this.token = "";
		this.cacheSize = -1;
		this.maxRows = -1;
		this.maxColumns = 100;
		this.maxItems = 100;
		this.timeoutSeconds = 30;
		this.serverName = name;
	}

	public final void normalize() throws CodedException
	{
		// Clamps values after loading: cacheSize is at least 0, and the row, column and item
		// limits are at most 300.
		this.cacheSize = Math.max(0, this.cacheSize);
		// Only an upper bound applies here: a maxRows of -1 stays -1, while 500 becomes 300.
		this.maxRows = Math.min(300, this.maxRows);
		this.maxColumns = Math.min(300, this.maxColumns);
		this.maxItems = Math.min(300, this.maxItems);
	}

	public final Hashtable loadCookies(String cookieName, boolean allowNull)
	{
		return this.session.loadData(cookieName, allowNull);
	}

	public final void saveCookies(String cookieName, Hashtable data)
	{
		this.session.storeData(cookieName, data);
	}

	/**
	 * Joins every stored pair as name=value; and appends the session's cookie header, e.g. pairs
	 * {a=1} with an empty header give "a=1;". Hashtable order is unspecified, so pair order can
	 * vary.
	 */
	public final String buildCookieString()
	{
		StringBuffer out = new StringBuffer();

		Enumeration keys = this.pairs.keys();
		String name;
		String value;

		while (keys.hasMoreElements())
		{
			name = (String)keys.nextElement();
			value = (String)this.pairs.get(name);

			out.append(name + "=");

			if (value != null)
				out.append(value + ";");
		}

		out.append(this.session.getCookieHeader());

		// Null rather than an empty string when there are no pairs and no session header.
		if (out.length() == 0)
			return null;

		return out.toString();
	}

	public final String getStringOption(String name)
	{
		return this.session.getCookieValue(name);
	}

	public final void setOption(String key, String value)
	{
		this.session.setCookieValue(key, value);
	}

	/**
	 * mob_session goes only to the session and is never kept in pairs; cam_passport goes to the
	 * session and is also stored as a pair.
	 */
	public final void putOption(String key, String value)
	{
		if (key.equals("mob_session"))
		{
			this.session.setCookie(value);
			return;
		}
		else if (key.equals("cam_passport"))
		{
			this.session.setSessionId(value);
		}

		// Null, empty or a value of two double quotes deletes the pair instead of storing it.
		if (value != null && value.length() != 0 && !value.equals("\"\""))
			this.pairs.put(key, value);
		else
			this.pairs.remove(key);
	}

	public final void clear()
	{
		this.session.reset();
		this.pairs.clear();
		// Forgets the cached parse so the next getParsedUrl reparses url.
		this.parsedUrl = null;
	}

	public final int getRetryCount()
	{
		return this.session.getState();
	}

	/**
	 * In demo mode this and the next two getters return the same name: demoUser if set, else the
	 * localized inboxUserDemo text, else a literal fallback when strings is null.
	 */
	public final String getSessionUser()
	{
		if (this.demoMode)
		{
			if (this.demoUser != null)
				return this.demoUser;

			if (this.strings == null)
				return "inbox-user-demo";

			return this.strings.normalizeText(ResourceKeys.inboxUserDemo);
		}

		return this.session.getUserName();
	}

	public final String getLoginName()
	{
		if (this.demoMode)
		{
			if (this.demoUser != null)
				return this.demoUser;

			if (this.strings == null)
				return "inbox-user-demo";

			return this.strings.normalizeText(ResourceKeys.inboxUserDemo);
		}

		return this.session.getUserId();
	}

	public final String getAuthToken()
	{
		if (this.demoMode)
		{
			if (this.demoUser != null)
				return this.demoUser;

			if (this.strings == null)
				return "inbox-user-demo";

			return this.strings.normalizeText(ResourceKeys.inboxUserDemo);
		}

		return this.session.getDisplayName();
	}

	public static String getProtocolVersion()
	{
		return "2";
	}

	/**
	 * Also sets the session's expired flag to the same value as demo mode.
	 */
	public final void setDemoMode(boolean enabled, String user)
	{
		this.session.expired = enabled;
		this.demoMode = enabled;
		this.demoUser = user;
	}

	/**
	 * Does nothing when url is unchanged. An empty url parses to null, which isHttpUrl rejects, so
	 * it throws code 2000. url, parsedUrl and the server list are updated before the listener
	 * check, so a missing optionsListener throws only after the session and pairs are already
	 * cleared.
	 */
	public final void setUrl(String url, boolean clearOnChange)
			throws CodedException
	{
		if (TextUtils.compareStrings(this.url, url) == 0)
			return;

		RequestUrl parsed = parseServerUrl(url);

		if (!isHttpUrl(parsed))
		{
			throw new CodedException(2000, this.strings
					.normalizeText(ResourceKeys.serverEnterUrl));
		}

		this.url = url;
		this.parsedUrl = parsed;

		if (this.url != null && this.url.length() != 0)
			this.servers.put(this.url, this.url);

		if (clearOnChange)
		{
			this.session.reset();
			this.pairs.clear();

			if (this.optionsListener == null)
				throw new CodedException(2000, "OptionsListener not set!");

			this.optionsListener.onOptionsChanged();
		}
	}

	/**
	 * merge changes the cached parsedUrl itself; a copy of the merged result is returned, and base
	 * is then cleared on the cached object only.
	 */
	public final RequestUrl resolveUrl(String relativePath)
			throws CodedException
	{
		RequestUrl parsed = RequestUrl.parse(relativePath, false);
		getParsedUrl();
		this.parsedUrl.merge(parsed);
		RequestUrl resolved = this.parsedUrl.copy();
		this.parsedUrl.base = null;
		return resolved;
	}

	/**
	 * The prefix is ../ when a cached parse exists, or when url contains either of the two gateway
	 * file names. For locale "pt" with a cached parse, "../documentation/pt-br/mobile_index.html"
	 * is merged onto a copy of the cached URL; a null locale becomes "en".
	 */
	public final String getDocumentationUrl(String locale) throws CodedException
	{
		RequestUrl base;
		String prefix = "";

		if (this.parsedUrl == null)
		{
			base = RequestUrl.parse(this.url, false);

			if (this.url.indexOf("norbevia.cgi") > -1
					|| this.url.indexOf("cognosisapi.dll") > -1)
			{
				prefix = "../";
			}
		}
		else
		{
			base = this.parsedUrl.copy();
			prefix = "../";
		}

		if (locale == null)
			locale = "en";

		if (locale.equals("pt"))
			locale = "pt-br";

		base.merge(RequestUrl.parse(prefix + "documentation/" + locale
				+ "/mobile_index.html", false));

		return base.toString();
	}

	/**
	 * Strict parse: null for null or empty text, code 1006 when the text does not parse, code 1011
	 * when the scheme is not http or https.
	 */
	private static RequestUrl parseServerUrl(String text) throws CodedException
	{
		if (text == null || text.length() == 0)
			return null;

		RequestUrl parsed;

		if ((parsed = RequestUrl.parse(text, true)) == null)
			throw new CodedException(1006, new String[] { text });

		String protocol;
		if (!(protocol = parsed.scheme).equalsIgnoreCase("http")
				&& !protocol.equalsIgnoreCase("https"))
			throw new CodedException(1011, protocol);

		return parsed;
	}

	/**
	 * Lenient parse; any CodedException counts as invalid.
	 */
	public final static boolean isValidUrl(String urlText)
	{
		if (urlText == null || urlText.length() == 0)
			return false;

		try
		{
			RequestUrl parsed = RequestUrl.parse(urlText, false);
			return isHttpUrl(parsed);
		}
		catch (CodedException e)
		{
			return false;
		}
	}

	public final static boolean isHttpUrl(RequestUrl parsed)
	{
		if (parsed == null)
			return false;

		String scheme;
		if ((scheme = parsed.scheme) == null)
			return false;

		if (!scheme.equalsIgnoreCase("http")
				&& !scheme.equalsIgnoreCase("https"))
			return false;

		String path;
		if ((path = parsed.getPath()) == null || path.length() <= 1)
			return false;

		return true;
	}

	public final boolean hasValidUrl()
	{
		return isValidUrl(this.url);
	}

	public final RequestUrl getParsedUrl() throws CodedException
	{
		if (this.parsedUrl == null)
			this.parsedUrl = RequestUrl.parse(this.url, false);

		return this.parsedUrl;
	}

	/**
	 * Strict counterpart of getParsedUrl; leaves parsedUrl null when url is empty.
	 */
	public final void reparseUrl() throws CodedException
	{
		this.parsedUrl = parseServerUrl(this.url);
	}

	public final int getSessionTimeout()
	{
		return this.session.count;
	}

	public final long getLastAccessTime()
	{
		return this.session.lastUpdated;
	}

	public final void setLastAccessTime(long time)
	{
		this.session.lastUpdated = time;
	}

	/**
	 * Any Throwable from the storage listener is wrapped as CodedException 1208.
	 */
	public final void save() throws CodedException
	{
		try
		{
			this.storage.onStart(this, fileName);
		}
		catch (Throwable e)
		{
			String message = "failed to save options: " + e.toString();
			throw new CodedException(1208, message);
		}
	}

	public final void onEvent(UiTask event)
	{
		// Only code 8 is handled, and its argument must be a SettingsReader.
		switch (event.getCode())
		{
		case 8:
		{
			SettingsReader sr = (SettingsReader)event.getArgument();
			String value;
			float dv = 0.0F;

			// getString only checks that the key is present; the hours come from getFloat and
			// become seconds, e.g. 1.5 gives 5400.
			if ((value = sr.getString("CredentialCache.DurationHours", null)) != null)
			{
				dv = sr.getFloat("CredentialCache.DurationHours", dv);
				this.session.timeoutSeconds = (int)(dv * 60.0F * 60.0F);
			}

			if ((value = sr.getString("Server.Time", null)) != null)
			{
				// Positive when the local clock runs ahead of the server; a missing key resets the
				// offset to 0.
				long time = TextUtils.parseDate(value).getTime();
				this.timeOffset = System.currentTimeMillis() - time;
			}
			else
			{
				this.timeOffset = 0L;
			}

			// Entries are split on ';' and added in their parsed, normalized form; entries that
			// fail to parse are skipped silently.
			if ((value = sr.getString("Server.URLs", null)) != null
					&& value.length() > 0)
			{
				String[] strings = TextUtils.split(value, ';', true);

				for (int i = 0; i < strings.length; i++)
				{
					RequestUrl parsed;

					try
					{
						if ((parsed = parseServerUrl(strings[i])) != null)
						{
							String key = parsed.toString();
							this.servers.put(key, key);
						}
					}
					catch (CodedException e)
					{
					}
				}
			}

			// Read whatever the key; getFloat is given 0 as the default, and the hours are
			// converted to seconds into session.count.
			float dh = 0.0F;
			dh = sr.getFloat(LeaseKeys.durationHoursKey, dh);
			this.session.count = (int)(dh * 60.0F * 60.0F);

			// maxMessageSize and hotGpsEnabled change only when the server sends the key.
			if (sr.getString("Reports.BlackBerryMaxMessageSizeBytes", null) != null)
				this.maxMessageSize = sr.getInt(
						"Reports.BlackBerryMaxMessageSizeBytes", 128000);

			if (sr.getString("Location.EnableHotGPS", null) != null)
				this.hotGpsEnabled = sr.getBoolean("Location.EnableHotGPS",
						false);

			// A failed save is ignored, so the settings stay in memory.
			try
			{
				save();
				break;
			}
			catch (CodedException e)
			{
			}
			
		}
		}
	}

	public final void write(DataOutputStream out) throws IOException
	{
		// Format tag 29; the fields that follow are in the order readVersion29's chain reads them.
		out.writeByte(29);
		out.writeByte(this.format);
		out.writeUTF(this.url == null ? "" : this.url);
		out.writeUTF(this.username == null ? "" : this.username);
		out.writeUTF(this.token == null ? "" : this.token);

		this.session.writeTo(out);

		out.writeInt(this.cacheSize);
		out.writeInt(this.maxRows);
		out.writeInt(this.maxColumns);
		out.writeInt(this.timeoutSeconds);
		// Counts one entry more than pairs holds: the extra one is what session.writeCookie
		// appends after the loop, and the reader consumes it like the rest.
		out.writeInt(this.pairs.size() + 1);

		Enumeration keys = this.pairs.keys();
		String name;
		String value;

		while (keys.hasMoreElements())
		{
			name = (String)keys.nextElement();
			value = (String)this.pairs.get(name);

			// An empty name or value is written as two empty strings so the count stays right; the
			// reader skips such entries.
			if (name == null || name.length() <= 0 || value == null
					|| value.length() <= 0)
			{
				out.writeUTF("");
				out.writeUTF("");
			}
			else
			{
				out.writeUTF(name == null ? "" : name);
				out.writeUTF(value == null ? "" : value);
			}
		}

		this.session.writeCookie(out);

		out.writeUTF(this.defaultPage == null ? "" : this.defaultPage);
		out.writeUTF(this.locale == null ? "" : this.locale);
		// Read back through Comparator.fromCode.
		out.writeInt(this.mode.priority);

		// Versions from 20 on store durations in seconds, so no hour conversion applies on
		// reading.
		this.session.writeCount(out);
		out.writeUTF(this.serverName);
		out.writeInt(this.servers.size());

		Enumeration srvKeys = this.servers.keys();

		while (srvKeys.hasMoreElements())
		{
			String srvName = (String)srvKeys.nextElement();
			String serverUrl = (String)this.servers.get(srvName);

			out.writeUTF(srvName == null ? "" : srvName);
			out.writeUTF(serverUrl == null ? "" : serverUrl);
		}

		// From here each field belongs to a later version: timeOffset 17, credentials 18, maxItems
		// 19, the int 0 that readVersion21 discards, lastUpdated 23, refreshMode and
		// maxMessageSize 26, extraFlags 27, text5 28, GPS fields 29.
		out.writeLong(this.timeOffset);

		if (this.credentials != null)
		{
			out.writeBoolean(true);
			out.writeUTF(this.credentials.text1);
			out.writeUTF(this.credentials.text2);
			out.writeUTF(this.credentials.text6);
			out.writeUTF(this.credentials.text3);
			out.writeUTF(this.credentials.text4);
		}
		else
		{
			out.writeBoolean(false);
		}

		out.writeInt(this.maxItems);
		out.writeInt(0);
		out.writeLong(this.session.lastUpdated);
		out.writeInt(this.refreshMode);
		out.writeInt(this.maxMessageSize);
		out.writeInt(this.extraFlags);

		if (this.credentials != null && this.credentials.text5 != null)
		{
			out.writeBoolean(true);
			out.writeUTF(this.credentials.text5);
		}
		else
		{
			out.writeBoolean(false);
		}

		out.writeInt(this.gpsQuality);
		out.writeBoolean(this.hotGpsEnabled);
	}

	public final void read(DataInputStream in) throws IOException
	{
		// Versions 19 and 20 share one layout; anything outside 15 to 29 throws.
		int version = in.readByte();

		// each format version reads the previous layout and then its own additions
		switch (version)
		{
		case 15:
			readVersion15(version, in);
			break;
		case 16:
			readVersion16(version, in);
			break;
		case 17:
			readVersion17(version, in);
			break;
		case 18:
			readVersion18(version, in);
			break;
		case 20:
		case 19:
			readVersion19(version, in);
			break;
		case 21:
			readVersion21(version, in);
			break;
		case 22:
			readVersion22(version, in);
			break;
		case 23:
			readVersion23(version, in);
			break;
		case 24:
			readVersion24(version, in);
			break;
		case 25:
			readVersion25(version, in);
			break;
		case 26:
			readVersion26(version, in);
			break;
		case 27:
			readVersion27(version, in);
			break;
		case 28:
			readVersion28(version, in);
			break;
		case 29:
			readVersion29(version, in);
			break;
		default:
			throw new IOException("invalid version");
		}
	}

	private void readVersion15(int version, DataInputStream in)
			throws IOException
	{
		this.format = in.readByte();
		this.url = in.readUTF();
		this.username = in.readUTF();
		this.token = in.readUTF();

		int sessionCount = in.readInt();

		// versions before 20 stored this value in hours
		if (version < 20)
			sessionCount *= 3600;

		this.session.timeoutSeconds = sessionCount;

		this.session.readFrom(in);

		this.cacheSize = in.readInt();
		this.maxRows = in.readInt();
		this.maxColumns = in.readInt();
		this.timeoutSeconds = in.readInt();

		int count = in.readInt();
		String key;
		String value;

		for (int i = 0; i < count; i++)
		{
			key = in.readUTF();
			value = in.readUTF();

			if (key != null && key.length() > 0 && value != null
					&& value.length() > 0)
				putOption(key, value);
		}

		value = in.readUTF();

		if (value != null && value.length() == 0)
			value = null;

		this.defaultPage = value;
		this.locale = in.readUTF();
		this.mode = Comparator.fromCode(in.readInt());

		count = in.readInt();

		if (version < 20)
			count *= 3600;

		this.session.count = count;
		this.serverName = in.readUTF();

		// "2" matches what getProtocolVersion returns.
		if (this.serverName.equals("V"))
			this.serverName = "2";
	}

	private void readVersion16(int version, DataInputStream in)
			throws IOException
	{
		readVersion15(version, in);

		int serverCount = in.readInt();

		for (int i = 0; i < serverCount; i++)
		{
			String key = in.readUTF();
			String serverUrl = in.readUTF();

			if (key != null && key.length() > 0 && serverUrl != null
					&& serverUrl.length() > 0)
				this.servers.put(key, serverUrl);
		}

		// The current url is always added to the server list after the stored ones.
		if (this.url != null && this.url.length() != 0)
			this.servers.put(this.url, this.url);
	}

	private void readVersion17(int version, DataInputStream in)
			throws IOException
	{
		readVersion16(version, in);
		this.timeOffset = in.readLong();
	}

	private void readVersion18(int version, DataInputStream in)
			throws IOException
	{
		readVersion17(version, in);

		if (in.readBoolean())
		{
			this.credentials = new StringRecord();
			this.credentials.text1 = in.readUTF();
			this.credentials.text2 = in.readUTF();
			this.credentials.text6 = in.readUTF();
			this.credentials.text3 = in.readUTF();
			this.credentials.text4 = in.readUTF();
		}
	}

	private void readVersion19(int version, DataInputStream in)
			throws IOException
	{
		readVersion18(version, in);

		this.maxItems = in.readInt();
	}

	private void readVersion21(int version, DataInputStream in)
			throws IOException
	{
		readVersion19(version, in);
		in.readInt();
	}

	private void readVersion22(int version, DataInputStream in)
			throws IOException
	{
		readVersion21(version, in);
		in.readInt();
		// Version 22 stores no access time, so its int is discarded and the time is set to now.
		this.session.lastUpdated = System.currentTimeMillis();
	}

	private void readVersion23(int version, DataInputStream in)
			throws IOException
	{
		readVersion21(version, in);
		this.session.lastUpdated = in.readLong();
	}

	private void readVersion24(int version, DataInputStream in)
			throws IOException
	{
		readVersion23(version, in);
		// Versions 24 and 25 have no stored refresh mode, so it is fixed at 1.
		this.refreshMode = 1;
	}

	private void readVersion25(int version, DataInputStream in)
			throws IOException
	{
		readVersion24(version, in);
		this.maxMessageSize = in.readInt();
	}

	private void readVersion26(int version, DataInputStream in)
			throws IOException
	{
		// Builds on 23 rather than 25 and reads refreshMode and maxMessageSize itself.
		readVersion23(version, in);
		this.refreshMode = in.readInt();
		this.maxMessageSize = in.readInt();
	}

	private void readVersion27(int version, DataInputStream in)
			throws IOException
	{
		readVersion26(version, in);
		this.extraFlags = in.readInt();
	}

	private void readVersion28(int version, DataInputStream in)
			throws IOException
	{
		readVersion27(version, in);

		if (in.readBoolean())
			this.credentials.text5 = in.readUTF();
	}

	private void readVersion29(int version, DataInputStream in)
			throws IOException
	{
		readVersion28(version, in);
		this.gpsQuality = in.readInt();
		this.hotGpsEnabled = in.readBoolean();
	}

	public final void clearSession()
	{
		this.session.clearCache();
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	public static Class classForName(String name) {
		try {
		return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
