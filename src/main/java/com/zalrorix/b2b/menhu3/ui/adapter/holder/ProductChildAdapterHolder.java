/*
 * Keeps a title TextView and an ImageView for one product child row. Both fields are plain stored
 * references that stay null until their setters run.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ProductChildAdapterHolder  extends BaseMenhuAdapterHolder {

    private TextView titleText;
    
    private ImageView imgView;

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public void setImgView(ImageView imgView) {
        this.imgView = imgView;
    }
}
