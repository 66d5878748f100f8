/*
 * Shows the signed-in user's orders in a pull-to-refresh list, with paging, a full-screen empty or
 * error box, and delete by confirmation. Each request builds a new DataXmlAsyncTask and runs it on
 * dataPool with an integer mode: 0 for load, 1 for hand refresh, 2 for more, or DELETE_MODE. The
 * shared dataServiceHelper gets that mode back in postExecute and routes the result to updateView
 * or updateDeleteView. The activity's list is the adapter's data and is changed in place. Tapping
 * an order opens MyOrderDetailActivity with that order as an intent extra.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.service.model.MyOrderModel;
import com.zalrorix.b2b.menhu3.service.model.MyOrderModelList;
import com.zalrorix.b2b.menhu3.service.net.DeleteMyOrderXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.MyOrderXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.MyOrderAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseMenhuLeftRightActivity implements
		Menhu3Constant {

	/**
	 * Set from the page field of the last successful list response; stays -1 until one arrives.
	 */
	protected int currPageNum = -1;

	/**
	 * Kept apart from the list modes 0, 1 and 2, so postExecute can tell a delete result from a
	 * list result.
	 */
	private static final int DELETE_MODE = -100;

	/**
	 * Holds only the most recent request; each new request overwrites it, so onDestroy cancels
	 * just that one.
	 */
	private DataXmlAsyncTask dataAsyncTask;

	private DataAsyncTaskPool dataPool;

	private DataServiceHelper dataServiceHelper;

	protected PullToRefreshListView pullToRefreshListView;

	private MyOrderXmlHelper xmlHelper;

	private DeleteMyOrderXmlHelper deleteMyOrderXmlHelper;

	private MyOrderAdapter adapter;

	/**
	 * The backing list handed to the adapter: a refresh replaces its contents, more appends to it,
	 * and a finished delete removes the order from it.
	 */
	private List<MyOrderModel> list;

	private RelativeLayout failBox;

	private ImageView failImg;

	private TextView failText;

	/**
	 * Built once in initViews, then reused for every delete confirmation.
	 */
	private AlertDialog.Builder dialog;

	private LoadingDialog myDialog;

	/**
	 * The order awaiting deletion, read back in updateDeleteView to remove it from the list.
	 */
	private MyOrderModel model;

	@Override
	protected void initData() {
		list = new ArrayList<MyOrderModel>();

		adapter = new MyOrderAdapter(
				getApplicationContext(), TAG, list);
		adapter.setDeleteClickListener(new MyOrderAdapter.DeleteClickListener() {

			@Override
			public void delete(final MyOrderModel model) {
				// Stored so the result handler, which only gets the server response, knows which
				// row to drop.
				MyOrderActivity.this.model = model;

				// Setting the positive button again on each delete replaces the old listener, so
				// the button acts on the order just tapped.
				dialog.setPositiveButton(
						MyOrderActivity.this.getString(R.string.del_text),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								// The helper is loaded with the order id before the task that
								// sends it is built.
								deleteMyOrderXmlHelper.updateData(
										model.getId());

								dataAsyncTask = new DataXmlAsyncTask(
										TAG, dataServiceHelper,
										deleteMyOrderXmlHelper);
								dataPool.execute(dataAsyncTask, DELETE_MODE);
							}
						});
				dialog.show();
			}
		});

		xmlHelper = new MyOrderXmlHelper(
				getApplicationContext());

		deleteMyOrderXmlHelper = new DeleteMyOrderXmlHelper(
				getApplicationContext());
		dataPool = new DataAsyncTaskPool();

		// Serves every request; the real work happens in the helpers given to each task.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
									Object... params) {
				// The mode is the second argument passed to dataPool.execute and must be an
				// Integer, or the cast fails.
				int mode = (Integer) params[0];
				if (mode == DELETE_MODE) {
					updateDeleteView(result);
				} else {
					updateView(result, mode);
				}
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.my_order_activity);

		pullToRefreshListView = (PullToRefreshListView) this.findViewById(resourceUtil
				.getViewId("refresh_list"));

		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);

		ImageButton backButton = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// A hand pull runs mode 1; any other refresh, such as the call at the end
						// of initViews, runs mode 0, and only mode 0 shows the full-screen error
						// box.
						if (pullToRefreshListView.isHand()) {
							onRefreshEvent();
						} else {
							onLoadEvent();
						}
					}
				});

		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					public void onRefresh() {
						onMoreEvent();
					}
				});

		myDialog = new LoadingDialog(this, resourceUtil
				.getStyleId("my_dialog"));
		myDialog.setCancelable(false);

		// Returning true consumes every key. Back still closes the dialog here even though it is
		// not cancelable.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});

		dialog = new AlertDialog.Builder(this);
		// The cancel button only closes the dialog; no request is sent.
		dialog.setNegativeButton(getString(R.string.cancel_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dialog.setTitle(getString(R.string.dialog_title));

		dialog.setMessage(getString(R.string.is_delete_this_order_text))
				.create();

		// Starts the first load as soon as the views exist.
		pullToRefreshListView.onRefresh();
	}

	protected void onLoadEvent() {
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	protected void onRefreshEvent() {
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	protected void onMoreEvent() {
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(
								MyOrderActivity.this,
								MyOrderDetailActivity.class);
						// List positions count the header rows, so they are subtracted to get the
						// adapter index. For example, with one header, position 3 is adapter item
						// 2.
						intent.putExtra(
								MyOrderDetailActivity.INTENT_MODEL,
								adapter.getItem(position
										- pullToRefreshListView
										.getHeaderViewsCount()));
						startActivity(intent);
					}
				});
	}

	/**
	 * Checks the result in order: null, ErrorModel, a BaseModel flagged as error, and a null model
	 * list. Each of these stops the bottom spinner with state 0 and calls errorView. Only a good
	 * page resets the error box and goes on to fill the list.
	 */
	private void updateView(Object object, int mode) {
		if (myDialog != null && myDialog.isShowing())
			myDialog.cancel();

		// Called before any branch so the top spinner stops whether the request worked or not.
		pullToRefreshListView.onRefreshComplete();

		if (object == null) {
			ToastUtil.warnMessageById(this
							.getApplicationContext(),
					"load_data_fail");

			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel error = (ErrorModel) object;
			ToastUtil.warnMessageByStr(this
					.getApplicationContext(), ErrorCodeUtil
					.convertErrorCode(this.getApplicationContext(),
							error.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			BaseModel bm = (BaseModel) object;
			if (bm.isError()) {
				ToastUtil.warnMessageByStr(
						getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								getApplicationContext(), bm.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				MyOrderModelList datalist = (MyOrderModelList) object;

				List<MyOrderModel> result = datalist.getModelList();

				if (result == null) {
					ToastUtil.warnMessageById(this
									.getApplicationContext(),
							"load_data_fail");

					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {

					currPageNum = datalist.getPage();

					resetView();
					// modes: 0 = load, 1 = refresh, 2 = append
					if (mode == 1 || mode == 0) {
						// Load and refresh pass hasNext false, so a non-empty first page always
						// sets bottom state 3 and hides the bottom bar.
						onRefreshPostExecute(result, mode,
								false);
					} else {
						// Only appends ask the response whether more pages exist.
						onMorePostExecute(result, 2,
								datalist.hasNext());
					}
				}
			}
		}
	}

	/**
	 * Only affects mode 0. After a failed refresh or more, the rows on screen stay. The error box
	 * then acts as a retry button that shows the loading dialog and starts the load again.
	 */
	private void errorView(int mode) {
		if (mode == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil
					.getDrawableId("view_no_response_img"));

			failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));

			failBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog.show();
					pullToRefreshListView.onRefresh();
				}
			});
		}
	}

	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	/**
	 * Append results never reach here empty, so an empty extra page leaves the current rows
	 * showing.
	 */
	private void emptyView(int mode) {
		if (mode == 0 || mode == 1)
			emptyView();
	}

	private void emptyView() {
		pullToRefreshListView.setVisibility(View.GONE);
		failBox.setVisibility(View.VISIBLE);
		failImg.setBackgroundResource(resourceUtil
				.getDrawableId("view_no_data_img"));

		failText.setText(getString(R.string.no_order_str));
	}

	/**
	 * A null or ErrorModel result shows a toast and leaves the list alone. Any other result is
	 * cast to LoginResult, and its message is shown whether or not the delete worked.
	 */
	private void updateDeleteView(Object obj) {
		if (obj == null) {
			ToastUtil.warnMessageById(this
							.getApplicationContext(),
					"load_data_fail");
		} else if (obj instanceof ErrorModel) {
			ErrorModel error = (ErrorModel) obj;
			ToastUtil.warnMessageByStr(this
					.getApplicationContext(), ErrorCodeUtil
					.convertErrorCode(this.getApplicationContext(),
							error.getErrorCode()));

		} else {
			LoginResult result = (LoginResult) obj;

			if (!result.isError()) {
				// Removes by equals, so the stored model must match an element in list.
				list.remove(model);

				adapter.setList(list);
				adapter.notifyDataSetChanged();

				// Deleting the last order switches to the no-orders box without asking the server
				// again.
				if (list.isEmpty()) {
					emptyView();
				}
			}
			ToastUtil.warnMessageByStr(getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getApplicationContext(),
							result.getMsg()));
		}
	}

	/**
	 * An empty page sets bottom state 2 and shows the no-orders box. Otherwise the rows are
	 * replaced with this page.
	 */
	private void onRefreshPostExecute(List<MyOrderModel> result,
									  int mode, boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			list.clear();
			list.addAll(result);

			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The rows were already copied into list, so clearing the response list leaves the
			// adapter data as it is.
			result.clear();

			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
				pullToRefreshListView.hideBottom();
			}
		}
	}

	/**
	 * Adds the page after the rows already shown; an empty page just marks the bottom done with
	 * state 3.
	 */
	private void onMorePostExecute(List<MyOrderModel> result, int mode,
								   boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();

			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the last request so its result is not delivered to a destroyed activity.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}

		if (myDialog != null && myDialog.isShowing())
			myDialog.cancel();
	}
}
