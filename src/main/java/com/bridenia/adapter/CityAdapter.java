/*
 * Abstract adapter over City rows that remembers one selected row index in the position field;
 * subclasses supply getView and can compare each row against it.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.bridenia.bean.City;

import java.util.List;

/**
 * 省、市、区列表，position 是选中的行；行视图由使用者的 getView 给出
 */
public abstract class CityAdapter extends BaseAdapter {

	protected Context context;
	protected List<City> list;
	/**
	 * Index of the selected row; the parameter of the same name in getItem and getItemId shadows
	 * it, so there it means the requested row.
	 */
	protected int position;

	public CityAdapter(Context context, List<City> list, int position) {
		this.context = context;
		this.list = list;
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public City getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
