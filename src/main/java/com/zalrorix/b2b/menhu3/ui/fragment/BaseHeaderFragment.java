/*
 * Base fragment for a swipeable header banner. initData prepares the inflater, initHeadView
 * inflates the header and hides it, showHeaderView fills it from a list of HeaderModel items, and
 * initWidgetActions keeps the caption and page counter in step with the pager. Call order matters,
 * because each step uses fields set by the one before it. Every step does nothing when a subclass
 * makes isShowHeader return false.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.ui.adapter.HeaderAdapter;
import com.zalrorix.b2b.menhu3.ui.view.MyViewPager;
import com.zalrorix.portals_package3507.R;

import java.util.List;

/**
 * 头部滚动条
 * 
 *
 */
public abstract class BaseHeaderFragment extends BaseMenhuFragment {
  
    protected RelativeLayout headerBox;
    
    protected MyViewPager viewPager;
    
    protected List<HeaderModel> entertainList;
    
    protected TextView descText;
    
    protected TextView pageText;
    
    protected HeaderAdapter headerAdapter;
    
    protected LayoutInflater inflater;
    
    protected View headerView;
    
  @Override
  protected void initData() {
      inflater = LayoutInflater.from(context);
  }
  
  protected void initHeadView() {
      if (isShowHeader()) {
        // headerAdapter must already be assigned by a subclass, because this class never sets it
        // and the pager receives whatever the field holds at this moment.
        headerView = inflater.inflate(R.layout.sliding_content_header, null);
        headerBox = (RelativeLayout) headerView.findViewById(R.id.header_box);
        viewPager = (MyViewPager) headerView.findViewById(R.id.content_pager);
        descText = (TextView) headerView.findViewById(R.id.desc_text);
        pageText = (TextView) headerView.findViewById(R.id.page_text);
        viewPager.setAdapter(headerAdapter);
        hideHeaderView();
      }
  }
  
  public void hideHeaderView() {
      if (isShowHeader()) {
          headerBox.setVisibility(View.GONE);
      }
  }
  
  public void showHeaderView(List<HeaderModel> entertainList) {
      // A null or empty list leaves the header as it was, which is hidden after initHeadView.
      if (entertainList != null && !entertainList.isEmpty() && isShowHeader()) {
          this.entertainList = entertainList;
          descText.setText(entertainList.get(0).getTitle());
          pageText.setText("1/" + entertainList.size());
          headerAdapter.setEnterList(entertainList);
          headerAdapter.notifyDataSetChanged();
          viewPager.setCurrentItem(0);
          headerBox.setVisibility(View.VISIBLE);
          // The height depends on the box's measured width, so it is set in a one-shot layout
          // listener: a width of 640 gives 640 * 15 / 32 = 300. The listener removes itself so
          // that later layouts do not trigger it again.
          headerBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerBox.getLayoutParams();
                  layoutParams.height = headerBox.getWidth() * 15 / 32;
                  headerBox.setLayoutParams(layoutParams);
                  headerBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              }
          });
       }
  }
  
  protected boolean isShowHeader() {
      return true;
  }

@Override
  protected void initWidgetActions() {
      if (isShowHeader()) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int index) {
                // Reads entertainList as stored by showHeaderView; index 2 of five items shows
                // "3/5".
                descText.setText(entertainList.get(index).getTitle());
                pageText.setText((index + 1) + "/" + entertainList.size());
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
      }
  }
}
