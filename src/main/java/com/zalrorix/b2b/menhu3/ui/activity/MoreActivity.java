/*
 * A settings-style screen that opens the about, guide, opinion and share features and offers a
 * login or logout entry. onCreate registers a receiver for the login filter action and onDestroy
 * unregisters it. Each broadcast reruns setLoginText, so the entry's label follows the current
 * login state. initViews sets the layout and finds the label, initWidgetActions wires the rows to
 * onClick, and onClick dispatches on the view id. Closing by back or finish plays the same
 * slide-down transition, and only setDefaultShareContent supplies share text.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.b2b.menhu3.ui.view.WriteContentDialog;
import com.zalrorix.portals_package3507.R;

public class MoreActivity extends BaseShareActivity implements View.OnClickListener {
    private View guidText;
    private View guidLine;

    private TextView logout;

    private LoginSuccessBroadcastReceiver broadcastReceiver;

    protected WriteContentDialog.ShareClickListener shareClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only broadcasts carrying exactly this action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("com.mehu3.Login.Filter");
        broadcastReceiver = new LoginSuccessBroadcastReceiver();
        this.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered after destroy would
        // leak the activity.
        this.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Shows the logout text while a user is logged in and the register/login text otherwise; runs
     * once at view setup and again on every login broadcast.
     */
    private void setLoginText() {
        if (LoginUtil.isLogin(this)) {
            logout.setText(R.string.login_out);
        } else {
            logout.setText(R.string.reg_login);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.more_activity);
        super.initViews();
        // logout must be assigned before setLoginText, which dereferences it.
        logout = (TextView) findViewById(R.id.logout);
        setLoginText();
    }

    /**
     * 各种按钮的监听
     */
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Kept as fields so the entry and its line view can be hidden together below.
        guidText = findViewById(R.id.more_guid_text);
        guidLine = findViewById(R.id.more_guid_line);

        findViewById(R.id.more_about_text).setOnClickListener(this);
        findViewById(R.id.more_guid_text).setOnClickListener(this);
        findViewById(R.id.more_share_text).setOnClickListener(this);
        findViewById(R.id.more_opinion_text).setOnClickListener(this);
        findViewById(R.id.menu_left_btn).setOnClickListener(this);
        findViewById(R.id.logoutlayout).setOnClickListener(this);

        // 配置值小于1时隐藏引导页入口
        int isShowGuid = 3;
        // The default of 3 keeps the guide entry visible when the resource is not a parseable
        // integer, because a parse failure is swallowed. For example, a value of "0" hides both
        // views.
        try {
            isShowGuid = Integer.valueOf(getString(R.string.is_show_guide));
        } catch (Exception e) {
        }
        if (isShowGuid < 1) {
            guidText.setVisibility(View.GONE);
            guidLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view wired in initWidgetActions; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.menu_left_btn:
                finish();
                break;
            case R.id.more_about_text:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.more_guid_text:
                Intent intent = new Intent();
                intent.setClass(this, GuideActivity.class);
                intent.putExtra("isFromSplash", true);
                startActivity(intent);
                break;
            case R.id.more_share_text:
                showShareDialog();
                break;
            case R.id.more_opinion_text:
                startActivity(new Intent(this,
                        OpinionActivity.class));
                break;
            case R.id.logoutlayout:
                loginMeth();
                break;
        }
    }

    /**
     * When logged in, asks for confirmation with dialog texts looked up by name through
     * resourceUtil, and only the positive button calls LoginUtil.delUser. When logged out, it
     * opens the login screen. This method never changes the label itself.
     */
    private void loginMeth() {
        if (LoginUtil.isLogin(this)) {
            new AlertDialog.Builder(MoreActivity.this)
                    .setIcon(
                            android.R.drawable.ic_dialog_alert)
                    .setMessage(
                            resourceUtil
                                    .getString("logout_content"))
                    .setNegativeButton(
                            resourceUtil
                                    .getString("logout_cancel"),
                            new DialogInterface.OnClickListener() {

                                // Cancel adds nothing beyond the dialog's own dismissal.
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                }
                            })
                    .setPositiveButton(
                            resourceUtil
                                    .getString("logout_ok"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int which) {
                                    LoginUtil.delUser(MoreActivity.this);
                                }
                            }).show();
        } else {
            LoginUtil.startLoginActivity(MoreActivity.this);
        }
    }

    /**
     * Inner and non-static so it can call setLoginText on the enclosing activity; it ignores the
     * intent's extras.
     */
    private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setLoginText();
        }
    }

    @Override
    protected String setDefaultShareContent() {
        return String
                .format(getString(R.string.share_this_app_model),
                        getString(com.zalrorix.base.android.R.string.app_name),
                        resourceUtil
                                .getString("download_app_url"));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

    /**
     * Overriding finish also gives the slide-down transition to the menu button, which calls
     * finish from onClick.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
    }

    @Override
    protected String setTitle() {
        // Title, share URL and detail are all empty for this screen.
        return "";
    }

    @Override
    protected String setShareUrl() {
        return "";
    }

    @Override
    protected String setDetail() {
        return "";
    }
}
