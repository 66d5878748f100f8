/*
 * Parses XML list responses for six kinds of portal content into model-list objects, and the
 * CategoryType passed to the constructor picks which parser myParser runs. Every parser walks the
 * pull events once. It remembers the name of the most recently opened element in a local tag
 * variable, creates list and item objects on start tags, fills their fields from text events, and
 * attaches finished items and lists on end tags. Any exception during the walk is caught and turns
 * the whole result into null, so a caller gets either a completely walked model list or null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.constant.ExhibitionApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.HeaderApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.IndustryInfoApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.RecruitApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.SupplyBusinessApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.YellowPageApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModel;
import com.zalrorix.b2b.menhu3.service.model.ExhibitionModelList;
import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModelList;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;
import com.zalrorix.b2b.menhu3.service.model.RecruitModel;
import com.zalrorix.b2b.menhu3.service.model.RecruitModelList;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModelList;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModelList;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通用分类Xml网络解析类
 */
public abstract class CategoryListXmlHelper extends BaseXmlServiceHelper implements IndustryInfoApiConstant,
		ExhibitionApiConstant, SupplyBusinessApiConstant, RecruitApiConstant, YellowPageApiConstant, HeaderApiConstant,
		CategoryApiConstant, BaseMenhuApiConstant, ProductApiConstant {

	/**
	 * Fixed at construction and never changed; myParser reads it on every call to pick one of the
	 * six parsers.
	 */
	private CategoryType type;

	/**
	 * The context goes to the base helper. The type is not checked, so a null type makes myParser
	 * return null, as any type without a branch does.
	 */
	public CategoryListXmlHelper(Context context, CategoryType type) {
		super(context);
		this.type = type;
	}

	/**
	 * Chained conditional dispatch on the stored type, for example RECRUIT_TYPE runs recruit and
	 * PRODUCT_TYPE runs product. A type with no branch yields null, which is the same value a
	 * failed parse returns, so a caller cannot tell the two apart.
	 */
	@Override
	protected Object myParser(XmlPullParser parser) throws XmlPullParserException {

		return (type == CategoryType.INDUSTRY_INFO_TYPE) ? industryInfo(parser) : (type == CategoryType.SUPPLY_BUSINESS_TYPE) ? supplyBuiness(parser)
				: (type == CategoryType.RECRUIT_TYPE) ? recruit(parser) : (type == CategoryType.YELLOW_PAGE_TYPE) ? yellowPage(parser)
						: (type == CategoryType.EXHIBITION_TYPE) ? exhibition(parser) : (type == CategoryType.PRODUCT_TYPE) ? product(parser) : null;
	}

	/**
	 * 行业资讯Xml解析
	 */
	protected Object industryInfo(XmlPullParser parser) throws XmlPullParserException {

		// Created up front so list-level values (page, paging flag, default index, result,
		// message) can be set whenever their elements appear. It is returned even if none of the
		// expected elements occur, with fields left at the model's defaults.
		IndustryInfoModelList industryInfoModelList = new IndustryInfoModelList();

		int eventType;
		// Holds the name of the last opened element and is reset to "" at every closing tag. Text
		// is therefore matched only when it directly follows a start tag, and whitespace after a
		// closing tag sees "" and matches nothing.
		String tag = "";
		// Lists and current items stay null until their start tags open them. A field or closing
		// tag seen while its holder is null throws NullPointerException, which the catch below
		// turns into a null result.
		List<CategoryModel> categoryList = null;
		List<HeaderModel> headerList = null;
		List<IndustryInfoModel> industryInfoList = null;
		IndustryInfoModel industryInfoModel = null;
		CategoryModel categoryModel = null;
		HeaderModel headerModel = null;
		try {
			// Starts from whatever event the parser is on, so the loop also works when handed a
			// parser already past the document start.
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// nextTag moves onto the first start tag, and the next() at the bottom of the
					// loop then moves past it. The root element's start tag therefore never
					// reaches the switch, and only its descendants are matched.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {// 分类列表
						// Each opening of a container starts a fresh list. A second categoryList
						// would replace the first, and only the list in place at its closing tag
						// gets attached.
						categoryList = new ArrayList<CategoryModel>();
					} else if ("category".equals(tag)) {// 分类
						categoryModel = new CategoryModel();
					} else if ("advisementList".equals(tag)) {// 头部首页广告
						headerList = new ArrayList<HeaderModel>();
					} else if ("enterprise".equals(tag)) {// 头部首页广告对象
						headerModel = new HeaderModel();
					} else if ("info_list".equals(tag)) {// 文章列表
						industryInfoList = new ArrayList<IndustryInfoModel>();
					} else if ("Information".equals(tag)) {// 文章
						industryInfoModel = new IndustryInfoModel();
					}
					break;
				case XmlPullParser.TEXT:

					// Values are used exactly as given, with no trimming: "<page_num>
					// 2</page_num>" makes Integer.parseInt throw, and the whole parse returns
					// null.
					String value = parser.getText();
					if ("defaultIndex".equals(tag)) {
						// The default index is parsed as a long, for example "3" becomes 3L; a
						// non-numeric value fails the whole parse.
						industryInfoModelList.setDefaultIndex(Long.parseLong(value));
					}else if ("category_id".equals(tag)) {
						categoryModel.setCategoryId(Long.parseLong(value));
					} else if ("category_name".equals(tag)) {
						categoryModel.setCategoryName(value);
					} else if ("name".equals(tag)) {
						// name, enter_id, adviseUrl, adviseTitle, webUrl and IsVip all go to the
						// header entry, which exists only between enterprise tags. Any of these
						// names appearing elsewhere hits a null header and ends the parse with
						// null.
						headerModel.setName(value);
					} else if ("enter_id".equals(tag)) {
						headerModel.setEnterId(Long.parseLong(value));
					} else if ("adviseUrl".equals(tag)) {
						headerModel.setImageUrl(value);
					} else if ("adviseTitle".equals(tag)) {
						headerModel.setTitle(value);
					} else if ("webUrl".equals(tag)) {
						headerModel.setWebUrl(value);
					} else if ("IsVip".equals(tag)) {
						// Only the exact lowercase "yes" gives true; "Yes", "YES" or "1" all give
						// false.
						if (value.equals("yes")) {
							headerModel.setVip(true);
						} else {
							headerModel.setVip(false);
						}
					} else if ("page_flag".equals(tag)) {
						// "down" or "up/down" means a further page exists. "up", an empty value or
						// anything else sets hasNext to false.
						if (value.equals("down") || value.equals("up/down")) {
							industryInfoModelList.setHasNext(true);
						} else {
							industryInfoModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						industryInfoModelList.setPage(Integer.parseInt(value));
					} else if ("id".equals(tag)) {
						// From here to hasVideo the fields belong to the current article, which is
						// non-null only between Information tags.
						industryInfoModel.setId(Long.parseLong(value));
					} else if ("title".equals(tag)) {
						industryInfoModel.setTitle(value);
					} else if ("content".equals(tag)) {
						industryInfoModel.setContent(value);
					} else if ("img_url".equals(tag)) {
						industryInfoModel.setImgUrl(value);
					} else if ("content_url".equals(tag)) {
						industryInfoModel.setContentUrl(value);
					} else if ("comment_url".equals(tag)) {
						industryInfoModel.setCommentUrl(value);
					} else if ("img_url2".equals(tag)) {
						// The setter number runs one below the tag number: img_url2 fills ImgUrl1
						// and img_url3 fills ImgUrl2, while plain img_url fills ImgUrl.
						industryInfoModel.setImgUrl1(value);
					} else if ("img_url3".equals(tag)) {
						industryInfoModel.setImgUrl2(value);
					} else if ("share_url".equals(tag)) {
						industryInfoModel.setShareUrl(value);
					} else if ("type".equals(tag)) {
						industryInfoModel.setType(Integer.parseInt(value));
					} else if ("isSubject".equals(tag)) {
						if (value.equals("yes")) {
							industryInfoModel.setSubject(true);
						} else {
							industryInfoModel.setSubject(false);
						}
					} else if ("hasVideo".equals(tag)) {//是否有视频
						if (value.equals("yes")) {
							industryInfoModel.setHasVideo(true);
						} else {
							industryInfoModel.setHasVideo(false);
						}
					} else if ("result".equals(tag)) {
						// "yes" clears the error flag, and any other value such as "no" sets it.
						// If result never appears, the flag keeps the model's default.
						if (value.equals("yes")) {
							industryInfoModelList.setIsError(false);
						} else {
							industryInfoModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						industryInfoModelList.setMsg(value);
					}
					
					
					break;
				case XmlPullParser.END_TAG:
					// Closing tags finish objects. Each check compares a distinct name, so the
					// order of the branches does not matter.
					tag = parser.getName();
					
					if ("categoryList".equals(tag)){ 
						// The list object itself is attached. Its categories were already added
						// one by one at each closing category tag.
						industryInfoModelList.setCategoryList(categoryList);
					} else if ("category".equals(tag)) {
						// A category is added even if it got no fields. Clearing the reference
						// afterwards makes a stray category field outside any category fail
						// instead of overwriting the entry just added.
						categoryList.add(categoryModel);
						categoryModel = null;
					} else if ("advisementList".equals(tag)){
						industryInfoModelList.setHeaderList(headerList);
					} else if ("enterprise".equals(tag)) {
						headerList.add(headerModel);
						headerModel = null;
					} else if ("Information".equals(tag)) {
						industryInfoList.add(industryInfoModel);
						industryInfoModel = null;
					} else if ("info_list".equals(tag)) {
						industryInfoModelList.setIndusInfoList(industryInfoList);
					} 
					// Clearing the tag keeps the whitespace between elements from being written
					// into the field that just closed.
					tag = "";
					break;
				}
				// next() returns START_TAG, TEXT, END_TAG or END_DOCUMENT, and the loop stops at
				// END_DOCUMENT.
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Everything is caught here, including XmlPullParserException and the IOException that
			// next() may throw, so the declared exception never leaves this method. The partly
			// filled result is discarded and null is returned.
			e.printStackTrace();
			return null;
		}
		return industryInfoModelList;
	}

	/**
	 * 供求贸易解析
	 */
	protected Object supplyBuiness(XmlPullParser parser) throws XmlPullParserException {

		// Same walk as industryInfo but without a header list. Items come from gongqiu elements
		// inside gongqiu_list.
		SupplyBusinessModelList supplyBusinessModelList = new SupplyBusinessModelList();

		int eventType;
		String tag = "";

		List<CategoryModel> categoryList = null;

		List<SupplyBusinessModel> supplyBusinessList = null;

		SupplyBusinessModel supplyBusinessModel = null;
		CategoryModel categoryModel = null;

		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {
						categoryList = new ArrayList<CategoryModel>();
					} else if ("category".equals(tag)) {
						categoryModel = new CategoryModel();
					} else if ("gongqiu_list".equals(tag)) {
						supplyBusinessList = new ArrayList<SupplyBusinessModel>();
					} else if ("gongqiu".equals(tag)) {
						supplyBusinessModel = new SupplyBusinessModel();
					}
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					// Parsed as a long, as in the other parsers; a bad value fails the whole
					// parse.
					if ("defaultIndex".equals(tag)) {
						supplyBusinessModelList.setDefaultIndex(Long.parseLong(value));
					}else if ("category_id".equals(tag)) {
						categoryModel.setCategoryId(Long.parseLong(value));
					} else if ("category_name".equals(tag)) {
						categoryModel.setCategoryName(value);
					} else if ("page_flag".equals(tag)) {
						if (value.equals("down") || value.equals("up/down")) {
							supplyBusinessModelList.setHasNext(true);
						} else {
							supplyBusinessModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						supplyBusinessModelList.setPage(Integer.parseInt(value));
					} else if ("id".equals(tag)) {
						// From here to VipType the fields go to the current gongqiu item, which is
						// null outside those tags.
						supplyBusinessModel.setId(Long.parseLong(value));
					} else if ("company".equals(tag)) {
						supplyBusinessModel.setCompany(value);
					} else if ("belong_id".equals(tag)) {
						// belong_id is parsed as an int, so a value above 2147483647, such as
						// 3000000000, throws and the whole parse returns null.
						supplyBusinessModel.setBelongId(Integer.parseInt(value));
					} else if ("content".equals(tag)) {
						supplyBusinessModel.setContent(value);
					} else if ("img_url".equals(tag)) {
						supplyBusinessModel.setImgUrl(value);
					} else if ("content_url".equals(tag)) {
						supplyBusinessModel.setContentUrl(value);
					} else if ("comment_url".equals(tag)) {
						supplyBusinessModel.setCommentUrl(value);
					} else if ("share_url".equals(tag)) {
						supplyBusinessModel.setShareUrl(value);
					} else if ("VipType".equals(tag)) {
						// VipType is kept as a raw string, unlike the yes/no IsVip flags
						// elsewhere.
						supplyBusinessModel.setVipType(value);
					} else if ("result".equals(tag)) {
						if (value.equals("yes")) {
							supplyBusinessModelList.setIsError(false);
						} else {
							supplyBusinessModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						supplyBusinessModelList.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					
					if ("category".equals(tag)) {
						categoryList.add(categoryModel);
						categoryModel = null;
					} else if ("categoryList".equals(tag)) {
						supplyBusinessModelList.setCategoryList(categoryList);
					} else if ("gongqiu".equals(tag)) {
						supplyBusinessList.add(supplyBusinessModel);
						supplyBusinessModel = null;
					} else if ("gongqiu_list".equals(tag)) {
						// The supply list is attached only at its closing tag. Without that tag,
						// items are parsed but never reach the result.
						supplyBusinessModelList.setSupplyBusinessInfo(supplyBusinessList);
					}
					tag = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// As in industryInfo, every failure collapses to a null result.
			e.printStackTrace();
			return null;
		}
		return supplyBusinessModelList;
	}

	/**
	 * 招聘Xml解析
	 */
	protected Object recruit(XmlPullParser parser) throws XmlPullParserException {

		// Like industryInfo, but header entries come from employs inside employ_head_list, with
		// job_-prefixed fields, and items come from employ inside employ_list.
		RecruitModelList recruitModelList = new RecruitModelList();

		int eventType;
		String tag = "";
		List<CategoryModel> categoryList = null;
		List<HeaderModel> headerList = null;
		List<RecruitModel> recruitList = null;
		RecruitModel recruitModel = null;
		CategoryModel categoryModel = null;
		HeaderModel headerModel = null;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {
						categoryList = new ArrayList<CategoryModel>();
					} else if ("category".equals(tag)) {
						categoryModel = new CategoryModel();
					} else if ("employ_head_list".equals(tag)) {
						headerList = new ArrayList<HeaderModel>();
					} else if ("employs".equals(tag)) {
						// "employs" and "employ" are different names under exact equals, so a
						// header entry and a job item never match each other's tag.
						headerModel = new HeaderModel();
					} else if ("employ_list".equals(tag)) {// 招聘列表
						recruitList = new ArrayList<RecruitModel>();
					} else if ("employ".equals(tag)) {// 招聘
						recruitModel = new RecruitModel();
					}
					break;
				case XmlPullParser.TEXT:

					String value = parser.getText();
					if ("defaultIndex".equals(tag)) {
						recruitModelList.setDefaultIndex(Long.parseLong(value));
					}else if ("category_id".equals(tag)) {
						categoryModel.setCategoryId(Long.parseLong(value));
					} else if ("category_name".equals(tag)) {
						categoryModel.setCategoryName(value);
					} else if ("job_companyName".equals(tag)) {
						// Header fields are mapped by name: job_companyName to name, job_id to
						// enterId, job_img_url to imageUrl, job_Content_url (capital C,
						// case-sensitive) to webUrl, and job_title to title.
						headerModel.setName(value);
					} else if ("job_id".equals(tag)) {
						headerModel.setEnterId(Long.parseLong(value));
					} else if ("job_img_url".equals(tag)) {
						headerModel.setImageUrl(value);
					} else if ("job_Content_url".equals(tag)) {
						headerModel.setWebUrl(value);
					} else if ("job_title".equals(tag)) {
						headerModel.setTitle(value);
					} else if ("job_isHead".equals(tag)) {
						// job_isHead flags the header entry, while isHead below flags the job
						// item. Both count only the exact "yes" as true.
						if (value.equals("yes")) {
							headerModel.setHead(true);
						} else {
							headerModel.setHead(false);
						}
					} else if ("job_isVip".equals(tag)) {
						if (value.equals("yes")) {
							headerModel.setVip(true);
						} else {
							headerModel.setVip(false);
						}
					} else if ("page_flag".equals(tag)) {
						if (value.equals("down") || value.equals("up/down")) {
							recruitModelList.setHasNext(true);
						} else {
							recruitModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						recruitModelList.setPage(Integer.parseInt(value));
					} else if ("id".equals(tag)) {
						// From here to VipType the fields go to the current employ item.
						recruitModel.setId(Long.parseLong(value));
					} else if ("title".equals(tag)) {
						recruitModel.setTitle(value);
					} else if ("companyName".equals(tag)) {
						recruitModel.setCompanyName(value);
					} else if ("img_url".equals(tag)) {
						recruitModel.setImgUrl(value);
					} else if ("share_url".equals(tag)) {
						recruitModel.setShareUrl(value);
					} else if ("content_url".equals(tag)) {
						recruitModel.setContentUrl(value);
					} else if ("isHead".equals(tag)) {
						if (value.equals("yes")) {
							recruitModel.setHead(true);
						} else {
							recruitModel.setHead(false);
						}
					} else if ("VipType".equals(tag)) {
						recruitModel.setVipType(value);
					} else if ("result".equals(tag)) {
						if (value.equals("yes")) {
							recruitModelList.setIsError(false);
						} else {
							recruitModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						recruitModelList.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {
						recruitModelList.setCategoryList(categoryList);
					} else if ("category".equals(tag)) {
						categoryList.add(categoryModel);
						categoryModel = null;
					} else if ("employ_head_list".equals(tag)) {
						recruitModelList.setHeaderList(headerList);
					} else if ("employs".equals(tag)) {
						headerList.add(headerModel);
						headerModel = null;
					} else if ("employ".equals(tag)) {
						recruitList.add(recruitModel);
						recruitModel = null;
					} else if ("employ_list".equals(tag)) {
						// Attached at the closing list tag, after all employ items were added at
						// their own closing tags.
						recruitModelList.setRecruitList(recruitList);
					}
					tag = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Logs the failure and returns null.
			e.printStackTrace();
			return null;
		}
		return recruitModelList;
	}

	/**
	 * 黄页解析
	 */
	protected Object yellowPage(XmlPullParser parser) throws XmlPullParserException {

		// Here "enterprise" marks a yellow-page entry, not a header entry as in industryInfo and
		// exhibition. There is no header list in this parser.
		YellowPageModelList yellowPageModelList = new YellowPageModelList();

		int eventType;
		String tag = "";
		List<CategoryModel> categoryList = null;
		List<YellowPageModel> yellowPageList = null;
		YellowPageModel yellowPageModel = null;
		CategoryModel categoryModel = null;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {
						categoryList = new ArrayList<CategoryModel>();
					} else if ("category".equals(tag)) {
						categoryModel = new CategoryModel();
					} else if ("enterprisePage_list".equals(tag)) {
						yellowPageList = new ArrayList<YellowPageModel>();
					} else if ("enterprise".equals(tag)) {
						yellowPageModel = new YellowPageModel();
					}
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();

					if ("defaultIndex".equals(tag)) {
						yellowPageModelList.setDefaultIndex(Long.parseLong(value));
					}else if ("category_id".equals(tag)) {
						categoryModel.setCategoryId(Long.parseLong(value));
					} else if ("category_name".equals(tag)) {
						categoryModel.setCategoryName(value);
					} else if ("page_flag".equals(tag)) {
						if (value.equals("down") || value.equals("up/down")) {
							yellowPageModelList.setHasNext(true);
						} else {
							yellowPageModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						yellowPageModelList.setPage(Integer.parseInt(value));
					} else if ("id".equals(tag)) {
						// From here to detailType the fields go to the current entry, which is
						// null outside enterprise tags.
						yellowPageModel.setId(Long.parseLong(value));
					} else if ("name".equals(tag)) {
						yellowPageModel.setName(value);
					} else if ("img_url".equals(tag)) {
						yellowPageModel.setImgUrl(value);
					} else if ("intro".equals(tag)) {
						yellowPageModel.setIntro(value);
					} else if ("VipType".equals(tag)) {
						yellowPageModel.setVipType(value);
					} else if ("share_url".equals(tag)) {
						yellowPageModel.setShareUrl(value);
					} else if ("detailType".equals(tag)) {
						// detailType is stored as the raw string.
						yellowPageModel.setDetailType(value);
					}else if ("result".equals(tag)) {
						if (value.equals("yes")) {
							yellowPageModelList.setIsError(false);
						} else {
							yellowPageModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						yellowPageModelList.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					if ("categoryList".equals(tag)) {
						yellowPageModelList.setCategoryList(categoryList);
					} else if ("category".equals(tag)) {
						categoryList.add(categoryModel);
						categoryModel = null;
					} else if ("enterprise".equals(tag)) {
						// The entry is added at its closing tag and then cleared.
						yellowPageList.add(yellowPageModel);
						yellowPageModel = null;
					} else if ("enterprisePage_list".equals(tag)) {
						yellowPageModelList.setYellowPageList(yellowPageList);
					}
					tag = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Logs the failure and returns null.
			e.printStackTrace();
			return null;
		}
		return yellowPageModelList;
	}

	/**
	 * 展会Xml解析
	 */
	protected Object exhibition(XmlPullParser parser) throws XmlPullParserException {

		// Combines a header list, using the same tags as industryInfo, with exhibition items
		// inside exhibition_list.
		ExhibitionModelList exihitionModelList = new ExhibitionModelList();

		int eventType;
		String tag = "";
		List<CategoryModel> categoryList = null;
		List<ExhibitionModel> exhibitionList = null;
		List<HeaderModel> headerList = null;
		ExhibitionModel exhibitionModel = null;
		CategoryModel categoryModel = null;
		HeaderModel headerModel = null;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("categoryList".equals(tag)) {
						categoryList = new ArrayList<CategoryModel>();
					} else if ("category".equals(tag)) {
						categoryModel = new CategoryModel();
					} else if ("advisementList".equals(tag)) {// 头部首页广告
						headerList = new ArrayList<HeaderModel>();
					} else if ("enterprise".equals(tag)) {// 头部首页广告对象
						// In this parser "enterprise" opens a header entry.
						headerModel = new HeaderModel();
					} else if ("exhibition_list".equals(tag)) {
						exhibitionList = new ArrayList<ExhibitionModel>();
					} else if ("exhibition".equals(tag)) {
						exhibitionModel = new ExhibitionModel();
					}
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();

					if ("defaultIndex".equals(tag)) {
						exihitionModelList.setDefaultIndex(Long.parseLong(value));
					}else if ("category_id".equals(tag)) {
						categoryModel.setCategoryId(Long.parseLong(value));
					} else if ("category_name".equals(tag)) {
						categoryModel.setCategoryName(value);
					} else if ("name".equals(tag)) {
						headerModel.setName(value);
					} else if ("enter_id".equals(tag)) {
						headerModel.setEnterId(Long.parseLong(value));
					} else if ("webUrl".equals(tag)) {
						headerModel.setWebUrl(value);
					} else if ("adviseUrl".equals(tag)) {
						headerModel.setImageUrl(value);
					} else if ("adviseTitle".equals(tag)) {
						headerModel.setTitle(value);
					} else if ("IsVip".equals(tag)) {
						if (value.equals("yes")) {
							headerModel.setVip(true);
						} else {
							headerModel.setVip(false);
						}
					} else if ("page_flag".equals(tag)) {
						if (value.equals("down") || value.equals("up/down")) {
							exihitionModelList.setHasNext(true);
						} else {
							exihitionModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						exihitionModelList.setPage(Integer.parseInt(value));
					} else if ("id".equals(tag)) {
						exhibitionModel.setId(Long.parseLong(value));
					} else if ("title".equals(tag)) {
						exhibitionModel.setTitle(value);
					} else if ("date".equals(tag)) {
						// The date is kept as the raw string and not parsed.
						exhibitionModel.setDate(value);
					} else if ("content_url".equals(tag)) {
						exhibitionModel.setContentUrl(value);
					} else if ("share_url".equals(tag)) {
						exhibitionModel.setShareUrl(value);
					} else if ("comment_url".equals(tag)) {
						// comment_url is the only field checked for null. It goes to the open
						// header if there is one, otherwise to the open exhibition, and it is
						// dropped without error when neither is open.
						if (headerModel != null) {
							headerModel.setCommentUrl(value);
						} else if (exhibitionModel != null) {
							exhibitionModel.setCommentUrl(value);
						}
					} else if ("result".equals(tag)) {
						if (value.equals("yes")) {
							exihitionModelList.setIsError(false);
						} else {
							exihitionModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						exihitionModelList.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					if ("categoryList".equals(tag)) {
						exihitionModelList.setCategoryList(categoryList);
					} else if ("category".equals(tag)) {
						categoryList.add(categoryModel);
						categoryModel = null;
					} else if ("advisementList".equals(tag)) {
						exihitionModelList.setHeaderList(headerList);
					} else if ("enterprise".equals(tag)) {
						headerList.add(headerModel);
						headerModel = null;
					} else if ("exhibition".equals(tag)) {
						exhibitionList.add(exhibitionModel);
						exhibitionModel = null;
					} else if ("exhibition_list".equals(tag)) {
						// Attached at the closing list tag, after all items were added.
						exihitionModelList.setExhibitionList(exhibitionList);
					}
					tag = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Logs the failure and returns null.
			e.printStackTrace();
			return null;
		}
		return exihitionModelList;
	}

	/**
	 * 产品解析
	 */
	protected Object product(XmlPullParser parser) throws XmlPullParserException {

		// Simpler than the others: no category or header lists, only a product_list of Product
		// elements plus paging and result fields.
		ProductInfoModelList productModelList = new ProductInfoModelList();

		int eventType;
		String tag = "";
		List<ProductInfoModel> productList = null;
		ProductInfoModel productModel = null;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// "Product" is capitalised, and equals is case-sensitive, so a lowercase
					// "product" element would not open an item.
					if ("product_list".equals(tag)) {
						productList = new ArrayList<ProductInfoModel>();
					} else if ("Product".equals(tag)) {
						productModel = new ProductInfoModel();
					}

					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					// Every item field needs an open Product. An id or name outside one fails the
					// whole parse.
					if ("id".equals(tag)) {
						productModel.setId(Long.parseLong(value));
					} else if ("name".equals(tag)) {
						productModel.setName(value);
					} else if ("enterpriseName".equals(tag)) {
						productModel.setEnterName(value);
					} else if ("price".equals(tag)) {
						// The price is kept as the raw string, so its format is whatever the
						// response contains.
						productModel.setPrice(value);
					} else if ("img_url".equals(tag)) {
						productModel.setImgUrl(value);
					} else if ("intro".equals(tag)) {
						productModel.setIntro(value);
					} else if ("remark".equals(tag)) {
						productModel.setRemark(value);
					} else if ("share_url".equals(tag)) {
						productModel.setShareUrl(value);
					} else if ("IsVip".equals(tag)) {
						// Only the exact "yes" marks the product as VIP.
						if (value.equals("yes")) {
							productModel.setVip(true);
						} else {
							productModel.setVip(false);
						}
					} else if ("page_flag".equals(tag)) {
						if (value.equals("down") || value.equals("up/down")) {
							productModelList.setHasNext(true);
						} else {
							productModelList.setHasNext(false);
						}
					} else if ("page_num".equals(tag)) {
						productModelList.setPage(Integer.parseInt(value));
					} else if ("result".equals(tag)) {
						if (value.equals("yes")) {
							productModelList.setIsError(false);
						} else {
							productModelList.setIsError(true);
						}
					} else if ("msg".equals(tag)) {
						productModelList.setMsg(value);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					if ("product_list".equals(tag)) {
						// The product list reaches the result only here. Items added before a
						// missing closing tag are lost.
						productModelList.setProductList(productList);
					} else if ("Product".equals(tag)) {
						productList.add(productModel);
						productModel = null;
					}
					tag = "";
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Logs the failure and returns null.
			e.printStackTrace();
			return null;
		}
		return productModelList;
	}
}
