/*
 * Shows the coin screen, a two-tab area. The earn tab lists reward actions (register, recommend a
 * friend, sign in, complete profile) with point values fetched from the server, and the spend tab
 * shows a pull-to-refresh gift list. The ViewPager holds two empty fragments; page changes and tab
 * taps decide which layout is inflated into view_container, and a cursor image slides between the
 * tabs. Network results arrive through HttpUtils callbacks, while results from other screens
 * return through the handler field, which is handed to YHandler and MainFragmentActivity. UHandler
 * and UserInfo callbacks drive the red tip icon and the point balance.
 */
package com.bridenia.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.adapter.YueBi_HuaAdapter;
import com.bridenia.bean.Getgiftlist;
import com.bridenia.bean.Gift;
import com.bridenia.bean.RewardInfo;
import com.bridenia.bean.RewardMessage;
import com.bridenia.bean.YHandler;
import com.bridenia.handler.UHandler;
import com.bridenia.handler.UHandler.TipsListener;
import com.bridenia.handler.UserInfo;
import com.bridenia.handler.UserListener;
import com.bridenia.http.HttpConfig;
import com.bridenia.http.HttpPostRequest.Callback;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.utils.AbStrUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;
import com.bridenia.view.PullToRefreshView.OnFooterRefreshListener;
import com.bridenia.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类为悦币Ui的显示界面
 * */
public class YuebingFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		TipsListener,UserListener {
	private static final String TAG = YuebingFragment.class.getSimpleName();
	// 转悦币，花悦币
	private TextView zhuanyuebi, huayuebi;
	/**
	 * Shows the point balance; initData fills it from the saved POINTS preference whenever user
	 * info loads successfully.
	 */
	private TextView yuebi_how_much;
	// 跳转个人资料页面
	private ImageButton personalCenter;
	// 显示布局
	private LinearLayout view_container;
	// 花悦币列表
	private ListView listview;
	private YueBi_HuaAdapter giftadapter;
	private PullToRefreshView yuebi_main_pulltorefresh;
	// 登录后出现的悦币弹框消息提示
	private ImageView tips3_msg;
	// 赚悦币类表中的选项
	private LinearLayout ll_messageId;
	private static final int pageSize = 2;
	// 转悦币今日注册总数
	private TextView tv_register_conut;
	// 转悦币推荐好友总数
	private TextView tv_tuijianhaoyou_conut;
	// 悦币签到总数
	private TextView tv_sign_conut;
	// 信息完善总数
	private TextView tv_info_advance_conut;
	/**
	 * Kept as a field so the click listener created inside friendRecommend can dismiss the dialog
	 * it belongs to.
	 */
	private Dialog bottomDialog;
	// 转悦币、花悦币文字
	private TextView tab_zhuanyuebi, tab_huayuebi;
	TextView btn_touhuan;

	private ViewPager viewPager;
	private List<Fragment> fragments;

	/**
	 * Left margin of the cursor image in pixels, computed in InitImageView and read by
	 * MyOnPageChangeListener when that listener is constructed.
	 */
	private int offset = 0;
	/**
	 * Page index the cursor currently sits under; onPageSelected animates from this index to the
	 * new one and then stores the new one.
	 */
	private int currIndex = 0;
	/**
	 * Width of the bg_line bitmap, used together with offset to work out how far the cursor moves
	 * per page.
	 */
	private int bmpW;
	private int selectedColor;
	private int unSelectedColor;
	private ImageView imageView;

	/**
	 * Set to true by handler message 1 with result "ok"; onResume then keeps the register reward
	 * count hidden.
	 */
	private boolean isRegister = false;// 是否注册
	private int pageNum = 0;
	private int tolalPage = 0;
	/**
	 * When true, the next successful gift list response replaces mMessages instead of appending to
	 * it; showHuaYueBi and onHeaderRefresh set it, onFooterRefresh clears it.
	 */
	private boolean refresh = false;
	private int per_page = 10;
	private Dialog numberDialog;
	private String name = "";
	String contactId = "";
	String phoneNumber = "";
	/**
	 * Latches the tip icon: once showTip has shown it, later counts are ignored until onCreateView
	 * resets this to false.
	 */
	private boolean isShowTip = false;
	/**
	 * Reward value for recommending a friend, as text, stored by the reward-setting callback and
	 * reused in the success toast of recommend.
	 */
	String invite="";

