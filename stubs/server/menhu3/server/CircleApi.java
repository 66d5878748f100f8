// Replacement of the menhu3 portal backend (not available): the circle (qz* JSON modes, image upload) and the old blog API.
package menhu3.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import menhu3.server.PortalServer.Reply;
import menhu3.server.PortalServer.Request;
import menhu3.server.PortalState.Row;
import menhu3.server.Wire.Page;
import menhu3.server.Wire.Xml;

/**
 * Circle users are the members (circle id = member id). JSON replies carry every value as a string; "result" is
 * "yes"/"no" for actions and "0" (the app's error value) when a list cannot be given. nowPage is 0-based.
 */
final class CircleApi {
	private final PortalState st;

	CircleApi(PortalState st) {
		this.st = st;
	}

	Reply handle(Request r) {
		switch (r.p("mode")) {
		case "qz1.0": return timeline(r);
		case "qz1.1": return commentList(r);
		case "qz1.2": return commentOrForward(r);
		case "qz1.3": return homePage(r);
		case "qz1.4": return findFriends(r);
		case "qz1.5": return searchFriends(r);
		case "qz1.6": return userInfo(r);
		case "qz1.7": return modifyUser(r);
		case "qz1.8": return publish(r);
		case "qz1.9": return follow(r);
		case "qz1.10": return friends(r);
		case "qz1.11": return delete(r);
		default: return json(result("0", "不支持的接口：" + r.p("mode")));
		}
	}

	private static Reply json(Object o) {
		return Reply.json(Wire.json(o));
	}

	private static Map<String, Object> result(String result, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", result);
		m.put("msg", msg);
		return m;
	}

	private Row circleUser(String id) {
		return id == null || id.isEmpty() ? null : st.byId("user", id);
	}

	private boolean follows(Row master, Row salver) {
		if (master == null || salver == null) {
			return false;
		}
		for (Row f : st.follows()) {
			if (f.s("master").equals(master.s("id")) && f.s("salver").equals(salver.s("id"))) {
				return true;
			}
		}
		return false;
	}

	private List<Row> commentsOf(String postId) {
		List<Row> out = new ArrayList<>();
		for (Row c : st.comments()) {
			if (c.s("post").equals(postId)) {
				out.add(0, c);
			}
		}
		return out;
	}

	private int forwardsOf(String postId) {
		return st.where("post", "forward", postId).size();
	}

