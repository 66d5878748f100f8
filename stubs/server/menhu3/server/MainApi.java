// Replacement of the menhu3 portal backend (not available): the portal* modes posted as XML to /api/main.
package menhu3.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import menhu3.server.PortalServer.Reply;
import menhu3.server.PortalServer.Request;
import menhu3.server.PortalState.Row;
import menhu3.server.Wire.Page;
import menhu3.server.Wire.Xml;

/**
 * Sections (boards): 1 industry news, 2 yellow pages (enterprises), 3 supply/demand, 4 exhibitions, 6 products,
 * 8 recruitment. Every reply follows the element names the app's parser for that mode reads.
 */
final class MainApi {
	private static final int[] SEARCH_SECTIONS = { 1, 2, 3, 4, 6, 8 };

	private final PortalState st;

	MainApi(PortalState st) {
		this.st = st;
	}

	Reply handle(Request r) {
		switch (r.p("mode")) {
		case "portal1.2": return sectionHome(r);
		case "portal1.3": return sectionList(r);
		case "portal1.4": return search(r);
		case "portal1.5": return writeNote(r);
		case "portal1.7": return enterprise(r);
		case "portal1.8": return enterpriseProducts(r);
		case "portal2.0": return myNotes(r);
		case "portal2.3": return searchCategories();
		case "portal2.5": return products(r);
		case "portal2.6": return about(r);
		case "portal2.7": return notes(r);
		case "portal2.8": return install(r);
		case "portal2.9": return around(r);
		case "portal2.10": return enterpriseCategories(r);
		case "portal2.11": return order(r);
		case "portal3.1": return subject(r);
		case "portal3.2": return saveResume(r);
		case "portal3.3": return resume(r);
		case "portal3.4": return enterpriseJobs(r);
		case "portal3.5": return applyJob(r);
		case "portal3.6": return enterpriseSupply(r);
		case "portal3.7": return subscribe(r);
		case "portal3.8": return subscriptions(r);
		case "portal3.9": return unsubscribe(r);
		case "portal3.10": return productCategories();
		case "portal3.11": return myBusiness(r);
		case "portal3.12": return saveBusiness(r, null);
		case "portal3.13": return saveBusiness(r, st.byId("business", r.p("business_id")));
		case "portal3.14": return deleteBusiness(r);
		case "portal3.15": return myOrders(r);
		case "portal3.16": return deleteOrder(r);
		case "portal3.17": return opinion(r);
		case "portal3.18": return messages(r);
		case "portal3.19": return publicResumes(r);
		default: return Reply.xml(new Xml().result(false, "不支持的接口：" + r.p("mode")).toString());
		}
	}

	// ---------------------------------------------------------------- sections: 1.2, 1.3, 1.4, 3.1, 2.3

	private Reply sectionHome(Request r) {
		int section = Wire.toInt(r.p("section_id"), 0);
		Row sec = st.byId("section", "" + section);
		Xml x = new Xml();
		if (sec == null || table(section) == null) {
			return Reply.xml(x.result(false, "栏目不存在").toString());
		}
		String def = defaultCategory(section);
		x.result(true, "").leaf("defaultIndex", def);
		categoryList(x, section);
		headers(x, r, section);
		Page<Row> p = Wire.page(items(section, def), "", r.p("count"));
		x.paging(p);
		itemList(x, r, section, p.items);
		return Reply.xml(x.toString());
	}

	private Reply sectionList(Request r) {
		int section = Wire.toInt(r.p("section_id"), 0);
		Xml x = new Xml();
		if (table(section) == null) {
			return Reply.xml(x.result(false, "栏目不存在").toString());
		}
		Page<Row> p = Wire.page(items(section, r.p("category_id")), r.p("page_num"), r.p("count"));
		x.result(true, "").paging(p);
		itemList(x, r, section, p.items);
		return Reply.xml(x.toString());
	}

