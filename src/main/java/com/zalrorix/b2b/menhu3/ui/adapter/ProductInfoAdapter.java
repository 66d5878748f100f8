/*
 * Lists products with picture, name, VIP mark, optional price and company name. getView recycles
 * rows through ViewHolder, and updateHolder fills the texts and visibilities. updateImage shows a
 * placeholder, then asks the image loader for the picture under the caller's TAG and posts the
 * result back through mHandler. The list is held by reference, and getList and setList hand out or
 * replace that same list.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;

import java.util.List;

/**
 * 产品列表(分类下的产品、产品搜索): 图片、名称、价格、所属企业
 *
 */
public class ProductInfoAdapter extends BaseMenhuAdapter {

	/**
	 * Bound to the thread that builds the adapter, so bitmaps are set on that thread's looper.
	 */
	private Handler mHandler = new Handler();
	private String TAG;
	private List<ProductInfoModel> list;

	public ProductInfoAdapter(Context context, String TAG, List<ProductInfoModel> list) {
		super(context);
		this.TAG = TAG;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductInfoModel model = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("product_info_item"), null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(resourceUtil.getViewId("product_img"));
			holder.nameText = (TextView) convertView.findViewById(resourceUtil.getViewId("product_name_text"));
			holder.vipImg = (ImageView) convertView.findViewById(resourceUtil.getViewId("product_vip_img"));
			holder.priceText = (TextView) convertView.findViewById(resourceUtil.getViewId("product_price_text"));
			holder.enterText = (TextView) convertView.findViewById(resourceUtil.getViewId("product_enter_text"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateHolder(holder, model);
		return convertView;
	}

	private void updateHolder(ViewHolder holder, ProductInfoModel model) {
		holder.nameText.setText(model.getName());
		if (model.isVip()) {
			holder.vipImg.setImageResource(resourceUtil.getDrawableId("icon_vip_member"));
			holder.vipImg.setVisibility(View.VISIBLE);
		} else {
			// Visibility is reset in both branches because rows are recycled between VIP and
			// non-VIP products.
			holder.vipImg.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(model.getPrice())) {
			holder.priceText.setVisibility(View.GONE);
		} else {
			// The price is inserted into the product_price_text format string. An empty or null
			// price hides the field instead.
			holder.priceText.setText(context.getString(resourceUtil.getStringId("product_price_text"), model.getPrice()));
			holder.priceText.setVisibility(View.VISIBLE);
		}
		holder.enterText.setText(model.getEnterName());
		updateImage(holder.img, model.getImgUrl());
	}

	private void updateImage(final ImageView img, final String imgUrl) {
		// The tag is set before loading so the callback can tell whether the row still wants this
		// URL.
		img.setTag(imgUrl);
		img.setImageResource(resourceUtil.getDrawableId("default_75_57"));
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					public void onImageLoaded(final Bitmap bitmap, final String url) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A recycled row rebound to another product has a different tag,
								// so a late bitmap for the old URL is dropped and the placeholder
								// or newer picture stays.
								if (bitmap != null && !bitmap.isRecycled() && url.equals(img.getTag())) {
									img.setImageBitmap(bitmap);
								}
							}
						});
					}
				});
	}

	public List<ProductInfoModel> getList() {
		return list;
	}

	public void setList(List<ProductInfoModel> list) {
		// Only swaps the reference, so notifyDataSetChanged is still needed.
		this.list = list;
	}

	private static class ViewHolder {
		ImageView img;
		TextView nameText;
		ImageView vipImg;
		TextView priceText;
		TextView enterText;
	}
}
