/*
 * Shows a dialog for writing, commenting on or forwarding a post, with a 140-character counter and
 * buttons for picking a photo. The type given to the constructor decides which of two layout
 * sections is visible and which counter the text watcher updates. onCreate wires every control,
 * and show() clears the input after each display. The OK handler trims the text and substitutes a
 * resource string when a post or forward is empty. It rejects empty comments with a warning and
 * passes the result, plus the checkbox state for comments, to the WriteCricleListener. The photo
 * buttons only notify the listener, and updateImgView lets the host push the chosen bitmap back
 * into the preview.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;

public class WriteCricleDialog extends Dialog{

    /**
     * The initial counter text below writes "/140" literally, so changing this limit also means
     * changing those strings.
     */
    private static final int UPPER_LIMIT = 140;
    /**
     * Cast to Activity by the cancel handler, so it must be an Activity instance.
     */
    private Context context;
    private ResourceUtil resourceUtil;
    private Button cancelBtn;
    private Button okBtn;
    private EditText inputText;
    private TextView titleText;
    private String title;
    private TextView writenumText;
    private TextView transmitText;
    private TextView transmitNumText;
    private String defaultText;
    /**
     * Null when built with the first two constructors. The counter then goes to transmitNumText
     * and the layout takes the forward branch, but OK follows the comment path.
     */
    private CrileType crileType;
    private RelativeLayout writeBox;
    private RelativeLayout transmitBox;
    private CheckBox checkBox;
    private ImageButton cameraBtn;
    private ImageButton localBtn;
    /**
     * Photo preview, filled only through updateImgView.
     */
    private ImageView img;
    private WriteCricleListener listener;
    
    public WriteCricleDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public WriteCricleDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public WriteCricleDialog(Context context, int theme, String title,CrileType crileType)
    {
        super(context, theme);
        this.context = context;
        this.crileType = crileType;
        this.title = title;
    }
    
    @Override
    public void show()
    {
        super.show();
        // The first super.show() runs onCreate, so the field exists by this point. Clearing it
        // fires the watcher, which resets the visible counter to "0/140".
        if (inputText != null)
        {
            inputText.setText("");
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
        
        setContentView(resourceUtil.getLayoutId("cricle_write_dialog"));
        
        cancelBtn = (Button) findViewById(resourceUtil.getViewId("write_cancel_btn"));
        okBtn = (Button) findViewById(resourceUtil.getViewId("write_ok_btn"));
        inputText = (EditText) findViewById(resourceUtil.getViewId("write_input_text"));
        titleText = (TextView) findViewById(resourceUtil.getViewId("write_title_text"));
        writeBox = (RelativeLayout) findViewById(resourceUtil.getViewId("write_weibo_box"));
        writenumText = (TextView) findViewById(resourceUtil.getViewId("write_num_text"));
        cameraBtn = (ImageButton) findViewById(resourceUtil.getViewId("camera_btn"));
        localBtn = (ImageButton) findViewById(resourceUtil.getViewId("local_btn"));
        img = (ImageView) findViewById(resourceUtil.getViewId("photo_img"));
        transmitBox = (RelativeLayout) findViewById(resourceUtil.getViewId("transmit_box"));
        transmitNumText = (TextView) findViewById(resourceUtil.getViewId("transmit_num_text"));
        checkBox = (CheckBox) findViewById(resourceUtil.getViewId("transmit_check"));
        transmitText = (TextView) findViewById(resourceUtil.getViewId("transmit_text"));
        titleText.setText(title);
        if (!TextUtils.isEmpty(defaultText))
        {
            inputText.setText(defaultText);
            // The counter that is filled follows the type: writenumText for writing,
            // transmitNumText for commenting and forwarding.
            if (crileType == CrileType.WRITE_WEIBO)
                writenumText.setText(defaultText.length() + "/140");
            else
                transmitNumText.setText(defaultText.length() + "/140");
        }else{
            if (crileType == CrileType.WRITE_WEIBO)
                writenumText.setText("0/140");
            else
                transmitNumText.setText("0/140");
        }
        
        // Writing shows only the write box; commenting shows the transmit box with its checkbox;
        // any other type, including null, shows the transmit box without them.
        if (crileType == CrileType.WRITE_WEIBO)
        {
            writeBox.setVisibility(View.VISIBLE);
            transmitBox.setVisibility(View.GONE);
        }else if (crileType == CrileType.COMMENT_WEIBO)
        {
            writeBox.setVisibility(View.GONE);
            transmitBox.setVisibility(View.VISIBLE);
        }else{//转发 不显示勾选框和说明文字
            writeBox.setVisibility(View.GONE);
            transmitBox.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            transmitText.setVisibility(View.GONE);
        }
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyBoardUtil.openSoftKeyboard(inputText
                        , (Activity)context))
                {
                    KeyBoardUtil.hideSoftKeyboard((Activity)context);
                }else{                    
                  WriteCricleDialog.this.dismiss();
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                Editable editable = inputText.getText();
                int len = editable.length();
                
                // The same type choice as in setup, so the counter that is visible is the one
                // updated.
                if (crileType == CrileType.WRITE_WEIBO)
                writenumText.setText(len + "/" + UPPER_LIMIT);
                else
                    transmitNumText.setText(len + "/" + UPPER_LIMIT);
                
                // Example: typing the 141st character cuts the text back to 140 and keeps the
                // caret at 140 at most. The nested setText call re-enters with length 140 and only
                // updates the counter.
                if (len > UPPER_LIMIT)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, UPPER_LIMIT);
                    inputText.setText(newStr);
                    editable = inputText.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        inputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On the delete key, the field's filters are replaced by one whose null return
                // accepts every edit unchanged. Returning false keeps normal key handling.
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    inputText.setFilters(new InputFilter[] {new InputFilter(){
                        @Override
                        public CharSequence filter(CharSequence source, int start,
                                int end, Spanned dest, int dstart, int dend) {
                            return null;
                        }}
                    });
                    
                }
                return false;
            }
        });
        
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace-only input counts as empty. No length check follows
                // because the watcher already caps the field at 140.
                String text = inputText.getText().toString().trim();
                if (crileType == CrileType.WRITE_WEIBO)
                {
                    if(text.length() == 0){
                        // An empty post is sent with the resource string named share_by_image
                        // instead of being rejected.
                        text = resourceUtil.getString("share_by_image");
                    }
                    if(listener != null){
                        listener.sendWeibo(text);
                    }
                }else{
                    //转发
                    if (crileType == CrileType.TRANSMIT_WEIBO)
                    {
                        // An empty forward falls back to the resource string named
                        // transmit_default_text.
                        if (text.length() == 0)
                        {
                            text = resourceUtil.getString("transmit_default_text");
                        }
                        if (listener != null)
                        {
                            listener.transmitWeibo(text);
                        }
                    }
                    else
                    {
                        // Without a listener nothing happens, not even the empty-text warning.
                        if (listener != null)
                        {
                            if (text.length() == 0)
                            {
                                ToastUtil.warnMessageById(context, "content_no_data");
                            }
                            else
                            {
                                // The checkbox state is passed as the listener's transmit flag
                                // alongside the comment text.
                                if(checkBox.isChecked()){
                                    listener.commentWeibo(text, true);
                                }else{
                                    listener.commentWeibo(text, false);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The photo buttons only notify the listener; the picked image comes back through
        // updateImgView.
        localBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.localPhoto();
                }
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.cameraPhoto();
                }
            }
        });
    }
    /**
     * img is null until onCreate has run, so calls made before the first show are ignored.
     */
    public void updateImgView(Bitmap bitmap){
        if(img != null){
            img.setImageBitmap(bitmap);
        }
    }
    public WriteCricleListener getListener() {
        return listener;
    }
    /**
     * While null, OK and the photo buttons do nothing, apart from the empty-comment branch, which
     * also needs a listener before it warns.
     */
    public void setListener(WriteCricleListener listener) {
        this.listener = listener;
    }
    public interface WriteCricleListener
    {
        void sendWeibo(String text);
        void transmitWeibo(String text);
        void commentWeibo(String text,boolean transmit);
        void localPhoto();
        void cameraPhoto();
    }
    /**
     * Chooses the layout section, the counter and the OK behavior; types other than WRITE_WEIBO
     * and TRANSMIT_WEIBO reach the comment path on OK.
     */
    public enum CrileType{
        WRITE_WEIBO, COMMENT_WEIBO, TRANSMIT_WEIBO
    }
}
