/*
 * Holds the name and intention TextViews of one resume row behind getters and setters. Nothing is
 * created or checked here, so each reference is null until it is set.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.TextView;

/**
 * 简历适配器
 * 
 *简历适配器
 */
public class ResumeAdapterHolder extends BaseMenhuAdapterHolder{
    
    private TextView nameText;
    
    private TextView intentionText;

    public TextView getNameText() {
        return nameText;
    }

    public void setNameText(TextView nameText) {
        this.nameText = nameText;
    }

    public TextView getIntentionText() {
        return intentionText;
    }

    public void setIntentionText(TextView intentionText) {
        this.intentionText = intentionText;
    }

}
