/*
 * Pages a grid of board tiles. Each entry of the outer list becomes one inflated grid page, whose
 * cells come from a BoardItemAdapter over that entry's inner list. The page view itself is the key
 * returned by instantiateItem, which is why isViewFromObject compares by identity and destroyItem
 * removes that view directly. A tap on a cell goes to the optional listener with the tapped board
 * model.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrorix.b2b.menhu3.service.model.BoardModel;

import java.util.List;

public class BoardAdapter extends BaseMenhuPagerAdapter {
	private List<List<BoardModel>> boardList;
	private OnBoardClickListener onClickListener;

	public BoardAdapter(Context context, List<List<BoardModel>> list) {
		super(context);
		this.boardList = list;
	}

	public int getCount() {
		return boardList.size();
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent and then added by hand, since the pager's container holds the
		// page views.
		View convertView = mInflater.inflate(resourceUtil.getLayoutId("home_board_grid"), null);
		container.addView(convertView);
		GridView gridView = (GridView) convertView.findViewById(resourceUtil.getViewId("category_grid"));
		BoardItemAdapter categoryAdapter = new BoardItemAdapter(context, boardList.get(position));
		gridView.setAdapter(categoryAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				if (onClickListener != null) {
					// position is the page and p the cell on it, so page 1, cell 2 resolves to
					// boardList.get(1).get(2). The listener field is read at tap time, so a
					// listener set after the page was built still receives taps.
					onClickListener.onclick(boardList.get(position).get(p));
				}
			}
		});
		return convertView;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setBoardOnClickListener(OnBoardClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnBoardClickListener {
		public void onclick(BoardModel data);
	}
}
