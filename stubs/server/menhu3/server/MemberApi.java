// Replacement of the menhu3 portal backend (not available): the member modes posted as XML to /api/member, avatar upload.
package menhu3.server;

import java.util.Random;

import menhu3.server.PortalServer.Reply;
import menhu3.server.PortalServer.Request;
import menhu3.server.PortalState.Row;
import menhu3.server.Wire.Xml;

/**
 * Login/register answer flat {@code result} true/false + {@code msg} (+ {@code userId}, {@code tel}): the app's
 * LoginXmlHelper reads every leaf with nextText, the library's LoginNet reads result/msg/tel as text.
 * Passwords are kept as MD5 hex; the app sends the MD5 (the library views send the plain text, also accepted).
 */
final class MemberApi {
	private final PortalState st;
	private final CircleApi circle;
	private final Random random = new Random();

	MemberApi(PortalState st, CircleApi circle) {
		this.st = st;
		this.circle = circle;
	}

	Reply handle(Request r) {
		switch (r.p("mode")) {
		case "2.4": return login(r);
		case "2.3": return register(r);
		case "2.31": return resetByPhone(r);
		case "2.32": newCode(r.p("tel").trim()); return answer(true, "验证码已发送", null, r.p("tel").trim());
		case "2.5": return resetByEmail(r);
		case "11.1": return info(r);
		case "11.2": return saveInfo(r);
		case "11.4": return circle.searchBlogs(r);
		default: return Reply.xml(new Xml().leaf("result", "false").leaf("msg", "不支持的接口：" + r.p("mode")).toString());
		}
	}

	private static Reply answer(boolean ok, String msg, Row user, String tel) {
		Xml x = new Xml().leaf("result", ok ? "true" : "false").leaf("msg", msg);
		if (user != null) {
			x.leaf("userId", user.s("id"));
		}
		return Reply.xml(x.leaf("tel", tel).toString());
	}

	private Reply login(Request r) {
		String tel = r.p("tel").trim();
		Row u = st.user(tel);
		if (u == null) {
			return answer(false, "用户不存在", null, tel);
		}
		if (!PortalState.passwordMatches(u, r.p("password"))) {
			return answer(false, "密码错误", null, tel);
		}
		return answer(true, "登录成功", u, tel);
	}

	/** 2.3: tel = user name and mobile = phone (the app); tel = phone or e-mail and auth_code from the SMS (library views) */
	private Reply register(Request r) {
		String name = r.p("tel").trim();
		String mobile = r.params.containsKey("mobile") ? r.p("mobile").trim() : name;
		String password = r.p("password");
		// the library's e-mail registration sends an empty code: no code step
		if (!r.p("auth_code").isEmpty() && !codeMatches(mobile, r.p("auth_code"))) {
			return answer(false, "验证码错误", null, name);
		}
		String email = "";
		if (mobile.contains("@")) {
			email = mobile;
			mobile = "";
		}
		if (st.user(name) != null || (!mobile.isEmpty() && st.user(mobile) != null)) {
			return answer(false, "该用户名或手机号已被注册", null, name);
		}
		String md5 = password.matches("[0-9A-Fa-f]{32}") ? password : PortalState.md5(password);
		Row u = st.register(name, mobile, md5).with("email", email);
		return answer(true, "注册成功", u, name);
	}

	/** a new code for this number (2.32 of the library's login_type 0 sends it to the number), the one its next step must bring */
	private String newCode(String tel) {
		String code = String.format("%06d", random.nextInt(1000000));
		st.add("smscode", new Row().with("tel", tel).with("code", code));
		return code;
	}

