/*
 * Shows one header image for a list screen and opens a detail screen when it is tapped.
 * newInstance packs a HeaderModel and a selection id into the arguments, and onCreate unpacks them
 * and caches the image URL. initViews starts an asynchronous image load into the ImageView, and
 * initWidgetActions chooses the click target from the selection id. The image loader keys the load
 * by the fragment's TAG and that URL, and onDestroyView hands the same key back to it to recycle
 * the bitmap.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SpreadYellowPageDetailActivity;

public class HeaderFragment extends BaseMenhuFragment {

	public static final String INTENT = "intent";
	
	public static final String SLECTION_ID = "selectId";
	
	/**
	 * The selection id decides what a tap opens. initWidgetActions handles only 1, 4 and 8, so
	 * with any other value the image ignores taps.
	 */
	public static HeaderFragment newInstance(HeaderModel headerModel,int selectionId) {
		HeaderFragment fragment = new HeaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT, headerModel);
		bundle.putInt(SLECTION_ID, selectionId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private ImageView imageView;

	private HeaderModel headerModel;
	
	private int selectionId;
	
	private String url;

	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the arguments came from newInstance, because neither the bundle nor the model is
		// checked for null before getImageUrl.
		headerModel = (HeaderModel) getArguments().getSerializable(INTENT);
		url = headerModel.getImageUrl();
		selectionId = getArguments().getInt(SLECTION_ID);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				resourceUtil.getLayoutId("header_item"),container, false);
		imageView = (ImageView) view.findViewById(resourceUtil.getViewId("entertain_img"));
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, imageView,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap, String url) {
						// mHandler is bound to the looper of the thread that constructed the
						// fragment, so the ImageView is touched on that thread whichever thread
						// invokes this callback.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A null or already recycled bitmap is dropped without touching
								// the view.
								if (bitmap == null || bitmap.isRecycled()) {
									return;
								}
								// fragment关闭了不会加载图片
								if (getActivity() != null) {
									imageView.setImageBitmap(bitmap);
								} else {
									// 释放Bitmap
									recyle(bitmap);
								}
							}
						});
					}
				});
		return view;
	}

	private void recyle(Bitmap bitmap) {
		bitmap.recycle();
	}

	@Override
	protected void initWidgetActions() {
		// imageView is assigned in initViews, so this listener setup needs initViews to have run
		// first.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection 1 opens the web URL in the browser if there is one. Otherwise it opens
				// the yellow-page detail, but only when getEnterId() is positive; with neither,
				// the tap does nothing.
				if (selectionId == 1) {
					if (!TextUtils.isEmpty(headerModel.getWebUrl())) {
						SystemIntentUtil.openBrowser(context, headerModel.getWebUrl());
					} else if(headerModel.getEnterId() > 0){
						Intent intent = new Intent(context,SpreadYellowPageDetailActivity.class);
						intent.putExtra("enterModel", headerModel.getEnterId());
						context.startActivity(intent);
					}
				} else if (selectionId == 8) {
					// Selection 8 opens the recruit detail only for a positive getEnterId() and
					// passes the converted DetailModel. Selection 4 opens the exhibition detail
					// with no such check.
					if (headerModel.getEnterId() > 0) {
						Intent intent = new Intent(context,RecruitDetailActivity.class);
						DetailModel model = headerModel.convertModel();
						intent.putExtra("model", model);
						context.startActivity(intent);
					}
				} else if (selectionId == 4) {
					Intent intent = new Intent(context, ExhibitionDetailActivity.class);
					DetailModel model = headerModel.convertModel();
					intent.putExtra("model", model);
					context.startActivity(intent);
				}
			}
		});
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bitmap held under this fragment's TAG and url, the same key that loadAsync
        // used in initViews.
        AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, url);
    }

}
