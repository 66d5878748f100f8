/*
 * Fills one grid page of board tiles, each showing the board's name and an icon chosen by its
 * numeric board ID. getView reuses a recycled cell only when its tag holds a BoardAdapterHolder.
 * Otherwise it inflates a new cell, binds its views once in initHolder and stores the holder as
 * the tag. updateHolder then writes the model into whichever holder was found or made.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.BoardAdapterHolder;

import java.util.List;

public class BoardItemAdapter extends BaseMenhuAdapter implements BoardConstant{

	private List<BoardModel> boardList;
	
	public BoardItemAdapter(Context context,List<BoardModel> list){
		super(context);
		this.boardList = list;
	}

	@Override
	public int getCount() {
		return boardList.size();
	}

	@Override
	public BoardModel getItem(int position) {
		return boardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports ID 0, so items can't be told apart by ID.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardModel entertainModel = boardList.get(position);
		BoardAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("home_board_item"), null);
			holder = new BoardAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled view whose tag is some other type leads to a fresh inflation instead of a
			// crash.
			try {
				holder = (BoardAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil.getLayoutId("home_board_item"), null);
				holder = new BoardAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		// Covers a recycled view that has no tag at all, where the cast yields null.
		if (holder == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("home_board_item"), null);
			holder = new BoardAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, entertainModel);
		return convertView;
	}
	
	
	/**
	 * View lookups by name happen only when a cell is newly inflated, not on reuse.
	 */
	private void initHolder(View convertView, BoardAdapterHolder holder) {
		holder.setText((TextView) convertView.findViewById(resourceUtil.getViewId("category_item_text")));
		holder.setImg((ImageView)convertView.findViewById(resourceUtil.getViewId("category_item_img")));
	}


	private void updateHolder(BoardAdapterHolder holder , BoardModel boardModel) {
		// The icon is set with setBackgroundResource, so it is drawn as the ImageView's background
		// and not as its image content.
		holder.getText().setText(boardModel.getBoardName());
		int boardId = boardModel.getBoardId();
		
		// Positive IDs and the negative -1000x IDs each map to a fixed icon. For example, ID
		// -10002 gives home_personal.
		switch(boardId){
		case 1 :
			//资讯
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_industry_info"));
			break;
		case 2:
			//黄页
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_yellow_page"));
			break;
		case 3:
			//供求
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_supply_business"));
			break;
		case 4:
			//展会
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_exhibition"));
			break;
		case 5:
			//圈子
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_circle"));
			break;
		case 6:
			//产品
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_product"));
			break;
		case 8:
			//求职
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_recruit"));
			break;
		case -10003:
			//消息
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_message"));
			break;
		case -10002:
			//个人中心
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_personal"));
			break;
		case -10001:
			//搜索
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_search"));
			break;
		case -10004:
			//设置
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_setting"));
			break;
		case -10005:
			//更多
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_more"));
			break;
		// Any ID not listed, such as 7 or 0, gets the same icon as ID 1.
		default:
			//资讯
			holder.getImg().setBackgroundResource(resourceUtil.getDrawableId("home_industry_info"));
			break;
		
		}
		
		
	}

}
