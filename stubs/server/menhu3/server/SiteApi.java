// Replacement of the menhu3 portal backend (not available): update, logs, install counts, addresses, ads, files, pages, APK.
package menhu3.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import menhu3.server.PortalServer.Reply;
import menhu3.server.PortalServer.Request;
import menhu3.server.PortalState.Row;
import menhu3.server.Wire.Xml;

final class SiteApi {
	private final PortalState st;

	SiteApi(PortalState st) {
		this.st = st;
	}

	// ---------------------------------------------------------------- 9.1 update, getUrl, logs, ads

	/** 9.1: update = the newest version of the seed is above the app's versionName */
	Reply update(Request r) {
		Row newest = newest();
		boolean update = newest != null && compareVersions(newest.s("name"), r.p("version")) > 0;
		Xml x = new Xml().leaf("update", update ? "yes" : "no")
				.leaf("describe", update ? "发现新版本 " + newest.s("name") + "：" + newest.s("text") : "当前已是最新版本")
				.leaf("url", update ? r.base + "/download/app" : "");
		return Reply.xml(x.toString());
	}

	private Row newest() {
		Row newest = null;
		for (Row v : st.versions()) {
			if (newest == null || compareVersions(v.s("name"), newest.s("name")) > 0) {
				newest = v;
			}
		}
		return newest;
	}

	/** dotted numbers compared part by part ("1.10" > "1.9") */
	private static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Wire.toInt(x[i], 0) : 0;
			int q = i < y.length ? Wire.toInt(y[i], 0) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/** getUrl: the addresses of this server (main site, member site, message host) */
	Reply urls(Request r) {
		return Reply.xml(new Xml().leaf("app_url", r.base).leaf("member_url", r.base).leaf("message_url", PortalServer.HOST).toString());
	}

	/** ?logType=1|2|3&uuid&appId&enterId, the log file as upload; "yes" lets the app delete it */
	Reply log(Request r) {
		st.add("log", new Row().with("type", r.p("logType")).with("text", new String(r.file, StandardCharsets.UTF_8)));
		return Reply.text("yes");
	}

	/** the seed's ads */
	Reply ads(Request r) {
		Xml x = new Xml();
		for (Row a : st.table("ad")) {
			x.open("ad").leaf("title", a.s("title")).leaf("img_url", r.url(a.s("img"))).leaf("link_url", r.url(a.s("link"))).close("ad");
		}
		return Reply.xml(x.toString());
	}

