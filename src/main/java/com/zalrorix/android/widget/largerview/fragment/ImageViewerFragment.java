/*
 * Shows one image in a viewer pager page, playing it as an animation when the URL's extension is
 * gif and otherwise loading it as a bitmap into a zoomable view. newInstance packs the model into
 * the arguments and onCreate reads it back. onAttach binds the host activity as the listener,
 * onCreateView inflates the layout, and onActivityCreated starts the load. Each load hides the
 * progress bar when it ends and shows the failure icon on a null or recycled result. onDestroyView
 * cancels GIF tasks, asks the shared loader to recycle this fragment's bitmaps, and frees decoded
 * GIF views.
 */
package com.zalrorix.android.widget.largerview.fragment;

import static com.zalrorix.android.widget.largerview.constant.LargerImageConstant.GIF;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.AsyncTaskLoaderImage.BitmapImageCallback;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.widget.gifview.GifCache;
import com.zalrorix.android.widget.gifview.GifCache.GifCallback;
import com.zalrorix.android.widget.gifview.GifView;
import com.zalrorix.android.widget.gifview.GifView.GifImageType;
import com.zalrorix.android.widget.gifview.GifView.GifViewListener;
import com.zalrorix.android.widget.largerview.ImageViewPager;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.PointImageView.PointImageViewSingleTapListener;
import com.zalrorix.android.widget.probar.MyProgressBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片查看器选中ViewPager的Fragment,ImageView
 */
@SuppressLint("DefaultLocale")
public class ImageViewerFragment extends BaseFragment {

	private String imageUrl = null;
	private RichImageModel imageModel = null;
	private static final String IMAGE_MODEL = "imageModel";
	private ImageViewerFragmentSelectedListener selectedListener;
	/**
	 * The key is the object's toString, so each fragment instance has its own loader key and
	 * recycleBitmaps releases only this page's images.
	 */
	private String TAG = toString();
	private PointImageView pointImageView;
	private GifView gifImageview;
	private List<GifView> gifViewList;
	private MyProgressBar proBar;
	private Context context;
	private RelativeLayout pagerItem;
	private ImageView loadingFail;
	/**
	 * Load callbacks post their view changes through this handler, which is bound to the looper of
	 * the thread that built the fragment.
	 */
	private Handler mHandler = new Handler();
	private List<String> imageUrls;
	private ImageView imageView;
	/**
	 * Only GIF loading tasks are kept here, so that onDestroyView can cancel them.
	 */
	private List<AsyncTask> asyncTasks;

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public RichImageModel getImageModel() {
		return imageModel;
	}

