/*
 * Shows spending records (product name, date, points spent) in a list. The constructor wraps the
 * given array as the adapter's list, and getView recycles rows through a tagged ViewHolder.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoro.R;
import com.bridenia.bean.HuaYueBiData;

import java.util.Arrays;

/**
 * 约币支出列表：兑换的商品、日期、花掉的约币
 */
public class MyZhiChuAdapter extends AdapterBase<HuaYueBiData> {

	public MyZhiChuAdapter(Context context, HuaYueBiData[] data) {
		// Arrays.asList gives a fixed-size view over the array, so rows keep the array's order and
		// length; a null array throws here.
		super(context, Arrays.asList(data));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_yuebi_zhichu_list_item, null);
			holder = new ViewHolder();
			holder.tv_shangpin = (TextView) convertView.findViewById(R.id.tv_shangpin);
			holder.zhichu_date = (TextView) convertView.findViewById(R.id.zhichu_date);
			holder.tv_how_money = (TextView) convertView.findViewById(R.id.tv_how_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HuaYueBiData data = getItem(position);
		holder.tv_shangpin.setText(data.product_name);
		// The fields are set as text with no parsing, and the amount below only gets a minus sign
		// in front, so a null cost_points shows as "-null".
		holder.zhichu_date.setText(data.create_time);
		// 支出，例如 cost_points "200" 显示为 "-200"
		holder.tv_how_money.setText("-" + data.cost_points);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_shangpin;
		public TextView zhichu_date;
		public TextView tv_how_money;
	}
}
