/*
 * Binds entries held by AdapterBase into laoxiang_list_item rows: name, region name, distance,
 * gender icon and an avatar loaded with Picasso. The region name is looked up in the AreaInfo
 * parsed once in the fragment constructor. Each row's button hands its position and user id to the
 * owning YueyouFragment and asks it to show a dialog. Only the constructor taking a YueyouFragment
 * sets context, info and fragment; getView uses the first two and the click listener uses
 * fragment.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.pelvoro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.bridenia.bean.Yueyoulaoxiang;
import com.bridenia.ui.fragment.YueyouFragment;
import com.bridenia.utils.AreaInfo;
import com.bridenia.utils.AreaMessage;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;

import java.util.List;

public class Yueyou_LaoXiangAdapter extends AdapterBase<Yueyoulaoxiang> {
	private Context context;
	private DisplayImageOptions options;
	private YueyouFragment fragment;
	AreaInfo info=null;
	public Yueyou_LaoXiangAdapter(Context pContext) {
		super(pContext);
	}

	public Yueyou_LaoXiangAdapter(Context pContext, List<Yueyoulaoxiang> pList) {
		super(pContext, pList);

	}
	
	public Yueyou_LaoXiangAdapter(Context context,YueyouFragment mfragment) {
		super(context);
		this.context=context;
		// Parsed once here, so getView can search it on every bind without parsing again.
		info=	ParseUtils.parseArea(context);
		this.fragment=mfragment;
	}

	/**
	 * Builds image-loader options with u46 as the placeholder for loading, empty and failed
	 * images, memory and disc caching, and corners rounded by 5; the result is stored in options.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.u46) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.u46) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.u46) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.laoxiang_list_item, null);
			holder = new ViewHolder();
			// All row views are found once here and kept in the holder, so recycled rows skip
			// these lookups.
			holder.imghead = (SelectableRoundedImageView) convertView
					.findViewById(R.id.laoxiang_img_head);
			holder.iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_zhiye = (Button) convertView.findViewById(R.id.tv_zhiye); 
			holder.tv_linetime = (TextView) convertView
					.findViewById(R.id.tv_linetime);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		Yueyoulaoxiang laoxiang = getList().get(position);

		String name = laoxiang.getName();
		String image = laoxiang.getImageview();
		String city = laoxiang.getPlace();
		String distance = laoxiang.getJuli();
		String gender = laoxiang.getGender();
		if (!TextUtils.isEmpty(name)) {
			holder.tv_name.setText(name);
		} else {
			holder.tv_name.setText("");
		}
		
		// city holds a region code; look up its name among the city-level regions
		if (!TextUtils.isEmpty(city)) {
			// Every region with region_type 2 whose code equals the parsed city is appended. For
			// example, city "101" matches an entry with code 101 and type 2, and two such entries
			// would show both names joined. If info or its message list is null, tv_address keeps
			// whatever text the recycled row had.
			StringBuffer sbBuffer=new StringBuffer();
			if(info!=null){
			  List<AreaMessage> message=  info.message;
			  if(message!=null){
				 for (AreaMessage area : message) {
					if(area.region_type==2&&area.code==Integer.parseInt(city)){
						sbBuffer.append(area.name);
						  
						LogUtils.d("tag", area.name);
				   }
				}
				  holder.tv_address.setText(sbBuffer);
			  }
			
			}
		} else {
			holder.tv_address.setText("");
		}
		if (!TextUtils.isEmpty(distance)) {
			holder.tv_linetime.setText(distance);
		} else {
			holder.tv_linetime.setText("");
		}
		// Any gender value other than "male" gets the xb_1 icon.
		if (gender.equals("male")) {
			holder.iv_gender.setImageResource(R.drawable.xb_2);
		} else {
			holder.iv_gender.setImageResource(R.drawable.xb_1);
		}
		// An empty image path shows the bundled default avatar; otherwise the path is appended to
		// a fixed host and loaded from there.
		if (image == null || TextUtils.isEmpty(image)) {
			Picasso.with(context).load(R.drawable.default_avatar).into(holder.imghead);
		} else {
			Log.d("debug", "image" + position + "=     " + image);
			Picasso.with(context).load(Uri.parse("http://api.app.example" + image)).into(holder.imghead);
		}
		// A new listener is set on each bind, so a recycled button reports the row's current
		// position rather than the position it was created for.
		holder.tv_zhiye.setOnClickListener(new MyTextView_Add_Listener(position)); 
		return convertView;
	} 
	/**
	 * Captures the row position at bind time. onClick writes that position and the row's user id
	 * into the fragment's fields before calling showDialog, so the dialog can read them.
	 */
	private class MyTextView_Add_Listener implements View.OnClickListener {
		int mPosition;

		public MyTextView_Add_Listener(int inPosition) {
			mPosition = inPosition;
		}
		@Override
		public void onClick(View v) {
			fragment.delete_position=mPosition;
			fragment.user_id=getList().get(mPosition).getUser_id();
			fragment.showDialog();			 
					
			 
		}
	}

	class ViewHolder {
		SelectableRoundedImageView imghead;
		TextView tv_name, tv_address, tv_linetime;
		ImageView iv_gender;
		Button tv_zhiye;  
	}

}
