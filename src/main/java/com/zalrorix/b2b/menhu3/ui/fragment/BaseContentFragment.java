/*
 * Base fragment that builds a pull-to-refresh list and routes its gestures to three abstract
 * hooks. The top listener calls onRefreshEvent or onLoadEvent depending on the list's isHand flag,
 * and the bottom listener calls onMoreEvent. Subclasses fetch data in those hooks, then call
 * resetView, errorView or emptyView to switch between the list and a shared failure box. A loading
 * dialog shown on retry is dismissed by hideDialog, which also runs when the view is destroyed.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.view.LoadingDialog;
import com.zalrorix.portals_package3507.R;

/**
 * 一些通用事件放到这里
 * 
 *
 */
public abstract class BaseContentFragment extends BaseMenhuFragment implements Menhu3Constant {

  /** 传递id */
  protected static final String INTENT_ID = "id";
  
  private RelativeLayout failBox;
  
  private ImageView failImg;
  
  private TextView failText;
  
  /**
   * Starts at -1 before any page is known. Load-more requests currPageNum + 1, so after page 0 has
   * been stored here the next request asks for page 1.
   */
  protected int currPageNum = -1;
  
  /** 列表 */
  protected PullToRefreshListView pullToRefreshListView;

  /** 置顶图标 */
  protected ImageView mTopImageView;
  
  /** 传递id */
  protected long enterId;
  
  private LoadingDialog myDialog;
  
  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(resourceUtil.getLayoutId("content_fragment"), container, false);
    initEmptyView(view);
    
    pullToRefreshListView = (PullToRefreshListView) view.findViewById(resourceUtil.getViewId("refresh_list"));

    mTopImageView =  (ImageView) view.findViewById(resourceUtil.getViewId("gotop_img"));
    pullToRefreshListView.setBackToTopView(mTopImageView);
    if (!showToTopImg()) {
        mTopImageView.setVisibility(View.GONE);
    }
    pullToRefreshListView.setOnRefreshListener(
            new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (pullToRefreshListView.isHand()) {
                        onRefreshEvent();
                    } else {
                        onLoadEvent();
                    }
                }
            });
    pullToRefreshListView.setOnBottomRefreshListener(
            new PullToRefreshListView.OnBottomRefreshListener() {
                @Override
                public void onRefresh() {
                    onMoreEvent();
                }
            });
    // Calls the list's onRefresh at once, the same call the retry click makes, so loading starts
    // as soon as the view is built.
    pullToRefreshListView.onRefresh();
    return view;
  }
  
  protected void initEmptyView(View view) {
      failBox = (RelativeLayout) view.findViewById(R.id.no_data_box);
      failImg = (ImageView) view.findViewById(R.id.no_data_img);
      failText = (TextView) view.findViewById(R.id.no_data_text);
      myDialog = new LoadingDialog(getActivity(), resourceUtil.getStyleId("my_dialog"));
      // Normal cancelling is switched off, so the key listener below decides dismissal: Back
      // cancels the dialog, and returning true consumes every key while it is shown.
      myDialog.setCancelable(false);
      myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                myDialog.cancel();
            }
            return true;
        }
    });
  }

  public boolean showToTopImg() {
      return false;
  }
  
  @Override
  protected void initData() {
  }
  
  protected abstract void onRefreshEvent();
  
  protected abstract void onLoadEvent();
  
  protected abstract void onMoreEvent();
  
  /**
   * 后台返回错误时处理的view状态
   */
  protected void errorView(int mode) {
      // Only the initial load (mode 0) replaces the list with the failure box; after a failed
      // refresh or load-more, the list stays as it was.
      if (mode == LOAD_MODE) {
          pullToRefreshListView.setVisibility(View.GONE);
          failBox.setVisibility(View.VISIBLE);
          failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_response_img"));
          failText.setText(getString(com.zalrorix.base.android.R.string.cache_load_more));
          // Clicking the box shows the loading dialog and reruns the top refresh. The listener is
          // set again on each load failure, replacing the previous one.
          failBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                myDialog.show();
                pullToRefreshListView.onRefresh();
            }
        });
      }
  }
  
  /**
   * 加载成功处理的view状态
   */
  protected void resetView() {
      pullToRefreshListView.setVisibility(View.VISIBLE);
      failBox.setVisibility(View.GONE);
  }
  
  /**
   * 拿不到数据时处理的view状态
   */
  protected void emptyView(int mode) {  
      // A load-more that returns nothing (MORE_MODE, 2) leaves the current list on screen.
      if (mode == LOAD_MODE || mode == REFRESH_MODE) {
          emptyView();
      }
  }
  
  /**
   * 拿不到数据时处理的view状态
   */
  protected void emptyView() {
      pullToRefreshListView.setVisibility(View.GONE);
      failBox.setVisibility(View.VISIBLE);
      failImg.setBackgroundResource(resourceUtil.getDrawableId("view_no_data_img"));
      failText.setText(getString(R.string.no_data_str));
  }
  
  @Override
  public void onDestroyView() {
      super.onDestroyView();
      hideDialog();
  }
  
  protected void hideDialog() {
      // The null check covers calls made before initEmptyView has created the dialog.
      if (myDialog != null && myDialog.isShowing()) {
          myDialog.cancel();
      }
  }
}
