/*
 * Lists SubscriptionModel entries inside a MySubscribionActivity. Each row shows the name, a VIP
 * mark when getIsVip() is "yes" and a delete icon. Tapping delete opens a confirm dialog, and
 * confirming calls netWorkDelSubscription. That method builds a new pool,
 * SubscriptionListXmlHelper and DataServiceHelper, puts the subscription id under "enter_id" and
 * runs a DataXmlAsyncTask. The helper shows the loading dialog before the request and passes the
 * result to updateView. updateView dismisses the dialog, shows a toast for failures and removes
 * the entry from list only when the result is "yes".
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.b2b.menhu3.service.model.SubscriptionModel;
import com.zalrorix.b2b.menhu3.service.net.SubscriptionListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.MySubscribionActivity;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.base.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅适配器
 *
 */
public class MySubScribionAdapter extends BaseAdapter{

	private List<SubscriptionModel> list = new ArrayList<SubscriptionModel>();
	
	/**
	 * Kept as the activity type because getView uses its layout inflater and the dialogs need it
	 * as their context.
	 */
	private MySubscribionActivity mContext;
	
	private LoadingDialog myDialog;
	
	private DataXmlAsyncTask dataAsyncTask;	
	private DataAsyncTaskPool dataPool;
	private SubscriptionListXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	
	/**
	 * Passed to the pool as the task's first extra argument, which postExecute reads back as
	 * params[0].
	 */
	private final int mode_delete=1;

	public MySubScribionAdapter(MySubscribionActivity mContext){
		this.mContext =  mContext;
		myDialog = new LoadingDialog(this.mContext,R.style.my_dialog) ;
		// The dialog cannot be cancelled from outside it; the key listener below decides what the
		// back key does.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog. Because the listener always returns true, every key
				// event is used up while the dialog shows.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					   myDialog.cancel();
				} 
				return true;
			}
		});
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubscriptionModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubscriptionModel subscription = list.get(position);
		// Only the view is reused; the child views are looked up again on every bind.
		if(convertView == null){
			
			convertView = mContext.getLayoutInflater().inflate(com.zalrorix.portals_package3507.R.layout.my_subscript_item, null);
			
		}
		// The row tag holds the model, not a view holder.
		convertView.setTag(subscription);
		//订阅名称
		TextView subscriptionTitle = (TextView) convertView.findViewById(com.zalrorix.portals_package3507.R.id.newstext_title);
		subscriptionTitle.setText(subscription.getName());
		
		//删除
		ImageView subscriptionDelete = (ImageView) convertView.findViewById(com.zalrorix.portals_package3507.R.id.delete);
		TouchUtil.createTouchDelegate(subscriptionDelete, 60);
		// The click handler reads the model from the icon's tag, so a recycled row deletes the
		// entry it shows now.
		subscriptionDelete.setTag(subscription);
		subscriptionDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteSubcription((SubscriptionModel)v.getTag());
			}
		});
		
		
		// Any value other than "yes" hides the VIP mark with GONE, so it takes no space.
		convertView.findViewById(com.zalrorix.portals_package3507.R.id.vip).setVisibility(subscription.getIsVip().equals("yes") ? View.VISIBLE : View.GONE);
		return convertView;
	}
	/**
	 * 删除订阅
	 * @param s 订阅实体
	 */
	private void deleteSubcription(final SubscriptionModel s) {
		// Nothing is sent until the user confirms; the negative button only closes the dialog.
		new AlertDialog.Builder(mContext).setPositiveButton(mContext.getString(com.zalrorix.portals_package3507.R.string.del_text), 
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
					    netWorkDelSubscription(s);
					}
		}).setNegativeButton(mContext.getString(com.zalrorix.portals_package3507.R.string.cancel_text), new DialogInterface.OnClickListener(){
	    		 @Override   
				public void onClick(DialogInterface dialog, int which){
				}
		}).setTitle(mContext.getString(com.zalrorix.portals_package3507.R.string.dialog_title)).
			setMessage(mContext.getString(com.zalrorix.portals_package3507.R.string.is_delete_this_subscrption_text)).create().show();
	}
	/**
	 * 刷新订阅列表
	 * @param l
	 */
	public void refush(List<SubscriptionModel> l) {
		// Replaces the contents of the list object the adapter already holds, so any list handed
		// out by getList stays in use.
		list.clear();
		list.addAll(l);
		notifyDataSetChanged();
	}
	/**
	 * 追加订阅列表
	 * @param l
	 */
	public void addData(List<SubscriptionModel> l) {
		list.addAll(l);
		notifyDataSetChanged();
	}
	
	/**
	 * 请求网络删除订阅
	 * @param s 订阅实体
	 */
	private void netWorkDelSubscription(final SubscriptionModel s){
		// The pool, XML helper and service helper are all built anew for each delete, so only the
		// latest ones stay in the fields.
		dataPool = new DataAsyncTaskPool();
		xmlHelper = new SubscriptionListXmlHelper(mContext);
		Map<String, String> param = new HashMap<String, String>();
		// The id goes in as a string through concatenation.
		param.put("enter_id",""+s.getId());
		xmlHelper.update(1, param);
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				myDialog.show();
			}
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				int mode = (Integer) params[0];
               // s is captured here, so updateView removes exactly the entry that was confirmed.
               updateView(result, mode, s);
			}
		};
		dataAsyncTask = new DataXmlAsyncTask("MySubScribionAdapter", dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode_delete);
	}
	/**
	 * 数据监听更新视图
	 * @param object
	 * @param mode
	 * @param s
	 */
	private void updateView(Object object, int mode,SubscriptionModel s){
		// Dismisses only when showing, since the user may already have closed it with the back
		// key.
		if(myDialog!=null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		// A null result shows nothing at all, and the dialog is already closed.
		if(object!=null){
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
			} else{
				// Not an ErrorModel: a BaseModel error shows its message, and otherwise the object
				// must be a LoginResult for the cast below.
				BaseModel tempResult=(BaseModel)object;
				if(tempResult.isError()){
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, tempResult.getMsg()));
				}else{
					LoginResult result=(LoginResult)object;
					if(result.getResult().equals("yes")){//删除成功
						  // Removes by equals on the captured model and refreshes; the row
						  // disappears at once without a reload.
						  list.remove(s);
						  notifyDataSetChanged();
					}else{
					    ToastUtil.warnMessageById(mContext, "delete_subscription_fail");
					}
			    }
			}	
		}
	}

	public List<SubscriptionModel> getList() {
		return list;
	}

	/**
	 * Replaces the reference without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<SubscriptionModel> list) {
		this.list = list;
	}
	
	
	
}
