/*
 * Lists PointData records, with each row showing the reason text, the creation time and the points
 * value prefixed with a plus sign. getView inflates the layout_listview_zhichu row when nothing is
 * recycled and otherwise reuses the holder from the row's tag.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.PointData;

import java.util.List;

public class PointAdapter extends BaseAdapter{
	
	private Context context;
	private List<PointData> list;
	
	public PointAdapter(Context context,List<PointData> list){
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but a recycled row replaces it with the holder
		// found in its tag.
		ViewHolder holder = new ViewHolder();
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_zhichu, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_content.setText(list.get(position).reason_description);
		holder.tv_date.setText(list.get(position).create_time);
		// The value is shown after a plus sign, so points of 20 appear as +20.
		holder.tv_score.setText("+" + list.get(position).points);
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView tv_content;
		public TextView tv_date;
		public TextView tv_score;
	}

}