	/**
	 * 该View为主界面fragmentui启动时的第一界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: initfind binds the top views, initView() attaches listeners,
		// showZhuangYueBi fills the container and binds the reward count views, and only then does
		// initView(view) set up cursor, tabs and pager.
		View view = inflater.inflate(R.layout.yuebi_fragment, null);
		initfind(view);
		initView();
		showZhuangYueBi();
		// InitTextView looks up the same btn_zhuanyuebi and btn_huayuebi views and gives them
		// MyOnClickListener, which replaces the fragment listener that initView() set on them.
		initView(view);
		PrefrenceUtil.init(getActivity());
		isShowTip = false;
		return view;
	}

	private void initView(View v) {
		selectedColor = this.getResources().getColor(
				R.color.tab_title_pressed_color);
		unSelectedColor = this.getResources().getColor(
				R.color.tab_title_normal_color);
		// Must run before InitViewPager, because MyOnPageChangeListener reads offset and bmpW in
		// its field initializers when it is created there.
		InitImageView(v); // ----初始化滑动条
		InitTextView(v); // -===初始化tab_zhuanyuebi,tab_huayuebi
		InitViewPager(v); // ---=初始化viewpager
	}

	/**
	 * 设置签到的状态
	 * */
	private void initSign() {
		// When the saved sign flag is set, the sign reward value is hidden; otherwise it is shown.
		// tv_sign_conut must already be bound by showZhuangYueBi.
		if (PrefrenceUtil.getSign()) {
			tv_sign_conut.setVisibility(View.GONE);
		} else {
			tv_sign_conut.setVisibility(View.VISIBLE);
		}
	}

