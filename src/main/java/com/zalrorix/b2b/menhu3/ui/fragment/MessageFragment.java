/*
 * Shows one tab of pushed messages in a ListView backed by MessageInfoAdapter, with position 0 for
 * announcements and any other value for subscriptions. updateData can be called before or after
 * the views exist: it always rewrites the shared list, and touches the adapter and empty box only
 * once initViews has created them. Tapping a row reports unread messages through a "messageChange"
 * broadcast and opens a detail screen chosen from the content text. A long press broadcasts the
 * same extras with type 1.
 */
package com.zalrorix.b2b.menhu3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MessageDetailDefaultActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MessageDetailWebViewActivity;
import com.zalrorix.b2b.menhu3.ui.adapter.MessageInfoAdapter;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseMenhuFragment {
	private static final String POSITION = "position";
	/**
	 * Created up front so updateData can fill it before initViews runs; initViews then hands it to
	 * the new adapter.
	 */
	private List<MessageInfo> list = new ArrayList<MessageInfo>();
	private ListView listView;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private int position;
	private MessageInfoAdapter adapter;
	private boolean isDefaultMessage;

	public static MessageFragment newInstance(int position) {
		MessageFragment fragment = new MessageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(POSITION);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		failBox = (RelativeLayout) view.findViewById(R.id.no_data_box);
		failImg = (ImageView) view.findViewById(R.id.no_data_img);
		failText = (TextView) view.findViewById(R.id.no_data_text);
		// The empty box's image and text are set once here; later calls to updateData only toggle
		// its visibility.
		if (list == null || list.isEmpty()) {
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(resourceUtil
					.getDrawableId("view_no_data_img"));
			if (position == 0) {
				failText.setText(resourceUtil.getString("no_announce_message_text"));
			} else {
				failText.setText(resourceUtil.getString("no_subscripe_message_text"));
			}
		} else {
			failBox.setVisibility(View.GONE);
		}
			adapter = new MessageInfoAdapter(context);
			listView.setAdapter(adapter);
			adapter.refresh(list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row's tag must be an adapter Holder whose data field holds the shown
					// MessageInfo; the position argument is not used.
					MessageInfoAdapter.Holder holder = (MessageInfoAdapter.Holder) view
							.getTag();
					MessageInfo messageInfo = holder.data;
					// Only messages whose isReaded value is "0" send the type 0 broadcast;
					// getIsReaded() must not return null here.
					if (messageInfo.getIsReaded().equals("0")) {
						Intent intents = new Intent("messageChange");
						intents.putExtra("type", 0);
						intents.putExtra("messageId", messageInfo.getId());
						intents.putExtra("messageContent",
								messageInfo.getContent());
						intents.putExtra("dateTime",
								messageInfo.getDatetime());
						intents.putExtra("imageUrl", messageInfo.getImgUrl());
						intents.putExtra("isReaded",
								messageInfo.getIsReaded());
						context.sendBroadcast(intents);
					}
					// ">>>" in the content marks a link to another page
					String content = messageInfo.getContent();
					if(content.indexOf(">>>") != -1) {
						if(content.indexOf(">>>sid=2") != -1) {
							// the id to open is the value after the last "="
							String[] dtList = content.split("=");
							Intent intent = new Intent(context, ContentActivity.class);
							intent.putExtra("fromType", 11);
							// For content "Notice>>>sid=2&id=57" the pieces are "Notice>>>sid",
							// "2&id" and "57", giving 57; parseLong throws NumberFormatException
							// if the last piece is not a plain number.
							intent.putExtra("fromId", Long.parseLong(dtList[dtList.length - 1]));
							context.startActivity(intent);
						} else {
							DetailModel dtlModel = new DetailModel();
							String cntUrl = messageInfo.getImgUrl();
							// The image URL field serves as the page address and is used only when
							// non-blank; "page?id=5" becomes "page?id=5&terminal=android". The
							// title is the full message content.
							if (null != cntUrl && cntUrl.trim().length() > 0) {
								cntUrl = cntUrl + "&terminal=android";
								dtlModel.setContentUrl(cntUrl);
							}
							dtlModel.setTitle(messageInfo.getContent());
							Intent intent = new Intent();
							intent.setClass(context, MessageDetailWebViewActivity.class);
							intent.putExtra("model", dtlModel);
							intent.putExtra("isToDetail", false);
							context.startActivity(intent);
						}
					} else {
						// Content without ">>>" is shown as plain text with its time and picture
						// URL.
						Intent intent = new Intent();
						intent.setClass(context, MessageDetailDefaultActivity.class);
						intent.putExtra("time", messageInfo.getDatetime());
						intent.putExtra("picurl", messageInfo.getImgUrl());
						intent.putExtra("content", messageInfo.getContent());
						context.startActivity(intent);
					}
				}
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					MessageInfoAdapter.Holder holder = (MessageInfoAdapter.Holder) view
							.getTag();
					MessageInfo messageInfo = holder.data;
					Intent intents = new Intent("messageChange");
					intents.putExtra("type", 1);
					intents.putExtra("messageId", messageInfo.getId());
					intents.putExtra("messageContent",
							messageInfo.getContent());
					intents.putExtra("dateTime", messageInfo.getDatetime());
					intents.putExtra("imageUrl", messageInfo.getImgUrl());
					intents.putExtra("isReaded", messageInfo.getIsReaded());
					context.sendBroadcast(intents);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		return view;
	}

	@Override
	protected void initWidgetActions() {

	}

	/**
	 * A null messageInfos empties the list, and the flag is stored as given. Once the adapter
	 * exists, it is refreshed, and the empty box is shown exactly when the list is empty.
	 */
	public void updateData(List<MessageInfo> messageInfos,
			boolean isDefaultMessage) {
		this.isDefaultMessage = isDefaultMessage;
		list.clear();
		if (null != messageInfos) {
			list.addAll(messageInfos);
		}
		if (null != adapter) {
			adapter.refresh(list);
			failBox.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// adapter is null if initViews never ran, so the check guards the bitmap recycling.
		if (adapter != null) {
			adapter.recycleBitmap();
		}
	}
}
