/*
 * Shows the user's two job lists, the ones applied for and the ones collected, under two tabs. A
 * ViewPager holding two empty fragments only tracks which tab is selected. Its page listener moves
 * the cursor image, recolours the tab labels and calls Apply or Collect. Those methods replace the
 * contents of ll_container with a freshly inflated list and fetch its rows. Pull-to-refresh
 * callbacks reuse the same fetch methods, with flag telling which list is on screen. Loading more
 * works by asking for a growing row count, and each response rebuilds the whole adapter.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelvoro.R;
import com.bridenia.adapter.YueGongListAdapter;
import com.bridenia.bean.YueGongData1;
import com.bridenia.bean.YueGongListInfo;
import com.bridenia.bean.YueGongListMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyYueGongActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ImageView imageView;
	private TextView tab_apply, tab_collect;
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private int selectedColor, unSelectedColor;

	private List<YueGongData1> mDataLists = new ArrayList<YueGongData1>();
	/**
	 * Left margin in pixels that centres the cursor bitmap under the first tab; set in
	 * InitImageView.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private LinearLayout ll_container;
	/**
	 * Number of footer loads since the last header refresh; multiplied by 10 to scroll to the
	 * first newly loaded row.
	 */
	private int apply_pageNum = 0;
	/**
	 * Page count from the last applied-list response; a value of 1 or less stops further footer
	 * loads.
	 */
	private int apply_tolalPage = 0;
	private int collect_tolalPage = 0;

	private ListView shengqing, collect;
	private PullToRefreshView apply_main_pulltorefresh1, collect_main_pulltorefresh1;

	private int bmpW;// 图片宽度
	private static final int pageSize = 2;
	private int collect_page = 0;
	private int collect_per_page = 10;
	private boolean refresh = false;
	/**
	 * Row count requested for the applied list. It starts at 10, grows by 10 per footer load and
	 * is not reset by switching tabs, so returning to this tab refetches the enlarged count.
	 */
	private int apply_per_page = 10;
	private int APPLY = 0;
	private int COLLECT = 1;
	/**
	 * Which list is in ll_container. Apply and Collect set it, and the item-click and refresh
	 * callbacks read it because both lists share them.
	 */
	private int flag = APPLY;
	/**
	 * Rows behind the applied list, replaced by each successful fetch so that item-click positions
	 * match the adapter.
	 */
	private List<YueGongData1> applyData = new ArrayList<YueGongData1>();
	private List<YueGongData1> collectData = new ArrayList<YueGongData1>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.my_center_yuegong);
		ll_container = (LinearLayout) findViewById(R.id.ll_container_applay);
		initView2();
		initTitle();
	}

	private void initTitle() {
		mTitle.getTitle().setText("我的约工");
	}

	private void initView2() {
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
		// InitImageView comes first because it sets offset and bmpW, which MyOnPageChangeListener
		// reads in its field initializers when InitViewPager constructs it.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		// Empty placeholder pages, one for each of the two tabs.
		fragments.add(new Fragment());
		fragments.add(new Fragment());
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		// Apply is called directly and the page listener is attached afterwards, so the first list
		// is loaded here rather than by onPageSelected.
		Apply();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		tab_apply = (TextView) findViewById(R.id.btn_shengqin);
		tab_collect = (TextView) findViewById(R.id.btn_shoucan);
		tab_apply.setTextColor(selectedColor);
		tab_collect.setTextColor(unSelectedColor);
		tab_apply.setText("我申请的");
		tab_collect.setText("我收藏的");
		tab_apply.setOnClickListener(new MyOnClickListener(0));
		tab_collect.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the bitmap in the left half of the screen, e.g. screen width 1080 and bitmap
		// width 200 give (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shengqin:
			Apply();
			break;
		case R.id.btn_shoucan:
			Collect();
			break;
		default:
			break;
		}
	}

	/**
	 * 申请
	 */
	private void Apply() {
		flag = APPLY;
		// Clearing first keeps a single list in the container; the list and refresh-view fields
		// below are then repointed at the newly inflated views.
		ll_container.removeAllViews();
		View applyview = ((LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myapply_listview, null);
		ll_container.addView(applyview);
		shengqing = (ListView) applyview.findViewById(R.id.lv_shengqing);
		shengqing.setOnItemClickListener(this);
		apply_main_pulltorefresh1 = (PullToRefreshView) applyview.findViewById(R.id.apply_main_pulltorefresh1);
		initApplyRefreshView();
		getApplyData();
	}

	SwipeMenuListView collectlistview;

	/**
	 * Requests apply_per_page rows with the session and an empty string. On success it builds a
	 * new adapter from the whole response instead of appending, restores the scroll position and
	 * ends both refresh indicators, whichever one started the load.
	 */
	private void getApplyData() {
		HttpUtils.getMyApplyWorkList(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "res=====>" + res);
				YueGongListInfo info = ParseUtils.parseYuegongList(res);
				if (info != null) {
					YueGongListMessage message = info.message;
					if (message != null) {
						apply_tolalPage = message.page;
						List<YueGongData1> data = message.data;
						applyData = data;
						YueGongListAdapter adapter = new YueGongListAdapter(MyYueGongActivity.this);
						adapter.addData(data);
						shengqing.setAdapter(adapter);
						// After one footer load apply_pageNum is 1, so the list scrolls to row 10,
						// the first row of the added block; after a header refresh it scrolls to
						// row 0.
						shengqing.setSelection(apply_pageNum * 10);
						apply_main_pulltorefresh1.onHeaderRefreshComplete();
						apply_main_pulltorefresh1.onFooterRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
				apply_main_pulltorefresh1.onHeaderRefreshComplete();
				apply_main_pulltorefresh1.onFooterRefreshComplete();
			}
		}, PrefrenceUtil.getSession(), "", apply_per_page + "");
	}

	private void initApplyRefreshView() {
		apply_main_pulltorefresh1.setOnHeaderRefreshListener(this);
		apply_main_pulltorefresh1.setOnFooterRefreshListener(this);
	}

	/**
	 * Builds one item per row, so index 0 in the menu click listener below is always this delete
	 * item.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(MyYueGongActivity.this);
			deleteItem.setBackground(getResources().getDrawable(R.drawable.btn_6));
			deleteItem.setWidth(dp2px(100));
			deleteItem.setIcon(R.drawable.icon_27);
			menu.addMenuItem(deleteItem);
		}
	};
	/**
	 * Converts density-independent pixels to pixels, e.g. 100 dp at a density of 2.0 gives 200.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	/**
	 * 收藏
	 */
	private void Collect() {
		flag = COLLECT;
		ll_container.removeAllViews();
		View collectview = ((LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mycollect_listview, null);
		ll_container.addView(collectview);
		collectlistview = (SwipeMenuListView) collectview.findViewById(R.id.lv_collect);
		collectlistview.setOnItemClickListener(this);
		collect_main_pulltorefresh1 = (PullToRefreshView) collectview.findViewById(R.id.main_pulltorefresh1);
		initCollect();
		getCollectData();
	}

	private void getCollectData() {
		HttpUtils.getCollectList(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "resCollectList========>" + res);
				YueGongListInfo info = ParseUtils.parseYuegongList(res);
				if (info != null) {
					final YueGongListMessage message = info.message;
					if (message != null) {
						collect_tolalPage = message.page;
						final List<YueGongData1> data = message.data;
						// collectData and data are the same list, so the removal in the delete
						// callback also keeps onItemClick positions in line with the adapter.
						collectData = data;
						final YueGongListAdapter adapter = new YueGongListAdapter(MyYueGongActivity.this);
						adapter.addData(data);
						collectlistview.setAdapter(adapter);
						collectlistview.setSelection(collect_page * 10);
						collectlistview.setMenuCreator(creator);
						collectlistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
								switch (index) {
								case 0://delete
									HttpUtils.cancelRecruitMessage(new HttpPostRequest.Callback() {

										@Override
										public void onSuccess(String res) {
											LogUtils.d("tab", "cancel:===>" + res);
											data.remove(position);
											// The adapter is cleared and refilled from the
											// shortened list before notifying, so the removed row
											// disappears without a new fetch.
											adapter.clear();
											adapter.addData(data);
											adapter.notifyDataSetChanged();
											Toast.makeText(getApplicationContext(), "删除已收藏", Toast.LENGTH_SHORT).show();
										}
										
										@Override
										public void onFailure(String res) {
											Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
										}
									}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), data.get(position).wanted_id);
									
									break;
								default:
									break;
								}
								return false;
							}
						});
						collect_main_pulltorefresh1.onHeaderRefreshComplete();
						collect_main_pulltorefresh1.onFooterRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
				collect_main_pulltorefresh1.onHeaderRefreshComplete();
				collect_main_pulltorefresh1.onFooterRefreshComplete();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), "", collect_per_page + "");
	}

	private void initCollect() {
		collect_main_pulltorefresh1.setOnHeaderRefreshListener(this);
		collect_main_pulltorefresh1.setOnFooterRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Chooses the list matching the one on screen; the size check skips clicks while that list
		// is empty.
		if (flag == APPLY && applyData.size() > 0) {
			Intent intent = new Intent(MyYueGongActivity.this, YueGongDetailsActivity.class);
			intent.putExtra("wanted_id", applyData.get(position).wanted_id);
			startActivity(intent);
		} else if (flag == COLLECT && collectData.size() > 0) {
			Intent intent = new Intent(MyYueGongActivity.this, YueGongDetailsActivity.class);
			intent.putExtra("wanted_id", collectData.get(position).wanted_id);
			startActivity(intent);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh = true;
		if (flag == COLLECT) {
			// 刷新
			collect_page = 0;
			collect_per_page = 10;
			getCollectData();
		} else if (flag == APPLY){
			apply_pageNum = 0;
			apply_per_page = 10;
			getApplyData();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		if (flag == APPLY) {
			// E.g. after the first footer load apply_pageNum is 1 and apply_per_page is 20, so the
			// refetch asks for up to 20 rows.
			apply_pageNum++;
			apply_per_page += 10;
			// Both counters are incremented before this check and stay incremented when nothing is
			// fetched. The last list held every row when it was a single page of its per_page.
			if (apply_tolalPage <= 1) {
				apply_main_pulltorefresh1.onFooterRefreshComplete();
				apply_main_pulltorefresh1.onFooterRefreshComplete();
				Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			} else {
				getApplyData();
			}
		} else if (flag == COLLECT) {
			// 刷新
			collect_page++;
			collect_per_page += 10;
			if (collect_tolalPage <= 1) {
				collect_main_pulltorefresh1.onFooterRefreshComplete();
				collect_main_pulltorefresh1.onFooterRefreshComplete();
				Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			} else {
				getCollectData();
			}
		}
	}

	/**
	 * Recolours the labels and moves the ViewPager; when the page actually changes, onPageSelected
	 * recolours them again and loads the list.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				tab_apply.setTextColor(selectedColor);
				tab_collect.setTextColor(unSelectedColor);
				break;
			case 1:
				tab_collect.setTextColor(selectedColor);
				tab_apply.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * These initializers run when the listener is constructed, so offset and bmpW must already
		 * be set. one is the distance between tab positions: offset 170 and bmpW 200 give 540,
		 * half of a 1080-pixel screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1->页卡2偏移量
		int two = one * 2;// 页卡1 -> 页卡3偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Animates from the old tab's position to the new one, e.g. from 0 to 540 pixels when
			// moving from tab 0 to tab 1. currIndex is updated only after the start point has been
			// read.
			Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (index) {
			case 0:
				Apply();
				tab_apply.setTextColor(selectedColor);
				tab_collect.setTextColor(unSelectedColor);
				break;
			case 1:
				Collect();
				tab_collect.setTextColor(selectedColor);
				tab_apply.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Serves the placeholder fragments. getItem returns null for a null or empty list and
	 * otherwise indexes the list directly.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

}
