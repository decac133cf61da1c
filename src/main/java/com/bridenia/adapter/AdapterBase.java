/*
 * Generic list adapter that owns the backing list and answers count, item and id from it, leaving
 * only getView to subclasses; appendToList grows the list and redraws.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类，持有数据列表，子类只需实现 getView
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	private Context mContext;
	/**
	 * Never null, because the constructor swaps a null list for an empty ArrayList; getCount then
	 * returns 0 instead of throwing.
	 */
	private List<T> mList;

	public AdapterBase(Context pContext) {
		this(pContext, new ArrayList<T>());
	}

	public AdapterBase(Context pContext, List<T> pList) {
		mContext = pContext;
		mList = pList != null ? pList : new ArrayList<T>();
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * 追加数据并刷新列表
	 */
	public void appendToList(List<T> pList) {
		if (pList != null) {
			mList.addAll(pList);
		}
		// Runs even when pList is null, so the list redraws either way.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
