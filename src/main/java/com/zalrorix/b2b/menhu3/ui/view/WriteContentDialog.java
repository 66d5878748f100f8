/*
 * Shows a modal text-entry dialog with a live character counter, then routes the entered text
 * either to a posting listener or to one of two share services. The themed constructor stores the
 * title, default text and share type. onCreate inflates the layout by resource name, fills the
 * counter and wires the buttons and input field. show() sets the limit before each display: 500
 * characters when there is no share target, 140 otherwise. The text watcher cuts anything past
 * that limit. The OK handler re-checks the length, then asks the host to log in, reports empty
 * input, or hands the text to the matching listener.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.portals_package3507.R;

public class WriteContentDialog extends Dialog
{    
    /**
     * Kept because the button handlers cast it to Activity for the keyboard and login calls, so it
     * must be an Activity instance.
     */
    private Context context;
    private ResourceUtil resourceUtil;
    private Button cancelBtn;
    private Button okBtn;
    private EditText inputText;
    private TextView titleText;
    private TextView numText;
    private String title;
    private ShareType shareType;
    private String defaultText;
    /**
     * Static, so it is shared by every instance of this dialog, and show() rewrites it each time;
     * the most recently shown dialog's type sets the limit that all watchers read.
     */
    private static int UPPER_LIMIT=140;
    
    public WriteContentDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public WriteContentDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * This is the only constructor that sets title, default text and share type. With the other
     * two, shareType is null, so show() picks 140 and OK stops after the length check because no
     * share branch matches.
     */
    public WriteContentDialog(Context context, int theme, String title,String defaultContent,ShareType shareType)
    {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.shareType = shareType;
        this.defaultText = defaultContent;
    }
    
	@Override
    public void show()
    {
        // inputText is still null before the first show, because onCreate has not run yet; on
        // later shows with no share target the field is cleared.
        if (shareType == ShareType.SHARE_BY_NONE)
        {
            if(inputText != null){
                inputText.setText("");
            }
            // Set before super.show() because the first show triggers onCreate, which builds the
            // counter text from this limit.
            UPPER_LIMIT=500;
        }
        else
        {
            UPPER_LIMIT=140;
        }
        super.show();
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
        
        setContentView(resourceUtil.getLayoutId("industy_info_write_dialog"));
        
        cancelBtn = (Button) findViewById(resourceUtil.getViewId("write_cancel_btn"));
        okBtn = (Button) findViewById(resourceUtil.getViewId("write_ok_btn"));
        inputText = (EditText) findViewById(resourceUtil.getViewId("write_input_text"));
        titleText = (TextView) findViewById(resourceUtil.getViewId("write_title_text"));
        numText = (TextView) findViewById(resourceUtil.getViewId("num_text"));
        titleText.setText(title);
        // The default text is set before the watcher is attached, so the counter is filled here by
        // hand, e.g. a default of "hello" with limit 140 gives "5/140".
        if (!TextUtils.isEmpty(defaultText))
        {
            inputText.setText(defaultText);
            numText.setText(defaultText.length() + "/" + UPPER_LIMIT);
        }else{
            numText.setText("0/" + UPPER_LIMIT);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When KeyBoardUtil.openSoftKeyboard returns true the tap only hides the keyboard;
                // the dialog is dismissed only when that call returns false.
                if (KeyBoardUtil.openSoftKeyboard(inputText
                        , (Activity)context))
                {
                    KeyBoardUtil.hideSoftKeyboard((Activity)context);
                }else{
                    dismiss();
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Reads the field's current Editable rather than the callback argument, so the
                // selection can be read from and set on the same object.
                Editable editable = inputText.getText();
                int len = editable.length();
                numText.setText(len + "/" + UPPER_LIMIT);
                // Example with limit 140: a paste bringing the text to 150 characters keeps the
                // first 140 and moves a caret at 150 back to 140, while a caret at 20 stays put.
                // The setText call re-enters this method with length 140, which only refreshes the
                // counter, so there is no further recursion.
                if (len > UPPER_LIMIT)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, UPPER_LIMIT);
                    // setText replaces the field's content object, so the Editable is fetched
                    // again before the selection is restored on it.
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
                // On the delete key, any filters on the field are replaced by one whose null
                // return accepts every edit unchanged. Returning false lets the key still be
                // handled normally.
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
            public void onClick(View v)
            {
                // Not trimmed, so leading and trailing spaces count toward the length and toward
                // the empty check.
                String text = inputText.getText().toString();
                if (shareType == ShareType.SHARE_BY_NONE)
                {
                    // Uses the share type directly, with the same numbers show() assigns, so this
                    // check holds even if another instance has changed the static limit.
                    if (text.length()>500)
                    {
                        Toast.makeText(getContext(), getContext().getString(R.string.share_text_length_warn), Toast.LENGTH_SHORT).show();
                        
                        return;
                    }
                }else{
                    if (text.length()>140)
                    {
                        Toast.makeText(getContext(), getContext().getString(R.string.share_text_length_warn), Toast.LENGTH_SHORT).show();
                        
                        return;
                    }
                }
                
                if (shareType == ShareType.SHARE_BY_NONE)
                {
                    // When loginJudge returns true, the login screen is opened and nothing is
                    // posted.
                    if (LoginInterceptor.loginJudge((Activity) context))
                    {
                        LoginInterceptor.goToLogin((Activity) context);
                    }
                    else
                    {
                        if (text.length() == 0)
                        {
                            ToastUtil.warnMessageById(context, "write_content_warn");
                        }
                        else
                            if (onPostingListener != null)
                            {
                                // The dialog is not dismissed here, unlike the share branches, so
                                // it stays open after handing the text over.
                                onPostingListener.posting(text);
                            }
                    }
                }
                else if (shareType == ShareType.SHARE_BY_SINA)
                {
                    if (shareClickListener != null)
                    {
                        // An unauthorized tap only starts authorization; the text is shared and
                        // the dialog closed on a later OK tap once isAuthSina returns true.
                        if (!shareClickListener.isAuthSina())
                        {
                            shareClickListener.authSina();
                        }
                        else
                        {
                            shareClickListener.shareBySina(text);
                            dismiss();
                        }
                    }
                }
                else if (shareType == ShareType.SHARE_BY_TECENT)
                {
                    if (shareClickListener != null)
                    {
                        if (!shareClickListener.isAuthTecent())
                        {
                            shareClickListener.authTecent();
                        }
                        else
                        {
                            shareClickListener.shareByTecent(text);
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    public void updateDefaultContent(String defaultContent)
    {
    }

    /**
     * Stays null unless set, and then OK does nothing for the two share types beyond the length
     * check.
     */
    private ShareClickListener shareClickListener;
    public void setShareClickListener(ShareClickListener shareClickListener)
    {
        this.shareClickListener = shareClickListener;
    }

    public enum ShareType
    {
        SHARE_BY_SINA, SHARE_BY_TECENT,SHARE_BY_NONE
    }

    public interface ShareClickListener
    {
        boolean isAuthSina();

        boolean isAuthTecent();

        void shareBySina(String textString);

        void shareByTecent(String textString);

        void authSina();

        void authTecent();
    }
    /**
     * When null, non-empty text from a logged-in user is dropped without any message.
     */
    private OnPostingListener onPostingListener;
    public void setOnPostingListener(OnPostingListener listener){
        onPostingListener = listener;
    }
    public interface OnPostingListener{
        void posting(String content);
    }
}
