/*
 * Shows the current user's stored messages in a two-page ViewPager with announcement and
 * subscription tabs, read from a per-user database that MessageManager supplies. initViews needs
 * initData to have run first, since it attaches the adapter and list built there, and onSelected
 * keeps the tab highlight in step with the page. Two broadcast receivers, registered in onCreate
 * and unregistered in onDestroy, keep the list current: one marks a single message read or deletes
 * it, the other just reloads. Every change goes through refreshData, which rereads the whole list
 * and hands it to the adapter.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.b2b.menhu3.ui.adapter.MessageAdapter;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.base.android.R;

import java.util.Vector;

public class MessageActivity extends BaseMenhuLeftRightActivity {
	private ViewPager viewPager;
	private MessageAdapter adapter;
	private ImageButton backBtn;
	private TextView announceText, subscribeText;
	private ImageView announceImg, subscribeImg;
	private LinearLayout announceBox, subscribeBox;
	private MessageBroadcastReceiver broadcastReceiver;
	private Vector<MessageInfo> allInfoList = null;
	private DatabaseManager dbManager;
	private Messageaccept messageaccept;
	private String userId;

	@Override
	protected void initData() {
		// Key is "mh" + company id + "_" + logged-in user, e.g. company C and user bob give
		// "mhC_bob"; the same userId is passed to updateMsg, so reads and writes use one store.
		userId = "mh" + getString(R.string.companyid) + "_"
				+ LoginUtil.getUser(this);
		dbManager = MessageManager.getInstance().getMsgDB(userId, this);
		allInfoList = dbManager.getListMsg();
		adapter = new MessageAdapter(getSupportFragmentManager());
	}

	/**
	 * Both receivers use dbManager and the adapter, so they rely on initData having set them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastReceiver = new MessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("messageChange");
		registerReceiver(broadcastReceiver, intentFilter);
		IntentFilter filter = new IntentFilter("com.zalrorix.msglist");
		messageaccept = new Messageaccept();
		registerReceiver(messageaccept, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(messageaccept);
	}

	@Override
	protected void initViews() {
		setContentView(com.zalrorix.portals_package3507.R.layout.message_activity);
		viewPager = (ViewPager) findViewById(com.zalrorix.portals_package3507.R.id.view_pager);
		backBtn = (ImageButton) findViewById(com.zalrorix.portals_package3507.R.id.menu_left_btn);
		announceText = (TextView) findViewById(com.zalrorix.portals_package3507.R.id.message_announce_text);
		subscribeText = (TextView) findViewById(com.zalrorix.portals_package3507.R.id.message_subscribe_text);
		announceImg = (ImageView) findViewById(com.zalrorix.portals_package3507.R.id.message_announce_img);
		subscribeImg = (ImageView) findViewById(com.zalrorix.portals_package3507.R.id.message_subscribe_img);
		announceBox = (LinearLayout) findViewById(com.zalrorix.portals_package3507.R.id.message_announce_box);
		subscribeBox = (LinearLayout) findViewById(com.zalrorix.portals_package3507.R.id.message_subscribe_box);
		viewPager.setAdapter(adapter);
		adapter.updateData(allInfoList);
		// Highlights the announcement tab to match the pager's starting page 0.
		onSelected(0);
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				onSelected(position);
			}
		});
		announceBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		subscribeBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
	}

	/**
	 * Position 0 selects the announcement tab; any other position selects subscription.
	 */
	private void onSelected(int position) {
		if (position == 0) {
			announceText.setSelected(true);
			announceImg.setSelected(true);
			subscribeText.setSelected(false);
			subscribeImg.setSelected(false);
		} else {
			announceText.setSelected(false);
			announceImg.setSelected(false);
			subscribeText.setSelected(true);
			subscribeImg.setSelected(true);
		}
	}

	/**
	 * Rereads the full list rather than patching the adapter, so the pages always reflect the
	 * database.
	 */
	private void refreshData() {
		allInfoList = dbManager.getListMsg();
		adapter.updateData(allInfoList);
	}

	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// type 0 marks the message read and stores it; type 1 asks for confirmation and
			// deletes it; a missing type (-1) or any other value only builds the MessageInfo.
			int type = intent.getIntExtra("type", -1);
			final MessageInfo info = new MessageInfo();
			info.setId(intent.getStringExtra("messageId"));
			info.setContent(intent.getStringExtra("messageContent"));
			info.setIsReaded(intent.getStringExtra("isReaded"));
			info.setImgUrl(intent.getStringExtra("imageUrl"));
			info.setDatetime(intent.getStringExtra("dateTime"));
			switch (type) {
			case 0:
				// The read flag becomes "1" regardless of the isReaded extra.
				info.setIsReaded("1");
				MessageManager.getInstance().updateMsg(userId, info,
						MessageActivity.this);
				refreshData();
				break;
			case 1:
				AlertDialog dialog = new AlertDialog.Builder(
						MessageActivity.this)
						.setTitle(com.zalrorix.portals_package3507.R.string.dialog_title)
						.setMessage(info.getContent())
						.setPositiveButton(com.zalrorix.portals_package3507.R.string.exit_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Deletes by the message id parsed as an int, so the
										// messageId extra must be numeric, then reloads the list.
										dbManager.delete(Integer.parseInt(info
												.getId()));
										refreshData();
									}
								})
						.setNegativeButton(R.string.cancel, null).create();
				dialog.show();
				break;
			}
			intent.getExtras().get("message");
		}

	}

	private class Messageaccept extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any broadcast on this action reloads the list; the intent content is not read.
			refreshData();
		}

	}
}
