/*
 * Full-screen pager for browsing a list of images passed in the intent. It opens at the entry
 * whose URL matches the "imageUrl" extra. Each page is an ImageViewerFragment supplied by
 * ImageViewerFragmentAdapter. A page change resets the zoom of the neighbouring page the swipe
 * came from, updates the current URL and model, and reports the new index through
 * MCImageViewerHelper's listener. A single tap toggles an animated top bar, whose download button
 * copies the cached file for the current URL into the system gallery on a background task.
 */
package com.zalrorix.android.widget.largerview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.widget.largerview.ImageViewPager;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.activity.adapter.ImageViewerFragmentAdapter;
import com.zalrorix.android.widget.largerview.activity.helper.MCImageViewerHelper;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerFragmentActivity extends BaseFragmentActivity implements ImageViewerFragment.ImageViewerFragmentSelectedListener{

	private List<RichImageModel> imageUrlList;
	private ImageViewerFragmentAdapter fragmentAdapter;
	/**
	 * left and right record the swipe direction seen while dragging; lastValue holds the previous
	 * pixel offset they are compared against.
	 */
	private boolean left = false;
    private boolean right = false;
    private boolean isScrolling = false;
    private int lastValue = -1;
	
    private ImageViewPager mPager;
	private int imageIndex;
	protected int currentPosition = 0;
	/**
	 * Read by the download task, which only starts when this is non-null and non-empty.
	 */
	private String currentImageUrl = null;
	private RichImageModel currentImageModel = null;
	
	private int screenWidth;
	private int screenHeight;
	
	private RelativeLayout topBarBox;
	private ImageButton backBtn;
	private ImageButton downloadBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must run first, because initViews feeds imageUrlList and imageIndex to the
		// adapter and the pager.
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		screenWidth = PhoneUtil.getDisplayWidth(getApplicationContext());
		screenHeight = PhoneUtil.getDisplayHeight(getApplicationContext());
		Intent intent = getIntent();
		imageUrlList = (ArrayList<RichImageModel>)intent.getSerializableExtra("imageList");
		String initImageUrl = intent.getStringExtra("imageUrl");
		// Start page index, which is 0 when the URL matches no entry.
		imageIndex = getPosition(initImageUrl);
		currentPosition = imageIndex;
		// Registers a listener through which the helper can later replace the displayed list.
		MCImageViewerHelper.getInstance().setOnViewSizeListener(viewSizeListener);
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("imageviewer_fragment_pager"));
		fragmentAdapter = new ImageViewerFragmentAdapter(getSupportFragmentManager());
		fragmentAdapter.setImageUrlList(imageUrlList);
		mPager = (ImageViewPager)findViewById(resourceUtil.getViewId("imageviewer_pager"));
		mPager.setAdapter(fragmentAdapter);
		// Opens on the matched image rather than the first page.
		mPager.setCurrentItem(imageIndex);
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
		mPager.setPageMargin((int) getResources().getDimension(resourceUtil.getDimenId("image_detail_pager_margin")));
		
		// 加入顶部栏的切换
		topBarBox = (RelativeLayout) findViewById(resourceUtil.getViewId("imageviewer_bar"));
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("img_back"));
		downloadBtn = (ImageButton) findViewById(resourceUtil.getViewId("img_download"));
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImageViewerFragmentActivity.this.finish();
			}
		});
		
		downloadBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(currentImageUrl != null && !"".equals(currentImageUrl))
					new AsyncTaskDownloadImage().execute();
			}
		});
	};
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the helper's page-select listener when the activity goes away.
		MCImageViewerHelper.getInstance().setListener(null);
	}

	@Override
	public ViewPager getViewPager() {
		return this.mPager;
	}

	@Override
	public void onSingleTap(MotionEvent e) {
		// 使用动画跟进显示或者隐藏topBar
		if(topBarBox.getVisibility() == View.VISIBLE)
		{
			// Hiding slides the bar up 80 pixels while fading it out, both over 200 ms.
			AnimationSet animationSet = new AnimationSet(true);
			Animation am = new TranslateAnimation(0, 0, 0, -80);
			animationSet.addAnimation(am);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			animationSet.addAnimation(aa);
			animationSet.setDuration(200);
			topBarBox.startAnimation(animationSet);
			topBarBox.setVisibility(View.GONE);
		}
		else
		{
			// Showing slides the bar back down from 80 pixels above, without fading.
			Animation am = new TranslateAnimation(0, 0, -80, 0);
			am.setDuration(200);
			topBarBox.startAnimation(am);
			topBarBox.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));
	}

	@Override
	public void onSelected() {
		// Records the URL and model only while the pager sits on the initially requested page;
		// after that, onPageSelected keeps them current.
		if(currentPosition == imageIndex)
		{
			ImageViewerFragment imageViewerFragment = (ImageViewerFragment) fragmentAdapter.getItem(currentPosition);
			currentImageUrl = imageViewerFragment.getImageUrl();
			currentImageModel = imageViewerFragment.getImageModel();
		}
	}

	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int status) {
			// A state of 1 is ViewPager's dragging state, so isScrolling is true only while a
			// finger moves the pager, and false when settling or idle.
			if(status == 1){
	        	isScrolling = true;
	        }else{
	        	isScrolling = false;
	        }
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if(isScrolling){    
	            // Example: lastValue 100, now 60 gives right true; lastValue 60, now 100 gives
	            // left true; equal offsets clear both.
	            if(lastValue > positionOffsetPixels){    
	                //递减，向右侧滑动    
	            	right = true;
	                left = false;
	            }else if(lastValue < positionOffsetPixels){    
	                //递增    
	            	right = false;
	                left = true;
	            }else if(lastValue == positionOffsetPixels){    
	            	right = left = false;
	            }
	            
	        }    
			// Updated on every callback, even when not dragging, so the next comparison starts
			// from the latest offset.
			ImageViewerFragmentActivity.this.lastValue = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			ImageViewerFragment vf = null;
			// left means the offset grew toward the next page, so the page left behind is position
			// - 1; right picks position + 1. Either one is only used if it lies inside the
			// adapter's range.
			if(left && position - 1 >= 0){
				vf = (ImageViewerFragment)fragmentAdapter.getItem(position - 1);
			}else if(right && position + 1 < fragmentAdapter.getCount()){
				vf = (ImageViewerFragment)fragmentAdapter.getItem(position + 1);
			}

			//reset scale
			if(vf != null && vf.getImageView() != null && vf.getImageView() instanceof PointImageView){
				if(vf != null && vf.getImageView() != null){
					((PointImageView)vf.getImageView()).zoomTo(((PointImageView)vf.getImageView()).getScaleRate(), screenWidth/2, screenHeight/2, 200);
				}
			}
			
			//重置图片URL
			vf = (ImageViewerFragment)fragmentAdapter.getItem(currentPosition);
			if(vf != null){
				currentImageUrl = vf.getImageUrl();
				currentImageModel = vf.getImageModel();
			}
			
			// 图片的索引回调
			if(MCImageViewerHelper.getInstance().getListener() != null)
			{
				MCImageViewerHelper.getInstance().getListener().onViewerPageSelect(currentPosition);
			}
			
		}
	}
	
	/**
	 * Linear search that returns the first entry whose URL equals imageUrl. A null or unmatched
	 * URL yields 0; for example, with [a, b, c] the URL c gives 2 and x gives 0.
	 */
	private int getPosition(String imageUrl){
		int result = 0;
		for(int i = 0; i < imageUrlList.size(); i++){
			if(imageUrlList.get(i).getImageUrl().equals(imageUrl)){
				result = i;
				break;
			}
		}
		return result;
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Every finish, including the back button and the back icon, plays the same exit
		// transition.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));
	}
	
	private MCImageViewerHelper.ImageViewerSizeListener viewSizeListener = new MCImageViewerHelper.ImageViewerSizeListener()
	{
		@Override
		public void onViewerSizeListener(List<RichImageModel> richImageList)
		{
			// Replaces the contents in place and then notifies the adapter, so the pages are
			// rebuilt from the new entries.
			imageUrlList.clear();
			imageUrlList.addAll(richImageList);
			fragmentAdapter.setImageUrlList(imageUrlList);
			fragmentAdapter.notifyDataSetChanged();
		}
	};
	
	private class AsyncTaskDownloadImage extends AsyncTask<Void, Void, Boolean> {
	
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// The cached file is located by hashing the URL. GIFs are looked up in the GIF cache
			// folder and added with a .gif name; anything else comes from the image folder and
			// gets a .jpg name. currentImageUrl is read on the background thread at the time the
			// task runs.
			String fileName = ImageUtil.getPathName(currentImageUrl);
			boolean result = false;
			String extName = StringUtil.getExtensionName(fileName).toLowerCase();
			if("gif".equals(extName))
			{
				String localFile = LibIOUtil.getGIFPath(getApplicationContext()) + AsyncTaskLoaderImage.getHash(currentImageUrl);
				result = LibIOUtil.addToSysGallery(getApplicationContext(), localFile, fileName+".gif");
			}
			else
			{
				String localFile = LibIOUtil.getImagePath(getApplicationContext())
						+ AsyncTaskLoaderImage.getHash(currentImageUrl);
				result = LibIOUtil.addToSysGallery(getApplicationContext(), localFile, fileName+".jpg");
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The toast reports whether addToSysGallery succeeded, and it is shown on the UI
			// thread after the background work ends.
			if(result)
			{
				Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_succ"), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_fail"), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
