/*
 * Feeds a ListView with job rows. setData replaces and addData appends to a list the adapter owns,
 * and getView binds each entry's fields into an inflated or recycled row. Entries are copied into
 * that list, so later adds or removals on a list passed in do not reach the adapter. A null
 * argument empties the rows in setData and changes nothing in addData. None of setData, addData or
 * clear calls notifyDataSetChanged, so callers must do that for the view to redraw.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.YueGongData1;
import com.bridenia.utils.AbDateUtil;

import java.util.ArrayList;
import java.util.List;

public class YueGongListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Created once in the constructor and never replaced, so getCount, getItem and getView always
	 * read the same list instance.
	 */
	private List<YueGongData1> lists;
 
	public YueGongListAdapter(Context context) {
		this.context=context;
		lists=new ArrayList<YueGongData1>();
		
	}

	public void setData(List<YueGongData1> datas){
		lists.clear();
		if(datas !=null){
			lists.addAll(datas);
		}	
	}
	public void addData(List<YueGongData1> datas){
		if(datas !=null){
			lists.addAll(datas);
		}	
	}
	public void clear(){
		lists.clear();
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public YueGongData1 getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id names a different entry after setData or
		// clear.
		return position;
	}
	 

	/**
	 * Caches the row's eight TextViews, so findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	public class ViewHolder{
		TextView tv_name,tv_money,tv_xueli,tv_jingyan,tv_time,tv_company,tv_place,tv_area;
		public void findview(View v){
			tv_name=(TextView) v.findViewById(R.id.tv_name);
			tv_money=(TextView) v.findViewById(R.id.tv_money);
			tv_xueli=(TextView) v.findViewById(R.id.tv_xueli);
			tv_jingyan=(TextView) v.findViewById(R.id.tv_jingyan);
			tv_time=(TextView) v.findViewById(R.id.tv_time);
			tv_company=(TextView) v.findViewById(R.id.tv_company);
			tv_place=(TextView) v.findViewById(R.id.tv_place);
			tv_area=(TextView) v.findViewById(R.id.tv_area);
		}
	}


	/**
	 * A field rather than a local, so it keeps whichever entry getView bound last.
	 */
	YueGongData1 data;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The holder is tagged onto the row and filled with its views only when a new row is
			// inflated; recycled rows reuse it through getTag.
			convertView=LayoutInflater.from(context).inflate(R.layout.yuegong_list_item, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.findview(convertView);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
        data = lists.get(position);
		String name=data.title;
		String salary=	data.salary_description;
		String work_age=data.working_age;
		String education=data.education_description;
		String create_time=data.create_time;
		String company=data.company_name;
		String city=data.city;
		String area=data.area;
		// A recycled row is cleared first, so an empty field shows no other job's value.
		holder.tv_name.setText("");
		holder.tv_money.setText("");
		holder.tv_xueli.setText("");
		holder.tv_jingyan.setText("");
		holder.tv_time.setText("");
		holder.tv_company.setText("");
		holder.tv_place.setText("");
		holder.tv_area.setText("");
		if(!TextUtils.isEmpty(name)){
			holder.tv_name.setText(name); 
		}
	
		if(!TextUtils.isEmpty(salary)){
			holder.tv_money.setText(salary); 
		} 
		
		// work_age is shown in tv_xueli, and education in tv_jingyan.
		if(!TextUtils.isEmpty(work_age)){
			holder.tv_xueli.setText(work_age); 
		} 
		if(!TextUtils.isEmpty(education)){
			holder.tv_jingyan.setText(education); 
		} 	
		if(!TextUtils.isEmpty(create_time)){
			// create_time is passed through AbDateUtil.getDateString before display rather than
			// shown as it arrives.
			String date=AbDateUtil.getDateString(create_time);
			holder.tv_time.setText(date); 
		} 
		
		if(!TextUtils.isEmpty(company)){
			holder.tv_company.setText(company); 
		} 
		if(!TextUtils.isEmpty(city)){
			holder.tv_place.setText(city); 
		} 	
		
		if(!TextUtils.isEmpty(area)){
			holder.tv_area.setText(area); 
		}  
		
		return convertView;
	}
	

}
