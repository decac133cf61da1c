/*
 * Shows the signed-in user's coin balance, read from preferences, and two server-loaded record
 * lists: income (收入) and expenses (支出). Two tabs sit over a ViewPager of empty fragments, and page
 * selection drives the visible list. On each switch, ShouRu or ZhiChu empties ll_container,
 * inflates that list's layout into it and requests its records through HttpUtils callbacks. The
 * shared field flag records which list is showing, so the pull-to-refresh handlers reload or
 * extend only that list. The tab cursor is an ImageView placed by InitImageView and slid by the
 * page listener.
 */
package com.bridenia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.adapter.MyZhiChuAdapter;
import com.bridenia.adapter.PointAdapter;
import com.bridenia.bean.HuaYueBiData;
import com.bridenia.bean.HuaYueBiInfo;
import com.bridenia.bean.HuaYueBiMessage;
import com.bridenia.bean.PointData;
import com.bridenia.bean.PointsInfo;
import com.bridenia.bean.PointsMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.ui.fragment.YuebingFragment;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button and the earn-coins link, and as the header and
 * footer refresh listener for whichever list is currently inflated.
 */
public class MyYueBiActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView zhichu_main_pulltorefresh;
	// 动画图片偏移量
	private int offset = 0;
	// 动画图片宽度
	private int bmpW;
	// 当前页卡编号
	private int currIndex = 0;
	// 页卡视图集合
	private List<Fragment> fragments;
	// 游标显示动画
	private ImageView imageView;
	// 选中变色
	private int selectedColor;
	private int unSelectedColor;
	private PullToRefreshView shouru_main_pulltorefresh;
	private ViewPager viewPager;
	private TextView tab_zhichu;// 支出
	private TextView tab_shouru;// 收入
	private ListView listzhichu;
	private ImageView main_top_left;
	private TextView tv_makemoneyId;
	private TextView yuebi_amount;
	private ListView listshouru;
	private String yuebi_count = "0";//余额
	private static final String TAG = YuebingFragment.class.getSimpleName();
	private RelativeLayout rl_recommend_numb;
	/**
	 * Page counters are reset on header refresh and advanced on footer refresh, but only the
	 * per-page sizes are sent to the server.
	 */
	private int in_pageNum = 0;
	/**
	 * Filled from the page value of the last income reply; a footer pull sends no request while it
	 * is 1 or less.
	 */
	private int in_tolalPage = 0;
	private ListView zhichulistview;
	private int out_tolalPage = 0;
	private int out_page = 0;
	private int out_per_page = 10;
	private boolean refresh = false;
	private int in_per_page = 10;
	private static final int pageSize = 2;
	private ListView shourulistview;
	private int OUT = 0;
	private int IN = 1;
	/**
	 * Set by ShouRu and ZhiChu so that onHeaderRefresh and onFooterRefresh act on the list now in
	 * ll_container; starts as IN to match the income list loaded in onCreate.
	 */
	private int flag = IN;
	TextView img_shouru ;
	TextView img_zhichu;
	LinearLayout ll_container;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yuebi);
		PrefrenceUtil.init(this);
		listzhichu = (ListView) findViewById(R.id.zhichuId);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		main_top_left = (ImageView) findViewById(R.id.main_top_left);
		tv_makemoneyId = (TextView) findViewById(R.id.tv_makemoneyId);
		yuebi_amount = (TextView) findViewById(R.id.my_yuebi_how_much);
		main_top_left.setOnClickListener(this);
		tv_makemoneyId.setOnClickListener(this);
		// The balance shown is the cached preference value, defaulting to "0" when none is stored.
		yuebi_count = PrefrenceUtil.getString(PrefrenceUtil.POINTS, "0");
		yuebi_amount.setText(yuebi_count + "约币");
		// The income list is loaded directly here, because setCurrentItem(0) in InitViewPager runs
		// before the page listener is attached and so never triggers ShouRu.
		ShouRu();
		initView2();
		PrefrenceUtil.init(this);
	}

	/**
	 * InitImageView must run before InitViewPager, since the page listener created there computes
	 * its step width from offset and bmpW when it is constructed.
	 */
	private void initView2() {
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(
				R.color.tab_title_normal_color);
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * Both pages are blank fragments; the lists live in ll_container and are swapped by
	 * onPageSelected rather than by the pager.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		fragments.add(new Fragment());// 收入
		fragments.add(new Fragment());// 支出
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The tabs use MyOnClickListener, not the activity's onClick; index 0 is income and 1 is
	 * expenses, matching the pager positions.
	 */
	private void InitTextView() {
		tab_zhichu = (TextView) findViewById(R.id.img_zhichuId);// 支出
		tab_shouru = (TextView) findViewById(R.id.img_shouruId);// 收入
		tab_zhichu.setTextColor(unSelectedColor);
		tab_shouru.setTextColor(selectedColor);
		tab_zhichu.setText("支出");
		tab_shouru.setText("收入");
		tab_zhichu.setOnClickListener(new MyOnClickListener(1));
		tab_shouru.setOnClickListener(new MyOnClickListener(0));
	}

	// 初始化动画
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.im_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor bitmap inside the left half of the screen: with a 1080-pixel screen
		// and a 200-pixel bitmap, offset is (540 − 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将平移设置到初始位置
		imageView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.img_shouruId:
			ShouRu();
			break;
		case R.id.img_zhichuId:
			ZhiChu();
			break;
		// Opens the main screen and tells it, through the activity_flag extra, which screen
		// launched it.
		case R.id.tv_makemoneyId:
			Intent intent = new Intent(this, MainFragmentActivity.class);
			intent.putExtra("activity_flag", "MyYueBiActivity");	
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void ShouRu() {
		flag = IN;
		// The previous list's views are discarded, so every switch inflates a fresh list and
		// reloads its data.
		ll_container.removeAllViews();
		LayoutInflater flater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View shouruview = flater.inflate(R.layout.my_yuebi_shouru_list_item, null);
		ll_container.addView(shouruview);
		shourulistview = (ListView) shouruview.findViewById(R.id.zhichu_listview);
		// Looked up through the activity rather than shouruview; this finds the view because
		// shouruview has just been attached to ll_container.
		shouru_main_pulltorefresh = (PullToRefreshView) findViewById(R.id.shouru_main_pulltorefresh);
		initShouru();
		initData();
	}

	/**
	 * Requests income records with the stored session id and in_per_page as the count. A
	 * successful reply always replaces the whole adapter, even when the data list is null. Every
	 * reply, success or failure, ends both header and footer refreshing.
	 */
	private void initData() {
		HttpUtils.GetIntegralRecord(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				PointsInfo info = ParseUtils.parsePointInfo(res);
				if (info != null) {
					PointsMessage message = info.message;
					if (message != null) {
						in_tolalPage = message.page;
						List<PointData> data = message.data;
						MyYueBiActivity.this.shourulistview.setAdapter(new PointAdapter(MyYueBiActivity.this, data));
					}
				}
				shouru_main_pulltorefresh.onHeaderRefreshComplete();
				shouru_main_pulltorefresh.onFooterRefreshComplete();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(MyYueBiActivity.this.getApplicationContext(), res, Toast.LENGTH_SHORT).show();
				shouru_main_pulltorefresh.onHeaderRefreshComplete();
				shouru_main_pulltorefresh.onFooterRefreshComplete();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), "", in_per_page + "");
	}

	private void initShouru() {
		shouru_main_pulltorefresh.setOnHeaderRefreshListener(this);
		shouru_main_pulltorefresh.setOnFooterRefreshListener(this);
	}

	/**
	 * Mirrors ShouRu for the expense list, but finds the pull-to-refresh view inside the inflated
	 * view, and starts the request before the refresh listeners are set.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void ZhiChu() {
		flag = OUT;
		ll_container.removeAllViews();
		LayoutInflater flater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
		View zhichuview = flater.inflate(R.layout.my_yuebi_listview, null);
		ll_container.addView(zhichuview);
		zhichulistview = (ListView) zhichuview.findViewById(R.id.zhichuId);
		zhichu_main_pulltorefresh = (PullToRefreshView) zhichuview.findViewById(R.id.zhichu_main_pulltorefresh);
		getMyOrders();
		initZhichu();		
	}

	private void initZhichu() {
		zhichu_main_pulltorefresh.setOnHeaderRefreshListener(this);
		zhichu_main_pulltorefresh.setOnFooterRefreshListener(this);
	}

	/**
	 * Without a session no request is sent, and the refresh indicators are closed at once so the
	 * list does not stay in its loading state.
	 */
	private void getMyOrders() {
		String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			zhichu_main_pulltorefresh.onHeaderRefreshComplete();
			zhichu_main_pulltorefresh.onFooterRefreshComplete();
		} else {
			HttpUtils.getMyIndent(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag", "支出:" + res);
					if (!TextUtils.isEmpty(res)) {
						HuaYueBiInfo info = ParseUtils.parseHuaYueBiInfo(res);
						if (info != null) {
							HuaYueBiMessage message = info.message;
							if (message != null) {
								out_tolalPage = message.page;
								HuaYueBiData[] data = message.data;
								// The adapter is replaced only when at least one record arrives;
								// refreshing ends on every reply.
								if (data != null && data.length > 0) {
									MyZhiChuAdapter zhichuadapter = new MyZhiChuAdapter(getApplicationContext(), data);
									zhichulistview.setAdapter(zhichuadapter);
								}
							}
						}
					}
					zhichu_main_pulltorefresh.onHeaderRefreshComplete();
					zhichu_main_pulltorefresh.onFooterRefreshComplete();
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
					zhichu_main_pulltorefresh.onHeaderRefreshComplete();
					zhichu_main_pulltorefresh.onFooterRefreshComplete();
				}
			}, session, "", out_per_page + "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Starting over: the current list's page is reset to 0 and its size to 10, so the first 10
	 * records are fetched again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh =true;
		if (flag==IN) {
			in_pageNum = 0;
			in_per_page = 10;
			initData();
		}else if (flag==OUT) {
			out_page = 0;
			out_per_page = 10;
			getMyOrders();
		}
	}

	/**
	 * Footer refresh targets only the list named by flag; the other list's counters are left
	 * unchanged.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		if (flag==IN) {
			// Page number and page size both advance before the limit check, so they stay advanced
			// even when no request is sent. Each pull asks for 10 more records (10, 20, 30…) in a
			// single request, and the whole list is replaced by the longer result. The last list
			// held every record when it was a single page of its per_page.
			in_pageNum++;
			in_per_page += 10;
			if (in_tolalPage <= 1) {
				shouru_main_pulltorefresh.onFooterRefreshComplete();
				shouru_main_pulltorefresh.onFooterRefreshComplete();
				Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			}else {
				initData();
			}
			
		}else if (flag==OUT) {
			out_page++;
			out_per_page += 10;
			if (out_tolalPage <= 1) {
				zhichu_main_pulltorefresh.onFooterRefreshComplete();
				zhichu_main_pulltorefresh.onFooterRefreshComplete();
				Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			}else {
				getMyOrders();
			}
		}
	}

	// 头标点击监听
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page position this tab selects: 0 for income, 1 for expenses.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			// 收入切换颜色
			case 0:
				tab_shouru.setTextColor(selectedColor);
				tab_zhichu.setTextColor(unSelectedColor);
				break;
			// 支出切换颜色
			case 1:
				tab_zhichu.setTextColor(selectedColor);
				tab_shouru.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
			// When the page changes, this triggers onPageSelected, which loads the matching list
			// and sets the same tab colours again.
			viewPager.setCurrentItem(index);
		}
	};

	// ViewPager的OnPageChangeListener监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab's width in pixels: with offset 170 and bitmap 200, one is 170 × 2 + 200 = 540,
		 * half of a 1080-pixel screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		// 页面状态改变事件
		@Override
		public void onPageScrollStateChanged(int index) {

		}

		// 页面滚动时的动画效果处理
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		// 页面选择监听
		@Override
		public void onPageSelected(int index) {
			// The animation is built from currIndex before it is updated, so it runs from the old
			// tab's position to the new one: moving from page 0 to page 1 slides it from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// 切换到对应的列表
			switch (index) {
			case 0:
				ShouRu();
				tab_shouru.setTextColor(selectedColor);
				tab_zhichu.setTextColor(unSelectedColor);
				break;
			case 1:
				ZhiChu();
				tab_zhichu.setTextColor(selectedColor);
				tab_shouru.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * viewpager数据适配器
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns null when the list is empty; getCount is then 0, so the pager never asks for
			// an item.
			return (fragmentList == null || fragmentList.size() == 0) ? null
					: fragmentList.get(arg0);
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
