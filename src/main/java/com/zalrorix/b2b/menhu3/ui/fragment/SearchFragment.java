/*
 * Builds a search screen for one board of the portal, where the board is a CategoryModel passed in
 * through newInstance. The per-board category lists come in as a SearchModel list handed over by
 * the application or restored from saved state. updateTitle resets the form and shows or hides the
 * category, date and VIP rows for the board, and getCategoryList caches that board's categories.
 * The search button reads the form into a SearchTypeModel and starts ContentActivity. For board 5
 * it instead requires login and starts CricleSearchActivity with only the keyword.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModel;
import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CricleSearchActivity;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 * 
 * 
 */
public class SearchFragment extends BaseMenhuFragment implements BoardConstant {
	/**
	 * Bundle key under which newInstance stores the board model and onCreate reads it back.
	 */
	private static final String INTENT_CATEOGYR_MODEL = "categoryModel";
	/**
	 * 列表按钮
	 */
	private ImageButton listBtn;
	/**
	 * 首页按钮
	 */
	private ImageButton homeBtn;
	/**
	 * 搜索关键字输入框
	 */
	private EditText inputText;
	/**
	 * 搜索按钮
	 */
	private Button searchBtn;
	/**
	 * 开始时间与标题
	 */
	private TextView startText;
	/**
	 * 结束时间与标题
	 */
	private TextView endText;
	/**
	 * 分类与标题
	 */
	private TextView categoryText;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 开始时间选择按钮
	 */
	private Button startBtn;
	/**
	 * 结束时间选择按钮
	 */
	private Button endBtn;
	/**
	 * 分类选择按钮
	 */
	private Button categoryBtn;
	/**
	 * 版块分类列表
	 */
	private List<SearchModel> searchList;

	/**
	 * Today's year, month and day, set in initData; both date pickers always open on these values,
	 * and picking a date does not change them.
	 */
	private int defaultYear;
	private int defaultMonth;
	private int defaultDay;
	private Calendar calendar;
	/**
	 * 当前版块
	 */
	private CategoryModel currBoardModel;
	/**
	 * 当前分类
	 */
	private CategoryModel currCategoryModel;
	/**
	 * 分类数据map
	 */
	private Map<Long, List<CategoryModel>> categoryMap;
	/**
	 * 分类数据显示
	 */
	private Map<Long, String[]> categoryStrMap;
	/**
	 * 分类弹出框
	 */
	private AlertDialog.Builder builder;
	/**
	 * 开始时间选择盒子
	 */
	private RelativeLayout startBox;
	/**
	 * 结束时间选择盒子
	 */
	private RelativeLayout endBox;
	/**
	 * 分类选择盒子
	 */
	private RelativeLayout categoryBox;
	/**
	 * 选择框
	 */
	private RelativeLayout checkbox;
	/**
	 * 选择框
	 */
	private CheckBox checkBox;
	/**
	 * 菜单按钮点击监听
	 */
	private LoadedDataOnClickListener loadedDataOnClickListener;

