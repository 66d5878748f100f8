/*
 * Shows a paged list of blog entries for one user, whose nick and user name arrive as intent
 * extras. The initial load and pull-down fetch the first page with "-1" as the start id. A bottom
 * pull fetches the next page, starting after the content id of the last loaded entry. Each fetch
 * runs a DataXmlAsyncTask through the shared pool, tagged with a mode number (1 for the first
 * page, 2 for more). The helper's postExecute hands the result and mode to updateView. updateView
 * closes the refresh indicators and then either replaces or appends to the list shared with the
 * adapter. Tapping a row stores that item on the application and opens CricleDetailActivity.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.NetReqType;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModel;
import com.zalrorix.b2b.menhu3.service.model.BlogInfoModelList;
import com.zalrorix.b2b.menhu3.service.net.CricleXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.CricleContentAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;

import java.util.ArrayList;
import java.util.List;

public class CriclePersonalActivity extends BaseMenhuLeftRightActivity implements Menhu3Constant{
	public static final String NICK_NAME = "nickName";
	public static final String USER_NAME = "userName";
	private ImageButton backBtn;
	private ImageButton homeBtn;
	private ImageButton writeBtn;
	private ImageButton refreshBtn;
	private ImageView mTopImageView;
	private TextView titleText; 		
	private CricleContentAdapter adapter;
	protected PullToRefreshListView pullToRefreshListView;
	private CricleXmlHelper xmlHelper;
	private String nickName;
	private String userName;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private List<BlogInfoModel> list;
	/**
	 * Paging cursor: the content id of the last loaded entry, sent by onMoreEvent. "-1" is the
	 * value the first-page requests send instead.
	 */
	private String currContentId = "-1";
	
	
	

	@Override
	protected void initData() {
		nickName = getIntent().getStringExtra(NICK_NAME);
		userName = getIntent().getStringExtra(USER_NAME);
		list = new ArrayList<BlogInfoModel>();
		// The adapter is built on the same list instance that the post-execute methods clear and
		// fill, so notifyDataSetChanged shows those changes.
		adapter = new CricleContentAdapter(getApplicationContext(), TAG, list);
		xmlHelper = new CricleXmlHelper(getApplicationContext(), CricleXmlHelper.ReqType.PERSONAL_LIST);
		dataPool = new DataAsyncTaskPool();
		// Only postExecute does work here. It casts params[0] to Integer as the mode, so every
		// task must be run with the int given to dataPool.execute (1 or 2 in this class).
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				final int mode = (Integer) params[0];
				CriclePersonalActivity.this.updateView(result, mode);
			}
		};
	}
	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("cricle_activity"));
		
		homeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		homeBtn.setVisibility(View.GONE);
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_back_btn"));
		backBtn.setVisibility(View.VISIBLE);
		writeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_write_btn"));
		writeBtn.setVisibility(View.GONE);
		refreshBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_refresh_btn"));
		refreshBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(resourceUtil.getViewId("menu_middle_text"));
		// The title comes from a string resource with the nick name filled in. If the extra was
		// absent, getStringExtra gives null.
		titleText.setText(StringBundleUtil.resolveString(resourceUtil.getStringId("cricle_personal_title"), nickName, getApplicationContext()));
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil.getViewId("refresh_list"));
		
		mTopImageView = (ImageView) findViewById(resourceUtil.getViewId("gotop_img"));
		pullToRefreshListView.setBackToTopView(mTopImageView);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// isHand separates a user's pull-down from other refreshes. Both branches
				// currently send the same first-page request.
				if(pullToRefreshListView.isHand()){
					onRefreshEvent();
				}else{
					onLoadEvent();
				}
			}
		});
		
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener(){
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
		// Starts the first load as soon as the views exist, going through the refresh listener set
		// above.
		pullToRefreshListView.onRefresh();
	}
	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CriclePersonalActivity.this, CricleDetailActivity.class);
				// The list position counts header views, so the header count is subtracted to get
				// the adapter index. For example, with one header, tapped position 3 is item 2.
				application.setModel(adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount()));
				intent.putExtra("fromType", 2);
				startActivity(intent);
			}
		});
	}
	protected void onLoadEvent() {
		// currContentId is not reset here. onRefreshPostExecute overwrites it only when the first
		// page is non-empty.
		xmlHelper.updateData("-1", userName);
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper, NetReqType.HTTP_CLIENT);
		// Mode 1 makes updateView route the result to onRefreshPostExecute.
		dataPool.execute(dataAsyncTask, 1);
	}
	protected void onRefreshEvent() {
		xmlHelper.updateData("-1", userName);
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper, NetReqType.HTTP_CLIENT);
		dataPool.execute(dataAsyncTask, 1);
	}
	protected void onMoreEvent() {
		xmlHelper.updateData(currContentId, userName);
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper, NetReqType.HTTP_CLIENT);
		// Mode 2 makes updateView append the result through onMorePostExecute.
		dataPool.execute(dataAsyncTask, 2);
	}
	
	private void updateView(Object object, final int mode) {
		// Only first-page fetches (mode 0 or 1) close the top indicator. A more-fetch leaves it
		// alone.
		if(mode == 1 || mode == 0){
			pullToRefreshListView.onRefreshComplete();
		}
		
		// Every failure branch resets the bottom indicator with state 0 and leaves the list as it
		// was. A null result is the only one that shows no warning.
		if (object == null) {
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil
					.warnMessageByStr(
							getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(
									getApplicationContext(),
									errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel result = (BaseModel)object;
			if(result.isError()){
				ToastUtil
				.warnMessageByStr(
						getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								getApplicationContext(),
								result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				// Any non-error BaseModel reaching this point is assumed to be a
				// BlogInfoModelList.
				BlogInfoModelList modelList = (BlogInfoModelList)object;
				List<BlogInfoModel> indInfoModels = modelList.getBlogInfoList();
				if(indInfoModels == null){
					ToastUtil
					.warnMessageById(
							getApplicationContext(),
							"load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
				}else{
					if(mode==1||mode==0){
						onRefreshPostExecute(indInfoModels, 1, modelList.getCount());
					}else{
						onMorePostExecute(indInfoModels, 2, modelList.getCount());
					}
				}
			}
		}
	
	}
	private void onRefreshPostExecute(List<BlogInfoModel> result, final int mode, int count) {
		// An empty first page keeps the old entries and cursor and sets the bottom state to 2.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			// The cursor is taken from the last entry before result is cleared below.
			currContentId = result.get(result.size()-1).getContentID();
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The entries are already copied into list, so clearing the model's own list leaves
			// the display intact.
			result.clear();
			// If the task reports it is not in server mode and its data mode is SERVER_LOCAL,
			// bottom state 5 is used and the paging check is skipped.
			if(!dataAsyncTask.isServerMode() && dataAsyncTask.getDataMode() == DataMode.SERVER_LOCAL){
				pullToRefreshListView.onBottomRefreshComplete(5);
			}else{
				// For example, with count 45 and 20 entries held, hasNext is true and state 0
				// allows another bottom load. Once all 45 are held, state 3 is set.
				if(hasNext(count)){
					pullToRefreshListView.onBottomRefreshComplete(0);
				}else{
					pullToRefreshListView.onBottomRefreshComplete(3);
				}
			}
		}
	}
	
	private void onMorePostExecute(List<BlogInfoModel> result, final int mode, int count) {
		// An empty extra page sets state 3 and keeps currContentId, so a later bottom pull asks
		// from the same cursor.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			currContentId = result.get(result.size()-1).getContentID();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if(hasNext(count)){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			} 
		}
	}

	private boolean hasNext(int count){
		// count is the total reported by the server model, compared with the number of entries
		// held so far.
		return count>list.size() ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dataAsyncTask holds only the most recently created task, so only that one is cancelled.
		if(dataAsyncTask != null)dataAsyncTask.cancel(true);
		adapter.recycleBitmaps();
	}
}
