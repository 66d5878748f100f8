/*
 * Builds the parameters for one page of news items in a section and category. Response parsing and
 * request sending are inherited from CategoryListXmlHelper, set up with the given CategoryType.
 * One of the updateData overloads must run before createReqParam, since that method reads the
 * section, count, category and page fields.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;

import java.util.HashMap;

/**
 * 资讯列表获取协助类
 * 
 * 
 */
public class ListXmlHelper extends CategoryListXmlHelper {

	/**
	 * 资讯栏目id
	 */
	private int selectionId;
	/**
	 * 当前要获取数据的页码
	 */
	private String pageNum;
	/**
	 * 单页加载的数据
	 */
	private int count;
	/**
	 * 资讯的类别，由资讯栏目获取资讯类别
	 */
	private long categoryId;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 *            上下文环境
	 * @param type
	 *            获取的数据类型
	 */
	public ListXmlHelper(Context context, CategoryType type) {
		super(context, type);
	}

	/**
	 * 
	 * 
	 * 更新数据
	 * 
	 * @param selectionId
	 *            资讯栏目id
	 * @param count
	 *            单页加载条数
	 * @param categoryId
	 *            资讯的类别
	 */
	public void updateData(int selectionId, int count, long categoryId) {

		// This overload always clears the page number, so the request carries an empty page_num.
		this.selectionId = selectionId;
		this.count = count;
		this.categoryId = categoryId;
		this.pageNum = "";
	}

	/**
	 * 更新数据
	 * 
	 * @param selectionId
	 *            资讯栏目id
	 * @param count
	 *            单页加载条数
	 * @param categoryId
	 *            资讯的类别
	 * @param pageNum
	 *            页码
	 */
	public void updateData(int selectionId, int count, long categoryId,
			int pageNum) {
		this.selectionId = selectionId;
		this.count = count;
		// A page of 0 or less becomes an empty string, so 0 and 1 behave differently; 2, for
		// example, is sent as "2".
		if (pageNum > 0) {
			this.pageNum = pageNum + "";
		} else {
			this.pageNum = "";
		}
		this.categoryId = categoryId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();

		// The mode value selects the list operation on the server; the other values identify the
		// portal, section, category and page.
		params.put("mode", "portal1.3");
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));

		params.put("section_id", selectionId + "");
		params.put("count", count + "");
		params.put("category_id", categoryId + "");
		params.put("page_num", pageNum + "");

		return super.createReqParam(params);
	}

}