	public static ImageViewerFragment newInstance(RichImageModel imageModel) {
		ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
		Bundle args = new Bundle();
		// The model travels in the arguments rather than a field, so it comes back when the
		// framework recreates the fragment.
		args.putSerializable(IMAGE_MODEL, imageModel);
		imageViewerFragment.setArguments(args);
		return imageViewerFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This requires arguments set by newInstance. The URL is read once here and used for the
		// extension check and the load.
		imageModel = (RichImageModel) getArguments().getSerializable(IMAGE_MODEL);
		imageUrl = imageModel.getImageUrl();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try { // 所以如果宿主activity没有实现OnArticleSelectedListener接口，系统就会抛出一个ClassCastException
			// The host is used for tap forwarding, for the pager lookup and for the selected
			// callback.
			selectedListener = (ImageViewerFragmentSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
		}
	}

	/**
	 * @description ImageViewerFragment被选中的监听
	 */
	public interface ImageViewerFragmentSelectedListener {
		/**
		 * Called at the end of onActivityCreated as soon as loading starts, not when the image
		 * arrives; getViewPager supplies the pager handed to the zoom view.
		 */
		void onSelected();

		ViewPager getViewPager();

		void onSingleTap(MotionEvent e);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists are rebuilt on every view creation, so a recreated view starts with empty
		// task, GIF and URL lists.
		initData();
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	protected void initData() {
		asyncTasks = new ArrayList<AsyncTask>();
		gifViewList = new ArrayList<GifView>();
		imageUrls = new ArrayList<String>();
		// The loaders are given the application context rather than the activity.
		context = getActivity().getApplicationContext();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// resourceUtil resolves the layout and view IDs from their names at runtime.
		pagerItem = (RelativeLayout) inflater.inflate(resourceUtil.getLayoutId("imageviewer_fragment_pager_item"), container, false);
		pointImageView = (PointImageView) pagerItem.findViewById(resourceUtil.getViewId("point_imageview"));
		gifImageview = (GifView) pagerItem.findViewById(resourceUtil.getViewId("gif_imageview"));
		proBar = (MyProgressBar) pagerItem.findViewById(resourceUtil.getViewId("download_progress_bar"));
		loadingFail = (ImageView) pagerItem.findViewById(resourceUtil.getViewId("point_loading_fail"));
		pointImageView.setPointImageViewSingleTapListener(new PointImageViewSingleTapListener() {
			@Override
			public void onSingleTap(MotionEvent e) {
				selectedListener.onSingleTap(e);
			}
		});
		return pagerItem;
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		proBar.show();
		// The extension is lowercased first, so GIF or Gif also takes the animation path.
		if (GIF.equals(StringUtil.getExtensionName(imageUrl).toLowerCase())) {
			pointImageView.setVisibility(View.GONE);
			gifImageview.setVisibility(View.VISIBLE);
			// GifCache runs as an AsyncTask; its callback delivers the stream, or null when
			// loading failed.
			GifCache inputStreamCache = new GifCache(context, imageUrl, new GifCallback() {
				@Override
				public void onGifLoaded(InputStream is, String url) {
					// A null stream counts as a failed load: the spinner stops and the failure
					// icon shows.
					if (is != null) {
						proBar.stop();
						proBar.setVisibility(View.GONE);
						gifImageview.setGifViewListener(new GifViewListener() {
							@Override
							public void onSingleTap(MotionEvent e) {
								selectedListener.onSingleTap(e);
							}

							@Override
							public void done(final boolean isFail) {
								// The failure icon is toggled through mHandler, so it changes on
								// the handler's thread whichever thread reports that decoding is
								// done.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (isFail) {
											loadingFail.setVisibility(View.VISIBLE);
										} else {
											loadingFail.setVisibility(View.GONE);
										}
									}
								});
							}
						});
						gifImageview.setVisibility(View.VISIBLE);
						setImageView(gifImageview);
						gifImageview.setGifImageType(GifImageType.SYNC_DECODER);
						gifImageview.setGifImage(is);
						// The view is recorded so onDestroyView can free its decoded frames.
						gifViewList.add(gifImageview);
					} else {
						proBar.stop();
						proBar.setVisibility(View.GONE);
						loadingFail.setVisibility(View.VISIBLE);
					}
				}
			});
			asyncTasks.add(inputStreamCache);
			inputStreamCache.execute();
		} else {
			pointImageView.setVisibility(View.VISIBLE);
			gifImageview.setVisibility(View.GONE);
			setImageView(pointImageView);
			loadImage(pointImageView, TAG, imageUrl);
		}
		// This fires for both paths right after loading starts, regardless of the outcome.
		selectedListener.onSelected();
	}

	/**
	 * The URL is recorded so onDestroyView can have the loader recycle the bitmaps kept under this
	 * TAG. The result is handled on mHandler's thread.
	 */
	public void loadImage(final PointImageView imageView, String TAG, String imageUrl) {
		imageUrls.add(imageUrl);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imageUrl, new BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap image, String url) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						proBar.stop();
						proBar.setVisibility(View.GONE);
						if (image != null) {
							// A recycled bitmap cannot be drawn, so it is treated like a failed
							// load.
							if (!image.isRecycled()) {
								imageView.setImageBitmap(image);
								// The host's pager is cast to ImageViewPager, so the host must
								// return that subtype or this throws ClassCastException.
								imageView.setViewPager((ImageViewPager) selectedListener.getViewPager());
							} else {
								loadingFail.setVisibility(View.VISIBLE);
							}
						} else {
							loadingFail.setVisibility(View.VISIBLE);
						}
					}

				});
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// cancel(true) allows running GIF tasks to be interrupted; bitmap loads are released
		// through recycleBitmaps instead.
		if (asyncTasks != null && !asyncTasks.isEmpty()) {
			for (AsyncTask task : asyncTasks) {
				task.cancel(true);
			}
		}
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, imageUrls);
		if (gifViewList != null && !gifViewList.isEmpty()) {
			for (int i = 0; i < gifViewList.size(); i++) {
				gifViewList.get(i).free();
			}
		}
		// The list is cleared after freeing so the same views are not freed a second time.
		gifViewList.clear();
	}

}
