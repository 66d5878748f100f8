// Replacement of the menhu3 portal backend (not available): reply writers (compact <dns> XML, JSON) and paging.
package menhu3.server;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Wire {
	static final int PAGE_SIZE = 20;

	private Wire() {
	}

	/** Compact XML under a {@code <dns>} root, no whitespace between elements (the app's pull parsers need that). */
	static final class Xml {
		private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dns>");

		Xml open(String tag) {
			b.append('<').append(tag).append('>');
			return this;
		}

		Xml close(String tag) {
			b.append("</").append(tag).append('>');
			return this;
		}

		Xml leaf(String tag, Object value) {
			open(tag);
			escape(b, value == null ? "" : String.valueOf(value));
			return close(tag);
		}

		/** result + msg */
		Xml result(boolean ok, String msg) {
			return leaf("result", ok ? "yes" : "no").leaf("msg", msg);
		}

		/** page_num + page_flag of a page */
		Xml paging(Page<?> p) {
			return leaf("page_num", p.num).leaf("page_flag", p.flag());
		}

		@Override
		public String toString() {
			return b + "</dns>";
		}
	}

	private static void escape(StringBuilder b, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			default:
				if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') {
					b.append(c);
				}
			}
		}
	}

	static String html(String s) {
		StringBuilder b = new StringBuilder();
		escape(b, s == null ? "" : s);
		return b.toString();
	}

	/** JSON of maps, lists and strings (every value is sent as a string, as the app reads them with optString) */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		json(b, o);
		return b.toString();
	}

	private static void json(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				string(b, String.valueOf(e.getKey()));
				b.append(':');
				json(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object v : (List<?>) o) {
				if (!first) {
					b.append(',');
				}
				first = false;
				json(b, v);
			}
			b.append(']');
		} else if (o instanceof Boolean) {
			b.append(o);
		} else {
			string(b, o == null ? "" : String.valueOf(o));
		}
	}

	private static void string(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		b.append('"');
	}

	/** One page of a list: 1-based number, its items, whether more follow. */
	static final class Page<T> {
		final int num;
		final List<T> items;
		final boolean next;

		Page(int num, List<T> items, boolean next) {
			this.num = num;
			this.items = items;
			this.next = next;
		}

		/** down = first page of more, up/down = a middle page, up = the last (or only) page */
		String flag() {
			return next ? (num > 1 ? "up/down" : "down") : "up";
		}
	}

	/** page_num "" (or not a number) = first page; count "" or not positive = 20 */
	static <T> Page<T> page(List<T> all, String pageNum, String count) {
		return page(all, toInt(pageNum, 1), toInt(count, PAGE_SIZE));
	}

	static <T> Page<T> page(List<T> all, int num, int size) {
		if (num < 1) {
			num = 1;
		}
		if (size < 1) {
			size = PAGE_SIZE;
		}
		int from = (num - 1) * size;
		if (from >= all.size()) {
			return new Page<>(num, Collections.emptyList(), false);
		}
		int to = Math.min(all.size(), from + size);
		return new Page<>(num, all.subList(from, to), to < all.size());
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static double toDouble(String s, double fallback) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
