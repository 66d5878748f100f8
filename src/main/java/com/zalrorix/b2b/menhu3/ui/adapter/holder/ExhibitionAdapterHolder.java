/*
 * Holds the two TextViews of an exhibition list row behind getters and setters. Both start null
 * until a caller sets them, and the class adds nothing else to BaseMenhuAdapterHolder.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.TextView;

/**
 * 展会适配器
 * 
 *
 */
public class ExhibitionAdapterHolder  extends BaseMenhuAdapterHolder{

    private TextView titleText;

    private TextView dataText;

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getDataText() {
        return dataText;
    }

    public void setDataText(TextView dataText) {
        this.dataText = dataText;
    }
}