	/** supply pictures: answers the stored name, given back in portal3.12/3.13 */
	Reply businessUpload(Request r) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", "yes");
		m.put("newImageName", st.storeUpload("business", r.fileName, r.file));
		return Reply.json(Wire.json(m));
	}

	// ---------------------------------------------------------------- files, APK

	Reply file(String name) {
		byte[] b = st.file(name);
		if (b == null) {
			return Reply.notFound();
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("mp4") ? "video/mp4"
				: ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
		return new Reply(200, type, b);
	}

	/** the APK of the newest version (a zip holding its name) */
	Reply apk(Request r) {
		Row v = newest();
		if (v == null) {
			return Reply.notFound();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The archive holds one plain-text AndroidManifest.xml carrying the version name, so
			// Android cannot install it, unlike the release APK the portal backend serves.
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(("<manifest package=\"com.zalrorix.portals_package3507\" versionName=\"" + v.s("name") + "\"/>")
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return new Reply(200, "application/vnd.android.package-archive", out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** bytes for a seed file name: a small real picture for png/jpg/gif, a few bytes otherwise */
	static byte[] makeFile(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String format = ext.equals("png") ? "png" : ext.equals("gif") ? "gif" : ext.equals("jpg") || ext.equals("jpeg") ? "jpg" : null;
		if (format == null) {
			return ("menhu3 " + name).getBytes(StandardCharsets.UTF_8);
		}
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(160, 120, format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int h = name.hashCode();
		g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.WHITE);
		g.fillOval(50, 30, 60, 60);
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- pages

	/** /page?kind=id(&...): the detail pages behind content_url and share_url */
	Reply page(Request r) {
		if (r.query.isEmpty()) {
			return Reply.notFound();
		}
		String kind = r.query.keySet().iterator().next();
		String id = r.query.get(kind);
		Row it = st.byId(kind, id);
		if (it == null) {
			return Reply.notFound();
		}
		StringBuilder b = new StringBuilder();
		String title;
		switch (kind) {
		case "news":
			title = it.s("title");
			b.append(para(it.s("date"))).append(img(r, it.s("img"))).append(img(r, it.s("img2"))).append(img(r, it.s("img3")))
					.append(para(it.s("text")));
			if (!it.s("video").isEmpty()) {
				b.append("<p><a href=\"javascript:window.showVideo.clickMethod('").append(r.url(it.s("video")))
						.append("')\">播放视频</a></p>");
			}
			enterpriseLink(b, r, it);
			break;
		case "enterprise":
			title = it.s("name");
			b.append(img(r, it.s("img"))).append(para(it.s("text"))).append(para("电话：" + it.s("tel")))
					.append(para("地址：" + it.s("address")));
			for (Row p : st.where("product", "enterprise", id)) {
				b.append(para(p.s("name") + "  " + p.s("price")));
			}
			break;
		case "supply":
			title = ("2".equals(it.s("belong")) ? "求购：" : "供应：") + MainApi.summary(it);
			Row owner = st.byId("enterprise", it.s("enterprise"));
			b.append(para(owner == null ? it.s("company") : owner.s("name"))).append(img(r, it.s("img"))).append(para(it.s("text")));
			enterpriseLink(b, r, it);
			break;
		case "exhibition":
			title = it.s("title");
			b.append(para("时间：" + it.s("begin") + " 至 " + it.s("end"))).append(para("地点：" + it.s("place")))
					.append(para(it.s("text")));
			break;
		case "job":
			title = it.s("title");
			b.append(img(r, it.s("img"))).append(para(it.s("text")));
			enterpriseLink(b, r, it);
			break;
		case "product":
			title = it.s("name");
			b.append(img(r, it.s("img"))).append(para("价格：" + it.s("price"))).append(para(it.s("text")));
			enterpriseLink(b, r, it);
			break;
		case "business":
			title = it.s("title");
			b.append(para(it.s("company"))).append(img(r, it.s("img"))).append(img(r, it.s("img2"))).append(para(it.s("text")));
			break;
		case "post":
			title = PortalState.shownName(st.byId("user", it.s("user"))) + " 的动态";
			b.append(para(it.s("text"))).append(para(it.s("post")));
			for (String img : it.s("images").split(",")) {
				b.append(img(r, img));
			}
			break;
		default:
			return Reply.notFound();
		}
		return Reply.html(html(title, b.toString()));
	}

	/** a link that the app's detail WebView opens as the enterprise's page ("=<id>&" in the address) */
	private void enterpriseLink(StringBuilder b, Request r, Row it) {
		Row e = st.byId("enterprise", it.s("enterprise"));
		if (e != null) {
			b.append("<p><a href=\"").append(Wire.html(r.page("enterprise", e.s("id")) + "&from=link")).append("\">")
					.append(Wire.html(e.s("name"))).append("</a></p>");
		}
	}

	/** /site: the portal's web home */
	Reply home(Request r) {
		StringBuilder b = new StringBuilder();
		String[][] sections = { { "1", "news", "title" }, { "2", "enterprise", "name" }, { "4", "exhibition", "title" },
				{ "8", "job", "title" }, { "6", "product", "name" } };
		for (String[] s : sections) {
			Row sec = st.byId("section", s[0]);
			b.append("<h2>").append(Wire.html(sec == null ? s[1] : sec.s("name"))).append("</h2><ul>");
			List<Row> items = MainApi.sorted(st.table(s[1]));
			for (Row it : items.subList(0, Math.min(5, items.size()))) {
				b.append("<li><a href=\"").append(Wire.html(r.page(s[1], it.s("id")))).append("\">").append(Wire.html(it.s(s[2])))
						.append("</a></li>");
			}
			b.append("</ul>");
		}
		return Reply.html(html(st.config().s("name"), b.toString()));
	}

	private static String para(String s) {
		return s.isEmpty() ? "" : "<p>" + Wire.html(s) + "</p>";
	}

	/** a picture; a tap opens the app's viewer, which adds "&maxWidth=" to the address */
	private static String img(Request r, String v) {
		return v.isEmpty() ? "" : "<p><img src=\"" + Wire.html(r.url(v)) + "\" width=\"100%\" onclick=\"window.showImg.clickMethod('"
				+ Wire.html(r.url(v)) + "?from=page')\"/></p>";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ Wire.html(title) + "</title></head><body><h1>" + Wire.html(title) + "</h1>" + body + "</body></html>";
	}
}
