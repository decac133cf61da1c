/*
 * Shows incoming friend requests as rows with an avatar, a name, a gender icon and two action
 * texts whose look depends on the request's status. waiting_confirm shows both allow and refuse
 * buttons, while confirmed and declined hide allow and turn refuse into a plain label. A click on
 * either button goes through MyTextView_Add_Listener, which restyles the row at once and calls
 * setStatus with confirmed or declined. setStatus sends the change with the stored session and
 * changes the FriendApply status only on success, then redraws the list. The user_id field is
 * overwritten on each bind and click, so it holds only the last row touched.
 */
package com.bridenia.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.joooonho.SelectableRoundedImageView;
import com.pelvoro.R;
import com.squareup.picasso.Picasso;
import com.bridenia.bean.FriendApply;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.PrefrenceUtil;

import java.util.List;

@SuppressLint("NewApi")
public class FriendApplyAdapter extends BaseAdapter {
	List<FriendApply> list;
	Context ctx;
	private String user_id	="";
	public FriendApplyAdapter(List<FriendApply> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_friend_apply_infalate, null);
			holder = new ViewHolder();
			holder.head = (SelectableRoundedImageView) convertView
					.findViewById(R.id.head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex_icon);
			holder.allow = (TextView) convertView.findViewById(R.id.allow);
			holder.refuse = (TextView) convertView.findViewById(R.id.refuse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendApply app = list.get(position);
		holder.tv_name.setText(app.name);

		String sex=app.sex;
		String friend_status=app.status;
		String img=app.imgUrl;
		// Picasso loads only when a path is present, with the host prefix placed before the stored
		// path.
		if (!TextUtils.isEmpty(img)) {
			Picasso.with(ctx).load(Uri.parse("http://api.app.example" + img))
					.into(holder.head);
		}

		// equals is called on sex and status themselves, so both must be non-null. A sex other
		// than male or female leaves whatever icon the row showed before.
		if(sex.equals("male")){
			holder.sex.setImageResource(R.drawable.xb_2);
		}else if (sex.equals("female")) {
			holder.sex.setImageResource(R.drawable.xb_1);
		}
		if (friend_status.equals("waiting_confirm")) {
			// a recycled row may carry a handled request's look
			holder.allow.setVisibility(View.VISIBLE);
			holder.refuse.setTextColor(ctx.getResources().getColor(R.color.white));
			holder.refuse.setBackgroundResource(R.color.main_red);
			holder.allow.setText("同意");
			holder.refuse.setText("拒绝");
		}else if (friend_status.equals("confirmed")) {
			
			// INVISIBLE rather than GONE keeps allow's space in the layout, so refuse stays in
			// place. Removing refuse's background makes it read as a status label.
			holder.allow.setVisibility(View.INVISIBLE);
			holder.refuse.setText("已同意");
			holder.refuse.setTextColor(ctx.getResources().getColor(R.color.btn_blue_normal));
			holder.refuse.setBackground(null);
		}else if (friend_status.equals("declined")) {
			holder.allow.setVisibility(View.INVISIBLE);
			holder.refuse.setText("已拒绝");
			holder.refuse.setTextColor(ctx.getResources().getColor(R.color.btn_blue_normal));
			holder.refuse.setBackground(null);
		}
		user_id=app.user_id;	
		// New listeners are built on each bind with the current position and this row's two views,
		// so a recycled row's buttons act on the item it now shows.
		holder.allow.setOnClickListener(new MyTextView_Add_Listener(position,holder.allow,holder.refuse));
		holder.refuse.setOnClickListener(new MyTextView_Add_Listener(position,holder.allow,holder.refuse));
		return convertView;
	}

	class ViewHolder {
		SelectableRoundedImageView head;
		ImageView sex;
		TextView tv_name, allow, refuse;

	}
	/**
	 * Without a stored session, only a login prompt is shown and no request is sent. The row
	 * already shows the new state; the list item takes it when the server accepts it, and the
	 * list is redrawn from its items, so a refused or unsent change goes back.
	 */
	private void setStatus(final String status, final FriendApply app) {
		PrefrenceUtil.init(ctx);
		final String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			Toast.makeText(ctx, "请先登录", Toast.LENGTH_SHORT)
					.show();
			notifyDataSetChanged();
		} else {
			// The request carries the session, the applicant's user_id taken from the item, and
			// the new status string.
			HttpUtils.reqFriendApplyStatus(new HttpPostRequest.Callback() {

				@Override
				public void onSuccess(String res) {
					// The item's status is set before notifyDataSetChanged, so the redraw takes
					// the new look from the data rather than from the clicked views.
					app.status = status;
					notifyDataSetChanged();
					// Only confirmed and declined are passed in by the listener, so every other
					// status gets the refusal message.
					if (status.equals("confirmed") ) {
						
						Toast.makeText(ctx, "您已同意了该好友的申请",Toast.LENGTH_SHORT)
						.show();
					}else{
						Toast.makeText(ctx, "您已拒绝了该好友的申请",Toast.LENGTH_SHORT)
						.show();
						
					}

				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(ctx, res, Toast.LENGTH_SHORT)
							.show();
					notifyDataSetChanged();
				}
			}, session, app.user_id, status);
		}
	}
	
	/**
	 * Handles clicks for one row's allow and refuse texts and holds the position and views it was
	 * bound with. onClick tells the two apart by view id, which is why one class serves both.
	 */
	private class MyTextView_Add_Listener implements View.OnClickListener {
		  TextView allow; TextView refuse;
		int mPosition;

		public MyTextView_Add_Listener(int inPosition,TextView mallow,TextView mrefuse){
			mPosition= inPosition;
			allow=mallow;
			refuse=mrefuse;
			
		}
		
		@Override
		public void onClick(View v) {
			// The item is looked up by the stored position at click time, so it must still sit at
			// that index in the list.
			FriendApply app = list.get(mPosition);
			user_id=app.user_id;
			Log.i("MSG", user_id+"申请id");
			switch(v.getId()) {
				case R.id.allow:
				
					// The row is restyled before the request goes out, matching what getView draws
					// for a confirmed item.
					allow.setVisibility(View.INVISIBLE);
					refuse.setText("已同意");
					refuse.setTextColor(ctx.getResources().getColor(R.color.btn_blue_normal));
					refuse.setBackground(null);
					setStatus("confirmed",app);
					break;
				case R.id.refuse:
				
					allow.setVisibility(View.INVISIBLE);
					refuse.setText("已拒绝");
					refuse.setTextColor(ctx.getResources().getColor(R.color.btn_blue_normal));
					refuse.setBackground(null);
					setStatus("declined",app);
					break;
				}
			}
		}
}
