// Stand-in for the weibo web APIs the app's share code calls (not reachable): the Tencent open API (open.t.qq.com) and Sina's statuses and revoke (api.weibo.com); keeps the weibos, comments, follows and tokens sent.
package menhu3.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import menhu3.server.PortalServer.Reply;
import menhu3.server.PortalServer.Request;
import menhu3.server.PortalState.Row;

/**
 * Tencent: accounts {@code taccount} (openid, name, nick; the first is the phone's QQ account), weibos {@code tweibo}
 * (openid, type 1 original / 2 repost / 4 reply / 7 comment, reid, text, pic, timestamp), follows {@code tfollow}
 * (openid follows fopenid), tokens {@code ttoken} (given by the authorize page, or revoked). Sina: weibos {@code sweibo}
 * (token, text), revoked tokens {@code stoken}. Answers are JSON as the open APIs give them.
 */
final class WeiboApi {
	private final PortalState st;

	WeiboApi(PortalState st) {
		this.st = st;
	}

	// ---------------------------------------------------------------- Tencent

	Reply tencent(Request r) {
		String p = r.path;
		if (p.equals("/cgi-bin/oauth2/authorize")) {
			return authorize(r);
		}
		Row me = me(r);
		if (me == null) {
			return ret(3, 4, "access_token无效", null);
		}
		switch (p) {
		case "/api/t/add": return post(r, me, 1, null);
		case "/api/t/add_pic": return post(r, me, 1, st.storeUpload("tweibo", r.fileName, r.file));
		case "/api/t/add_pic_url": return post(r, me, 1, r.p("pic_url"));
		case "/api/t/re_add": return post(r, me, 2, null);
		case "/api/t/reply": return post(r, me, 4, null);
		case "/api/t/comment": return post(r, me, 7, null);
		case "/api/t/re_list": return reList(r);
		case "/api/friends/add": return follow(r, me, true);
		case "/api/friends/del": return follow(r, me, false);
		case "/api/friends/check": return check(r, me);
		case "/api/user/other_info": return info(r);
		case "/api/statuses/user_timeline": return timeline(r);
		case "/api/auth/revoke_auth":
			st.add("ttoken", new Row().with("token", r.p("access_token")).with("openid", me.s("openid")).with("revoked", "yes"));
			return ret(0, 0, "ok", null);
		default:
			return ret(1, 1, "no such api " + p, null);
		}
	}

	/** implicit grant: the phone's QQ account agrees at once; back to redirect_uri with the token after '#' */
	private Reply authorize(Request r) {
		Row a = st.table("taccount").get(0);
		String token = UUID.randomUUID().toString().replace("-", "");
		String key = UUID.randomUUID().toString().replace("-", "");
		st.add("ttoken", new Row().with("token", token).with("openid", a.s("openid")));
		Reply back = Reply.html("<html><body>授权成功</body></html>");
		return back.redirect(r.p("redirect_uri") + "#access_token=" + token + "&expires_in=604800&openid=" + a.s("openid")
				+ "&openkey=" + key);
	}

	/** the caller's account: a token given here must not be revoked nor another's; tokens of the client app's sign-in are taken with their openid */
	private Row me(Request r) {
		String token = r.p("access_token");
		String openid = r.p("openid");
		if (token.isEmpty() || openid.isEmpty()) {
			return null;
		}
		for (Row t : st.where("ttoken", "token", token)) {
			if (t.s("revoked").equals("yes") || !t.s("openid").equals(openid)) {
				return null;
			}
		}
		Row a = account("openid", openid);
		return a != null ? a : st.add("taccount", new Row().with("openid", openid).with("name", "qq" + openid.substring(0, Math.min(8, openid.length())).toLowerCase())
				.with("nick", "微博用户"));
	}

