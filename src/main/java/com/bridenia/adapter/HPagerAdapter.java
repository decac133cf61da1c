/*
 * Supplies a ViewPager with a fixed list of ready-made fragments, returning the fragment at each
 * position and the list size as the page count. The fragments are created by the caller, not by
 * this adapter.
 */
package com.bridenia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> viewpagers;

	public HPagerAdapter(FragmentManager fm, List<Fragment> viewpagers) {
		super(fm);
		this.viewpagers = viewpagers;
	}

	@Override
	public Fragment getItem(int position) {
		return viewpagers.get(position);
	}

	@Override
	public int getCount() {
		return viewpagers.size();
	}
}