	/**
	 * An SMS from a phone to the service number 12114 (the SMS gateway of the portal): "moapp 0 : portal" asks a
	 * code for the sender's number, the one its next step must bring; "moapp 1 pwd : portal : mh<portal>_<login>"
	 * sets a new password for that login. Answers the text of the reply SMS, null when none.
	 */
	String sms(String from, String body) {
		String[] p = body.trim().split("\\s*:\\s*");
		if (p[0].equals("moapp 0")) {
			return "验证码:" + newCode(from);
		}
		String prefix = "mh" + st.config().s("portal_id") + "_";
		if (p[0].startsWith("moapp 1 ") && p.length > 2 && p[2].startsWith(prefix)) {
			Row u = st.user(p[2].substring(prefix.length()));
			if (u == null) {
				return "用户不存在";
			}
			u.with("password", PortalState.md5(p[0].substring(8).trim()));
			return "密码已重置";
		}
		return null;
	}

	private boolean codeMatches(String tel, String code) {
		for (int i = st.smsCodes().size() - 1; i >= 0; i--) {
			Row c = st.smsCodes().get(i);
			if (c.s("tel").equals(tel)) {
				return c.s("code").equals(code);
			}
		}
		return false;
	}

	private Reply resetByPhone(Request r) {
		String tel = r.p("tel").trim();
		Row u = st.user(tel);
		if (u == null) {
			return answer(false, "用户不存在", null, tel);
		}
		if (!codeMatches(tel, r.p("auth_code"))) {
			return answer(false, "验证码错误", null, tel);
		}
		u.with("password", PortalState.md5(r.p("password")));
		return answer(true, "密码修改成功", null, tel);
	}

	/** 2.5: answers "y" when the member exists (a mail would be sent) */
	private Reply resetByEmail(Request r) {
		String name = r.p("userName").trim();
		Row u = st.user(name);
		for (Row x : st.users()) {
			if (u == null && !name.isEmpty() && name.equals(x.s("email"))) {
				u = x;
			}
		}
		if (u == null) {
			return Reply.xml(new Xml().leaf("result", "n").leaf("msg", "用户不存在").leaf("tel", name).toString());
		}
		u.with("reset_mail", PortalState.now());
		return Reply.xml(new Xml().leaf("result", "y").leaf("msg", "密码重置邮件已发送").leaf("tel", name).toString());
	}

	// ---------------------------------------------------------------- 11.1 / 11.2 / 11.3 my information

	private Reply info(Request r) {
		Row u = st.user(r.p("user_id"));
		Xml x = new Xml();
		if (u == null) {
			return Reply.xml(x.result(false, "用户不存在").toString());
		}
		String def = "";
		Row sec = st.byId("section", "2");
		if (sec != null) {
			def = sec.s("default");
		}
		x.result(true, "").leaf("photo", r.url(u.s("photo"))).leaf("phone", u.s("name")).leaf("nick_name", u.s("nick"))
				.leaf("tel", u.s("tel")).leaf("email", u.s("email")).leaf("sex", u.s("sex")).leaf("selected", u.s("cate_id"))
				.leaf("defaultIndex", def).open("entercate_list");
		for (Row c : st.where("category", "section", "2")) {
			x.open("category").leaf("cate_id", c.s("id")).leaf("cate_name", c.s("name")).close("category");
		}
		return Reply.xml(x.close("entercate_list").toString());
	}

	private Reply saveInfo(Request r) {
		Row u = st.user(r.p("user_id"));
		if (u == null) {
			return Reply.xml(new Xml().result(false, "用户不存在").toString());
		}
		for (String k : new String[] { "sex", "tel", "email", "cate_id" }) {
			u.with(k, r.p(k));
		}
		u.with("nick", r.p("nick_name"));
		return Reply.xml(new Xml().result(true, "保存成功").toString());
	}

	/** 11.3 avatar: ?userId=login...; answers exactly "0" on success */
	Reply avatar(Request r) {
		Row u = st.user(r.p("userId"));
		if (u == null) {
			return Reply.text("1");
		}
		u.with("photo", st.storeUpload("avatar", r.fileName, r.file));
		return Reply.text("0");
	}
}