	/** keywords, category_id (missing = all), onlyVip=yes, beginDate/endDate (exhibitions, yyyy-MM-dd) */
	private Reply search(Request r) {
		int section = Wire.toInt(r.p("section_id"), 0);
		Xml x = new Xml();
		if (table(section) == null) {
			return Reply.xml(x.result(false, "栏目不存在").toString());
		}
		String kw = r.p("keywords").trim().toLowerCase(Locale.ROOT);
		String begin = r.p("beginDate").trim();
		String end = r.p("endDate").trim();
		List<Row> found = new ArrayList<>();
		for (Row it : items(section, r.p("category_id"), true)) {
			if (!kw.isEmpty() && !(it.s("title") + " " + it.s("name") + " " + it.s("company") + " " + it.s("summary")
					+ " " + it.s("text")).toLowerCase(Locale.ROOT).contains(kw)) {
				continue;
			}
			if ("yes".equals(r.p("onlyVip")) && !vip(it)) {
				continue;
			}
			if (section == 4 && ((!begin.isEmpty() && endOf(it).compareTo(begin) < 0)
					|| (!end.isEmpty() && it.s("begin").compareTo(end) > 0))) {
				continue;
			}
			found.add(it);
		}
		Page<Row> p = Wire.page(found, r.p("page_num"), r.p("count"));
		x.result(true, found.isEmpty() ? "没有找到相关信息" : "").paging(p);
		itemList(x, r, section, p.items);
		return Reply.xml(x.toString());
	}

	/** the news grouped under a subject item (isSubject=yes) */
	private Reply subject(Request r) {
		List<Row> list = sorted(st.where("news", "subject", r.p("news_id")));
		Page<Row> p = Wire.page(list, 1, Math.max(1, list.size()));
		Xml x = new Xml().result(true, "").paging(p);
		itemList(x, r, 1, p.items);
		return Reply.xml(x.toString());
	}

	private Reply searchCategories() {
		Xml x = new Xml().result(true, "");
		for (int section : SEARCH_SECTIONS) {
			x.open("section_cate").leaf("section_id", section);
			if (section == 6) {
				List<Row> tops = st.where("procategory", "parent", "0");
				x.leaf("defaultIndex", tops.isEmpty() ? "0" : tops.get(0).s("id")).open("categoryList");
				for (Row c : tops) {
					x.open("category").leaf("category_id", c.s("id")).leaf("category_name", c.s("name")).close("category");
				}
				x.close("categoryList");
			} else {
				x.leaf("defaultIndex", defaultCategory(section));
				categoryList(x, section);
			}
			x.close("section_cate");
		}
		return Reply.xml(x.toString());
	}

	private String defaultCategory(int section) {
		Row sec = st.byId("section", "" + section);
		String def = sec == null ? "" : sec.s("default");
		List<Row> cats = st.where("category", "section", "" + section);
		if (def.isEmpty() && !cats.isEmpty()) {
			def = cats.get(0).s("id");
		}
		return def.isEmpty() ? "0" : def;
	}

	private void categoryList(Xml x, int section) {
		x.open("categoryList");
		for (Row c : st.where("category", "section", "" + section)) {
			x.open("category").leaf("category_id", c.s("id")).leaf("category_name", c.s("name")).close("category");
		}
		x.close("categoryList");
	}

	/** the head pictures: ads of sections 1 and 4, head jobs of section 8 */
	private void headers(Xml x, Request r, int section) {
		if (section == 1 || section == 4) {
			x.open("advisementList");
			for (Row h : st.where("header", "section", "" + section)) {
				String exhibition = h.s("exhibition");
				x.open("enterprise").leaf("name", h.s("name"))
						.leaf("enter_id", exhibition.isEmpty() ? num(h.s("enter")) : exhibition)
						.leaf("adviseUrl", r.url(h.s("img"))).leaf("adviseTitle", h.s("title"))
						.leaf("webUrl", exhibition.isEmpty() ? r.url(h.s("web")) : r.page("exhibition", exhibition))
						.leaf("IsVip", h.s("vip").equals("yes") ? "yes" : "no").close("enterprise");
			}
			x.close("advisementList");
		} else if (section == 8) {
			x.open("employ_head_list");
			for (Row j : sorted(st.where("job", "head", "yes"))) {
				x.open("employs").leaf("job_id", j.s("id")).leaf("job_title", j.s("title"))
						.leaf("job_img_url", r.url(j.s("img"))).leaf("job_companyName", company(j))
						.leaf("job_Content_url", r.page("job", j.s("id"))).leaf("job_isHead", "yes")
						.leaf("job_isVip", vip(j) ? "yes" : "no").close("employs");
			}
			x.close("employ_head_list");
		}
	}

	/** the table behind a section */
	private static String table(int section) {
		switch (section) {
		case 1: return "news";
		case 2: return "enterprise";
		case 3: return "supply";
		case 4: return "exhibition";
		case 6: return "product";
		case 8: return "job";
		default: return null;
		}
	}

