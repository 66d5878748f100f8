/*
 * Holds the views of one supply row: title and content TextViews, and three ImageViews for the
 * main picture, the VIP mark and the delete control. Each is stored and returned as given and
 * stays null until its setter runs.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 供求适配器
 * 
 *
 */
public class SupplyAdapterHolder  extends BaseMenhuAdapterHolder{
    
    private TextView titleText;
    
    private TextView contentText;
    
    private ImageView img;
    
    private ImageView vipImg;

    
    
    public ImageView getDeleteImg() {
        return deleteImg;
    }

    public void setDeleteImg(ImageView deleteImg) {
        this.deleteImg = deleteImg;
    }

    /**
     * This field is declared after its accessors, which Java allows because field order does not
     * matter, so the getter and setter above already refer to it.
     */
    private ImageView deleteImg;

    public ImageView getVipImg() {
        return vipImg;
    }

    public void setVipImg(ImageView vipImg) {
        this.vipImg = vipImg;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getContentText() {
        return contentText;
    }

    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }
}
