// Replacement of the menhu3 portal backend (not available): its state = the seed file plus everything the app sent.
package menhu3.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Tables of rows (field name -> text). The seed file fills them (one element = one row of the table named like the
 * element, its attributes the fields, its text the field "text"); the API classes add what the app sends.
 * Getters return the live lists, for tests to read.
 */
public final class PortalState {
	/** seed attributes that name pictures or other files served under /files/ */
	private static final String[] FILE_KEYS = { "img", "img2", "img3", "icon", "back", "logo", "images", "media", "photo", "video" };

	/** One record. */
	public static final class Row extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		/** field value, "" when missing */
		public String s(String key) {
			String v = get(key);
			return v == null ? "" : v;
		}

		public long l(String key) {
			try {
				return Long.parseLong(s(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public Row with(String key, Object value) {
			put(key, value == null ? "" : String.valueOf(value));
			return this;
		}
	}

	private final Map<String, List<Row>> tables = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	/** highest id given per table, so that ids of deleted rows are not given again */
	private final Map<String, Long> lastIds = new LinkedHashMap<>();
	private final Row config = new Row();
	/** live message connections (set by the server) */
	MessageSocket socket;

	private PortalState() {
	}

	// ---------------------------------------------------------------- seed

	static PortalState load(String path) {
		PortalState st = new PortalState();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
			st.config.putAll(attributes(root));
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					st.loadRow((Element) n, null);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + new File(path).getAbsolutePath() + ": " + e, e);
		}
		for (List<Row> rows : st.tables.values()) {
			for (Row r : rows) {
				for (String k : FILE_KEYS) {
					for (String name : r.s(k).split(",")) {
						if (!name.isEmpty() && !name.startsWith("http") && !name.startsWith("/") && !st.files.containsKey(name)) {
							st.files.put(name, SiteApi.makeFile(name));
						}
					}
				}
			}
		}
		for (Row u : new ArrayList<>(st.users())) {
			st.sendNotices(u);
		}
		return st;
	}

	private void loadRow(Element e, Element parent) {
		Row r = new Row();
		r.putAll(attributes(e));
		if (parent != null && !r.containsKey(parent.getTagName())) {
			r.put(parent.getTagName(), parent.getAttribute("id"));
		}
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				loadRow((Element) n, e);
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		if (text.toString().trim().length() > 0) {
			r.put("text", text.toString().trim());
		}
		add(e.getTagName(), r);
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> m = new LinkedHashMap<>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		}
		return m;
	}

	// ---------------------------------------------------------------- tables

	/** the rows of a table (created empty when missing) */
	public synchronized List<Row> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public List<Row> users() { return table("user"); }
	public List<Row> notes() { return table("note"); }
	public List<Row> orders() { return table("order"); }
	public List<Row> resumes() { return table("resume"); }
	public List<Row> applications() { return table("application"); }
	public List<Row> subscriptions() { return table("subscription"); }
	/** the members' own supply/demand posts (portal3.11-3.14) */
	public List<Row> businesses() { return table("business"); }
	public List<Row> opinions() { return table("opinion"); }
	public List<Row> posts() { return table("post"); }
	public List<Row> comments() { return table("comment"); }
	public List<Row> follows() { return table("follow"); }
	public List<Row> blogs() { return table("blog"); }
	public List<Row> blogComments() { return table("blogcomment"); }
	public List<Row> uploads() { return table("upload"); }
	public List<Row> logs() { return table("log"); }
	/** install reports (portal2.8) */
	public List<Row> installs() { return table("install"); }
	public List<Row> messages() { return table("message"); }
	public List<Row> versions() { return table("version"); }
	public List<Row> smsCodes() { return table("smscode"); }

	/** seed root attributes: portal_id, info_id, app_id */
	public Row config() {
		return config;
	}

	/** adds a row, giving it the next id of its table when it has none */
	synchronized Row add(String table, Row r) {
		if (r.s("id").isEmpty()) {
			r.with("id", nextId(table));
		}
		table(table).add(r);
		lastIds.put(table, Math.max(lastIds.getOrDefault(table, 0L), r.l("id")));
		return r;
	}

