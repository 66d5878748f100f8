/*
 * Fills a list with IndustryInfoModel items, building a three-image element for model type 1 and a
 * default element for every other type. Each bind records the row's non-empty image URLs as keys
 * in a map, and recycleBitmaps hands that map to the shared image loader under this adapter's tag.
 * The private holder helpers bind the title, content, a badge and an image loaded asynchronously,
 * and the loader's results are posted back through a Handler before any view is touched. The model
 * list is held by reference, so setIndustryInfoModels or changes made elsewhere alter getCount
 * directly.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.ui.adapter.element.IndustryInfo3ImageElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.IndustryInfoDefaultElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ListElement;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.HeaderAdapterHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryInfoAdapter extends BaseMenhuAdapter {

	 private final static int TYPE_ITEM = 0;
	 private final static int TYPE_3_IMAGE = 1;

	private List<IndustryInfoModel> industryInfoModels;
	/**
	 * Created while the adapter is constructed, so loader callbacks that post to it run on the
	 * constructing thread.
	 */
	private Handler handler = new Handler();
	private String TAG;
	/**
	 * Values are always put as null and only the keys matter: every image URL bound so far, never
	 * removed by this class.
	 */
	private Map<String, String> urls;

	public IndustryInfoAdapter(Context context, String tAG,
			List<IndustryInfoModel> industryInfoModels) {
		super(context);
		this.industryInfoModels = industryInfoModels;
		this.TAG = tAG;
		urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return industryInfoModels.size();
	}

	@Override
	public IndustryInfoModel getItem(int position) {
		return industryInfoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		IndustryInfoModel iif = industryInfoModels.get(position);
		// Type 1 selects the three-image layout; any other value, for example 0 or 2, selects the
		// default element.
		return iif.getType() == 1 ? TYPE_3_IMAGE : TYPE_ITEM;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final IndustryInfoModel industryInfoModel = industryInfoModels.get(position);
		ListElement listElement;
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_3_IMAGE) {
				listElement = new IndustryInfo3ImageElement(context);
			} else {
				listElement = new IndustryInfoDefaultElement(context);
			}
			convertView = (LinearLayout) listElement;
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}
		// Three-image rows record up to three URLs and other rows only the first. Empty or null
		// URLs are skipped, so no blank key enters the map.
		if(getItemViewType(position) == TYPE_3_IMAGE){
			if(!TextUtils.isEmpty(industryInfoModel.getImgUrl())){
				urls.put(industryInfoModel.getImgUrl(),null);
			}
			if(!TextUtils.isEmpty(industryInfoModel.getImgUrl1())){
				urls.put(industryInfoModel.getImgUrl1(),null);
			}
			if(!TextUtils.isEmpty(industryInfoModel.getImgUrl2())){
				urls.put(industryInfoModel.getImgUrl2(),null);
			}
		}else{
			if(!TextUtils.isEmpty(industryInfoModel.getImgUrl())){
				urls.put(industryInfoModel.getImgUrl(),null);
			}
		}
		listElement.updateView(industryInfoModel,TAG);
		return convertView;
	}

	private void initHolder(View convertView, HeaderAdapterHolder holder) {
		holder.setTextView((TextView) convertView
				.findViewById(resourceUtil.getViewId("title_text")));
		holder.setContentView((TextView) convertView
				.findViewById(resourceUtil.getViewId("content_text")));
		holder.setImageView((ImageView) convertView
				.findViewById(resourceUtil.getViewId("content_img")));
		holder.setSubjectImg((ImageView) convertView
				.findViewById(resourceUtil.getViewId("subject_img")));
	}

	private void updateHolder(HeaderAdapterHolder holder,
			IndustryInfoModel industryInfoModel, View convertView) {
		holder.getTextView().setText(industryInfoModel.getTitle());
		holder.getContentView().setText(industryInfoModel.getContent());
		if (industryInfoModel.isSubject()) {
			holder.getSubjectImg().setBackgroundResource(
					resourceUtil.getDrawableId("industry_info_subject"));
			holder.getSubjectImg().setVisibility(View.VISIBLE);
		} else if (industryInfoModel.isHasVideo()) {
			holder.getSubjectImg().setBackgroundResource(
					resourceUtil.getDrawableId("industry_info_video"));
			holder.getSubjectImg().setVisibility(View.VISIBLE);
		} else {
			holder.getSubjectImg().setVisibility(View.GONE);
		}
		String imgUrl = industryInfoModel.getImgUrl();
		// Searches convertView and its descendants for a view tagged with this URL. Such a view
		// exists only when the row was already bound to the same URL, and then its current
		// background is reused without loading again.
		ImageView cachedImageView = (ImageView) convertView.findViewWithTag(imgUrl);
		if (cachedImageView != null&&!TextUtils.isEmpty(imgUrl)) {
			final Drawable bitmapDrawable = cachedImageView.getBackground();
			holder.getImageView().setBackgroundDrawable(bitmapDrawable);
		} else {
			// Tags the image view with the URL before loading so the callback can find it by URL,
			// and hides and clears it meanwhile so a recycled row does not show its previous
			// image.
			holder.getImageView().setTag(imgUrl);
			holder.getImageView().setVisibility(View.GONE);
			holder.getImageView().setBackgroundDrawable(null);
			updateImage(industryInfoModel.getImgUrl(), convertView);
		}
	}

	private void updateImage(final String imgUrl,final View convertView) {
		 // Records the URL for recycleBitmaps before the load starts, whether or not the load
		 // succeeds.
		 urls.put(imgUrl, null);
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
                new AsyncTaskLoaderImage.BitmapImageCallback() {
                    public void onImageLoaded(final Bitmap bitmap, String url) {
       			handler.post(new Runnable(){
       				@Override
       				public void run() {
       					// Drops a failed load, and a bitmap that was already recycled (for example
       					// through recycleBitmaps), because drawing a recycled bitmap throws.
       					if(bitmap==null||bitmap.isRecycled()){
       						return;
       					}
       					// Looks the view up by URL again instead of holding a reference to it. If
       					// the row was rebound to another URL meanwhile, its tag has changed, the
       					// lookup returns null, and the bitmap is not drawn into the wrong row.
       					ImageView imageView = (ImageView) convertView.findViewWithTag(imgUrl);
       					if(imageView!=null){
       						// Two layers, the second holding the loaded bitmap;
       						// startTransition(150) fades from the first to the second over 150 ms.
       						TransitionDrawable td = new TransitionDrawable(new Drawable[] {
       								new ColorDrawable(android.R.color.transparent),
       								new BitmapDrawable(context.getResources(),bitmap) });
       						imageView.setBackgroundDrawable(td);
       						imageView.setVisibility(View.VISIBLE);
       						td.startTransition(150);
       					}
       				}
       			});

                    }
                });
	}

	private void clickHolder(View convertView) {

	}

	/**
	 * Returns the live list, so a caller's edits change what the adapter reports.
	 */
	public List<IndustryInfoModel> getIndustryInfoModels() {
		return industryInfoModels;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged; the caller has to do that
	 * itself.
	 */
	public void setIndustryInfoModels(List<IndustryInfoModel> industryInfoModels) {
		this.industryInfoModels = industryInfoModels;
	}

	/**
	 * Passes the loader this adapter's tag and every URL recorded so far; which bitmaps are freed
	 * is up to the loader.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG,urls);
	}
}