	private void InitViewPager(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		// These empty fragments only give the pager two swipeable pages; the visible content is
		// inflated into view_container by showZhuangYueBi and showHuaYueBi.
		fragments.add(new Fragment());
		fragments.add(new Fragment());
		viewPager.setAdapter(new myPagerAdapter(getFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView(View v) {
		tab_zhuanyuebi = (TextView) v.findViewById(R.id.btn_zhuanyuebi);
		tab_huayuebi = (TextView) v.findViewById(R.id.btn_huayuebi);
		tab_zhuanyuebi.setTextColor(selectedColor);
		tab_huayuebi.setTextColor(unSelectedColor);
		tab_zhuanyuebi.setText("赚约币");
		tab_huayuebi.setText("花约币");
		tab_zhuanyuebi.setOnClickListener(new MyOnClickListener(0));
		tab_huayuebi.setOnClickListener(new MyOnClickListener(1));

	}

	/**
	 * 初始化滑动条
	 * */
	private void InitImageView(View v) {
		imageView = (ImageView) v.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_line).getWidth(); // 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率宽度
		int screenW = dm.widthPixels;
		// Centers the cursor within the first half of the screen, e.g. screen width 1080 and
		// bitmap width 200 give (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2; // 计算偏移量

		// 设置游标初始位置
		Matrix matrix = new Matrix();
		// Shifting the image matrix by offset places the cursor under the first tab before any
		// page change.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);

	}

	/**
	 * 初始化各个ui
	 * */
	private void initfind(View view) {
		tips3_msg = (ImageView) view.findViewById(R.id.tips3_msg);
		listview = (ListView) view.findViewById(R.id.huayuebiId);
		zhuanyuebi = (TextView) view.findViewById(R.id.btn_zhuanyuebi);
		huayuebi = (TextView) view.findViewById(R.id.btn_huayuebi);
		zhuanyuebi.setText("赚约币");
		huayuebi.setText("花约币");
		personalCenter = (ImageButton) view.findViewById(R.id.main_top4_right);
		view_container = (LinearLayout) view.findViewById(R.id.view_container);
		yuebi_how_much = (TextView) view.findViewById(R.id.yuebi_how_much);
		// The tip icon stays hidden until showTip receives a positive count.
		tips3_msg.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化ui的监听事件
	 * */
	private void initView() {
		zhuanyuebi.setOnClickListener(this);
		huayuebi.setOnClickListener(this);
		personalCenter.setOnClickListener(this);
		// Without a saved session id the top-right button falls back to the default avatar image.
		String s = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "");
		if (TextUtils.isEmpty(s)) {
			personalCenter.setImageResource(R.drawable.tx_5);
		}
		PrefrenceUtil.init(getActivity());
		
	}
	private void initData() {
		String points=PrefrenceUtil.getString(PrefrenceUtil.POINTS, "0");
		yuebi_how_much.setText(points);	
	}

	/**
	 * Message 0 reloads the gift list and stops both refresh indicators; message 1 only stops the
	 * indicators.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				getData();
				yuebi_main_pulltorefresh.onHeaderRefreshComplete();
				yuebi_main_pulltorefresh.onFooterRefreshComplete();
				break;
			case 1:
				yuebi_main_pulltorefresh.onHeaderRefreshComplete();
				yuebi_main_pulltorefresh.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Both listeners are registered again on each resume so tip counts and user info results
		// reach this fragment.
		UHandler.setTipsListener(this);
		// tv_register_conut is bound by showZhuangYueBi in onCreateView, so it exists by the time
		// this runs.
		if (isRegister) {
			tv_register_conut.setVisibility(View.INVISIBLE);
		}
		UserInfo.setUserListener(this);
		Bitmap bitmap = ImageLoad.loadBitmap(
				HttpConfig.HEAD_PATH, getActivity());
		// When the cache is empty, an ImageLoad is started and the cache is read again right away.
		// If that read still finds nothing, the button keeps its image.
		if (bitmap == null) {
			new ImageLoad(getActivity()).execute();
			bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,
					getActivity());
			if (bitmap != null)
				personalCenter.setImageBitmap(bitmap);
		} else {
			personalCenter.setImageBitmap(bitmap);
		}

	}

	/**
	 * 显示红色的提示标志
	 * */

	private void showTip(int count) {
		// Only acts while no tip is showing; a count of zero or less keeps or sets the icon
		// hidden.
		if (!isShowTip) {
			if (count > 0) {
				isShowTip = true;
				tips3_msg.setVisibility(View.VISIBLE);
			} else {
				isShowTip = false;
				tips3_msg.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Receives results from other screens: message 1 carries a String result, and "ok" marks
	 * registration done and hides its reward; message 2 reports a load failure; message 3 opens
	 * the contact confirmation dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				break;
			case 1:
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result) && result.equals("ok")) {
					isRegister = true;
					tv_register_conut.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				showSelectedDialog();
				break;
			default:
				break;
			}
		};
	};

	private Dialog dialog = null;

	private void Register() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_boolean_isregist, null);
		// This local dialog shadows the dialog field, so the listener below dismisses the one
		// shown here.
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(view);
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					if (dialog != null) {
						dialog.dismiss();
					}
					// Publishing handler lets a later message 1 with "ok" mark the register reward
					// as done.
					YHandler.registerHandler = handler;
					break;
				}
			}
		};
		dialog.show();
		ok.setOnClickListener(clickListener);

	}

	List<Gift> mMessages = new ArrayList<Gift>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top4_right:
			// No saved session sends the user to login; otherwise the personal center opens.
			String session = PrefrenceUtil.getSession();
			if (TextUtils.isEmpty(session)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				return;
			} else {
				Intent intent = new Intent(getActivity(),
						My_Center_Activity.class);
				getActivity().startActivity(intent);
			}

			break;
		case R.id.btn_zhuanyuebi:
			showZhuangYueBi();
		case R.id.btn_huayuebi:
			showHuaYueBi();
			break;
		case R.id.ll_xinxiwanshan:
			Intent intent = new Intent(getActivity(),MyResumeActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showZhuangYueBi() {
		// Each call discards the previous tab content and inflates a fresh earn layout, so the
		// count fields below always point at the newest views.
		view_container.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View zhuangView = inflater.inflate(R.layout.zhuang_list_item, null);
		view_container.addView(zhuangView);

		// 赚悦币布面的4个具体说明的布局包含的内容
		// 赚悦币 -----注册
		LinearLayout ll_tv_register = (LinearLayout) zhuangView
				.findViewById(R.id.ll_tv_register);
		// 赚悦币 -----推荐好友
		LinearLayout ll_tuijiahaoyou = (LinearLayout) zhuangView
				.findViewById(R.id.ll_tuijiahaoyou);
		// 赚悦币 -----签到
		LinearLayout ll_sign = (LinearLayout) zhuangView
				.findViewById(R.id.ll_sign);
		// 赚悦币 -----信息完善
		LinearLayout ll_xinxiwanshan = (LinearLayout) zhuangView
				.findViewById(R.id.ll_xinxiwanshan);
		// 查询赚悦币中注册的总数
		tv_register_conut = (TextView) zhuangView
				.findViewById(R.id.tv_registerjia);
		// 查询赚悦币中推荐好友的悦币总数
		tv_tuijianhaoyou_conut = (TextView) zhuangView
				.findViewById(R.id.tjhy_jia);
		// 查询赚悦币中签到的悦币积分
		tv_sign_conut = (TextView) zhuangView.findViewById(R.id.tv_sign_score);
		// Called right after tv_sign_conut is bound, since initSign changes that view's
		// visibility.
		initSign();
		// 查询赚悦币中信息完善的悦币积分
		tv_info_advance_conut = (TextView) zhuangView
				.findViewById(R.id.xxws_jia);

		final String session = PrefrenceUtil.getSession();
		// 获取赚悦币的设置规则以及赚悦币的积分
		HttpUtils.getRewardSetting(new Callback() {

			@Override
			public void onSuccess(String json) {
				LogUtils.d("tag", "getreward success===>" + json);
				if (!TextUtils.isEmpty(json)) {
					RewardInfo rewardInfo = ParseUtils.parseRewardInfo(json);
					if (rewardInfo != null) {
						RewardMessage message = rewardInfo.message;
						if (message != null) {
							// 注册
							String register = message.REGISTER + "";
							// 信息完善
							String fill_profile = message.FILLOUT_PROFILE + "";
							// 签到
							String sign = message.SIGN_IN + "";
							// 推荐好友
							invite = message.INVITE_OTHER_DIRECT + "";
							// Each value is shown with a plus sign, e.g. a REGISTER value of 5
							// gives "+5".
							if (!TextUtils.isEmpty(register)) {
								tv_register_conut.setText("+" + register);
							} else {
								tv_register_conut.setText("+" + 0);
							}
							if (!TextUtils.isEmpty(fill_profile)) {
								tv_info_advance_conut.setText("+"
										+ fill_profile);
							} else {
								tv_info_advance_conut.setText("+" + 0);
							}

							if (!TextUtils.isEmpty(invite)) {
								tv_tuijianhaoyou_conut.setText("+" + invite);
							} else {
								tv_tuijianhaoyou_conut.setText("+" + 0);
							}

							if (!TextUtils.isEmpty(sign)) {
								tv_sign_conut.setText("+" + sign);
							} else {
								tv_sign_conut.setText("+" + 0);
							}

						}
					}

				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtils.d("tag", "getreward error===>" + errorMessage);
			}
		});
		// One listener serves all four reward rows and dispatches on the clicked row's id.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				/** 赚悦币 ----注册 --- 点击启动对话框 */
				case R.id.ll_tv_register:
					// Register, recommend and profile rows all require a saved session id; without
					// it the login screen opens instead.
					String sessoin_id = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "");
					if (TextUtils.isEmpty(sessoin_id)) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Register();
					}

					break;
				/** 赚悦币 -----推荐好友 */
				case R.id.ll_tuijiahaoyou:
					if (TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""))) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						friendRecommend();
					}

					break;

				/** 赚悦币 -----签到 */
				case R.id.ll_sign:
					// sign performs its own session check before calling the server.
					sign();
					break;

				/** 赚悦币 -----信息完善 */
				case R.id.ll_xinxiwanshan:
					if (TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""))) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), MyResumeActivity.class);
						startActivity(intent);
					}

					break;
				}
			}
		};
		ll_tv_register.setOnClickListener(clickListener);
		ll_tuijiahaoyou.setOnClickListener(clickListener);
		ll_sign.setOnClickListener(clickListener);
		ll_xinxiwanshan.setOnClickListener(clickListener);

	}

	/**
	 * 推荐好友的显示入口
	 * */
	private void friendRecommend() {
		bottomDialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.friend_recommend_dialog, null);
		bottomDialog.setContentView(view);
		TextView number_input = (TextView) view
				.findViewById(R.id.number_input);
		TextView read_contact = (TextView) view
				.findViewById(R.id.read_contact);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				/** 邀请输入 */
				case R.id.number_input:
					bottomDialog.dismiss();
					friendRecommend_input();
					break;
				/** 读取通讯录 */
				case R.id.read_contact:
					// Opens the system contact picker with request code 1 on the activity, so the
					// activity, not this fragment, receives the result.
					Intent reply = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
					getActivity().startActivityForResult(reply,1);
					bottomDialog.dismiss();
					// Gives the activity this fragment's handler; message 3 on it opens
					// showSelectedDialog, which reads the phone and name from PrefrenceUtil.
					MainFragmentActivity.setHandler(handler);
					break;
				/** 取消 */
				case R.id.btn_cancel:
					bottomDialog.dismiss();
					break;
				}
			}
		};
		number_input.setOnClickListener(clickListener);
		read_contact.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = bottomDialog.getWindow()
				.getAttributes();
		// Stretches the dialog to the full display width before it is shown.
		lp.width = display.getWidth();
		bottomDialog.getWindow().setAttributes(lp);
		bottomDialog.show();

	}

	/**
	 * 推荐好友的输入好友Number
	 * */
	private void friendRecommend_input() {
		String sessoin_id = "session_id";
		if (TextUtils.isEmpty(sessoin_id)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.friendrcommend, null);
			final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
			dialog.setContentView(view);
			Button ok = (Button) view.findViewById(R.id.btn_friend_cancel);
			Button no = (Button) view.findViewById(R.id.btn_recommend);
			final EditText input_number = (EditText) view
					.findViewById(R.id.input_number);

			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_friend_cancel:
						if (dialog != null) {
							dialog.dismiss();
						}
						break;
					case R.id.btn_recommend:
						if (dialog != null) {
							dialog.dismiss();
						}
						// The dialog is dismissed first; an empty number then only shows a toast,
						// and a non-empty number is sent through recommend.
						if (!TextUtils.isEmpty(input_number.getText()
								.toString())) {
							recommend(input_number.getText().toString());
						} else {
							Toast.makeText(getActivity(), "请输入好友手机号",
									Toast.LENGTH_SHORT).show();
						}
						// Publishes handler so results of the invite flow can come back through
						// it.
						YHandler.registerHandler = handler;
						break;
					}
				}
			};
			dialog.show();
			ok.setOnClickListener(clickListener);
			no.setOnClickListener(clickListener);
		}
	}

	/**
	 * 该类为推荐好友输入Number 或通讯录选择Number
	 * */
	private void recommend(String number) {
		// An empty number shows a toast and sends no request; otherwise the invite is sent with
		// the saved session id and the number.
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(getActivity(), "手机号码为空", Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils.inviteFriendsPlay(new Callback() {

				@Override
				public void onSuccess(String json) {
					LogUtils.d("tag", "recommend:===>" + json);
					// Makes the recommend reward value visible again after a successful invite.
					tv_tuijianhaoyou_conut.setVisibility(View.VISIBLE);
					// invite holds whatever the reward-setting request last stored, or its initial
					// value if that request has not completed.
					Toast.makeText(getActivity(),
							"推荐成功,对方注册后即可获得"+invite+"约币", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(String errorMessage) {
					Toast.makeText(getActivity(), errorMessage,
							Toast.LENGTH_SHORT).show();
				}
			}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), number);
		}
	}

	/**
	 * 签到
	 * */
	private void sign() {
		// Logs only whether the session id is set, never its value.
		LogUtils.d(TAG, "seeion_id: " + (TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "")) ? "empty" : "set"));
		String sessionId = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "");
		if(AbStrUtil.isEmpty(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else{
			HttpUtils.Sign(new Callback() {
				@Override
				public void onSuccess(String json) {
					Log.i("MSG", json);
					Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT)
							.show();
					// 签到后通过用户信息回调更新积分
					UserInfo.setUserListener(YuebingFragment.this);
					// Saving the sign flag and calling initSign hides the sign reward right away;
					// re-registering the user listener lets OnUserInfoSuccess refresh the balance
					// through initData.
					PrefrenceUtil.setSign(true);
					initSign();
				}

				@Override
				public void onFailure(String errorMessage) {
					Toast.makeText(getActivity(), errorMessage,
							Toast.LENGTH_SHORT).show();
				}
			}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), "", "");
		}
		
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showHuaYueBi() {
		// Like the earn tab, the spend layout is rebuilt on each call and the list and refresh
		// view fields are rebound to it.
		view_container.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View huaView = inflater.inflate(R.layout.yuebi_listview, null);
		view_container.addView(huaView);
		listview = (ListView) huaView.findViewById(R.id.huayuebiId);
		yuebi_main_pulltorefresh = (PullToRefreshView) huaView
				.findViewById(R.id.yuebi_main_pulltorefresh);
		// The adapter and mMessages survive tab switches, so the same list object is reattached to
		// each new ListView.
		if (giftadapter == null) {
			giftadapter = new YueBi_HuaAdapter(getActivity(), mMessages);
		}
		listview.setAdapter(giftadapter);
		// Setting refresh before getData makes the first response replace the old items instead of
		// adding to them.
		refresh = true;
		getData();

		// The refresh listeners are attached to the newly inflated PullToRefreshView each time the
		// tab is rebuilt.
		initView2();
	}

	private void initView2() {
		yuebi_main_pulltorefresh.setOnHeaderRefreshListener(this);
		yuebi_main_pulltorefresh.setOnFooterRefreshListener(this);
	}

	/**
	 * Requests the gift list and merges it into mMessages according to refresh; on success both
	 * refresh indicators are stopped, on failure only the header one is.
	 */
	private void getData() {
		HttpUtils.getGiftList(new Callback() {
							@Override
							public void onSuccess(String json) {
								LogUtils.d("tag", "res====>" + json);
								Getgiftlist giftlist = ParseUtils
										.parseGift(json);
								// A response that parses to null leaves the list and the
								// indicators untouched.
								if (giftlist != null) {
									// A header pull or a tab switch sets refresh, and only then
									// is the list cleared before adding. Otherwise the new items
									// are appended to mMessages.
									if (refresh) {
										mMessages.clear();
									}
									List<Gift> message = giftlist.message;
									mMessages.addAll(message);
									// notifyDataSetChanged is needed because the adapter shares
									// mMessages and does not watch it for changes.
									giftadapter.notifyDataSetChanged();
									yuebi_main_pulltorefresh
											.onHeaderRefreshComplete();
									yuebi_main_pulltorefresh
											.onFooterRefreshComplete();
								}

							}

							@Override
							public void onFailure(String errorMessage) {
								Toast.makeText(getActivity(), errorMessage,
										Toast.LENGTH_SHORT).show();
								// Only the header indicator is stopped here; the footer path stops
								// its own indicator in onFooterRefresh.
								yuebi_main_pulltorefresh
										.onHeaderRefreshComplete();
							}
						});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Distance the cursor travels per page, the width of one tab slot; with offset 170 and
		 * bitmap width 200 this is 170 * 2 + 200 = 540, half of a 1080 pixel screen.
		 */
		int one = offset * 2 + bmpW;// 游标2号位置
		int two = one * 2;// 游标3号位置

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {

			// Moves the cursor from one * currIndex to one * index, e.g. 0 to 540 pixels when
			// going from page 0 to page 1.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// currIndex is updated only after the animation start point has been read from it.
			currIndex = index;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Selecting a page rebuilds the matching layout in view_container and swaps the tab
			// text colors.
			switch (index) {
			case 0:
				showZhuangYueBi();
				tab_zhuanyuebi.setTextColor(selectedColor);
				tab_huayuebi.setTextColor(unSelectedColor);
				break;
			case 1:
				showHuaYueBi();
				tab_huayuebi.setTextColor(selectedColor);
				tab_zhuanyuebi.setTextColor(unSelectedColor);
				break;
			}

		}

	}

	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for an empty or missing list; otherwise position must be within the
			// list, as getCount reports its size.
			if (fragmentList == null || fragmentList.size() == 0)
				return null;
			return fragmentList.get(position);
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

	/**
	 * Asks the user to confirm the contact read from preferences; tapping the number sends the
	 * invite through recommend, cancel just closes the dialog.
	 */
	private void showSelectedDialog() {
		String phone = PrefrenceUtil.getPhone();
		String name = PrefrenceUtil.getPhoneName();
		numberDialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.phone_selected_dialog, null);
		numberDialog.setContentView(view);
		TextView tips = (TextView) view.findViewById(R.id.message_tips);
		// The tip text embeds the contact name stored in preferences.
		tips.setText("我们将以短信的方式将推荐信息发送给您的好\n友'" + name + "',点击号码确认");
		TextView number = (TextView) view.findViewById(R.id.number_read);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		number.setText(phone);
		final String num = phone;
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.number_read:// 收信人
					recommend(num);
					numberDialog.dismiss();
					break;
				case R.id.btn_cancel:
					numberDialog.dismiss();
					break;
				}
			}
		};
		btn_cancel.setOnClickListener(clickListener);
		number.setOnClickListener(clickListener);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = numberDialog.getWindow()
				.getAttributes();
		// Full display width, as in friendRecommend.
		lp.width = display.getWidth(); // 设置宽度
		numberDialog.getWindow().setAttributes(lp);
		numberDialog.show();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// refresh makes the response replace the list rather than append, and getData stops both
		// indicators when it succeeds.
		refresh = true;
		pageNum = 0;
		per_page = 10;
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No further page is requested here; the footer pull only shows a toast and stops its own
		// indicator.
		refresh = false;
		Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		yuebi_main_pulltorefresh.onFooterRefreshComplete();
	}

	@Override
	public void onMessageCount(int messageCount) {
		// Message and friend apply counts both feed showTip, so whichever positive count arrives
		// first shows the icon.
		showTip(messageCount);
	}

	@Override
	public void onApplyCount(int friend_apply_count) {
		showTip(friend_apply_count);
	}

	@Override
	public void OnUserInfoSuccess() {
		// A successful user info load refreshes the shown balance from the saved points.
		initData();
	}

	@Override
	public void OnUserInfoError() {
		
	}
	/**
	 * 点击头部标题时切换标题颜色并切换ViewPager页面
	 * */
	private class MyOnClickListener implements OnClickListener {
		/**
		 * Page index this listener selects: 0 for the earn tab, 1 for the spend tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				tab_zhuanyuebi.setTextColor(selectedColor);
				tab_huayuebi.setTextColor(unSelectedColor);
				break;
			case 1:
				tab_huayuebi.setTextColor(selectedColor);
				tab_zhuanyuebi.setTextColor(unSelectedColor);
				break;
			}
			// Changing to a different page fires onPageSelected, which rebuilds the tab content
			// and moves the cursor.
			viewPager.setCurrentItem(index);
		}
	};
}