	synchronized long nextId(String table) {
		long max = lastIds.getOrDefault(table, 0L);
		for (Row r : table(table)) {
			max = Math.max(max, r.l("id"));
		}
		return max + 1;
	}

	synchronized Row byId(String table, String id) {
		for (Row r : table(table)) {
			if (r.s("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	public synchronized List<Row> where(String table, String key, String value) {
		List<Row> out = new ArrayList<>();
		for (Row r : table(table)) {
			if (r.s(key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- users

	/** the user a login name means: the user name or the mobile number */
	public synchronized Row user(String login) {
		if (login == null || login.isEmpty()) {
			return null;
		}
		for (Row u : users()) {
			if (login.equals(u.s("name")) || login.equals(u.s("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** the name shown for a user: nick name, else user name */
	static String shownName(Row u) {
		if (u == null) {
			return "";
		}
		return u.s("nick").isEmpty() ? u.s("name") : u.s("nick");
	}

	/** fields recording who sent a row: user (id, when registered) and login (as sent) */
	Row owned(Row r, String login) {
		Row u = user(login);
		return r.with("user", u == null ? "" : u.s("id")).with("login", login);
	}

	/** whether a row belongs to the user behind this login */
	boolean mine(Row r, String login) {
		if (login == null || login.isEmpty()) {
			return false;
		}
		Row u = user(login);
		if (u != null) {
			return u.s("id").equals(r.s("user"));
		}
		return login.equals(r.s("login"));
	}

	synchronized Row register(String name, String mobile, String passwordMd5) {
		Row u = add("user", new Row().with("name", name).with("mobile", mobile).with("password", passwordMd5.toLowerCase()));
		sendNotices(u);
		return u;
	}

	/** whether a password as sent (hex MD5 of any case, or plain text) matches the stored MD5 */
	static boolean passwordMatches(Row u, String sent) {
		String stored = u.s("password");
		return !sent.isEmpty() && (stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent)));
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// ---------------------------------------------------------------- files

	/** bytes of a file under /files/ (seed pictures made at start, uploads) */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** keeps an uploaded file under a new name and records it in uploads; returns the name */
	synchronized String storeUpload(String kind, String origName, byte[] data) {
		int dot = origName.lastIndexOf('.');
		String name = "upload" + nextId("upload") + (dot < 0 ? ".jpg" : origName.substring(dot));
		files.put(name, data);
		add("upload", new Row().with("name", name).with("kind", kind));
		return name;
	}

	// ---------------------------------------------------------------- messages

	/**
	 * Queues a message for a member (uid = the login name: user name or mobile). It goes once to the app: pushed on
	 * the message socket when that member is connected (now or at the next login), or in the next portal3.18 list.
	 */
	public synchronized Row queueMessage(String uid, String text, String imgUrl) {
		Row m = add("message", new Row().with("to", uid).with("content", text).with("datetime", now())
				.with("imgUrl", imgUrl).with("delivered", ""));
		if (socket != null) {
			socket.pushPending();
		}
		return m;
	}

	/** the undelivered messages of this member, marked delivered through the given channel */
	synchronized List<Row> takeMessages(String login, String channel) {
		List<Row> out = new ArrayList<>();
		if (login == null || login.isEmpty()) {
			return out;
		}
		Row u = user(login);
		for (Row m : messages()) {
			if (!m.s("delivered").isEmpty()) {
				continue;
			}
			String to = m.s("to");
			if (to.equals(login) || (u != null && u == user(to))) {
				m.with("delivered", channel);
				out.add(m);
			}
		}
		return out;
	}

	/** the seed's notices (messages to everybody) queued for a member */
	private void sendNotices(Row u) {
		for (Row n : table("notice")) {
			add("message", new Row().with("to", u.s("name")).with("content", n.s("text"))
					.with("datetime", n.s("date").isEmpty() ? now() : n.s("date")).with("imgUrl", n.s("img"))
					.with("delivered", ""));
		}
	}
}
