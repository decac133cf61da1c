/*
 * One-to-one text chat screen. onCreate reads the peer's id, name and avatar path from the intent
 * extras, opens the SDK conversation for that id and marks it read. sendText's success callback
 * clears the input and calls refresh, which re-reads all messages and scrolls to the last.
 * ChatAdapter draws rows from the shared messages field, picking a sent or received layout for
 * each message, and the activity registers with DemoHXSDKHelper while visible.
 */
package com.bridenia.easemob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenia.activity.BaseActivity;
import com.bridenia.utils.PrefrenceUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.pelvoro.R;
import com.squareup.picasso.Picasso;

/**
 * 聊天界面：和好友（环信 id 为 uid）的单聊
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private EditText et_sendmessage;
	private Button btn_send;

	/** 对方的环信 id */
	private String toChatUsername;
	/** 对方的头像路径 */
	private String headimg_to;

	private EMConversation conversation;
	/**
	 * refresh replaces this list wholesale; the adapter reads the field on every call, so it must
	 * be reassigned before notifyDataSetChanged.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.activity_chat);

		// The "uid" extra serves as both the conversation key and the recipient of every sent
		// message.
		toChatUsername = getIntent().getStringExtra("uid");
		headimg_to = getIntent().getStringExtra("headimg_to");
		String name_to = getIntent().getStringExtra("name_to");
		// Without a name extra the title keeps whatever the layout set.
		if (!TextUtils.isEmpty(name_to)) {
			mTitle.getTitle().setText(name_to);
		}

		listView = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		// Created before refresh runs below, because refresh notifies it.
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);

		// 取会话，标为已读
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		// Loads the existing history at once and scrolls to the newest message.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on resume and removed on stop, so the helper lists only visible screens;
		// pushActivity ignores duplicates, so repeated resumes are harmless.
		DemoHXSDKHelper.getInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DemoHXSDKHelper.getInstance().popActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_send) {
			String content = et_sendmessage.getText().toString();
			// 空消息不发送
			if (TextUtils.isEmpty(content)) {
				return;
			}
			sendText(content);
		}
	}

	/**
	 * The message is built for toChatUsername and handed to the SDK; the callbacks may run off the
	 * main thread, so UI work is posted with runOnUiThread.
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The input is cleared only on success, so after a failed send the text
						// stays for another try.
						et_sendmessage.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			// The SDK's error text is shown as is.
			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 重新读取会话的消息，滚到最后一条
	 */
	private void refresh() {
		messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		if (messages.size() > 0) {
			// Jumps to the last index to keep the newest message in view; an empty list skips it,
			// since index -1 is not valid.
			listView.setSelection(messages.size() - 1);
		}
	}

	private class ChatAdapter extends BaseAdapter {

		/**
		 * Minute precision drops seconds, so two messages sent in the same minute show the same
		 * stamp.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the ListView recycle sent rows only into sent rows and received
			// rows only into received rows; getItemViewType must return 0 or 1 to match this
			// count.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return messages.get(position).direct() == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean send = message.direct() == EMMessage.Direct.SEND;
			ViewHolder holder;
			if (convertView == null) {
				// Because recycled views come from the same type, a reused convertView already has
				// the right layout for this message.
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
				holder = new ViewHolder();
				holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
				holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.timestamp.setText(format.format(new Date(message.getMsgTime())));
			holder.tv_chatcontent.setText(message.getText());
			// 发出的消息用自己的头像，收到的用对方的
			String head = send ? PrefrenceUtil.getString(PrefrenceUtil.HEAD_IMG, "") : headimg_to;
			// An empty path falls back to the default drawable; without this branch a recycled row
			// could keep the previous row's avatar.
			if (!TextUtils.isEmpty(head)) {
				// The stored value is a relative path, joined to a fixed host before loading.
				Picasso.with(ChatActivity.this).load(Uri.parse("http://api.app.example" + head))
						.into(holder.iv_userhead);
			} else {
				holder.iv_userhead.setImageResource(R.drawable.default_avatar);
			}
			return convertView;
		}
	}

	/**
	 * Static, so holders keep no reference to the activity; filled once per inflated row and
	 * stored as its tag.
	 */
	private static class ViewHolder {
		TextView timestamp;
		ImageView iv_userhead;
		TextView tv_chatcontent;
	}
}
