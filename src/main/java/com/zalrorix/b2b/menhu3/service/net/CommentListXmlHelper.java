/*
 * Builds the request parameters for a comment service and parses its XML reply in one of two modes
 * set by update. In the get mode the reply is read into a MyCommentList with paging flags, a
 * result status and a list of CommentModel entries. In the do mode only result and msg are read
 * into a LoginResult. update must run before createReqParam and myParser, because both branch on
 * the stored mode and the request copies the stored map.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CommentModel;
import com.zalrorix.b2b.menhu3.service.model.MyCommentList;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CommentListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	/**
	 * Starts at -1, which matches neither mode. Until update runs, createReqParam adds no mode key
	 * and myParser takes the LoginResult branch.
	 */
	private int mode = -1;
	private final int mode_get = 0;
	private final int mode_do = 1;
	private Map<String, String> dataMap;

	/**
	 * Element names that the parser compares with parser.getName() while walking the reply.
	 */
	private final String evaluation_list = "evaluation_list";
	private final String page_num = "page_num";
	private final String page_flag = "page_flag";
	private final String evaluation = "evaluation";
	private final String pub_date = "pub_date";
	private final String pub_content = "pub_content";
	private final String com_title = "com_title";
	private final String section_id = "section_id";
	private final String id = "id";
	private final String content_url = "content_url";
	private final String comment_url = "comment_url";
	
	private final String result = "result";
	private final String msg = "msg";
	
	private Context mContext;

	public CommentListXmlHelper(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * 更新参数 数据
	 * 
	 * @param mode
	 *            模式(mode_get/mode_do)
	 * @param map
	 *            请求参数
	 */
	public void update(int mode, Map<String, String> map) {
		// Both values are kept for the later request and parse calls; the map is stored as given,
		// not copied here.
		this.mode = mode;
		this.dataMap = map;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		if(mode == mode_get){
			// The stored map is cloned so the keys added below go into the copy and the caller's
			// map stays unchanged. HashMap.clone is shallow, so the string values are shared.
			params = (HashMap<String, String>) ((HashMap<String, String>)dataMap).clone();
			params.put("mode", "portal2.0");
		}else if(mode == mode_do){
			params = (HashMap<String, String>) ((HashMap<String, String>)dataMap).clone();
			params.put("mode", "portal1.5");
		}
		// When mode is neither 0 nor 1, params is still the empty map created above, so only
		// portal_id and mobile_num are sent.
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
		params.put("mobile_num", LoginUtil.getUser(mContext));
		return super.createReqParam(params);
	}
	

	@SuppressWarnings("unused")
	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		String currTag = "";
		BaseModel model = null;
		if(mode == mode_get){
			model = new MyCommentList();
			CommentModel mEvaluation = null;
			List<CommentModel> evaList = null;
			try {
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT: {
						// nextTag moves onto the root element, and the parser.next() at the bottom
						// of the loop then steps past it, so the root's own START_TAG never
						// reaches the switch.
						parser.nextTag(); // 跳到根节点
						break;
					}
					case XmlPullParser.START_TAG:
						currTag = parser.getName();
						if (evaluation_list.equals(currTag)) {
							evaList = new ArrayList<CommentModel>();
						} else if(page_num.equals(currTag)){
							((MyCommentList) model).setPageNum(parser.nextText());
						} else if(page_flag.equals(currTag)){
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, which the next parser.next() skips, so leaf elements never
							// reach the END_TAG case below.
							String pageFlag = parser.nextText();
							((MyCommentList) model).setPageFlag(pageFlag);
							// For example, "down" or "up/down" sets hasNext true, while "up" or
							// any other value sets it false.
							if (pageFlag.equals("down") || pageFlag.equals("up/down")) {
								((MyCommentList) model).setHasNext(true);
							} else {
								((MyCommentList) model).setHasNext(false);
							}
						} else if(result.equals(currTag)){
							String errorFlag = parser.nextText();
							// Only the exact text "yes" counts as success; "no" or an empty result
							// sets isError true.
							if (errorFlag.equals("yes")) {
								((MyCommentList) model).setIsError(false);
							} else {
								((MyCommentList) model).setIsError(true);
							}
						} else if(msg.equals(currTag)){
							((MyCommentList) model).setMsg(parser.nextText());
						} else if (evaluation.equals(currTag)) {
							// Each evaluation element opens a fresh CommentModel, which the field
							// branches below fill in.
							mEvaluation = new CommentModel();
						} else if (pub_date.equals(currTag)) {
							mEvaluation.setPubDate(parser.nextText());
						} else if (pub_content.equals(currTag)) {
							mEvaluation.setPubContent(parser.nextText());
						} else if(com_title.equals(currTag)){
							mEvaluation.setComTitle(parser.nextText());
						} else if(section_id.equals(currTag)){
							mEvaluation.setSectionID(parser.nextText());
						} else if(id.equals(currTag)){
							mEvaluation.setId(parser.nextText());
						} else if(content_url.equals(currTag)){
							mEvaluation.setContent_url(parser.nextText());
						} else if(comment_url.equals(currTag)){
							mEvaluation.setComment_url(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG: {
						currTag = parser.getName();
						// A closing evaluation appends the filled model to evaList and clears the
						// reference, so the next evaluation starts from a new instance.
						if (evaluation.equals(currTag)) {
							evaList.add(mEvaluation);
							mEvaluation = null;
						} else if (evaluation_list.equals(currTag)) {
							((MyCommentList) model).setEvaluationList(evaList);
						}
						break;
					}
					}
					eventType = parser.next();
				}
				return model;
			} catch (Exception e) {
				// Any parse failure prints the stack trace and returns null instead of a partly
				// filled list.
				e.printStackTrace();
				return null;
			}
		}else{ //mode_do
			// Any mode other than mode_get, including the unset -1, is parsed here. Only result
			// and msg are copied into the LoginResult, and every other element is ignored.
			try {
				int eventType = parser.getEventType();
				LoginResult mEntity = new LoginResult();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						currTag = parser.getName();
						String text;
						if (result.equals(currTag)) {
							text = parser.nextText();
							mEntity.setResult(text);
						} else if (msg.equals(currTag)) {
							text = parser.nextText();
							mEntity.setMsg(text);
						}
						break;
					}
					eventType = parser.next();
				}
				return mEntity;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

}
