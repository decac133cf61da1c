package com.bridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.HuaYueBiData;

/**
 * 约币支出列表：兑换的商品、日期、花掉的约币
 */
public class MyZhiChuAdapter extends BaseAdapter {

	private Context context;
	private HuaYueBiData[] data;

	public MyZhiChuAdapter(Context context, HuaYueBiData[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_yuebi_zhichu_list_item, null);
			holder = new ViewHolder();
			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.zhichu_date = (TextView) convertView.findViewById(R.id.zhichu_date);
			holder.tv_how_money = (TextView) convertView.findViewById(R.id.tv_how_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_shangpin.setText(data[position].product_name);
		holder.zhichu_date.setText(data[position].create_time);
		// 支出，例如 cost_points "200" 显示为 "-200"
		holder.tv_how_money.setText("-" + data[position].cost_points);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_shangpin;
		public TextView zhichu_date;
		public TextView tv_how_money;
	}
}
