/*
 * Gives screens favourite categories and favourite storage. getCategoryList parses the board_info
 * resource and drops three board ids. The other methods each build a new FavorDBUtil for the user
 * LoginUtil reports at call time, so favourites go to that user's own database file.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.db.FavorDBUtil;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.service.model.BoardModelList;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.net.BoardXmlServiceHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FavorServiceHelper {

	private Context context;
	
	public FavorServiceHelper(Context context) {
		this.context = context;
	}
	
	
	public List<CategoryModel> getCategoryList(){
		ResourceUtil util = ResourceUtil.getInstance(context);
		InputStream openRawResource = context.getResources().openRawResource(util.getRawId("board_info"));
		String str = LibIOUtil.convertStreamToStr(openRawResource);
		BoardXmlServiceHelper helper = new BoardXmlServiceHelper(context);
		@SuppressWarnings("unchecked")
		List<BoardModel> boardList = ((BoardModelList)helper.parser(str)).getBoardList();
		List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
		int size = boardList.size();
		for (int i = 0; i < size; i++) {
			int selectionId = boardList.get(i).getBoardId();
			// Boards with ids 5, 6 and 7 are left out of the category list; every other board is
			// converted in resource order.
			if(selectionId != 5 && selectionId != 6 && selectionId != 7){
				categoryList.add(boardList.get(i).convertCategoryModel());
			}
		}
		// The parsed board list is cleared once converted; the returned category list is a
		// separate list.
		boardList.clear();
		return categoryList;
	}
	
	public boolean favor(int type,long modelId, String model){
		// Inserts the favourite or updates it if (type, modelId) already exists, which also
		// refreshes its time.
		return FavorDBUtil.newInstance(context,LoginUtil.getUser(context)).saveList(type, modelId, model);
	}
	
	public List<String> getFavor(int type){
		// Returns JSON strings newest first, an empty list when none exist, or null if the query
		// fails.
		return FavorDBUtil.newInstance(context,LoginUtil.getUser(context)).getList(type);
	}
	
	public boolean unFavor(int type,long modelId){
		return FavorDBUtil.newInstance(context,LoginUtil.getUser(context)).remove(type, modelId);
	}
	
	public boolean clearFavor(int type){
		// Removes every favourite of this type for the current user.
		return FavorDBUtil.newInstance(context,LoginUtil.getUser(context)).removeList(type);
	}
	
	public boolean isFavor(int type,long modelId){
		Log.e("","isFavor0 "+LoginUtil.getUser(context));
		return FavorDBUtil.newInstance(context,LoginUtil.getUser(context)).isExist(type, modelId);
	}
}
