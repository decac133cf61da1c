/*
 * List adapter for Yueyou_haoyou entries kept by AdapterBase. getView inflates a haoyou_list_item2
 * row or reuses a recycled one, keeping a ViewHolder in the row's tag. It then reads the entry at
 * that position into the shared haoyou field.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.Yueyou_haoyou;
import com.bridenia.ui.fragment.YueyouFragment;

import java.util.List;

public class Yueyou_HaoYouAdapter extends AdapterBase<Yueyou_haoyou> {
	/**
	 * Set only by the constructor that takes a YueyouFragment; the other two constructors leave it
	 * null.
	 */
	private YueyouFragment fragment; 
	private Context context;
	// the list that AdapterBase holds
	private List<Yueyou_haoyou> lists = getList();
	Yueyou_haoyou haoyou;
	public Yueyou_HaoYouAdapter(Context context, List<Yueyou_haoyou> list) {
		super(context, list);
		this.context = context;
	}

	public Yueyou_HaoYouAdapter(Context pContext) {
		super(pContext);
		this.context = pContext;
	}
	
	/**
	 * getView inflates with context, which every constructor sets.
	 */
	public Yueyou_HaoYouAdapter(Context context,YueyouFragment mfragment) {
		super(context);
		this.context=context;
		this.fragment=mfragment;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow row order rather than entries.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.haoyou_list_item2, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Overwritten on every call, so the field holds the entry of the most recently bound row.
		haoyou=lists.get(position);
		return convertView;
	}
	
	 /**
	  * findView looks up four of the row's views by id.
	  */
	 class ViewHolder{
		private ImageView haoyou_imghead;
		private TextView tv_haoyou_name,tv_address,tv_time;
		private ImageView iv_gender;
		
		public void findView(View view){
			haoyou_imghead=(ImageView) view.findViewById(R.id.haoyou_imghead);
			tv_haoyou_name=(TextView) view.findViewById(R.id.tv_haoyou_name);
			iv_gender=(ImageView) view.findViewById(R.id.iv_gender);
			tv_address=(TextView) view.findViewById(R.id.tv_address);
			
		}
	}
	
}
