/*
 * Shows one tab of the user's own supply listings as a pull-to-refresh list that loads, refreshes,
 * pages and deletes entries through background XML requests. The tab position given to newInstance
 * picks the type sent with each list request. Every request runs a DataXmlAsyncTask through the
 * shared pool with a mode number. The single DataServiceHelper reads that mode back in postExecute
 * to route the result: 0 (load), 1 (pull refresh) and 2 (more) go to updateView, and DELETE_MODE
 * goes to updateDeleteView. The field list is the adapter's backing data and is replaced, appended
 * to or shrunk in those result handlers.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModel;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModelList;
import com.zalrorix.b2b.menhu3.service.net.DeleteMySupplyXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.MySupplyXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.MySupplyActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MySupplyDetailActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.MySupplyItemAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class MySupplyFragment extends BaseMenhuFragment implements Menhu3Constant {
    private static final String ITNENT_KEY = "key";

    /**
     * Mode tag for delete requests, a negative value kept apart from the list modes 0, 1 and 2
     * that postExecute also receives.
     */
    private static final int DELETE_MODE = -100;

    protected PullToRefreshListView pullToRefreshListView;
    private MySupplyItemAdapter adapter;
    private List<MySupplyModel> list;

    private MySupplyXmlHelper xmlHelper;
    private DeleteMySupplyXmlHelper deleteMySupplyXmlHelper;
    private DataAsyncTaskPool dataPool;
    private DataXmlAsyncTask dataAsyncTask;
    private DataServiceHelper dataServiceHelper;

    /**
     * Page number of the last successful list response; it starts at -1, so onMoreEvent would ask
     * for page "0" before any page has loaded.
     */
    protected int currPageNum = -1;

    private RelativeLayout failBox;
    private ImageView failImg;
    private TextView failText;
    private LoadingDialog myDialog;

    /**
     * Tab index from the arguments; after a delete it is also passed back to
     * MySupplyActivity.updateView.
     */
    private int position;
    /**
     * Sent as the first argument of every list request and derived from position in onCreate.
     */
    private int type;

    private AlertDialog.Builder dialog;
    /**
     * Entry picked for deletion; updateDeleteView removes it from list once the server reports
     * success.
     */
    private MySupplyModel model;

    public static MySupplyFragment newInstance(int position) {
        MySupplyFragment f = new MySupplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ITNENT_KEY, position);

        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the Bundle set by newInstance: for a fragment built any other way getArguments()
        // returns null and this line throws.
        position = getArguments().getInt(ITNENT_KEY);

        // Maps the tab index to the request type: 0 gives -1, 1 gives 1, and any other index, such
        // as 2 or 5, gives 2.
        if(position == 0) {
            type = -1;
        } else if(position == 1) {
            type = 1;
        } else {
            type = 2;
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_supply_item_fragment, container, false);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(resourceUtil.getViewId("refresh_list"));
        failBox = (RelativeLayout) view.findViewById(R.id.no_data_box);
        failImg = (ImageView) view.findViewById(R.id.no_data_img);
        failText = (TextView) view.findViewById(R.id.no_data_text);

        myDialog = new LoadingDialog(getActivity(),
                resourceUtil.getStyleId("my_dialog"));
        // Default cancelling is turned off; the key listener below still lets Back close the
        // dialog.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        myDialog.cancel();
                        break;
                }

                // Returning true consumes every key, so while the dialog shows only the Back case
                // above has any effect.
                return true;
            }
        });

        //顶部下拉刷新按钮
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // isHand() picks the mode: true sends a refresh request (mode 1) and false the
                // initial load (mode 0); the two differ in that only a failed load replaces the
                // list with the retry box.
                if (pullToRefreshListView.isHand()) {
                    onRefreshEvent();
                }
                else {
                    onLoadEvent();
                }
            }
        });

        //底部上拉加载更多
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onMoreEvent();
            }
        });

        // One builder is reused for every delete confirmation; its cancel button only closes the
        // dialog, and the delete button is set again in the adapter callback on each tap.
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setTitle(getString(R.string.dialog_title));
        dialog.setMessage(getString(R.string.is_delete_this_supply_text)).create();

        // Runs after the refresh listeners are set, so a refresh started here goes through the
        // handler above.
        pullToRefreshListView.onRefresh();

        return view;
    }

    @Override
    protected void initData() {
        list = new ArrayList<MySupplyModel>();
        adapter = new MySupplyItemAdapter(getActivity().getApplicationContext(), TAG, list);
        adapter.setDeleteClickListener(new MySupplyItemAdapter.DeleteClickListener() {
            @Override
            public void delete(final MySupplyModel model) {
                // Kept in the field because updateDeleteView runs later and needs the same entry
                // to remove it and report its type.
                MySupplyFragment.this.model = model;

                // Setting the positive button again on each tap makes the shared builder delete
                // the entry just tapped, not an earlier one.
                dialog.setPositiveButton(getString(R.string.del_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMySupplyXmlHelper.updateData(model.getId());

                        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, deleteMySupplyXmlHelper);
                        // DELETE_MODE travels as the task parameter and comes back as params[0] in
                        // postExecute.
                        dataPool.execute(dataAsyncTask, DELETE_MODE);
                    }
                });

                dialog.show();
            }
        });

        xmlHelper = new MySupplyXmlHelper(getActivity().getApplicationContext());
        deleteMySupplyXmlHelper = new DeleteMySupplyXmlHelper(getActivity().getApplicationContext());
        dataPool = new DataAsyncTaskPool();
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
                // params[0] is the mode given to dataPool.execute, e.g. 2 from onMoreEvent; it has
                // to be an Integer for this cast.
                int mode = (Integer) params[0];

                if(mode == DELETE_MODE) {
                    updateDeleteView(result);
                } else {
                    updateView(result, mode);
                }
            }
        };
    }

    public void resetAllView() {
        pullToRefreshListView.onRefresh();
    }

    protected void onLoadEvent()
    {
        // Initial load and pull refresh send the same request with an empty page string; only the
        // mode number they pass differs.
        xmlHelper.updateData(type, "", 20);

        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 0);
    }

    protected void onRefreshEvent()
    {
        xmlHelper.updateData(type, "", 20);

        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 1);
    }

    protected void onMoreEvent()
    {
        // Asks for the page after the last one loaded: with currPageNum at 3 the page string is
        // "4".
        xmlHelper.updateData(type, (currPageNum + 1) + "", 20);

        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, 2);
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped entry with both its DetailModel
                // conversion and the entry itself, and starts it through the host MySupplyActivity
                // with request code 0, so the fragment must sit in that activity for the cast to
                // succeed.
                Intent intent = new Intent(context, MySupplyDetailActivity.class);

                // List positions count header rows, so the header count is subtracted to index the
                // adapter: with one header, a tap at position 1 opens item 0.
                MySupplyModel supplyModel = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());

                DetailModel model = supplyModel.convertModel();

                intent.putExtra("model", model);
                intent.putExtra("supplymodel", supplyModel);

                ((MySupplyActivity)getActivity()).startActivityForResult(intent, 0);
            }
        });
    }

    private void updateView(Object object, int mode) {
        // Closes the loading dialog that the retry box in errorView shows.
        if(myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
        }

        // The top refresh indicator is stopped for every outcome, before the result is checked.
        pullToRefreshListView.onRefreshComplete();

        if (object == null)
        {	//网络连接失败
            ToastUtil.warnMessageById(context.getApplicationContext(), "load_data_fail");
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        }
        else if (object instanceof ErrorModel)
        {	//返回数据错误信息
            ErrorModel errorModel = (ErrorModel)object;
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        }
        else if (((BaseModel)object).isError())
        {	//返回数据错误信息
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(),
                            ((BaseModel)object).getMsg()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            errorView(mode);
        }
        else
        {	//返回正确数据
            // A result that passed the error checks is taken to be a MySupplyModelList.
            MySupplyModelList modelList = (MySupplyModelList)object;
            List<MySupplyModel> list = modelList.getModelList();

            if (list == null)
            {	//返回数据无列表
                ToastUtil.warnMessageById(context.getApplicationContext(), "load_data_fail");
                pullToRefreshListView.onBottomRefreshComplete(0);
                errorView(mode);
            }
            else
            {
                // The page is recorded before the list changes, so the next onMoreEvent continues
                // from it.
                currPageNum = modelList.getPage();
                resetView();

                // Modes 0 and 1 replace the list and any other non-delete mode appends; the append
                // call always receives 2.
                if (mode == 1
                        || mode == 0)
                {
                    onRefreshPostExecute(list, mode, modelList.hasNext());
                }
                else
                {
                    onMorePostExecute(list, 2, modelList.hasNext());
                }
            }
        }
    }

    private void updateDeleteView(Object object) {
        // Failed deletes only show a toast; list and view stay as they are.
        if (object == null)
        {	//网络连接失败
            ToastUtil.warnMessageById(context.getApplicationContext(), "load_data_fail");
        }
        else if (object instanceof ErrorModel)
        {	//返回数据错误信息
            ErrorModel errorModel = (ErrorModel)object;
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
        }
        else
        {
            // A delete response that is not an error model is read as a LoginResult.
            LoginResult result = (LoginResult) object;

            // The entry is removed only when the server reports no error; the message toast below
            // is shown in both cases.
            if(!result.isError()) {
                ((MySupplyActivity)getActivity()).updateView(position, model.getType());

                // Removal goes by equals, so the entry must match one held in list; the host
                // activity has already been told this tab's position and the entry's type.
                list.remove(model);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                
                // Deleting the last entry switches to the empty placeholder.
                if(list.isEmpty()) {
                    emptyView();
                }
            }

            ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
        }
    }

    private void errorView(int mode)
    {
        // Only a failed initial load hides the list behind the retry box; failed refreshes and
        // page loads keep the current items and show just the toast.
        if (mode == 0)
        {//加载时
            pullToRefreshListView.setVisibility(View.GONE);
            failBox.setVisibility(View.VISIBLE);
            failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
            failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
            failBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the retry box shows the loading dialog and requests again;
                    // updateView closes the dialog when the result arrives.
                    myDialog.show();
                    pullToRefreshListView.onRefresh();
                }
            });
        }
    }

    private void resetView()
    {
        // Runs on each successful list response so an earlier error or empty box is hidden.
        pullToRefreshListView.setVisibility(View.VISIBLE);
        failBox.setVisibility(View.GONE);
    }

    private void emptyView(int mode)
    {
        // Empty pages from mode 0 or 1 show the empty box; other modes leave the view as it is.
        if (mode == 0
                || mode == 1)
        {
            emptyView();
        }
    }

    private void emptyView()
    {
        pullToRefreshListView.setVisibility(View.GONE);
        failBox.setVisibility(View.VISIBLE);
        failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_data_img"));
        failText.setText(getString(R.string.no_supply_str));
    }

    private void onRefreshPostExecute(List<MySupplyModel> result, int mode, boolean hasNext)
    {
        // An empty first page leaves list untouched, so earlier items stay in the adapter behind
        // the empty box.
        if (result.isEmpty())
        {	//下拉刷新时，没有返回数据
            pullToRefreshListView.onBottomRefreshComplete(2);
            emptyView(mode);
        }
        else
        {
            // Clearing and refilling keeps the same list object the adapter was built with.
            list.clear();
            list.addAll(result);

            adapter.setList(list);
            adapter.notifyDataSetChanged();

            // The response list is emptied only after its items have been copied into list, so the
            // adapter's data keeps them.
            result.clear();
            // hasNext picks the bottom state: 0 while more pages exist, 3 once the last page is
            // in.
            if (hasNext){
                pullToRefreshListView.onBottomRefreshComplete(0);
            }
            else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    private void onMorePostExecute(List<MySupplyModel> result, int mode, boolean hasNext)
    {
        if (result.isEmpty())
        {	//加载更多时，没有返回数据，显示底部flag为“没有更多数据”
            pullToRefreshListView.onBottomRefreshComplete(3);
        }
        else
        {
            // New items go after those already shown, so page n+1 follows page n.
            list.addAll(result);

            adapter.setList(list);
            adapter.notifyDataSetChanged();

            result.clear();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            }
            else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The most recent request is cancelled, and an open loading dialog closed, when the view
        // goes away.
        if(dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }

        if(myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
        }
    }
}
