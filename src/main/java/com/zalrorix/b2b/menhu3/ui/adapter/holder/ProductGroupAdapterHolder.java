/*
 * Keeps the views of one product group row: a title TextView, an ImageView and a RelativeLayout
 * background box. Each field is stored and read unchanged through its accessor pair and is null
 * until set.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProductGroupAdapterHolder extends BaseMenhuAdapterHolder {

    private TextView titleText;
    
    private ImageView imgView;
    
    private RelativeLayout bgBox;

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

    public RelativeLayout getBgBox() {
        return bgBox;
    }

    public void setBgBox(RelativeLayout bgBox) {
        this.bgBox = bgBox;
    }

    
}
