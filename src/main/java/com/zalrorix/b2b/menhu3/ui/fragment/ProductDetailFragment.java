/*
 * Shows one product's details from a ProductInfoModel passed in the arguments, with an optional
 * link to the owning company's page. Text fields are filled once in initViews. The picture loads
 * asynchronously through AsyncTaskLoaderImage under this fragment's TAG and the model's image URL,
 * and the callback hands it to the handler's thread through mHandler. The same TAG and URL are
 * kept so onDestroyView can ask the loader to recycle that bitmap.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.portals_package3507.R;

public class ProductDetailFragment extends BaseMenhuFragment {
    public static final String INTENT = "intent";
    public static final String ENTER_CLICKABLE = "enter_clickable";

    /**
     * Decides whether the company row opens the company page and whether its arrow shows.
     */
    private boolean clickable;
    private ProductInfoModel model;

    private ImageView img;
    private TextView nameText;
    private TextView priceText;
    private TextView descText;
    private TextView annoText;

    private TextView companyText;
    private RelativeLayout companyLayout;
    private ImageView arrow;

    /**
     * Image URL kept for onDestroyView, which releases the loaded bitmap by TAG and this URL.
     */
    private String url;

    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that built
     * it, which is where the ImageView is updated.
     */
    private Handler mHandler = new Handler();


    public static ProductDetailFragment newInstance(ProductInfoModel model, boolean clickable) {
        ProductDetailFragment f = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT, model);
        args.putBoolean(ENTER_CLICKABLE, clickable);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model has to be present: initViews reads it without a null check.
        model = (ProductInfoModel) getArguments().getSerializable(INTENT);
        clickable = getArguments().getBoolean(ENTER_CLICKABLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(resourceUtil.getLayoutId("product_detail_fragment"), container, false);

        img = (ImageView) view.findViewById(resourceUtil.getViewId("detail_img"));
        nameText = (TextView) view.findViewById(resourceUtil.getViewId("product_name_content_text"));
        priceText = (TextView) view.findViewById(resourceUtil.getViewId("product_price_content_text"));
        descText = (TextView) view.findViewById(resourceUtil.getViewId("product_desc_content_text"));
        annoText = (TextView) view.findViewById(resourceUtil.getViewId("product_anno_content_text"));
        companyText = (TextView) view.findViewById(R.id.tv_product_company);
        companyLayout = (RelativeLayout) view.findViewById(R.id.belong_company_layout);
        arrow = (ImageView) view.findViewById(R.id.belong_company_img);

        nameText.setText(model.getName());
        priceText.setText(model.getPrice());
        descText.setText(model.getIntro());
        annoText.setText(model.getRemark());
        companyText.setText(model.getEnterName());

        if(clickable) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }

        // When clickable is false the listener is null, so the row does not respond to taps.
        companyLayout.setOnClickListener(clickable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YellowPageDetailActivity.class);
                // The company id is a string parsed to long; a non-numeric value throws
                // NumberFormatException on tap.
                intent.putExtra("enterModel", Long.parseLong(model.getEnterId()));
                context.startActivity(intent);
            }
        } : null);

        url = model.getImgUrl();

        AsyncTaskLoaderImage
                .getInstance(context)
                .loadAsync(TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap,
                                              String url) {
                        // The image update is posted to mHandler so the ImageView is changed on
                        // that handler's thread.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A null or already recycled bitmap is ignored.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    // getActivity() is null once the fragment is detached; then
                                    // the picture is not shown and the bitmap is recycled.
                                    if(getActivity() != null) {

                                        TransitionDrawable td;
                                        td = new TransitionDrawable(new Drawable[]{
                                                new ColorDrawable(android.R.color.transparent),
                                                new BitmapDrawable(context.getResources(), bitmap)
                                        });

                                        img.setImageDrawable(td);
                                        // Fades from the transparent layer to the picture over 300
                                        // ms.
                                        td.startTransition(300);
                                    } else {
                                        // 页面已销毁，直接回收图片
                                        recyle(bitmap);
                                    }

                                }
                            }
                        });
                    }
                }
                );

        return view;
    }

    @Override
    protected void initWidgetActions() {

    }

    private void recyle(final Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Asks the loader to recycle the bitmap kept under this TAG and URL.
        AsyncTaskLoaderImage
                .getInstance(context)
                .recycleBitmap(TAG, url);
    }
}
