/*
 * Shows the user's exchanged goods in a pull-to-refresh list, loaded from HttpUtils.getMyIndent
 * with the stored session id. Rather than fetching separate pages, each load asks for the first
 * per_page items and replaces the whole adapter. A header pull resets the count to 10, and a
 * footer pull adds 10 and scrolls to the new block. Without a session the login screen opens
 * instead, and both refresh indicators are ended after every response, whichever gesture started
 * it.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.adapter.IndentAdapter;
import com.bridenia.bean.Getgiftlist;
import com.bridenia.bean.IndentData;
import com.bridenia.bean.IndentInfo;
import com.bridenia.bean.IndentMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;

import java.util.List;

/**
 * 类名：ExchangeShangActivity 描述：兑换的商品列表
 */
public class ExchangeShangActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = ExchangeShangActivity.class.getSimpleName();
	private ListView listview;
	private ImageView dui_img;
	private TextView tv_spName;
	private TextView tv_howmoney;
	private List<Getgiftlist> list;
	private PullToRefreshView main_pulltorefresh1;
	private int pageNum = 0; // 当前列表的页数
	private int tolalPage = 0; // 总共页数
	private boolean refresh = false; // true=下拉刷新 false=上拉加载
	private int per_page = 10; // 请求的条数，上拉加载时 +10
	/**
	 * Message 0 reloads the list and ends both refresh indicators; message 1 only ends them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initData();
				main_pulltorefresh1.onHeaderRefreshComplete();
				main_pulltorefresh1.onFooterRefreshComplete();
				break;
			case 1:
				main_pulltorefresh1.onHeaderRefreshComplete();
				main_pulltorefresh1.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.dui_shangpin);
		// initView must run first, since initTitle registers listeners on the pull-to-refresh view
		// that initView binds, and initData reads PrefrenceUtil, which initView initializes.
		initView();
		initTitle();
		initData();
	}

	private void initView() {
		PrefrenceUtil.init(this);
		listview = (ListView) findViewById(R.id.lv_dui);
		main_pulltorefresh1 = (PullToRefreshView) findViewById(R.id.main_pulltorefresh1);
	}

	private void initTitle() {
		mTitle.getTitle().setText("兑换的商品");
		main_pulltorefresh1.setOnHeaderRefreshListener(this);
		main_pulltorefresh1.setOnFooterRefreshListener(this);
	}

	private void initData() {
		String session_id = PrefrenceUtil.getString(
				PrefrenceUtil.SESSION_ID, "");
		// Without a session LoginActivity opens and no request is sent.
		if (TextUtils.isEmpty(session_id)) {
			Intent intent = new Intent(ExchangeShangActivity.this,
					LoginActivity.class);
			startActivity(intent);
			return;
		}
		// 获取兑换的所有商品
		HttpUtils.getMyIndent(new HttpPostRequest.Callback() {
			
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "MyIndent====>" + res);
				IndentInfo info = ParseUtils
						.parseIndentList(res);
				if (info != null) {
					IndentMessage message = info.message;
					if (message != null) {
						// The page count from the server is kept for the end-of-list test in
						// onFooterRefresh.
						tolalPage = message.page;
						List<IndentData> indDataList = message.data;
						listview.setAdapter(new IndentAdapter(
								getApplicationContext(), indDataList));
						// Scrolls to the start of the newest block of ten; e.g. after two footer
						// pulls pageNum is 2 and per_page 30, so the list is rebuilt with up to 30
						// items and row 20 is selected.
						listview.setSelection(pageNum * 10);
					}
				}
				// Indicators are ended here on success and in onFailure on error, so neither pull
				// gesture stays stuck.
				main_pulltorefresh1.onHeaderRefreshComplete();
				main_pulltorefresh1.onFooterRefreshComplete();
			}
			
			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res,
						Toast.LENGTH_SHORT).show();
				main_pulltorefresh1.onHeaderRefreshComplete();
				main_pulltorefresh1.onFooterRefreshComplete();
			}
		}, session_id, "",String.valueOf(per_page));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A header pull returns to the first ten items, then reloads.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh = true;
		pageNum = 0;
		per_page = 10;
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		// Each footer pull widens the request by ten, e.g. from 10 to 20 on the first pull, and
		// moves the selection target one block down.
		pageNum++;
		per_page += 10;
		initData();
		// The request above runs asynchronously, so tolalPage still holds the count from the
		// previous response: one page of its per_page means that every item is shown already,
		// and "没有更多了" is shown.
		if (tolalPage <= 1) {
			main_pulltorefresh1.onFooterRefreshComplete();
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
