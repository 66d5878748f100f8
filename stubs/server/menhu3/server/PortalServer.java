// Replacement of the menhu3 portal backend (not available): HTTP/1.1 server, request decoding and routing to the API families.
package menhu3.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The portal backend: {@code PortalServer.start(httpPort, messagePort)} (0 = a free port), {@link #state()} for what
 * it holds, {@link #stop()}. {@code main} starts it on 8088/9088 (arguments override) with the seed file
 * {@code stubs/server/data/seed.xml} (system property {@code menhu3.seed} overrides).
 * <p>
 * HTTP is served on a plain socket rather than com.sun.net.httpserver: the app builds some upload addresses with
 * the login name unencoded (e.g. {@code ?userId=张三}), the JDK client sends those bytes raw, and
 * com.sun.net.httpserver refuses such request lines with 400. Request targets may be paths or absolute URLs (proxy).
 * The weibo hosts' https comes as CONNECT: the tunnel is answered by this server's own TLS, with the self-signed key
 * {@code data/weibo.p12} beside the seed (password {@code menhu3}), which only the tests trust.
 */
public final class PortalServer {
	static final String HOST = "127.0.0.1";

	private final PortalState state;
	private final ServerSocket http;
	private final ExecutorService pool;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final MessageSocket socket;
	private final MainApi main;
	private final MemberApi member;
	private final CircleApi circle;
	private final SiteApi site;
	private final WeiboApi weibo;
	private static SSLContext tls;

	private PortalServer(PortalState state, int httpPort, int messagePort) throws IOException {
		this.state = state;
		main = new MainApi(state);
		circle = new CircleApi(state);
		member = new MemberApi(state, circle);
		site = new SiteApi(state);
		weibo = new WeiboApi(state);
		socket = new MessageSocket(state, HOST, messagePort);
		state.socket = socket;
		http = new ServerSocket();
		http.setReuseAddress(true);
		http.bind(new InetSocketAddress(InetAddress.getByName(HOST), httpPort), 50);
		socket.httpPort = http.getLocalPort();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "menhu3-http");
			t.setDaemon(true);
			return t;
		});
		pool.execute(this::accept);
	}

	public static PortalServer start(int httpPort, int messagePort) throws IOException {
		String seed = System.getProperty("menhu3.seed", "stubs/server/data/seed.xml");
		return new PortalServer(PortalState.load(seed), httpPort, messagePort);
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		int messagePort = args.length > 1 ? Integer.parseInt(args[1]) : 9088;
		PortalServer s = start(httpPort, messagePort);
		System.out.println("menhu3 portal server listening on http://" + HOST + ":" + s.port()
				+ " (message socket " + HOST + ":" + s.messagePort() + ")");
		Thread.currentThread().join(); // serve until killed
	}

	public int port() {
		return http.getLocalPort();
	}

	public int messagePort() {
		return socket.port();
	}

	public PortalState state() {
		return state;
	}

	/** the members connected to the message socket now */
	public List<String> online() {
		return socket.online();
	}

	/** an SMS from the phone number {@code from} to the service number 12114; answers the reply SMS, null when none */
	public String sms(String from, String body) {
		return member.sms(from, body);
	}

	public void stop() {
		try {
			http.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Socket s : open) {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		pool.shutdownNow();
		socket.close();
	}

	// ---------------------------------------------------------------- HTTP/1.1

	private void accept() {
		while (!http.isClosed()) {
			try {
				Socket s = http.accept();
				open.add(s);
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (!http.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** the requests of one connection, one after the other (keep-alive) */
	private void serve(Socket s) {
		try (InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
			String head;
			while ((head = readHead(in)) != null) {
				String[] lines = head.split("\r\n");
				String[] first = lines[0].split(" ");
				if (first.length < 3) {
					return;
				}
				Map<String, String> headers = new LinkedHashMap<>();
				for (int i = 1; i < lines.length; i++) {
					int colon = lines[i].indexOf(':');
					if (colon > 0) {
						headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
					}
				}
				if (first[0].equals("CONNECT")) {
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					SSLSocket tunnel = (SSLSocket) tls().getSocketFactory().createSocket(s, first[1].split(":")[0], s.getPort(), true);
					tunnel.setUseClientMode(false);
					serve(tunnel);
					return;
				}
				if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				String length = headers.get("content-length");
				byte[] body = length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
				Reply reply = answer(Request.parse(first[1], headers, body));
				boolean close = "close".equalsIgnoreCase(headers.get("connection")) || first[2].equals("HTTP/1.0");
				String status = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : reply.status == 302 ? " Found" : reply.status == 404 ? " Not Found" : " Error")
						+ (reply.location == null ? "" : "\r\nLocation: " + reply.location)
						+ "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
						+ (close ? "\r\nConnection: close" : "") + "\r\n\r\n";
				out.write(status.getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply.body);
				out.flush();
				if (close) {
					return;
				}
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			open.remove(s);
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** the TLS of the weibo hosts: the key beside the seed */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			File seed = new File(System.getProperty("menhu3.seed", "stubs/server/data/seed.xml"));
			try (FileInputStream in = new FileInputStream(new File(seed.getParentFile(), "weibo.p12"))) {
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(in, "menhu3".toCharArray());
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, "menhu3".toCharArray());
				tls = SSLContext.getInstance("TLS");
				tls.init(kmf.getKeyManagers(), null, null);
			} catch (Exception e) {
				throw new IOException("weibo TLS key: " + e, e);
			}
		}
		return tls;
	}

	/** request line and headers up to the blank line, UTF-8 (raw non-ASCII bytes in the target are kept); null at EOF */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c, state = 0;
		while ((c = in.read()) >= 0) {
			b.write(c);
			state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : c == '\r' ? 1 : 0;
			if (state == 4) {
				return b.toString(StandardCharsets.UTF_8).trim();
			}
		}
		return null;
	}

	private Reply answer(Request req) {
		try {
			synchronized (state) {
				return route(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.text(500, "server error: " + e);
		}
	}

	// ---------------------------------------------------------------- routing

	private Reply route(Request req) {
		String p = req.path;
		if (req.base.contains("open.t.qq.com")) {
			return weibo.tencent(req);
		}
		if (req.base.contains("api.weibo.com")) {
			return weibo.sina(req);
		}
		switch (p) {
		case "/api/main": return main.handle(req);
		case "/api/member": return member.handle(req);
		case "/api/member/upload": return member.avatar(req);
		case "/api/json": return circle.handle(req);
		case "/api/cricle/upload": return circle.upload(req);
		case "/api/business/upload": return site.businessUpload(req);
		case "/api/update": return site.update(req);
		case "/api/log": return site.log(req);
		case "/api/static": return site.urls(req);
		case "/api/ad": return site.ads(req);
		case "/page": return site.page(req);
		case "/site": return site.home(req);
		case "/download/app": return site.apk(req);
		default:
			if (p.startsWith("/blog/")) {
				return circle.blog(req, p.substring("/blog/".length()));
			}
			if (p.startsWith("/files/")) {
				return site.file(p.substring("/files/".length()));
			}
			return Reply.notFound();
		}
	}

	// ---------------------------------------------------------------- request

	/** One request: path, query, form/XML/multipart fields merged into params, an uploaded file, the base URL. */
	static final class Request {
		final String path;
		final String base;
		final Map<String, String> query = new LinkedHashMap<>();
		final Map<String, String> params = new LinkedHashMap<>();
		String fileName = "";
		byte[] file;

		private Request(String path, String base) {
			this.path = path;
			this.base = base;
		}

		/** target = "/path?query" or "http://host:port/path?query" (proxy form) */
		static Request parse(String target, Map<String, String> headers, byte[] body) {
			String host = headers.get("host");
			if (target.startsWith("http://")) {
				int from = target.indexOf("//") + 2;
				int slash = target.indexOf('/', from);
				host = target.substring(from, slash < 0 ? target.length() : slash);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int q = target.indexOf('?');
			Request r = new Request(q < 0 ? target : target.substring(0, q), "http://" + host);
			form(q < 0 ? "" : target.substring(q + 1), r.query);
			r.params.putAll(r.query);
			String type = headers.getOrDefault("content-type", "").toLowerCase();
			if (body.length == 0) {
				return r;
			}
			if (type.startsWith("multipart/form-data")) {
				r.multipart(body, headers.get("content-type"));
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				form(new String(body, StandardCharsets.UTF_8), r.params);
			} else {
				xml(body, r.params); // the app's XML requests (sent as text/html)
			}
			return r;
		}

		/** value of a parameter, "" when missing */
		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** address of a seed or stored picture/page value: absolute as is, "/x" on this server, else a file name */
		String url(String v) {
			if (v == null || v.isEmpty()) {
				return "";
			}
			if (v.startsWith("http://") || v.startsWith("https://")) {
				return v;
			}
			return v.startsWith("/") ? base + v : base + "/files/" + v;
		}

		/** detail page of an item: base/page?kind=id (always holds '?') */
		String page(String kind, Object id) {
			return base + "/page?" + kind + "=" + id;
		}

		static void form(String s, Map<String, String> into) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(decode(k), decode(v));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		/** the children of the root element (nested ones flattened, e.g. 11.2 user_info) */
		static void xml(byte[] body, Map<String, String> into) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(body)).getDocumentElement();
				flatten(root, into);
			} catch (Exception e) {
				System.err.println("menhu3 server: bad XML request body: " + e);
			}
		}

		private static void flatten(Element e, Map<String, String> into) {
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element c = (Element) n;
					boolean leaf = true;
					for (Node k = c.getFirstChild(); k != null; k = k.getNextSibling()) {
						leaf &= !(k instanceof Element);
					}
					if (leaf) {
						into.put(c.getTagName(), c.getTextContent());
					} else {
						flatten(c, into);
					}
				}
			}
		}

		/** multipart/form-data: text parts become params, the first part with a file name is the upload */
		private void multipart(byte[] body, String contentType) {
			int b = contentType.toLowerCase().indexOf("boundary=");
			String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2; // CRLF after the boundary
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(body, delim, start);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int dataEnd = next - 2; // CRLF before the next boundary
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
				String name = attr(head, "name");
				String fname = attr(head, "filename");
				if (fname != null && file == null) {
					fileName = fname;
					file = data;
				} else if (fname == null && name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	// ---------------------------------------------------------------- reply

	/** HTTP answer: status, content type, bytes */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply xml(String s) {
			return new Reply(200, "text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply json(String s) {
			return new Reply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(String s) {
			return text(200, s);
		}

		static Reply text(int status, String s) {
			return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply html(String s) {
			return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		/** this page, sent as a redirect (302) to the address */
		Reply redirect(String address) {
			Reply r = new Reply(302, type, body);
			r.location = address;
			return r;
		}

		static Reply notFound() {
			return text(404, "not found");
		}
	}
}
