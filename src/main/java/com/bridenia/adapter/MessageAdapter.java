/*
 * Fills message list rows with a title, a date and a read flag, and reuses recycled row views
 * through a ViewHolder kept in the view tag.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.InterViewMsg;

import java.util.List;

/**
 * 我的消息列表：标题、日期、已读/未读
 */
public class MessageAdapter extends AdapterBase<InterViewMsg> {

	public MessageAdapter(Context context, List<InterViewMsg> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three TextViews are looked up once; a recycled row gets
		// them back from its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_message_list_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.msg_status = (TextView) convertView.findViewById(R.id.msg_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InterViewMsg msg = getItem(position);
		holder.tv_title.setText(msg.getName());
		holder.tv_time.setText(msg.getDate());
		// 只有 "Y" 是已读
		if ("Y".equals(msg.getHave_read())) {
			// Reached only for an exact, case-sensitive "Y"; null, "N" or "y" all go to the unread
			// branch and show in red.
			holder.msg_status.setText("已读");
			holder.msg_status.setTextColor(Color.GRAY);
		} else {
			holder.msg_status.setText("未读");
			holder.msg_status.setTextColor(Color.RED);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so the recycle branch can refill them without searching the layout
	 * again.
	 */
	class ViewHolder {
		public TextView tv_title;
		public TextView tv_time;
		public TextView msg_status;
	}
}