	/** items of a section in a category ("" = every category), newest first; section 6 takes sub-categories too */
	private List<Row> items(int section, String category) {
		return items(section, category, false);
	}

	/** withSubjectNews: also the news shown inside a subject only (search finds them) */
	private List<Row> items(int section, String category, boolean withSubjectNews) {
		List<Row> out = new ArrayList<>();
		List<Row> rows = new ArrayList<>(st.table(table(section)));
		if (section == 3) {
			rows.addAll(st.where("business", "state", "0")); // the members' own posts, once shown
		}
		for (Row it : rows) {
			if (section == 1 && !withSubjectNews && !it.s("subject").isEmpty()) {
				continue;
			}
			if (category.isEmpty() || it.s("category").equals(category)
					|| (section == 6 && underCategory(it.s("category"), category))) {
				out.add(it);
			}
		}
		return sorted(out);
	}

	private boolean underCategory(String cat, String ancestor) {
		for (Row c = st.byId("procategory", cat); c != null; c = st.byId("procategory", c.s("parent"))) {
			if (c.s("id").equals(ancestor)) {
				return true;
			}
		}
		return false;
	}

	/** newest first by date (or begin), seed order otherwise */
	static List<Row> sorted(List<Row> rows) {
		List<Row> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((Row a) -> a.s("date").isEmpty() ? a.s("begin") : a.s("date")).reversed());
		return out;
	}

	private void itemList(Xml x, Request r, int section, List<Row> items) {
		String list = section == 1 ? "info_list" : section == 2 ? "enterprisePage_list" : section == 3 ? "gongqiu_list"
				: section == 4 ? "exhibition_list" : section == 6 ? "product_list" : "employ_list";
		x.open(list);
		for (Row it : items) {
			switch (section) {
			case 1: news(x, r, it); break;
			case 2: enterpriseItem(x, r, it); break;
			case 3: supply(x, r, it, true); break;
			case 4: exhibition(x, r, it); break;
			case 6: product(x, r, it); break;
			default: job(x, r, it, true); break;
			}
		}
		x.close(list);
	}

	private void news(Xml x, Request r, Row n) {
		x.open("Information").leaf("id", n.s("id")).leaf("title", n.s("title")).leaf("content", summary(n))
				.leaf("img_url", r.url(n.s("img"))).leaf("img_url2", r.url(n.s("img2"))).leaf("img_url3", r.url(n.s("img3")))
				.leaf("content_url", r.page("news", n.s("id")))
				.leaf("share_url", r.page("news", n.s("id"))).leaf("type", num(n.s("type")))
				.leaf("isSubject", n.s("isSubject").equals("yes") ? "yes" : "no")
				.leaf("hasVideo", n.s("video").isEmpty() ? "no" : "yes").close("Information");
	}

	private void enterpriseItem(Xml x, Request r, Row e) {
		x.open("enterprise").leaf("id", e.s("id")).leaf("name", e.s("name")).leaf("img_url", r.url(e.s("img")))
				.leaf("intro", summary(e)).leaf("VipType", vipType(e)).leaf("share_url", r.page("enterprise", e.s("id")))
				.leaf("detailType", num(e.s("detail"))).close("enterprise");
	}

	private void supply(Xml x, Request r, Row s, boolean share) {
		x.open("gongqiu").leaf("id", s.s("id")).leaf("company", company(s))
				.leaf("belong_id", num(s.s("belong").isEmpty() ? s.s("type") : s.s("belong")))
				.leaf("content", s.s("text")).leaf("img_url", r.url(s.s("img")))
				.leaf("content_url", r.page(pageKind(3, s), s.s("id")));
		if (share) {
			x.leaf("share_url", r.page(pageKind(3, s), s.s("id")));
		}
		x.leaf("VipType", vipType(s)).close("gongqiu");
	}

	private void exhibition(Xml x, Request r, Row e) {
		String date = e.s("begin") + (e.s("end").isEmpty() || e.s("end").equals(e.s("begin")) ? "" : " 至 " + e.s("end"));
		x.open("exhibition").leaf("id", e.s("id")).leaf("title", e.s("title")).leaf("date", date)
				.leaf("content_url", r.page("exhibition", e.s("id"))).leaf("share_url", r.page("exhibition", e.s("id")))
				.close("exhibition");
	}

	private void job(Xml x, Request r, Row j, boolean share) {
		x.open("employ").leaf("id", j.s("id")).leaf("title", j.s("title")).leaf("companyName", company(j))
				.leaf("img_url", r.url(j.s("img")));
		if (share) {
			x.leaf("share_url", r.page("job", j.s("id")));
		}
		x.leaf("content_url", r.page("job", j.s("id"))).leaf("isHead", j.s("head").equals("yes") ? "yes" : "no")
				.leaf("VipType", vipType(j)).close("employ");
	}

	private void product(Xml x, Request r, Row p) {
		Row e = st.byId("enterprise", p.s("enterprise"));
		x.open("Product").leaf("id", p.s("id")).leaf("name", p.s("name")).leaf("enterpriseName", e == null ? "" : e.s("name"))
				.leaf("price", p.s("price")).leaf("img_url", r.url(p.s("img"))).leaf("intro", summary(p))
				.leaf("remark", p.s("remark")).leaf("share_url", r.page("product", p.s("id")))
				.leaf("enterprise_id", p.s("enterprise")).leaf("IsVip", vip(p) ? "yes" : "no").close("Product");
	}

	/** the list text of an item: its summary, else the start of its text */
	static String summary(Row it) {
		String s = it.s("summary").isEmpty() ? it.s("text") : it.s("summary");
		return s.length() > 60 ? s.substring(0, 60) + "…" : s;
	}

	private String company(Row it) {
		Row e = st.byId("enterprise", it.s("enterprise"));
		return it.s("company").isEmpty() && e != null ? e.s("name") : it.s("company");
	}

	/** VipType "1".."7" (1 = common member) */
	private static String vipType(Row it) {
		return it.s("vip").matches("[1-7]") ? it.s("vip") : it.s("vip").equals("yes") ? "2" : "1";
	}

	private static boolean vip(Row it) {
		return it.s("vip").equals("yes") || Wire.toInt(it.s("vip"), 1) > 1;
	}

	private static String num(String s) {
		return s.trim().matches("-?\\d+") ? s.trim() : "0";
	}

	private static String endOf(Row exhibition) {
		return exhibition.s("end").isEmpty() ? exhibition.s("begin") : exhibition.s("end");
	}

	// ---------------------------------------------------------------- notes: 1.5, 2.7, 2.0

	private Reply writeNote(Request r) {
		st.add("note", st.owned(new Row().with("section", r.p("section_id")).with("item", r.p("id"))
				.with("text", r.p("content")).with("date", PortalState.now()), r.p("mobile_num")));
		return Reply.xml(new Xml().result(true, "评论成功").toString());
	}

	private Reply notes(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row n : st.notes()) {
			if (n.s("section").equals(r.p("section_id")) && n.s("item").equals(r.p("param_id"))) {
				list.add(0, n);
			}
		}
		Page<Row> p = Wire.page(list, r.p("page_num"), r.p("count"));
		Xml x = new Xml().paging(p).open("evaluation_list");
		for (Row n : p.items) {
			Row u = st.byId("user", n.s("user"));
			x.open("evaluation").leaf("comment_id", n.s("id")).leaf("user_id", u == null ? n.s("login") : u.s("id"))
					.leaf("user_name", u == null ? n.s("login") : PortalState.shownName(u)).leaf("pub_date", n.s("date"))
					.leaf("pub_content", n.s("text")).close("evaluation");
		}
		return Reply.xml(x.close("evaluation_list").toString());
	}

	private Reply myNotes(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row n : st.notes()) {
			if (st.mine(n, r.p("mobile_num"))) {
				list.add(0, n);
			}
		}
		Page<Row> p = Wire.page(list, r.p("page_num"), r.p("count"));
		Xml x = new Xml().paging(p).result(true, "").open("evaluation_list");
		for (Row n : p.items) {
			int section = Wire.toInt(n.s("section"), 0);
			Row it = item(section, n.s("item"));
			x.open("evaluation").leaf("pub_date", n.s("date")).leaf("pub_content", n.s("text"))
					.leaf("com_title", it == null ? "" : title(it)).leaf("section_id", n.s("section")).leaf("id", n.s("item"))
					.leaf("content_url", it == null ? "" : r.page(pageKind(section, it), n.s("item"))).close("evaluation");
		}
		return Reply.xml(x.close("evaluation_list").toString());
	}

	/** an item by section and id (section 3 also holds the members' own posts) */
	private Row item(int section, String id) {
		String t = table(section);
		Row it = t == null ? null : st.byId(t, id);
		return it == null && section == 3 ? st.byId("business", id) : it;
	}

	private static String pageKind(int section, Row it) {
		switch (section) {
		case 1: return "news";
		case 2: return "enterprise";
		case 3: return it.containsKey("type") && !it.containsKey("belong") ? "business" : "supply";
		case 4: return "exhibition";
		case 6: return "product";
		default: return "job";
		}
	}

	private static String title(Row it) {
		return !it.s("title").isEmpty() ? it.s("title") : !it.s("name").isEmpty() ? it.s("name") : summary(it);
	}

	// ---------------------------------------------------------------- enterprises: 1.7, 2.9, 2.10, 1.8, 3.4, 3.6

	private Reply enterprise(Request r) {
		Row e = st.byId("enterprise", r.p("enterprise_id"));
		Xml x = new Xml();
		if (e == null) {
			return Reply.xml(x.result(false, "企业不存在").leaf("type", r.p("type")).toString());
		}
		// type "new": the introduction is a page; an enterprise without one (page="no") gets its text
		boolean page = "new".equals(r.p("type")) && !e.s("page").equals("no");
		Row cat = st.byId("category", e.s("category"));
		x.result(true, "").leaf("enterName", e.s("name")).leaf("category", cat == null ? "" : cat.s("name"))
				.leaf("telephone", e.s("tel")).leaf("address", e.s("address")).leaf("img_url", r.url(e.s("img")))
				.leaf("content", page ? r.page("enterprise", e.s("id")) : e.s("text"))
				.leaf("lng", e.s("lng")).leaf("lat", e.s("lat"))
				.leaf("android_downloadUrl", r.url(e.s("download"))).leaf("web_url", r.url(e.s("web")))
				.leaf("share_url", r.page("enterprise", e.s("id"))).leaf("type", page ? "new" : "old")
				.leaf("is_cate", st.where("entcategory", "enterprise", e.s("id")).isEmpty() ? "no" : "yes");
		return Reply.xml(x.toString());
	}

	/** enterprises within distance (metres) of lng/lat, of category enter_type ("" = all), nearest first */
	private Reply around(Request r) {
		double lng = Wire.toDouble(r.p("lng"), 0);
		double lat = Wire.toDouble(r.p("lat"), 0);
		double dist = Wire.toDouble(r.p("distance"), 0);
		String type = r.p("enter_type");
		List<Row> near = new ArrayList<>();
		for (Row e : st.table("enterprise")) {
			if (e.s("lng").isEmpty() || e.s("lat").isEmpty() || (!type.isEmpty() && !type.equals(e.s("category")))) {
				continue;
			}
			double d = metres(lat, lng, Wire.toDouble(e.s("lat"), 0), Wire.toDouble(e.s("lng"), 0));
			if (dist <= 0 || d <= dist) {
				near.add(new Row().with("d", (long) d).with("id", e.s("id")));
			}
		}
		near.sort(Comparator.comparingLong((Row a) -> a.l("d")));
		Xml x = new Xml().result(true, near.isEmpty() ? "附近没有企业" : "").open("enterprisePage_list");
		for (Row n : near) {
			Row e = st.byId("enterprise", n.s("id"));
			x.open("enterprise").leaf("id", e.s("id")).leaf("name", e.s("name")).leaf("img_url", r.url(e.s("img")))
					.leaf("intro", summary(e)).leaf("lat", e.s("lat")).leaf("lng", e.s("lng")).leaf("VipType", vipType(e))
					.close("enterprise");
		}
		return Reply.xml(x.close("enterprisePage_list").toString());
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Reply enterpriseCategories(Request r) {
		Xml x = new Xml().result(true, "").open("category_list");
		for (Row c : st.where("entcategory", "enterprise", r.p("enterprise_id"))) {
			x.open("proCategory").leaf("categoryId", c.s("id")).leaf("categoryName", c.s("name")).close("proCategory");
		}
		return Reply.xml(x.close("category_list").toString());
	}

	private Reply enterpriseProducts(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row p : st.where("product", "enterprise", r.p("enterprise_id"))) {
			if (r.p("category_id").isEmpty() || r.p("category_id").equals(p.s("entcategory"))) {
				list.add(p);
			}
		}
		Page<Row> p = Wire.page(list, r.p("page_num"), r.p("count"));
		Xml x = new Xml().result(true, "").paging(p).open("product_list");
		for (Row it : p.items) {
			Row e = st.byId("enterprise", it.s("enterprise"));
			x.open("product").leaf("product_id", it.s("id")).leaf("product_name", it.s("name"))
					.leaf("product_price", it.s("price")).leaf("product_pic", r.url(it.s("img")))
					.leaf("product_intro", it.s("text")).leaf("product_remark", it.s("remark"))
					.leaf("product_enterprise_id", it.s("enterprise")).leaf("product_enterprise", e == null ? "" : e.s("name"))
					.close("product");
		}
		return Reply.xml(x.close("product_list").toString());
	}

	private Reply enterpriseJobs(Request r) {
		Page<Row> p = Wire.page(sorted(st.where("job", "enterprise", r.p("enter_id"))), r.p("page_num"), r.p("count"));
		Xml x = new Xml().result(true, "").paging(p).open("employ_list");
		for (Row j : p.items) {
			job(x, r, j, false);
		}
		return Reply.xml(x.close("employ_list").toString());
	}

	private Reply enterpriseSupply(Request r) {
		Page<Row> p = Wire.page(sorted(st.where("supply", "enterprise", r.p("enter_id"))), r.p("page_num"), r.p("count"));
		Xml x = new Xml().result(true, "").paging(p).open("gongqiu_list");
		for (Row s : p.items) {
			supply(x, r, s, true);
		}
		return Reply.xml(x.close("gongqiu_list").toString());
	}

	// ---------------------------------------------------------------- products: 3.10, 2.5, 2.11, 3.15, 3.16

	private Reply productCategories() {
		Xml x = new Xml().result(true, "").open("category_list");
		for (Row c : st.table("procategory")) {
			x.open("category").leaf("categoryId", c.s("id")).leaf("categoryName", c.s("name"))
					.leaf("isLeaf", c.s("leaf").equals("yes") ? "yes" : "no").leaf("parentId", num(c.s("parent")))
					.close("category");
		}
		return Reply.xml(x.close("category_list").toString());
	}

	private Reply products(Request r) {
		Page<Row> p = Wire.page(items(6, r.p("categoryId")), r.p("page_num"), r.p("count"));
		Xml x = new Xml().result(true, "").paging(p);
		itemList(x, r, 6, p.items);
		return Reply.xml(x.toString());
	}

	private Reply order(Request r) {
		Row p = st.byId("product", r.p("product_id"));
		Xml x = new Xml();
		if (p == null) {
			return Reply.xml(x.result(false, "产品不存在").toString());
		}
		st.add("order", st.owned(new Row().with("product", p.s("id")).with("sum", r.p("product_sum"))
				.with("remark", r.p("remark")).with("status", "待处理").with("date", PortalState.now()), r.p("user_name")));
		return Reply.xml(x.result(true, "预订成功，请等待商家联系").toString());
	}

	private Reply myOrders(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row o : st.orders()) {
			if (st.mine(o, r.p("user_name"))) {
				list.add(0, o);
			}
		}
		Page<Row> p = Wire.page(list, 1, Math.max(1, list.size()));
		Xml x = new Xml().result(true, "").paging(p).open("advance_list");
		for (Row o : list) {
			Row prod = st.byId("product", o.s("product"));
			Row e = prod == null ? null : st.byId("enterprise", prod.s("enterprise"));
			x.open("advance").leaf("advance_id", o.s("id")).leaf("advance_product", prod == null ? "" : prod.s("name"))
					.leaf("advance_enterName", e == null ? "" : e.s("name")).leaf("advance_productSum", o.s("sum"))
					.leaf("advance_remark", o.s("remark")).leaf("advance_status", o.s("status"))
					.leaf("advance_createTime", o.s("date")).close("advance");
		}
		return Reply.xml(x.close("advance_list").toString());
	}

	private Reply deleteOrder(Request r) {
		Row o = st.byId("order", r.p("advance_id"));
		if (o == null) {
			return Reply.xml(new Xml().result(false, "订单不存在").toString());
		}
		st.orders().remove(o);
		return Reply.xml(new Xml().result(true, "删除成功").toString());
	}

	// ---------------------------------------------------------------- my supply: 3.11 - 3.14

	private Reply myBusiness(Request r) {
		String type = r.p("category_id");
		List<Row> list = new ArrayList<>();
		for (Row b : st.businesses()) {
			if (st.mine(b, r.p("user_name")) && (!type.equals("1") && !type.equals("2") || type.equals(b.s("type")))) {
				list.add(0, b);
			}
		}
		Page<Row> p = Wire.page(list, r.p("page_num"), r.p("count"));
		Xml x = new Xml().result(true, "").paging(p).open("business_list");
		for (Row b : p.items) {
			x.open("business").leaf("business_id", b.s("id")).leaf("business_type", num(b.s("type")))
					.leaf("business_title", b.s("title")).leaf("business_company", b.s("company"))
					.leaf("business_content", b.s("text")).leaf("business_contentUrl", r.page("business", b.s("id")))
					.leaf("VipType", vipType(b)).leaf("business_state", b.s("state"))
					.leaf("business_imag1Url", r.url(b.s("img"))).leaf("business_imag2Url", r.url(b.s("img2")))
					.close("business");
		}
		return Reply.xml(x.close("business_list").toString());
	}

	/** publish (old == null) or edit; posts are shown at once (business_state "0") in the section's default category */
	private Reply saveBusiness(Request r, Row old) {
		String login = r.p("user_name");
		Xml x = new Xml();
		if (r.p("mode").equals("portal3.13") && old == null) {
			return Reply.xml(x.result(false, "信息不存在").toString());
		}
		Row b = old;
		if (b == null) {
			// ids above the seed's supply ids: section 3 lists both
			b = st.owned(new Row().with("id", Math.max(5001, st.nextId("business"))).with("state", "0").with("category", defaultCategory(3))
					.with("company", PortalState.shownName(st.user(login))).with("date", PortalState.now()), login);
			st.add("business", b);
		}
		b.with("type", r.p("business_type")).with("title", r.p("business_title")).with("text", r.p("business_content"))
				.with("img", r.p("new_imag1Name")).with("img2", r.p("new_imag2Name"));
		return Reply.xml(x.result(true, old == null ? "发布成功" : "修改成功").toString());
	}

	private Reply deleteBusiness(Request r) {
		Row b = st.byId("business", r.p("business_id"));
		if (b == null) {
			return Reply.xml(new Xml().result(false, "信息不存在").toString());
		}
		st.businesses().remove(b);
		return Reply.xml(new Xml().result(true, "删除成功").toString());
	}

	// ---------------------------------------------------------------- subscriptions: 3.7, 3.8, 3.9

	private Reply subscribe(Request r) {
		String login = r.p("user_id");
		Row e = st.byId("enterprise", r.p("enter_id"));
		Xml x = new Xml();
		if (e == null) {
			return Reply.xml(x.result(false, "企业不存在").toString());
		}
		if (subscription(login, e.s("id")) != null) {
			return Reply.xml(x.result(false, "您已关注过该企业").toString());
		}
		st.add("subscription", st.owned(new Row().with("enterprise", e.s("id")), login));
		return Reply.xml(x.result(true, "关注成功").toString());
	}

	private Reply unsubscribe(Request r) {
		Row s = subscription(r.p("user_id"), r.p("enter_id"));
		if (s == null) {
			return Reply.xml(new Xml().result(false, "您没有关注该企业").toString());
		}
		st.subscriptions().remove(s);
		return Reply.xml(new Xml().result(true, "已取消关注").toString());
	}

	private Row subscription(String login, String enterprise) {
		for (Row s : st.subscriptions()) {
			if (s.s("enterprise").equals(enterprise) && st.mine(s, login)) {
				return s;
			}
		}
		return null;
	}

	private Reply subscriptions(Request r) {
		Xml x = new Xml().result(true, "").open("enterprisePage_list");
		for (Row s : st.subscriptions()) {
			Row e = st.mine(s, r.p("user_id")) ? st.byId("enterprise", s.s("enterprise")) : null;
			if (e != null) {
				x.open("enterprise").leaf("name", e.s("name")).leaf("id", e.s("id")).leaf("img_url", r.url(e.s("img")))
						.leaf("intro", summary(e)).leaf("IsVip", vip(e) ? "yes" : "no").close("enterprise");
			}
		}
		return Reply.xml(x.close("enterprisePage_list").toString());
	}

	// ---------------------------------------------------------------- jobs and resumes: 3.5, 3.3, 3.2, 3.19

	private Reply applyJob(Request r) {
		String login = r.p("user_id");
		Row job = st.byId("job", r.p("employ_id"));
		Xml x = new Xml();
		if (job == null) {
			return Reply.xml(x.leaf("result", "fail").leaf("msg", "职位不存在").toString());
		}
		if (ownResume(login) == null) {
			return Reply.xml(x.leaf("result", "no").leaf("msg", "请先填写您的简历").toString());
		}
		for (Row a : st.applications()) {
			if (a.s("job").equals(job.s("id")) && st.mine(a, login)) {
				return Reply.xml(x.leaf("result", "yes").leaf("msg", "您已申请过该职位").toString());
			}
		}
		st.add("application", st.owned(new Row().with("job", job.s("id")), login));
		return Reply.xml(x.leaf("result", "yes").leaf("msg", "申请成功").toString());
	}

	private Row ownResume(String login) {
		for (Row res : st.resumes()) {
			if (st.mine(res, login)) {
				return res;
			}
		}
		return null;
	}

	private Reply resume(Request r) {
		Row res = r.p("resume_id").isEmpty() ? ownResume(r.p("user_id")) : st.byId("resume", r.p("resume_id"));
		Row v = res == null ? new Row() : res;
		Xml x = new Xml().result(true, res == null ? "您还没有填写简历" : "").leaf("name", v.s("name")).leaf("age", v.s("age"))
				.leaf("intention", v.s("intention")).leaf("tel", v.s("tel")).leaf("email", v.s("email"))
				.leaf("work_life", v.s("work_life")).leaf("intent_category", v.s("intent_category"))
				.leaf("intro", v.s("text")).leaf("is_publish", v.s("is_publish"));
		return Reply.xml(x.toString());
	}

	private Reply saveResume(Request r) {
		String login = r.p("user_id");
		Row res = ownResume(login);
		if (res == null) {
			res = st.add("resume", st.owned(new Row(), login));
		}
		for (String k : new String[] { "name", "age", "intention", "work_life", "intent_category", "tel", "email", "is_publish" }) {
			res.with(k, r.p(k));
		}
		res.with("text", r.p("intro")).with("date", PortalState.now());
		return Reply.xml(new Xml().leaf("result", "yes").leaf("msg", "简历保存成功").toString());
	}

	private Reply publicResumes(Request r) {
		List<Row> list = new ArrayList<>();
		for (Row res : st.resumes()) {
			if (res.s("is_publish").equals("1")) {
				list.add(res);
			}
		}
		Page<Row> p = Wire.page(sorted(list), r.p("page_num"), r.p("count"));
		Xml x = new Xml().paging(p).open("resume_list");
		for (Row res : p.items) {
			x.open("resume").leaf("id", res.s("id")).leaf("name", res.s("name")).leaf("userId", res.s("user"))
					.leaf("intention", res.s("intention")).leaf("workLife", res.s("work_life"))
					.leaf("intentCategory", res.s("intent_category")).leaf("tel", res.s("tel")).leaf("email", res.s("email"))
					.leaf("introduce", res.s("text")).leaf("age", res.s("age")).leaf("is_publish", res.s("is_publish"))
					.leaf("createTime", res.s("date")).close("resume");
		}
		return Reply.xml(x.close("resume_list").toString());
	}

	// ---------------------------------------------------------------- messages, opinions, about, install

	/** the member's pending messages, each handed out once */
	private Reply messages(Request r) {
		Xml x = new Xml().result(true, "").open("message_list");
		for (Row m : st.takeMessages(r.p("user_id"), "portal3.18")) {
			x.open("message").leaf("id", m.s("id")).leaf("content", m.s("content")).leaf("datetime", m.s("datetime"))
					.leaf("imgUrl", r.url(m.s("imgUrl"))).close("message");
		}
		return Reply.xml(x.close("message_list").toString());
	}

	private Reply opinion(Request r) {
		st.add("opinion", st.owned(new Row().with("text", r.p("content")), r.p("mobile_num")));
		return Reply.xml(new Xml().leaf("result", "yes").leaf("msg", "感谢您的宝贵意见").toString());
	}

	private Reply about(Request r) {
		List<Row> about = st.table("about");
		Xml x = new Xml().result(true, "").leaf("logo_url", about.isEmpty() ? "" : r.url(about.get(0).s("logo")))
				.open("contact_info_list");
		for (Row c : st.table("contact")) {
			x.open("contact_info").leaf("name", c.s("name")).leaf("value", c.s("value")).close("contact_info");
		}
		return Reply.xml(x.close("contact_info_list").toString());
	}

	private Reply install(Request r) {
		st.add("install", new Row().with("is_first", r.p("is_first")));
		return Reply.xml(new Xml().result(true, "").toString());
	}
}
