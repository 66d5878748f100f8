/*
 * Stores references to the widgets of one list row, extending the empty BaseMenhuAdapterHolder
 * with eleven TextViews and ImageViews and one RelativeLayout, each behind a plain getter and
 * setter. Nothing is looked up or checked here, so each getter returns null until its setter has
 * run, and whoever builds the row must set every view it later reads.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CricleContentAdapterHolder extends BaseMenhuAdapterHolder{

    /**
     * Starts null like every other field, since the class has no constructor to fill it.
     */
    private ImageView userImg;
    
    private TextView userName;
    
    private TextView contentText;
    
    private TextView originalText;
    
    private TextView fromText;
    
    private TextView dateText;
    
    private TextView writeText;
    
    private TextView commentText;
    
    /**
     * The only field typed as a layout rather than a single TextView or ImageView.
     */
    private RelativeLayout originalBox;
    
    private ImageView levelImg;
    
    private ImageView contentImg;
    
    private ImageView originalImg;

    
    
    /**
     * These three image accessors follow the same pattern as the rest: the setter stores the
     * reference as given, and the getter returns that same object.
     */
    public ImageView getContentImg() {
        return contentImg;
    }

    public void setContentImg(ImageView contentImg) {
        this.contentImg = contentImg;
    }

    public ImageView getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(ImageView originalImg) {
        this.originalImg = originalImg;
    }

    public ImageView getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(ImageView levelImg) {
        this.levelImg = levelImg;
    }

    public RelativeLayout getOriginalBox() {
        return originalBox;
    }

    public void setOriginalBox(RelativeLayout originalBox) {
        this.originalBox = originalBox;
    }

    public ImageView getUserImg() {
        return userImg;
    }

    public void setUserImg(ImageView userImg) {
        this.userImg = userImg;
    }

    public TextView getUserName() {
        return userName;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }

    public TextView getContentText() {
        return contentText;
    }

    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }

    public TextView getOriginalText() {
        return originalText;
    }

    public void setOriginalText(TextView originalText) {
        this.originalText = originalText;
    }

    public TextView getFromText() {
        return fromText;
    }

    public void setFromText(TextView fromText) {
        this.fromText = fromText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public void setDateText(TextView dateText) {
        this.dateText = dateText;
    }

    public TextView getWriteText() {
        return writeText;
    }

    public void setWriteText(TextView writeText) {
        this.writeText = writeText;
    }

    public TextView getCommentText() {
        return commentText;
    }

    public void setCommentText(TextView commentText) {
        this.commentText = commentText;
    }
}
