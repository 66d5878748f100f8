// Replacement of the menhu3 portal backend (not available): the message push socket (text packets, port 9088).
package menhu3.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import menhu3.server.PortalState.Row;

/**
 * The app (CommThread) connects, sends {@code C: Login ... U: mh<portal>_<login><infoid><appid>}, and reads packets
 * {@code headers CRLF CRLF body CRLF . CRLF}. The server answers the Login ({@code E: 0} for a member), then pushes
 * that member's pending messages: {@code C: Message} (or {@code C: Picture} with {@code L: <url>}), {@code T: M},
 * body Base64 of "text###datetime".
 */
final class MessageSocket {
	private static final String END = "\r\n.\r\n";

	private final PortalState state;
	private final ServerSocket server;
	private final String host;
	volatile int httpPort;
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	private volatile boolean closed;

	MessageSocket(PortalState state, String host, int port) throws IOException {
		this.state = state;
		this.host = host;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		Thread t = new Thread(this::accept, "menhu3-message-accept");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		closed = true;
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Conn c : conns) {
			c.close();
		}
	}

	private void accept() {
		while (!closed) {
			try {
				Conn c = new Conn(server.accept());
				Thread t = new Thread(c::read, "menhu3-message-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!closed) {
					e.printStackTrace();
				}
			}
		}
	}

	/** sends every logged-in member the messages queued for them */
	void pushPending() {
		for (Conn c : conns) {
			if (c.login != null) {
				c.push(state.takeMessages(c.login, "socket"));
			}
		}
	}

	/** the members connected now (their login names) */
	List<String> online() {
		List<String> l = new ArrayList<>();
		for (Conn c : conns) {
			if (c.login != null) {
				l.add(c.login);
			}
		}
		return l;
	}

	/** the login name inside the uid "mh" + portal_id + "_" + login + info_id + app_id */
	private String loginOf(String uid) {
		Row cfg = state.config();
		String prefix = "mh" + cfg.s("portal_id") + "_";
		String suffix = cfg.s("info_id") + cfg.s("app_id");
		if (uid.startsWith(prefix) && uid.endsWith(suffix) && uid.length() >= prefix.length() + suffix.length()) {
			return uid.substring(prefix.length(), uid.length() - suffix.length());
		}
		return null;
	}

	/** picture address for the L header, on this server's HTTP port */
	private String pictureUrl(String v) {
		if (v.startsWith("http://") || v.startsWith("https://")) {
			return v;
		}
		return "http://" + host + ":" + httpPort + (v.startsWith("/") ? v : "/files/" + v);
	}

	private static String packet(Map<String, String> headers, String body) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> h : headers.entrySet()) {
			b.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		}
		return b.append("\r\n").append(body).append(END).toString();
	}

	/** one app connection */
	private final class Conn {
		private final Socket socket;
		private final BlockingQueue<String> out = new LinkedBlockingQueue<>();
		volatile String login;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void read() {
			conns.add(this);
			Thread writer = new Thread(this::write, "menhu3-message-write");
			writer.setDaemon(true);
			writer.start();
			try (InputStream in = socket.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
					String data = buf.toString(StandardCharsets.UTF_8);
					int end;
					while ((end = data.indexOf(END)) >= 0) {
						handle(data.substring(0, end));
						data = data.substring(end + END.length());
					}
					buf.reset();
					buf.write(data.getBytes(StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				// connection gone
			} finally {
				close();
			}
		}

		private void handle(String packet) {
			Map<String, String> h = new LinkedHashMap<>();
			int sep = packet.indexOf("\r\n\r\n");
			String head = sep < 0 ? packet : packet.substring(0, sep);
			for (String line : head.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					h.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
			if (!"Login".equals(h.get("C"))) {
				return; // the app sends nothing else
			}
			String name = loginOf(h.getOrDefault("U", ""));
			boolean ok = name != null && state.user(name) != null;
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("C", "Login");
			reply.put("E", ok ? "0" : "1");
			out.add(packet(reply, "Login"));
			if (ok) {
				login = name;
				push(state.takeMessages(name, "socket"));
			}
		}

		void push(List<Row> messages) {
			for (Row m : messages) {
				Map<String, String> h = new LinkedHashMap<>();
				boolean picture = !m.s("imgUrl").isEmpty();
				h.put("C", picture ? "Picture" : "Message");
				h.put("T", "M");
				h.put("U", "mh" + state.config().s("portal_id") + "_admin");
				if (picture) {
					h.put("L", pictureUrl(m.s("imgUrl")));
				}
				String text = m.s("content") + "###" + m.s("datetime");
				out.add(packet(h, Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
			}
		}

		/** one packet per write, a pause between them, so that each read of the client holds whole packets */
		private void write() {
			try {
				OutputStream os = socket.getOutputStream();
				while (!socket.isClosed()) {
					String p = out.take();
					if (p.isEmpty()) {
						break;
					}
					os.write(p.getBytes(StandardCharsets.UTF_8));
					os.flush();
					Thread.sleep(100);
				}
			} catch (IOException | InterruptedException e) {
				close();
			}
		}

		void close() {
			conns.remove(this);
			out.add("");
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}
}
