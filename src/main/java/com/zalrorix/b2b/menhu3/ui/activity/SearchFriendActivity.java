/*
 * Lets the user type a search term. A trimmed, non-empty term opens SearchResultActivity with the
 * term under the SEARCH extra; an empty one shows a toast instead. Leaving the screen plays the
 * press_on_in / push_down_out transition.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.portals_package3507.R;

/**
 * 查找好友首页
 */
public class SearchFriendActivity extends BaseFragmentActivity {

	private EditText inputEdit;
	private View searchBtn;
	private View backBtn;
	
	/**
	 * Intent extra key under which the search term is passed to SearchResultActivity.
	 */
	public static final String SEARCH = "search";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViews binds the views that initWidgetActions then attaches listeners
		// to.
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.search_friend_activity);
		
		backBtn = findViewById(R.id.menu_back_btn);
		searchBtn = findViewById(R.id.search_friend_btn);
		inputEdit = (EditText) findViewById(R.id.search_input_edit);
	}

	@Override
	protected void initWidgetActions() {
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty.
				String search = inputEdit.getText().toString().trim();
				if(TextUtils.isEmpty(search)){
					Toast.makeText(SearchFriendActivity.this, getString(R.string.cricle_search_comment_weibo_can_not_null), Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(SearchFriendActivity.this, SearchResultActivity.class);
					intent.putExtra(SEARCH, search);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		// Placed in finish so the back button and an explicit finish both use the same exit
		// animation.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
}