	private Row account(String key, String value) {
		List<Row> found = value.isEmpty() ? new ArrayList<Row>() : st.where("taccount", key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** t/add, add_pic(_url), re_add, reply, comment: at most 140 characters, not the same as one's last weibo */
	private Reply post(Request r, Row me, int type, String pic) {
		String text = r.p("content");
		if (text.length() > 140) {
			return ret(4, 8, "微博内容超过最高限制", null);
		}
		Row parent = type == 1 ? null : st.byId("tweibo", r.p("reid"));
		if (type != 1 && parent == null) {
			return ret(4, 6, "已删除的微博", null);
		}
		if (type == 1 && text.isEmpty()) {
			return ret(1, 1, "content", null);
		}
		List<Row> mine = st.where("tweibo", "openid", me.s("openid"));
		if (!text.isEmpty() && !mine.isEmpty() && mine.get(mine.size() - 1).s("text").equals(text)) {
			return ret(4, 13, "重复发表相同内容的微博", null);
		}
		st.add("tweibo", new Row().with("openid", me.s("openid")).with("type", type).with("reid", parent == null ? "" : parent.s("id"))
				.with("text", text).with("pic", pic == null ? "" : pic).with("timestamp", System.currentTimeMillis() / 1000));
		return ret(0, 0, "ok", null);
	}

	/** t/re_list: flag 0 reposts, 1 comments, 2 both, of rootid; newest first; pageflag 1 goes on after twitterid */
	private Reply reList(Request r) {
		String flag = r.p("flag");
		List<Row> list = new ArrayList<>();
		for (Row w : newestFirst(st.where("tweibo", "reid", r.p("rootid")))) {
			boolean repost = w.s("type").equals("2");
			if ((flag.equals("0") && repost) || (flag.equals("1") && !repost) || flag.equals("2")) {
				list.add(w);
			}
		}
		return infoList(page(list, r.p("pageflag"), r.p("twitterid"), r.p("reqnum")));
	}

	/** statuses/user_timeline of name or fopenid; type is a mask (0x1 original, 0x2 repost, 0x8 reply, 0x40 comment; 0 all) */
	private Reply timeline(Request r) {
		Row who = r.p("fopenid").isEmpty() ? account("name", r.p("name")) : account("openid", r.p("fopenid"));
		if (who == null) {
			return ret(1, 3, "用户不存在", null);
		}
		int mask = Integer.decode(r.p("type").isEmpty() ? "0" : r.p("type"));
		List<Row> list = new ArrayList<>();
		for (Row w : newestFirst(st.where("tweibo", "openid", who.s("openid")))) {
			int bit = new int[] { 0, 0x1, 0x2, 0, 0x8, 0, 0, 0x40 }[Wire.toInt(w.s("type"), 1)];
			if (mask == 0 || (mask & bit) != 0) {
				list.add(w);
			}
		}
		return infoList(page(list, r.p("pageflag"), r.p("lastid"), r.p("reqnum")));
	}

	private static List<Row> newestFirst(List<Row> rows) {
		List<Row> out = new ArrayList<>(rows);
		out.sort((a, b) -> Long.compare(b.l("id"), a.l("id")));
		return out;
	}

	/** pageflag 0 the first reqnum; 1 those older than lastid; 2 those newer than lastid */
	private static List<Row> page(List<Row> newestFirst, String pageflag, String lastId, String reqnum) {
		long last = Wire.toInt(lastId, 0);
		int count = Math.max(1, Math.min(100, Wire.toInt(reqnum, 20)));
		List<Row> out = new ArrayList<>();
		for (Row w : newestFirst) {
			if (pageflag.equals("1") && last > 0 && w.l("id") >= last || pageflag.equals("2") && w.l("id") <= last) {
				continue;
			}
			out.add(w);
		}
		if (pageflag.equals("2")) {
			return out.subList(Math.max(0, out.size() - count), out.size());
		}
		return out.subList(0, Math.min(count, out.size()));
	}

	/** data.info of weibos, data absent when there are none (as the open API does) */
	private Reply infoList(List<Row> rows) {
		if (rows.isEmpty()) {
			return ret(0, 0, "ok", null);
		}
		List<Object> info = new ArrayList<>();
		for (Row w : rows) {
			Map<String, Object> m = weibo(w);
			Row src = w.s("reid").isEmpty() ? null : st.byId("tweibo", w.s("reid"));
			if (src != null && w.s("type").equals("2")) {
				m.put("source", weibo(src));
			}
			info.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("info", info);
		return ret(0, 0, "ok", data);
	}

	private Map<String, Object> weibo(Row w) {
		Row a = account("openid", w.s("openid"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", w.s("id"));
		m.put("openid", w.s("openid"));
		m.put("name", a == null ? "" : a.s("name"));
		m.put("nick", a == null ? "" : a.s("nick"));
		m.put("head", "");
		m.put("origtext", w.s("text"));
		m.put("type", w.s("type"));
		m.put("from", "menhu3");
		m.put("fromurl", "");
		m.put("location", "");
		m.put("latitude", "0");
		m.put("longitude", "0");
		m.put("geo", "");
		m.put("timestamp", w.s("timestamp"));
		return m;
	}

	/** friends/add of name or fopenids, friends/del of name or fopenid */
	private Reply follow(Request r, Row me, boolean add) {
		String id = r.p(add ? "fopenids" : "fopenid");
		Row who = id.isEmpty() ? account("name", r.p("name")) : account("openid", id);
		if (who == null) {
			return ret(1, 2, "用户不存在", null);
		}
		Row f = following(me, who);
		if (add && f != null) {
			return ret(1, 80103, "已收听", null);
		}
		if (!add && f == null) {
			return ret(1, 80022, "未收听", null);
		}
		if (add) {
			st.add("tfollow", new Row().with("openid", me.s("openid")).with("fopenid", who.s("openid")));
		} else {
			st.table("tfollow").remove(f);
		}
		return ret(0, 0, "ok", null);
	}

	private Row following(Row me, Row who) {
		for (Row f : st.where("tfollow", "openid", me.s("openid"))) {
			if (f.s("fopenid").equals(who.s("openid"))) {
				return f;
			}
		}
		return null;
	}

	/** friends/check of names or fopenids: flag 1 whether I follow them, 2 whether they follow me */
	private Reply check(Request r, Row me) {
		boolean byName = r.p("fopenids").isEmpty();
		Map<String, Object> data = new LinkedHashMap<>();
		for (String key : (byName ? r.p("names") : r.p("fopenids")).split(",")) {
			Row who = account(byName ? "name" : "openid", key);
			boolean yes = who != null && (r.p("flag").equals("2") ? following(who, me) : following(me, who)) != null;
			data.put(key, yes);
		}
		return ret(0, 0, "ok", data);
	}

	/** user/other_info of name or fopenid */
	private Reply info(Request r) {
		Row who = r.p("fopenid").isEmpty() ? account("name", r.p("name")) : account("openid", r.p("fopenid"));
		if (who == null) {
			return ret(1, 3, "用户不存在", null);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		for (String k : new String[] { "name", "nick", "email", "homepage" }) {
			data.put(k, who.s(k));
		}
		data.put("head", "");
		data.put("fansnum", String.valueOf(st.where("tfollow", "fopenid", who.s("openid")).size()));
		return ret(0, 0, "ok", data);
	}

	private static Reply ret(int ret, int errcode, String msg, Map<String, Object> data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", ret);
		m.put("errcode", errcode);
		m.put("msg", msg);
		if (data != null) {
			m.put("data", data);
		}
		return Reply.json(Wire.json(m));
	}

	// ---------------------------------------------------------------- Sina

	Reply sina(Request r) {
		String token = r.p("access_token");
		boolean revoked = !st.where("stoken", "token", token).isEmpty();
		if (token.isEmpty() || revoked) {
			return sinaError(r, 21327, "expired_token");
		}
		switch (r.path) {
		case "/2/statuses/update.json":
			String text = r.p("status");
			if (text.isEmpty()) {
				return sinaError(r, 10016, "miss required parameter (status)");
			}
			if (text.length() > 140) {
				return sinaError(r, 20012, "Text too long, please input text less than 140 characters!");
			}
			List<Row> mine = st.where("sweibo", "token", token);
			if (!mine.isEmpty() && mine.get(mine.size() - 1).s("text").equals(text)) {
				return sinaError(r, 20019, "repeat content!");
			}
			Row w = st.add("sweibo", new Row().with("token", token).with("text", text));
			return Reply.json("{\"id\":" + w.s("id") + "}");
		case "/oauth2/revokeoauth2":
			st.add("stoken", new Row().with("token", token));
			return Reply.json("{\"result\":\"true\"}");
		default:
			return sinaError(r, 10014, "no such api");
		}
	}

	private static Reply sinaError(Request r, int code, String error) {
		return new Reply(400, "application/json; charset=UTF-8", ("{\"error\":\"" + error + "\",\"error_code\":" + code
				+ ",\"request\":\"" + r.path + "\"}").getBytes(StandardCharsets.UTF_8));
	}
}
