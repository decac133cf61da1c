/*
 * Binds FriendsData to rows that have a left content area and a right action area. Each bind makes
 * the left part fill the parent, gives the right part the width passed to the constructor, and
 * fills in name, city, gender icon and avatar. Two clicks are wired on every bind. The friend area
 * opens ChatActivity with the friend's chat uid, display name and avatar path. The right area is
 * forwarded with the row position to an optional onRightItemClickListener.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.pelvoro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.bridenia.bean.FriendsData;
import com.bridenia.easemob.ChatActivity;

import java.util.List;

public class FriendsAdapter extends BaseAdapter{
	
	private Context ctx;
	private List<FriendsData> datas;
	private DisplayImageOptions options;
	/**
	 * Width in pixels for the right action area, applied to each row as it is bound. It stays 0
	 * until the constructor sets it.
	 */
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	
	public FriendsAdapter(List<FriendsData> data,Context ctx,int rightWidth){
		this.ctx = ctx;
		this.datas = data;
		initOptions();
		mRightWidth = rightWidth;
	}
	
	private void initOptions(){
		options =new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.u46)
				.showImageForEmptyUri(R.drawable.u46)
				.showImageOnFail(R.drawable.u46)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();			
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(ctx).inflate(R.layout.friends_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (SelectableRoundedImageView) convertView.findViewById(R.id.laoxiang_img_head);
			holder.gender_img = (ImageView) convertView.findViewById(R.id.iv_gender);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.ll_friends = (LinearLayout) convertView.findViewById(R.id.ll_friends);
			holder.item_left = (RelativeLayout)convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout)convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Layout params are set on every bind, not only on inflate, so recycled rows also get
		// them. For example, a rightWidth of 200 gives a 200-pixel action strip beside a left area
		// matching the parent's width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);
		
		FriendsData data = datas.get(position);
		String name = data.display_name;
		String city = data.city;
		String head_img = data.headimg;
		String gender = data.sex;
		
		// An empty or null name or city is set to an empty string, so a recycled row does not keep
		// the previous friend's text.
		if(!TextUtils.isEmpty(name)){
			holder.tv_name.setText(name);
		}else{
			holder.tv_name.setText("");
		}
		if(!TextUtils.isEmpty(city)){
			holder.tv_city.setText(city);
		}else{
			holder.tv_city.setText("");
		}
		// sex must be non-null because equals is called on it. Any value other than male,
		// including female, shows the xb_1 icon.
		if(gender.equals("male")){
			holder.gender_img.setImageResource(R.drawable.xb_2);
		}else{
			holder.gender_img.setImageResource(R.drawable.xb_1);
		}
		
		// With no avatar path the default image is set, which resets a recycled row's picture.
		if(head_img != null && !TextUtils.isEmpty(head_img)){
			Picasso.with(ctx).load(Uri.parse("http://api.app.example" + head_img))
			.into(holder.head_img);
		}else{
			holder.head_img .setImageResource(R.drawable.default_avatar);
		}
		
		// The position is stored in the view's tag and read back on click, and the friend is
		// looked up in the list at that moment.
		holder.ll_friends.setTag(position);
		holder.ll_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				Intent intent = new Intent(ctx,ChatActivity.class);
				FriendsData friend = datas.get(index);
				intent.putExtra("uid", friend.hx_uid);
				intent.putExtra("name_to", friend.display_name);
				intent.putExtra("headimg_to", friend.headimg);
				ctx.startActivity(intent);
			}
		});
		
		// Clicks on the right area do nothing until setOnRightItemClickListener has supplied a
		// listener. The position reported is the one captured at this bind.
		holder.item_right.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (mListener!=null) {  
	                mListener.onRightItemClick(v, position);  
	            }  
			}
		});
		
		return convertView;
	}
	
	/**
	 * Replaces any earlier listener. Passing null turns off right-area clicks.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener){
		mListener = listener;
	}
	
	/**
	 * Callback for a click on a row's right action area, given the clicked view and the row
	 * position.
	 */
	public interface onRightItemClickListener {  
        void onRightItemClick(View v, int position);  
    } 

	class ViewHolder{
		public TextView tv_name;
		public TextView tv_city;
		public SelectableRoundedImageView head_img;
		public ImageView gender_img;
		public LinearLayout ll_friends;
		RelativeLayout item_left;
		RelativeLayout item_right;
	}

}
