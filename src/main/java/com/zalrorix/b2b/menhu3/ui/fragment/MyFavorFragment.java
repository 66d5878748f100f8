/*
 * Shows the favourites saved for one category, each stored as a JSON string that getDetailList
 * parses into a DetailModel with Gson. The starting category is taken once from the application in
 * initData. updateTitle later switches categories by reloading list and telling the adapter which
 * selection id it shows. That selection id decides which detail activity a tapped row opens, and
 * it is also passed to unFavor when the delete dialog is confirmed. The menu button forwards to a
 * LoadedDataOnClickListener set by the host.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.helper.FavorServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.MyFavorAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavorFragment extends BaseMenhuFragment {
	private ImageButton homeBtn;
	private ImageButton listBtn;
	private TextView titleText;
	private PullToRefreshListView pullToRefreshListView;
	private MyFavorAdapter adapter;

	private LoadedDataOnClickListener loadedDataOnClickListener;
	private CategoryModel currSelectModel;

	private FavorServiceHelper favorServiceHelper;
	private AlertDialog.Builder builder;
	private DetailModel deleteModel;
	private List<DetailModel> list;

	@Override
	protected void initData() {
		// The model is read and then cleared from the application, so it is consumed once;
		// initViews dereferences currSelectModel, so it must be non-null here.
		currSelectModel = (CategoryModel) application.getModel();
		application.setModel(null);
		favorServiceHelper = new FavorServiceHelper(context);
		adapter = new MyFavorAdapter(context, TAG, new ArrayList<DetailModel>());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(resourceUtil.getLayoutId("my_favor_fragment"),
				container, false);

		homeBtn = (ImageButton) view.findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		listBtn = (ImageButton) view.findViewById(resourceUtil
				.getViewId("menu_right_btn"));
		titleText = (TextView) view.findViewById(resourceUtil
				.getViewId("menu_middle_text"));
		titleText.setText(currSelectModel.getCategoryName());

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(resourceUtil.getViewId("refresh_list"));
		pullToRefreshListView.setAdapter(adapter);
		// The list is filled synchronously by updateTitle, and pull-down refresh is removed from
		// this list view.
		pullToRefreshListView.removePullToRefreshLayout();
		// 切换标题
		updateTitle(currSelectModel);
		// One builder serves every delete: the adapter's delete callback sets deleteModel just
		// before show(), and the positive button reads it.
		builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(resourceUtil.getString("del_text"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On success the entry is removed from list, which uses equals to find it,
						// and the adapter is given the same list again; on failure only a toast
						// appears.
						boolean succ = favorServiceHelper.unFavor(adapter.getSelectionId(), deleteModel.getId());
						if (succ) {
							list.remove(deleteModel);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.warnMessageById(context, "delete_favor_fail");
						}
					}
				});
		builder.setNegativeButton(resourceUtil.getString("cancel_text"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setTitle(resourceUtil.getString("dialog_title"));
		builder.setMessage(resourceUtil.getString("is_delete_this_favor_text")).create();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// 按下返回键
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// 按下列表显示，打开侧栏
		listBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadedDataOnClickListener != null) {
					loadedDataOnClickListener.onMenuClick();
				}
			}
		});
		// 列表item点击事件
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = null;
						// Selection ids 1, 4, 8, 3 and 2 open the industry, exhibition, recruit,
						// supply and yellow page screens. The yellow page screen receives only the
						// item's id under "enterModel"; the others receive the whole DetailModel
						// under "model".
						if (adapter.getSelectionId() == 1) {
							intent = new Intent(context,
									IndustryDetailActivity.class);
							intent.putExtra("model",
									adapter.getItem(position
											- pullToRefreshListView
													.getHeaderViewsCount()));
						} else if (adapter.getSelectionId() == 4) {
							intent = new Intent(context,
									ExhibitionDetailActivity.class);
							intent.putExtra("model",
									adapter.getItem(position
											- pullToRefreshListView
													.getHeaderViewsCount()));
						} else if (adapter.getSelectionId() == 8) {
							intent = new Intent(context,
									RecruitDetailActivity.class);
							intent.putExtra("model",
									adapter.getItem(position
											- pullToRefreshListView
													.getHeaderViewsCount()));
						} else if (adapter.getSelectionId() == 3) {
							intent = new Intent(context,
									SupplyBusinessDetailActivity.class);
							intent.putExtra("model",
									adapter.getItem(position
											- pullToRefreshListView
													.getHeaderViewsCount()));
						} else if (adapter.getSelectionId() == 2) {
							intent = new Intent(context,
									YellowPageDetailActivity.class);
							intent.putExtra("enterModel",
									adapter.getItem(position
											- pullToRefreshListView
													.getHeaderViewsCount())
											.getId());
						}
						startActivity(intent);
					}

				});

		// Stores the row's model before showing the confirm dialog, so the dialog acts on the row
		// whose delete was pressed.
		adapter.setDeleteClickListener(new MyFavorAdapter.DeleteClickListener() {
			@Override
			public void deleteFavor(DetailModel model) {
				deleteModel = model;
				builder.show();
			}
		});
	}

	/**
	 * The adapter is emptied and the bottom hidden first, so nothing from the previous category
	 * stays visible; an empty result then shows the bottom with code 2.
	 */
	public void updateTitle(CategoryModel model) {
		adapter.setList(new ArrayList<DetailModel>());
		adapter.notifyDataSetChanged();
		pullToRefreshListView.hideBottom();
		currSelectModel = model;
		// The title is the category name followed by the my_favor_title string, replacing the
		// plain name set in initViews.
		titleText.setText(currSelectModel.getCategoryName() + resourceUtil.getString("my_favor_title"));
		// The category id is cast to int for both the lookup and the adapter selection id.
		list = getDetailList((int)currSelectModel.getCategoryId());
		adapter.setSelectionId((int) model.getCategoryId());
		adapter.setList(list);
		if (list.isEmpty()) {
			pullToRefreshListView.showBottom();
			pullToRefreshListView.onBottomRefreshComplete(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Without a listener the menu button does nothing.
	 */
	public void setLoadedDataOnClickListener(
			LoadedDataOnClickListener loadedDataOnClickListener) {
		this.loadedDataOnClickListener = loadedDataOnClickListener;
	}

	public interface LoadedDataOnClickListener {
		void onMenuClick();
	}

	/**
	 * Never returns null: a null or empty source gives an empty list, and otherwise each JSON
	 * string becomes one DetailModel in the same order. A malformed string makes Gson throw.
	 */
	private List<DetailModel> getDetailList(int type) {
		List<DetailModel> list = null;
		List<String> srcList = favorServiceHelper.getFavor(type);
		if (srcList != null && !srcList.isEmpty()) {
			list = new ArrayList<DetailModel>();
			DetailModel model = null;
			int size = srcList.size();
			for (int i = 0; i < size; i++) {
				Gson gson = new Gson();
				model = gson.fromJson(srcList.get(i), DetailModel.class);
				list.add(model);
			}
		} else {
			list = new ArrayList<DetailModel>();
		}
		return list;
	}
}
