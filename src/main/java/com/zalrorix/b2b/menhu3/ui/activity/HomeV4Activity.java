/*
 * Alternative home screen that keeps HomeActivity's startup and initData but uses a fixed layout
 * of eight board text views and five icon buttons. initViews only sets the layout and title.
 * initWidgetActions collects the text views in order, wires the icons to mOnClickListener and
 * fills the text views from BoardServiceHelperV4. Board taps reach this class's onClick through
 * the board id stored as each view's tag. Icon taps go through mOnClickListener, which chooses the
 * screen by view id.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.helper.BoardServiceHelperV4;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.portals_package3507.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeV4Activity extends HomeActivity implements View.OnClickListener,
        BoardConstant {
    /**
     * Board id to top icon; every board id returned by BoardServiceHelperV4 needs an entry here,
     * because initBoard unboxes the lookup to an int.
     */
    private static Map<Integer, Integer> boardDrawableMap = new HashMap<Integer, Integer>();
    static {
        boardDrawableMap.put(1, R.drawable.home_trade_info_icon);
        boardDrawableMap.put(2,
                R.drawable.home_industry_yellow_page_icon);
        boardDrawableMap.put(3, R.drawable.home_supply_demand_icon);
        boardDrawableMap.put(4, R.drawable.home_exhibition_icon);
        boardDrawableMap.put(5, R.drawable.home_circle_icon);
        boardDrawableMap.put(6, R.drawable.home_product_yellow_page_icon);
        boardDrawableMap.put(8, R.drawable.home_industry_invite_icon);
        boardDrawableMap.put(7, R.drawable.home_local_website_icon);
    }

    /**
     * Board text views in the order they are added in initWidgetActions; position i shows board i.
     */
    private LinkedList<TextView> linkedTv = new LinkedList<TextView>();

    /**
     * Replaces the parent's layout entirely, so the parent's banner, pager and adapter are never
     * created; initWidgetActions is also overridden and never touches them.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.home_activity_v4);
        TextView titleText = (TextView) findViewById(R.id.top_title_text);
        String title = getString(R.string.app_logo_title);
        if (TextUtils.isEmpty(title)) {
            titleText.setText("");
            titleText.setBackgroundResource(R.drawable.app_logo);
        } else {
            titleText.setText(title);
            titleText.setBackgroundDrawable(null);
        }
        Log.d(TAG, "----------------------------------------");
        Log.d(TAG, "getDisplayDensity = " + PhoneUtil.getDisplayDensity(this));
        Log.d(TAG, "getResolution = " + PhoneUtil.getResolution(this));
        Log.d(TAG, "----------------------------------------");
    }

    @Override
    protected void initWidgetActions() {
        // The order of these calls fixes which board each text view shows.
        findTextView(R.id.tv_home_menu_trade_info);
        findTextView(R.id.tv_home_menu_industry_yellow_page);
        findTextView(R.id.tv_home_menu_supply_demand);
        findTextView(R.id.tv_home_menu_exhibition_info);
        findTextView(R.id.tv_home_menu_product_yellow_page);
        findTextView(R.id.tv_home_menu_circle);
        findTextView(R.id.tv_home_menu_industry_invite);
        findTextView(R.id.tv_home_menu_local_website);

        // All icon buttons share mOnClickListener, which dispatches on the view id.
        setOtherView(R.id.iv_home_rightmenu_personal);
        setOtherView(R.id.iv_home_rightmenu_msg);
        setOtherView(R.id.iv_home_rightmenu_search);
        setOtherView(R.id.iv_home_rightmenu_more);
        setOtherView(R.id.iv_home_rightmenu_setting);
        // Runs last because it walks the linkedTv list filled above.
        initBoard();
    }

    private void findTextView(int tvId) {
        TextView tv = (TextView) findViewById(tvId);
        linkedTv.add(tv);
    }

    private void setOtherView(int tvId) {
        View tv = findViewById(tvId);
        tv.setOnClickListener(mOnClickListener);
    }

    private void initBoard() {
        List<BoardModel> boardModels = BoardServiceHelperV4
                .getBoardList(this);
        // Boards fill the text views by index; with fewer boards, the remaining views become
        // INVISIBLE but keep their space, and boards beyond the last view are not shown; for
        // example, 6 boards leave views 6 and 7 hidden.
        for (int i = 0; i < linkedTv.size(); i++) {
            TextView tv = linkedTv.get(i);
            if (boardModels.size() < i + 1) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                BoardModel board = boardModels.get(i);
                tv.setText(board.getBoardName());
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        0, boardDrawableMap.get(board.getBoardId()), 0, 0);
                // The tag carries the board id that onClick switches on.
                tv.setTag(board.getBoardId());
                tv.setOnClickListener(this);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // cls stays null when a login is missing or the id is unknown, so no activity starts.
            Class<?> cls = null;
            switch (v.getId()) {
                case R.id.iv_home_rightmenu_personal:
                    if (LoginUtil.isLogin(HomeV4Activity.this)) {
                        cls = PersonalCenterActivity.class;
                    } else {
                        ToastUtil.warnMessageById(getApplicationContext(),
                                "no_login_warn");
                        LoginUtil.startLoginActivity(HomeV4Activity.this);
                    }
                    break;
                case R.id.iv_home_rightmenu_msg:
                    if (LoginUtil.isLogin(HomeV4Activity.this)) {
                        cls = MessageActivity.class;
                    } else {
                        ToastUtil.warnMessageById(getApplicationContext(),
                                "no_login_warn");
                        LoginUtil.startLoginActivity(HomeV4Activity.this);
                    }
                    break;
                case R.id.iv_home_rightmenu_search:
                    cls = SearchActivity.class;
                    break;
                case R.id.iv_home_rightmenu_more:
                    cls = MoreActivity.class;
                    break;
                case R.id.iv_home_rightmenu_setting:
                    cls = SettingActivity.class;
                    break;

                default:
                    break;
            }
            if (cls != null) {
                startActivity(new Intent(HomeV4Activity.this, cls));
            }
        }
    };

    @Override
    public void onClick(View v) {
        Class<?> cls = null;
        // Only the board text views get this listener, and each has an Integer tag set in
        // initBoard.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 1:
                cls = IndustryInfoActivity.class;
                break;
            case 2:
                cls = YellowPageActivity.class;
                break;
            case 3:
                cls = SupplyBusinessActivity.class;
                break;
            case 4:
                cls = ExhibitionActivity.class;
                break;
            // Board 5 needs a login; without one, it warns and opens the login screen instead.
            case 5:
                if (LoginUtil.isLogin(this)) {
                    cls = NewCricleActivity.class;
                } else {
                    ToastUtil.warnMessageById(getApplicationContext(),
                            "no_login_warn");
                    LoginUtil.startLoginActivity(HomeV4Activity.this);
                }
                break;
            case 6:
                cls = ProductActivity.class;
                break;
            case 8:
                cls = RecruitActivity.class;
                break;
            // Board 7 opens enter_url in a browser instead of an activity; an empty value does
            // nothing.
            case 7: {
                String extendUrl = getResources().getString(
                        resourceUtil.getStringId("enter_url"));
                if (!TextUtils.isEmpty(extendUrl)) {
                    SystemIntentUtil.openBrowser(this, extendUrl);
                }
                break;
            }
        }
        if (cls != null) {
            startActivity(new Intent(this, cls));
        }
    }
}