	/** a post as the circle lists show it; viewer decides isFollow */
	private Map<String, Object> post(Request r, Row p, Row viewer) {
		Row author = circleUser(p.s("user"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", p.s("id"));
		m.put("masterId", p.s("user"));
		m.put("isFollow", follows(viewer, author) ? "yes" : "no");
		m.put("name", PortalState.shownName(author));
		m.put("icon", author == null ? "" : r.url(author.s("icon")));
		m.put("detail", p.s("text"));
		m.put("post", p.s("post"));
		m.put("share_url", r.page("post", p.s("id")));
		List<String> images = new ArrayList<>();
		for (String img : p.s("images").split(",")) {
			if (!img.isEmpty()) {
				images.add(r.url(img));
			}
		}
		m.put("images", images);
		m.put("date", p.s("date"));
		List<Object> comments = new ArrayList<>();
		for (Row c : commentsOf(p.s("id"))) {
			if (comments.size() < 2) {
				Map<String, Object> cm = new LinkedHashMap<>();
				cm.put("name", PortalState.shownName(circleUser(c.s("user"))));
				cm.put("detail", c.s("text"));
				comments.add(cm);
			}
		}
		m.put("comments", comments);
		return m;
	}

	private Map<String, Object> person(Request r, Row u, Row viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", u.s("id"));
		m.put("name", PortalState.shownName(u));
		m.put("icon", r.url(u.s("icon")));
		m.put("isVip", u.s("vip").equals("yes") ? "yes" : "no");
		m.put("isFollow", follows(viewer, u) ? "yes" : "no");
		return m;
	}

	private List<Row> newestPosts() {
		List<Row> out = new ArrayList<>(st.posts());
		out.sort(Comparator.comparing((Row p) -> p.s("date")).thenComparingLong(p -> p.l("id")).reversed());
		return out;
	}

	/** the page nowPage (0-based) of count rows */
	private static Page<Row> page(Request r, List<Row> rows) {
		return Wire.page(rows, Wire.toInt(r.p("nowPage"), 0) + 1, Wire.toInt(r.p("count"), Wire.PAGE_SIZE));
	}

	// ---------------------------------------------------------------- lists

	/** qz1.0: type 1 = hot (most comments and forwards), 2 = the people I follow and me; userId is the login name */
	private Reply timeline(Request r) {
		Row me = st.user(r.p("userId"));
		if (me == null) {
			return json(result("0", "请先登录"));
		}
		List<Row> list = new ArrayList<>();
		for (Row p : newestPosts()) {
			if (!"2".equals(r.p("type")) || p.s("user").equals(me.s("id")) || follows(me, circleUser(p.s("user")))) {
				list.add(p);
			}
		}
		if (!"2".equals(r.p("type"))) {
			list.sort(Comparator.comparingInt((Row p) -> commentsOf(p.s("id")).size() + forwardsOf(p.s("id"))).reversed());
		}
		Page<Row> page = page(r, list);
		Map<String, Object> m = result("yes", "");
		m.put("userId", me.s("id"));
		m.put("icon", r.url(me.s("icon")));
		m.put("backImg", r.url(me.s("back")));
		m.put("hasNext", page.next ? "yes" : "no");
		List<Object> items = new ArrayList<>();
		for (Row p : page.items) {
			items.add(post(r, p, me));
		}
		m.put("list", items);
		return json(m);
	}

	private Reply commentList(Request r) {
		Page<Row> page = page(r, commentsOf(r.p("id")));
		Map<String, Object> m = result("yes", "");
		List<Object> items = new ArrayList<>();
		for (Row c : page.items) {
			Map<String, Object> cm = new LinkedHashMap<>();
			cm.put("name", PortalState.shownName(circleUser(c.s("user"))));
			cm.put("detail", c.s("text"));
			cm.put("time", c.s("date"));
			items.add(cm);
		}
		m.put("list", items);
		m.put("hasNext", page.next ? "yes" : "no");
		return json(m);
	}

	/** qz1.3: the posts of one member */
	private Reply homePage(Request r) {
		Row u = circleUser(r.p("userId"));
		if (u == null) {
			return json(result("0", "用户不存在"));
		}
		List<Row> list = new ArrayList<>();
		for (Row p : newestPosts()) {
			if (p.s("user").equals(u.s("id"))) {
				list.add(p);
			}
		}
		Page<Row> page = page(r, list);
		Map<String, Object> m = result("yes", "");
		m.put("icon", r.url(u.s("icon")));
		m.put("backImg", r.url(u.s("back")));
		m.put("hasNext", page.next ? "yes" : "no");
		List<Object> items = new ArrayList<>();
		for (Row p : page.items) {
			items.add(post(r, p, null));
		}
		m.put("list", items);
		return json(m);
	}

	/** qz1.4: people I do not follow yet, the most active first */
	private Reply findFriends(Request r) {
		Row me = circleUser(r.p("userId"));
		List<Row> people = new ArrayList<>();
		for (Row u : st.users()) {
			if (u != me && !follows(me, u)) {
				people.add(u);
			}
		}
		people.sort(Comparator.comparingInt((Row u) -> st.where("post", "user", u.s("id")).size()).reversed());
		int count = Wire.toInt(r.p("count"), 10);
		Map<String, Object> m = result("yes", "");
		List<Object> items = new ArrayList<>();
		for (Row u : people.subList(0, Math.min(Math.max(count, 0), people.size()))) {
			items.add(person(r, u, me));
		}
		m.put("list", items);
		return json(m);
	}

	private Reply searchFriends(Request r) {
		Row me = circleUser(r.p("userId"));
		String q = r.p("search").trim().toLowerCase(Locale.ROOT);
		Map<String, Object> m = result("yes", "");
		List<Object> items = new ArrayList<>();
		for (Row u : st.users()) {
			if (u != me && !q.isEmpty() && (u.s("name") + " " + u.s("nick")).toLowerCase(Locale.ROOT).contains(q)) {
				items.add(person(r, u, me));
			}
		}
		m.put("list", items);
		return json(m);
	}

	/** qz1.10: type 0 = the people I follow, 1 = my fans */
	private Reply friends(Request r) {
		Row me = circleUser(r.p("userId"));
		if (me == null) {
			return json(result("0", "用户不存在"));
		}
		boolean fans = "1".equals(r.p("type"));
		List<Row> people = new ArrayList<>();
		for (Row f : st.follows()) {
			if (fans ? f.s("salver").equals(me.s("id")) : f.s("master").equals(me.s("id"))) {
				Row u = circleUser(fans ? f.s("master") : f.s("salver"));
				if (u != null) {
					people.add(u);
				}
			}
		}
		Page<Row> page = page(r, people);
		Map<String, Object> m = result("yes", "");
		List<Object> items = new ArrayList<>();
		for (Row u : page.items) {
			items.add(person(r, u, me));
		}
		m.put("list", items);
		m.put("hasNext", page.next ? "yes" : "no");
		return json(m);
	}

	private Reply userInfo(Request r) {
		Row u = circleUser(r.p("userId"));
		if (u == null) {
			return json(result("0", "用户不存在"));
		}
		Map<String, Object> m = result("yes", "");
		m.put("name", PortalState.shownName(u));
		m.put("icon", r.url(u.s("icon")));
		m.put("email", u.s("email"));
		m.put("location", u.s("location"));
		m.put("tel", u.s("tel"));
		m.put("remark", u.s("remark"));
		return json(m);
	}

	// ---------------------------------------------------------------- actions

	private Reply modifyUser(Request r) {
		Row u = circleUser(r.p("userId"));
		if (u == null) {
			return json(result("no", "用户不存在"));
		}
		if (r.params.containsKey("icon")) {
			u.with("icon", r.p("icon"));
		}
		if (r.params.containsKey("name")) {
			u.with("nick", r.p("name"));
		}
		for (String k : new String[] { "email", "location", "tel", "remark" }) {
			u.with(k, r.p(k));
		}
		return json(result("yes", "资料修改成功"));
	}

	/** qz1.8: content, imgUrl = the uploaded pictures joined with ',' */
	private Reply publish(Request r) {
		Row me = circleUser(r.p("userId"));
		if (me == null) {
			return json(result("no", "请先登录"));
		}
		st.add("post", new Row().with("user", me.s("id")).with("text", r.p("content")).with("images", r.p("imgUrl"))
				.with("date", PortalState.now()));
		return json(result("yes", "发布成功"));
	}

	/** qz1.2: type 1 = comment the post, 2 = forward it (a new post of mine quoting it) */
	private Reply commentOrForward(Request r) {
		Row me = circleUser(r.p("userId"));
		Row p = st.byId("post", r.p("id"));
		if (me == null || p == null) {
			return json(result("no", me == null ? "请先登录" : "该动态已被删除"));
		}
		if ("2".equals(r.p("type"))) {
			String quoted = "@" + PortalState.shownName(circleUser(p.s("user"))) + "：" + p.s("text")
					+ (p.s("post").isEmpty() ? "" : " //" + p.s("post"));
			st.add("post", new Row().with("user", me.s("id")).with("text", r.p("comment")).with("post", quoted)
					.with("forward", p.s("id")).with("images", p.s("images")).with("date", PortalState.now()));
			return json(result("yes", "转发成功"));
		}
		st.add("comment", new Row().with("post", p.s("id")).with("user", me.s("id")).with("text", r.p("comment"))
				.with("date", PortalState.now()));
		return json(result("yes", "评论成功"));
	}

	/** qz1.9: type 0 = follow, 1 = unfollow */
	private Reply follow(Request r) {
		Row me = circleUser(r.p("masterId"));
		Row other = circleUser(r.p("salverId"));
		if (me == null || other == null) {
			return json(result("no", "操作失败"));
		}
		if ("1".equals(r.p("type"))) {
			st.follows().removeIf(f -> f.s("master").equals(me.s("id")) && f.s("salver").equals(other.s("id")));
			return json(result("yes", "已取消关注"));
		}
		if (!follows(me, other)) {
			st.add("follow", new Row().with("master", me.s("id")).with("salver", other.s("id")));
		}
		return json(result("yes", "关注成功"));
	}

	private Reply delete(Request r) {
		Row p = st.byId("post", r.p("id"));
		if (p == null) {
			return json(result("no", "该动态已被删除"));
		}
		st.posts().remove(p);
		st.comments().removeIf(c -> c.s("post").equals(p.s("id")));
		return json(result("yes", "删除成功"));
	}

	/** /api/cricle/upload?portalId&userId&type: 1 avatar, 2 background (kept at once), 3 picture of a post */
	Reply upload(Request r) {
		Row u = circleUser(r.p("userId"));
		if (u == null) {
			return json(result("no", "用户不存在"));
		}
		String type = r.p("type");
		String name = st.storeUpload("circle" + type, r.fileName, r.file);
		if ("2".equals(type)) {
			u.with("back", name);
		}
		return json(result("yes", r.url(name)));
	}

	// ---------------------------------------------------------------- old circle (blog): form posts to /blog/*

	Reply blog(Request r, String what) {
		switch (what) {
		case "list": return Reply.xml(blogList(r, st.blogs()));
		case "personal": {
			Row author = st.user(r.p("loginname"));
			List<Row> list = new ArrayList<>();
			for (Row b : st.blogs()) {
				if (author != null && b.s("user").equals(author.s("id"))) {
					list.add(b);
				}
			}
			return Reply.xml(blogList(r, list));
		}
		case "comments": return blogComments(r);
		case "send": return writeBlog(r, false, null, r.p("content_body"), "");
		case "transmit": return writeBlog(r, true, st.byId("blog", r.p("content_id")), r.p("content_body"), "");
		case "comment": return commentBlog(r);
		case "upload": return writeBlog(r, false, null, r.p("content_body"), st.storeUpload("blog", r.fileName, r.file));
		default: return Reply.notFound();
		}
	}

	/** 11.4 on the member address: the blogs holding a keyword */
	Reply searchBlogs(Request r) {
		String kw = r.p("keyword").trim().toLowerCase(Locale.ROOT);
		List<Row> list = new ArrayList<>();
		for (Row b : st.blogs()) {
			Row u = circleUser(b.s("user"));
			if ((b.s("text") + " " + PortalState.shownName(u)).toLowerCase(Locale.ROOT).contains(kw)) {
				list.add(b);
			}
		}
		return Reply.xml(blogList(r, list));
	}

	/** newest first, older than content_id (-1 = from the newest), 20 a time; count = all matching */
	private String blogList(Request r, List<Row> all) {
		List<Row> list = new ArrayList<>(all);
		list.sort(Comparator.comparingLong((Row b) -> b.l("id")).reversed());
		long before = Wire.toInt(r.p("content_id"), -1);
		Xml x = new Xml().leaf("count", list.size()).open("blogs");
		int n = 0;
		for (Row b : list) {
			if ((before < 0 || b.l("id") < before) && n++ < Wire.PAGE_SIZE) {
				x.open("blog");
				blogFields(x, r, b, "");
				Row old = st.byId("blog", b.s("forward"));
				if (old != null) {
					blogFields(x, r, old, "old");
				}
				x.close("blog");
			}
		}
		return x.close("blogs").toString();
	}

	/** a blog author's picture: the member's photo, else the circle icon */
	private static String head(Request r, Row u) {
		return u == null ? "" : r.url(u.s("photo").isEmpty() ? u.s("icon") : u.s("photo"));
	}

	private void blogFields(Xml x, Request r, Row b, String old) {
		Row u = circleUser(b.s("user"));
		String replies = "" + st.where("blogcomment", "blog", b.s("id")).size();
		String forwards = "" + st.where("blog", "forward", b.s("id")).size();
		if (old.isEmpty()) {
			x.leaf("content_id", b.s("id")).leaf("user_head", head(r, u))
					.leaf("nickname", PortalState.shownName(u)).leaf("user_name", u == null ? "" : u.s("name"))
					.leaf("vip_level", u == null || u.s("level").isEmpty() ? "none" : u.s("level"))
					.leaf("media_body", b.s("media")).leaf("publish_type", b.s("type")).leaf("replytimes", replies)
					.leaf("zftimes", forwards).leaf("content_body", b.s("text")).leaf("post_time", b.s("date"));
		} else {
			x.leaf("oldContent", b.s("text")).leaf("oldmediabody", b.s("media")).leaf("oldusername", u == null ? "" : u.s("name"))
					.leaf("oldnickname", PortalState.shownName(u)).leaf("oldcontentid", b.s("id"))
					.leaf("oldreplytimes", replies).leaf("oldzftimes", forwards);
		}
	}

	private Reply blogComments(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row c : st.blogComments()) {
			if (c.s("blog").equals(r.p("content_id"))) {
				list.add(0, c);
			}
		}
		Page<Row> page = Wire.page(list, r.p("pageNum"), "");
		Xml x = new Xml().leaf("count", list.size()).open("comments");
		for (Row c : page.items) {
			Row u = circleUser(c.s("user"));
			x.open("comment").leaf("user_head", head(r, u))
					.leaf("nick_name", PortalState.shownName(u)).leaf("user_name", u == null ? "" : u.s("name"))
					.leaf("content_body", c.s("text")).leaf("post_time", c.s("date")).close("comment");
		}
		return Reply.xml(x.close("comments").toString());
	}

	/** a new blog, or a forward of `old`; bare answer "0" = done */
	private Reply writeBlog(Request r, boolean forward, Row old, String text, String media) {
		Row u = st.user(r.p("email"));
		if (u == null || (forward && old == null)) {
			return Reply.text("1");
		}
		st.add("blog", new Row().with("user", u.s("id")).with("text", text).with("media", media)
				.with("forward", old == null ? "" : old.s("id")).with("type", publishType(r)).with("date", PortalState.now()));
		return Reply.text("0");
	}

	private Reply commentBlog(Request r) {
		Row u = st.user(r.p("email"));
		Row b = st.byId("blog", r.p("content_id"));
		if (u == null || b == null) {
			return Reply.text("1");
		}
		st.add("blogcomment", new Row().with("blog", b.s("id")).with("user", u.s("id")).with("text", r.p("content_body"))
				.with("date", PortalState.now()));
		if ("true".equals(r.p("rck"))) {
			st.add("blog", new Row().with("user", u.s("id")).with("text", r.p("content_body")).with("forward", b.s("id"))
					.with("type", publishType(r)).with("date", PortalState.now()));
		}
		return Reply.text("0");
	}

	private static String publishType(Request r) {
		return "android".equals(r.p("term_type")) ? "安卓客户端" : "网页";
	}
}
