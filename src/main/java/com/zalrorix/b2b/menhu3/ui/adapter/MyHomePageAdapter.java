/*
 * Backs the post list with UserWeiboModel entries, picking one of two row elements per entry by
 * whether getPost() is empty, and lets each row ask for its post to be deleted. A delete request
 * goes through deleteItem, which loads the weibo id into the shared DeleteWeiboJsonHelper and runs
 * a DataJsonAsyncTask through the pool. The anonymous DataServiceHelper shows the loading dialog
 * before the task and hands the result to updateView afterwards. updateView hides the dialog and
 * shows a toast, and on success sends a refresh broadcast instead of removing the row here. The
 * list itself changes only through refresh and addData.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.service.net.DeleteWeiboJsonHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ForwardMyHomePageItemElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ListElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.MyHomePageItemElement;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面适配器
 *
 */
public class MyHomePageAdapter extends BaseMenhuAdapter implements Menhu3Constant {
	/**
	 * View type ids; Android requires them to fall in 0 to getViewTypeCount() - 1, so with two
	 * types they must stay 0 and 1.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_FORWARD = 1;

    //微博实体
	private List<UserWeiboModel> list = new ArrayList<UserWeiboModel>();
	/**
	 * Used both as the tag of each delete task and as the second argument to every row element's
	 * updateView.
	 */
	private String TAG;
	/**
	 * Replaced by a new task on each delete request.
	 */
	private DataJsonAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	/**
	 * One instance is reused for every delete; deleteItem sets its weibo id just before it builds
	 * the task that reads it.
	 */
	private DeleteWeiboJsonHelper deleteWeiboJsonHelper;
	private DataAsyncTaskPool dataPool;
	private LoadingDialog loadingDialog;

	public MyHomePageAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;	
		loadingDialog = new LoadingDialog(context, R.style.dialog2_style, false);
		dataPool = new DataAsyncTaskPool();
		deleteWeiboJsonHelper = new DeleteWeiboJsonHelper(context);
		// Shared by all delete tasks: preExecute shows the loading dialog and postExecute hands
		// the result to updateView.
		dataServiceHelper = new DataServiceHelper() {
			public void preExecute() {
				showLoadDialog();
			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String TAG,
									Object result, Object... params) {
				// Reads the extra arguments in the order deleteItem passes them to
				// dataPool.execute: first the mode 8, then the row position. Both casts fail if
				// that order or those types change.
				Integer mode = (Integer) params[0];
				Integer position = (Integer) params[1];
				updateView(result, mode, position);
			}

		};
	}

	public int getCount() {
		return list.size();
	}

	public UserWeiboModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two type constants that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// TextUtils.isEmpty treats null and "" alike, so an entry with no post value gets the
		// normal row and any non-empty value gets the forward row.
		UserWeiboModel model = list.get(position);
		if (TextUtils.isEmpty(model.getPost()))
			return TYPE_NORMAL;
		else
			return TYPE_FORWARD;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		UserWeiboModel model = list.get(position);
		ListElement listElement = null;
		// ListView only hands back a recycled view of the same view type, so a new element is
		// built only when nothing can be reused.
		if (convertView == null) {
			if(getItemViewType(position) == TYPE_NORMAL){
				listElement = new MyHomePageItemElement(context);
			}else if(getItemViewType(position) == TYPE_FORWARD){
				listElement = new ForwardMyHomePageItemElement(context);
			}
			// Both element classes are cast to LinearLayout here, so each must extend it.
			convertView = (LinearLayout)listElement; 
			// The element is kept in the tag so a recycled row can get it back without another
			// lookup.
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}
		listElement.updateView(model, TAG);
		//删除
		if(listElement instanceof MyHomePageItemElement){
		((MyHomePageItemElement)listElement).setDeleteWeiboListener(
				new MyHomePageItemElement.DeleteWeiboListener(){
					@Override
					public void doDelete(String weiboId) {
						// The listener is set again on every bind so the captured position belongs
						// to the row now shown, not to the one the view was first built for.
						deleteItem(weiboId, position);
					}
				});
		}
		if(listElement instanceof ForwardMyHomePageItemElement){
			((ForwardMyHomePageItemElement)listElement).setfDeleteWeiboListener(
					new ForwardMyHomePageItemElement.ForwardDeleteWeiboListener(){
						@Override
						public void fDoDelete(String weiboId) {
							deleteItem(weiboId, position);
						}
					});
		}
		return convertView;
	}

	/**
	 * 返回数据后刷新界面
	 */
	private void updateView(Object object, int mode, int positon) {
		// The dialog is hidden first, whatever the outcome.
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// With isError the message text is converted for display; otherwise the error code is
			// converted.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context,
						ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
			}
		} else{  
			// 8 is the mode that deleteItem passes; a result for any other mode shows nothing.
			if(mode == 8){
				ResultModel resutModel = (ResultModel)object;
				if(resutModel != null){
				if(resutModel.getRs().equals("yes")){
					// On a "yes" result the owner of the list is told to reload through a
					// broadcast, because this method does not remove the entry from list.
					sendRefreshBroadCast(context);
					Toast.makeText(context, context.getString(R.string.cricle_delete_weibo_success), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, resutModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
		    }
		}
	}
  }

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list are
	 * not seen until it is passed in again.
	 */
	public void refresh(List<UserWeiboModel> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加数据（下来加载）
	 * 
	 * @param list
	 *            数据集
	 */
	public void addData(List<UserWeiboModel> list) {
		// Appends after the entries already shown, for loading the next page.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 删除条目
	 * @param weiboId
	 * @param position
	 */
	private void deleteItem(String weiboId, int position){
		deleteWeiboJsonHelper.updateData(weiboId);
	    asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, deleteWeiboJsonHelper);
	    // The 8 and the position come back to postExecute as params[0] and params[1].
	    dataPool.execute(asyncTask, 8, position);
	}
	
	/**
	 * 删除后刷新广播
	 * @param context
	 */
	private static void sendRefreshBroadCast(Context context){
		// The action is the package name with "refreshFilter" appended and no separator, so a
		// package "com.example.app" gives "com.example.apprefreshFilter". refreshType 0 goes along
		// as an extra.
		Intent refreshIntent = new Intent(AppUtil.getPackageName(context) + "refreshFilter");
		refreshIntent.putExtra("refreshType", 0);
		context.sendBroadcast(refreshIntent);
	}
	
	/**
	 * 显示载入图
	 */
	protected void showLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏载入图
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			// cancel rather than dismiss, so any cancel listener on the dialog also runs.
			loadingDialog.cancel();
		}
	}
}
