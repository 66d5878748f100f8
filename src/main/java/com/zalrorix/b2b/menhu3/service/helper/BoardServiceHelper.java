/*
 * Builds the two-page board layout from the raw board_info resource. All parsed boards except the
 * last form the first page. The last board, followed by five fixed entries with labels taken from
 * string resources, forms the second page.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.service.model.BoardModelList;
import com.zalrorix.b2b.menhu3.service.net.BoardXmlServiceHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BoardServiceHelper implements BoardConstant{

	public static List<List<BoardModel>> getBoardList(Context context){
		ResourceUtil util = ResourceUtil.getInstance(context);
		// board_info is read as a raw resource and converted to a string, then parsed by
		// BoardXmlServiceHelper into a BoardModelList.
		InputStream openRawResource = context.getResources().openRawResource(util.getRawId("board_info"));
		String str = LibIOUtil.convertStreamToStr(openRawResource);
		BoardXmlServiceHelper helper = new BoardXmlServiceHelper(context);
		@SuppressWarnings("unchecked")
		List<BoardModel> boardListTemp = ((BoardModelList)helper.parser(str)).getBoardList();
		List<List<BoardModel>> boardList = new ArrayList<List<BoardModel>>();
		List<BoardModel> temp = new LinkedList<BoardModel>();
		int size = boardListTemp.size();
		// Copies every board except the last; for 6 parsed boards the first page gets indexes 0 to
		// 4.
		for (int i = 0; i < size; i++) {
			if(i<size-1){
				temp.add(boardListTemp.get(i));
			}
		}
		List<BoardModel> temp1 = new LinkedList<BoardModel>();
		// Needs at least one parsed board; with an empty list, get(size-1) is get(-1) and throws
		// IndexOutOfBoundsException.
		temp1.add(boardListTemp.get(size-1));
		BoardModel all = new BoardModel();
		// The fixed entries use ids -10001 to -10005 in order. With 6 parsed boards the second
		// page holds 1 + 5 = 6 entries.
		all.setBoardId(-10001);
		all.setBoardName(context.getResources().getString(util.getStringId("home_search")));
		temp1.add(all);
		BoardModel all1 = new BoardModel();
		all1.setBoardId(-10002);
		all1.setBoardName(context.getResources().getString(util.getStringId("home_personal")));
		temp1.add(all1);
		BoardModel all2 = new BoardModel();
		all2.setBoardId(-10003);
		all2.setBoardName(context.getResources().getString(util.getStringId("home_message")));
		temp1.add(all2);
		BoardModel all3 = new BoardModel();
		all3.setBoardId(-10004);
		all3.setBoardName(context.getResources().getString(util.getStringId("home_setting")));
		temp1.add(all3);
		BoardModel all4 = new BoardModel();
		all4.setBoardId(-10005);
		all4.setBoardName(context.getResources().getString(util.getStringId("home_more")));
		temp1.add(all4);
		// Result order is fixed: index 0 is the parsed page and index 1 is the page with the fixed
		// entries.
		boardList.add(temp);
		boardList.add(temp1);
		return boardList;
	}
}