	/**
	 * Passes the board through the fragment arguments so that onCreate can read it again when the
	 * fragment is recreated.
	 */
	public static SearchFragment newInstance(CategoryModel categoryModel) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT_CATEOGYR_MODEL, categoryModel);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Reads the board from the arguments, then takes searchList from saved state if there is any,
	 * else from the application's shared model. The shared model is cleared afterwards so it is
	 * consumed only once. If neither source has a list, searchList becomes an empty list, so
	 * getCategoryList finds no categories and the category button only shows a toast. The two
	 * category caches start empty on each creation.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currBoardModel = (CategoryModel) getArguments().getSerializable(
				INTENT_CATEOGYR_MODEL);
		// 重建时从保存的状态取回
		searchList = (List<SearchModel>) (savedInstanceState != null ? savedInstanceState.getSerializable("searchList") : application.getModel());
		application.setModel(null);

		if (searchList == null) {
			searchList = new ArrayList<SearchModel>();
		}
		categoryMap = new HashMap<Long, List<CategoryModel>>();
		categoryStrMap = new HashMap<Long, String[]>();
	}

	/**
	 * Stores searchList under the same "searchList" key that onCreate reads, so the category data
	 * survives recreation without going back to the application model.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("searchList", (ArrayList<SearchModel>) searchList);
	}

	/**
	 * Captures today's date once as the starting value for both date pickers.
	 */
	@Override
	protected void initData() {
		calendar = Calendar.getInstance();
		defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
		defaultMonth = calendar.get(Calendar.MONTH);
		defaultYear = calendar.get(Calendar.YEAR);
	}

	/**
	 * Looks up each view by resource name through resourceUtil. If a board was supplied, it fills
	 * the form for that board right away. The single dialog builder made here is reused for every
	 * category popup; categoryBtn sets its item list again before each show.
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(resourceUtil.getLayoutId("search_fragment"),
				container, false);
		homeBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_left_btn"));
		listBtn = (ImageButton) view.findViewById(resourceUtil.getViewId("menu_right_btn"));
		titleText = (TextView) view.findViewById(resourceUtil.getViewId("menu_middle_text"));
		inputText = (EditText) view.findViewById(resourceUtil.getViewId("search_keyword_text"));
		startBtn = (Button) view.findViewById(resourceUtil.getViewId("start_text"));
		endBtn = (Button) view.findViewById(resourceUtil.getViewId("end_text"));
		categoryBtn = (Button) view.findViewById(resourceUtil.getViewId("category_text"));
		startText = (TextView) view.findViewById(resourceUtil.getViewId("start_title_text"));
		endText = (TextView) view.findViewById(resourceUtil.getViewId("end_title_text"));
		categoryText = (TextView) view.findViewById(resourceUtil.getViewId("category_title_text"));
		startBox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("start_box"));
		endBox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("end_box"));
		categoryBox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("category_box"));
		checkbox = (RelativeLayout) view.findViewById(resourceUtil.getViewId("checkbox_box"));
		checkBox = (CheckBox) view.findViewById(resourceUtil.getViewId("search_vip_check"));
		searchBtn = (Button) view.findViewById(resourceUtil.getViewId("search_btn"));

		if (currBoardModel != null) {
			updateTitle(currBoardModel);
		}

		builder = new AlertDialog.Builder(context);
		builder.setTitle(resourceUtil.getString("search_default"));

		builder.setNegativeButton(resourceUtil.getString("search_cancel"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
		return view;
	}

	/**
	 * Wires the buttons. The home button finishes the host activity, and the list button forwards
	 * to the listener if one has been set. The category, date and search buttons all work from
	 * currBoardModel, so a board must have been set through newInstance or updateTitle before they
	 * are tapped.
	 */
	@Override
	protected void initWidgetActions() {
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadedDataOnClickListener != null) {
					loadedDataOnClickListener.onMenuClick();
				}
			}
		});
		categoryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is offered only when getCategoryList built a name array for this
				// board; otherwise a no-data toast is shown.
				long currBoardId = currBoardModel.getCategoryId();
				if (categoryStrMap.containsKey(currBoardId)) {
					builder.setItems(categoryStrMap.get(currBoardId),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The names array and the cached list come from the same list
									// in the same order, so the tapped index picks the matching
									// model, e.g. which = 2 selects the third CategoryModel.
									currCategoryModel = categoryMap
											.get(currBoardModel.getCategoryId())
											.get(which);
									categoryBtn
											.setText(currCategoryModel
													.getCategoryName());
								}
							});
					builder.show();

				} else {// TOAST没有数据
					ToastUtil.warnMessageByStr(context, resourceUtil
							.getString("no_category_data"));
				}
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start and end pickers are independent; no check keeps the end date after the
				// start date.
				new DatePickerDialog(context, onStartDateSetListener,
						defaultYear, defaultMonth, defaultDay).show();
			}
		});
		endBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(context, onEndDateSetListener,
						defaultYear, defaultMonth, defaultDay).show();
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date strings are the button labels, which hold either a chosen yyyy-MM-dd
				// date or the "search_default" text that updateTitle puts there.
				String keywords = inputText.getText().toString();
				String startDate = startBtn.getText().toString();
				String endDate = endBtn.getText().toString();
				boolean check = checkBox.isChecked();
				Intent intent = new Intent(context, ContentActivity.class);
				SearchTypeModel searchTypeModel = new SearchTypeModel();
				searchTypeModel.setKeywords(keywords);
				// Each board id picks its own fromType extra and selectionId. If no category is
				// chosen, the category id sent is -1000000000L. Only board 4 sends dates, and only
				// boards 3 and 8 can send onlyVip "yes". A board id that matches none of the
				// branches still starts ContentActivity, with only the keywords set and no
				// fromType extra.
				if (currBoardModel.getCategoryId() == 1L) {// 信息
					intent.putExtra("fromType", 1);
					searchTypeModel.setSelectionId(1);
					if (currCategoryModel != null) {
						searchTypeModel.setCategoryId(currCategoryModel
								.getCategoryId());
					} else {
						searchTypeModel
								.setCategoryId(-1000000000L);
					}
					searchTypeModel.setBeginDate("");
					searchTypeModel.setEndDate("");
					searchTypeModel.setOnlyVip("");
				} else if (currBoardModel.getCategoryId() == 4L) {// 展会
					intent.putExtra("fromType", 6);
					searchTypeModel.setSelectionId(4);
					if (currCategoryModel != null) {
						searchTypeModel.setCategoryId(currCategoryModel
								.getCategoryId());
					} else {
						searchTypeModel
								.setCategoryId(-1000000000L);
					}
					// A label still equal to the "search_default" text means no date was picked,
					// so an empty string is sent instead of the label.
					if (!startDate.equals(resourceUtil.getString("search_default"))) {
						searchTypeModel.setBeginDate(startDate);
					} else {
						searchTypeModel.setBeginDate("");
					}
					if (!endDate.equals(resourceUtil.getString("search_default"))) {
						searchTypeModel.setEndDate(endDate);
					} else {
						searchTypeModel.setEndDate("");
					}
					searchTypeModel.setOnlyVip("");
				} else if (currBoardModel.getCategoryId() == 3L) {// 供求
					intent.putExtra("fromType", 4);
					searchTypeModel.setSelectionId(3);
					if (currCategoryModel != null) {
						searchTypeModel.setCategoryId(currCategoryModel
								.getCategoryId());
					} else {
						searchTypeModel
								.setCategoryId(-1000000000L);
					}
					searchTypeModel.setBeginDate("");
					searchTypeModel.setEndDate("");
					if (check) {
						searchTypeModel.setOnlyVip("yes");
					} else {
						searchTypeModel.setOnlyVip("");
					}
				} else if (currBoardModel.getCategoryId() == 8L) {// 猎头
					intent.putExtra("fromType", 13);
					searchTypeModel.setSelectionId(8);
					searchTypeModel.setCategoryId(-1000000000L);
					searchTypeModel.setBeginDate("");
					searchTypeModel.setEndDate("");
					if (check) {
						searchTypeModel.setOnlyVip("yes");
					} else {
						searchTypeModel.setOnlyVip("");
					}
				} else if (currBoardModel.getCategoryId() == 5L) {// 圈子
					// Board 5 does not use the model. Without login it warns and opens the login
					// screen; with login it needs a non-empty keyword. Both paths return before
					// the shared startActivity below.
					if (!LoginUtil.isLogin(context)) {
						ToastUtil.warnMessageById(context, "no_login_warn");
						LoginUtil.startLoginActivity(context);
						return;
					} else {
						if (keywords.length() > 0) {
							intent = new Intent(context,
									CricleSearchActivity.class);
							intent.putExtra("keyword",
									keywords);
							context.startActivity(intent);
						} else {
							ToastUtil.warnMessageById(context,
									"search_keyword");
						}
						return; // 两个等级跳转，直接返回即可
					}
				} else if (currBoardModel.getCategoryId() == 2L) {// 黄页
					intent.putExtra("fromType", 3);
					searchTypeModel.setSelectionId(2);
					if (currCategoryModel != null) {
						searchTypeModel.setCategoryId(currCategoryModel
								.getCategoryId());
					} else {
						searchTypeModel
								.setCategoryId(-1000000000L);
					}
					searchTypeModel.setBeginDate("");
					searchTypeModel.setEndDate("");
					searchTypeModel.setOnlyVip("");
				} else if (currBoardModel.getCategoryId() == 6L) {// 商城
					intent.putExtra("fromType", 8);
					searchTypeModel.setSelectionId(6);
					if (currCategoryModel != null) {
						searchTypeModel.setCategoryId(currCategoryModel
								.getCategoryId());
					} else {
						searchTypeModel
								.setCategoryId(-1000000000L);
					}
					searchTypeModel.setBeginDate("");
					searchTypeModel.setEndDate("");
					searchTypeModel.setOnlyVip("");
				}
				// The model travels as an intent extra under "model" together with fromType, and
				// ContentActivity reads both.
				intent.putExtra("model",
						searchTypeModel);

				context.startActivity(intent);
			}
		});
	}

	/**
	 * 获得分类数据
	 * 
	 * @param boardId
	 */
	private void getCategoryList(long boardId) {
		// Scans every SearchModel whose selectionId equals the board id. The first time, its
		// category list is cached in categoryMap; after that the cached list is reused.
		// currCategoryModel is set to the category whose id equals that entry's defaultIndex, and
		// the last match wins. The display names are built once per board in list order, which the
		// category popup relies on for index lookups. If no entry matches, neither cache gets an
		// entry for the board.
		int size = searchList.size();
		for (int i = 0; i < size; i++) {
			if (searchList.get(i).getSelectionId() == boardId) {
				List<CategoryModel> categoryList;
				if (!categoryMap.containsKey(boardId)) {
					categoryList = searchList.get(i).getCategoryList();
					categoryMap.put(boardId, categoryList);
				} else {
					categoryList = categoryMap.get(boardId);
				}
				int categoryCount = categoryList.size();
				for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {// 获取当前分类
					if (categoryList.get(categoryIndex).getCategoryId() == searchList
							.get(i).getDefaultIndex()) {
						currCategoryModel = categoryList.get(categoryIndex);
					}
				}
				if (!categoryStrMap.containsKey(boardId)) {
					List<String> strs = new ArrayList<String>();
					int strCount = categoryList.size();
					for (int strIndex = 0; strIndex < strCount; strIndex++) {
						strs.add(categoryList.get(strIndex).getCategoryName());
					}
					categoryStrMap.put(boardId,
							strs.toArray(new String[strCount]));
				}
			}
		}
	}

	/**
	 * 更新title
	 * 
	 * @param categoryModel
	 */
	public void updateTitle(CategoryModel categoryModel) {
		// currCategoryModel is cleared before getCategoryList so a category from the previous
		// board never carries over; it stays null unless this board's list has an id equal to
		// defaultIndex. The input and both date labels go back to their empty and default states,
		// which the search click then reads as not set.
		currBoardModel = categoryModel;
		currCategoryModel = null;
		getCategoryList(categoryModel.getCategoryId());
		titleText.setText(categoryModel.getCategoryName());
		inputText.setText("");
		startBtn.setText(resourceUtil.getString("search_default"));
		endBtn.setText(resourceUtil.getString("search_default"));
		if (currCategoryModel == null) {
			categoryBtn.setText(resourceUtil.getString("search_default"));
		} else {
			categoryBtn.setText(currCategoryModel.getCategoryName());
		}

		// Only board 4 shows the date rows, only boards 3 and 8 show the VIP checkbox, and boards
		// 8 and 5 hide the category row. categoryText is left unchanged for those two boards and
		// for any board id not listed.
		if (categoryModel.getCategoryId() == 1L) {// 信息
			categoryBox.setVisibility(View.VISIBLE);
			categoryText.setText(resourceUtil
					.getString("search_info_category_title"));
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
		} else if (categoryModel.getCategoryId() == 3L) {// 供求
			categoryBox.setVisibility(View.VISIBLE);
			categoryText.setText(resourceUtil
					.getString("search_supply_category_title"));
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
		} else if (categoryModel.getCategoryId() == 4L) {// 展会
			categoryBox.setVisibility(View.VISIBLE);
			categoryText.setText(resourceUtil
					.getString("search_exhibition_category_title"));
			startBox.setVisibility(View.VISIBLE);
			endBox.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.GONE);
		} else if (categoryModel.getCategoryId() == 2L) {// 黄页
			categoryBox.setVisibility(View.VISIBLE);
			categoryText.setText(resourceUtil
					.getString("search_yellow_category_title"));
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
		} else if (categoryModel.getCategoryId() == 8L) {// 猎头
			categoryBox.setVisibility(View.GONE);
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
		} else if (categoryModel.getCategoryId() == 6L) {// 商城
			categoryBox.setVisibility(View.VISIBLE);
			categoryText.setText(resourceUtil
					.getString("search_product_category_title"));
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
		} else if (categoryModel.getCategoryId() == 5L) {// 圈子
			categoryBox.setVisibility(View.GONE);
			startBox.setVisibility(View.GONE);
			endBox.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
		}
	}

	/**
	 * The host sets this listener to learn when the list button is pressed; while it is null, the
	 * press does nothing.
	 */
	public LoadedDataOnClickListener getLoadedDataOnClickListener() {
		return loadedDataOnClickListener;
	}

	public void setLoadedDataOnClickListener(
			LoadedDataOnClickListener loadedDataOnClickListener) {
		this.loadedDataOnClickListener = loadedDataOnClickListener;
	}

	/**
	 * 开始日期选择监听
	 */
	private DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// monthOfYear is zero-based as DatePicker supplies it and Calendar expects, so 0 is
		// formatted as month "01". The formatted text becomes the button label that the search
		// click reads back.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			startBtn.setText(df.format(cal.getTime()));

		}
	};
	/**
	 * 结束日期选择监听
	 */
	private DatePickerDialog.OnDateSetListener onEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Same formatting as the start listener, but it writes to the end button; neither listener
		// touches the default date fields.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			endBtn.setText(df.format(cal.getTime()));

		}
	};

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Calls KeyBoardUtil.hideSoftKeyboard only when KeyBoardUtil.openSoftKeyboard returns true
		// for the keyword field. The context is cast to Activity, so the fragment must be hosted
		// in one.
		if (KeyBoardUtil.openSoftKeyboard(inputText,
				(Activity) context)) {
			KeyBoardUtil.hideSoftKeyboard((Activity) context);
		}
	}

	/**
	 * Callback through which the fragment reports the list button press to whoever set it.
	 */
	public interface LoadedDataOnClickListener {
		/**
		 * 菜单按钮按下
		 */
		public void onMenuClick();
	}

}
