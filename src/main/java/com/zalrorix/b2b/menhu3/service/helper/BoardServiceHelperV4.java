/*
 * Loads the board list from the raw board_info resource and returns the parsed boards as they are.
 * Unlike BoardServiceHelper, it does not split them into pages or add fixed entries.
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
import java.util.List;

public class BoardServiceHelperV4 implements BoardConstant {

	public static List<BoardModel> getBoardList(Context context) {
		ResourceUtil util = ResourceUtil.getInstance(context);
		InputStream openRawResource = context.getResources().openRawResource(
				util.getRawId("board_info"));
		String str = LibIOUtil.convertStreamToStr(openRawResource);
		BoardXmlServiceHelper helper = new BoardXmlServiceHelper(context);
		// The parser result is cast to BoardModelList, so the parser must return that type for
		// this resource.
		BoardModelList model = (BoardModelList) helper.parser(str);

		List<BoardModel> boardList = model.getBoardList();
		return boardList;
	}

}
