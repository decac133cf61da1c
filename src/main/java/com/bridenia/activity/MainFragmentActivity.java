/*
 * Hosts the app's four bottom tabs in a FragmentTabHost and keeps the selected index in the static
 * CurrentTab, so other screens can preset it before this one resumes. It starts Baidu location
 * updates that write into static fields on UApplication. While in the foreground it listens for
 * Easemob message events to show or hide an unread marker. On a RESULT_OK activity result it reads
 * a contact's phone numbers, stores them and notifies a handler supplied elsewhere through
 * setHandler.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.pelvoro.R;
import com.bridenia.adapter.MyAdapter;
import com.bridenia.application.UApplication;
import com.bridenia.easemob.DemoHXSDKHelper;
import com.bridenia.easemob.User;
import com.bridenia.handler.UHandler;
import com.bridenia.ui.fragment.YuebingFragment;
import com.bridenia.ui.fragment.YuegongFragment;
import com.bridenia.ui.fragment.YueyouFragment;
import com.bridenia.ui.fragment.ZhusuFragment;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.PrefrenceUtil;

public class MainFragmentActivity extends FragmentActivity implements
		View.OnClickListener, UHandler.TipsListener, EMEventListener {
	// 框架控件

	// 存放Fragment的数组
	private Class<?>[] fragments = { YuegongFragment.class,
			YueyouFragment.class, YuebingFragment.class, ZhusuFragment.class };
	/**
	 * Tab tags are the indexes "0" to "3", matching positions in fragments.
	 */
	private FragmentTabHost fTabHost;

	/**
	 * 底部导航4个图标
	 */
	private ImageView iv_yuegong;
	private ImageView iv_yueyou;
	private ImageView iv_yuebi;
	private ImageView iv_zhusu;

	/**
	 * The second tab's click target is this frame; iv_yueyou itself has no listener.
	 */
	private FrameLayout fl_yueyou;

	/**
	 * 未读消息提示
	 */
	private ImageView iv_tips;

	/**
	 * Set to the most recently created instance in onCreate and not cleared in this class.
	 */
	public static MainFragmentActivity mInstace = null;

	/**
	 * Selected tab index, 0 to 3. It is static so any screen can preselect a tab with
	 * setCurrentTab; setTabValue applies it on resume, and any other value leaves every icon in
	 * its unselected form.
	 */
	public static int CurrentTab = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_tab);
		// Location starts before the views are found; its listener writes only to UApplication,
		// not to views.
		locationView();
		findView();
		initView();
		mInstace = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘的跳转

	}

	private void locationView() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		// refreshTime is 3000 * 1000 = 3,000,000 ms, so a request goes out every 50 minutes. The
		// field initialiser has already run by the time onCreate calls this.
		option.setScanSpan(refreshTime);// 设置发起定位请求的间隔时间

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Results go to static fields on UApplication for other screens to read;
					// county and location_county both receive the district.
					UApplication.latitude = location.getLatitude();// 纬度
					UApplication.longitude = location.getLongitude();// 经度
					UApplication.city = location.getCity();
					UApplication.county = location.getDistrict();
					UApplication.location_county = location.getDistrict();
					UApplication.cityCode = location.getCityCode();
					Log.i("MSG", "地址");
				}
			}
		});
		mLocationClient.start();
	}

	/**
	 * 设置按钮事件
	 */
	private void findView() {
		fTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		iv_yuegong = (ImageView) findViewById(R.id.tab_rb_1);
		iv_yueyou = (ImageView) findViewById(R.id.tab_rb_2);
		iv_yuebi = (ImageView) findViewById(R.id.tab_rb_3);
		iv_zhusu = (ImageView) findViewById(R.id.tab_rb_4);
		fl_yueyou = (FrameLayout) findViewById(R.id.fl_yueyou);
		iv_tips = (ImageView) findViewById(R.id.tab_message_imag);

		iv_yuegong.setOnClickListener(this);
		iv_yuebi.setOnClickListener(this);
		fl_yueyou.setOnClickListener(this);
		iv_zhusu.setOnClickListener(this);
	}

	/**
	 * 初始化操作
	 */
	private void initView() {

		fTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragments.length;

		// Tag and indicator are both the index; for example, tab 2 gets tag "2" for
		// YuebingFragment.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = fTabHost.newTabSpec(
					String.valueOf(i)).setIndicator(String.valueOf(i));
			fTabHost.addTab(tabSpec, fragments[i], null);
		}
		fTabHost.setCurrentTab(CurrentTab);

		Intent intent = getIntent();
		// A caller's activity_flag overrides the stored tab: MyYueBiActivity selects 2,
		// MyResumeActivity selects 1 and also saves the passed area, and LoginActivity selects 0.
		// Any other or missing flag keeps CurrentTab.
		if (intent != null && intent.getExtras() != null) {
			String activity_name = intent.getStringExtra("activity_flag");
			if (!TextUtils.isEmpty(activity_name)) {
				if (activity_name.equals("MyYueBiActivity")) {
					setCurrentTab(2);
					fTabHost.setCurrentTab(2);
				} else if (activity_name.equals("MyResumeActivity")) {
					setCurrentTab(1);
					fTabHost.setCurrentTab(1);
					String area = intent.getStringExtra("area");
					PrefrenceUtil.setArea(area);
				} else if (activity_name.equals("LoginActivity")) {
					setCurrentTab(0);
					fTabHost.setCurrentTab(0);
				}
			}
		}

	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Runs each time fragments resume, so icons and the tab follow a CurrentTab that another
		// screen changed while this one was paused. It also registers this activity again as the
		// tips listener.
		setTabValue();
		UHandler.setTipsListener(this);
	}

	public static void setCurrentTab(int CurrentTab) {
		MainFragmentActivity.CurrentTab = CurrentTab;
	}

	public static int getCurrentTab() {
		return CurrentTab;
	}

	/**
	 * Resets all four icons to their 02 images, then shows the 01 image only for CurrentTab and
	 * selects that tab. For example, CurrentTab 2 shows yb01 while the other three keep their 02
	 * images.
	 */
	private void setTabValue() {
		iv_yuegong.setImageResource(R.drawable.yg02);
		iv_yueyou.setImageResource(R.drawable.yy02);
		iv_yuebi.setImageResource(R.drawable.yb02);
		iv_zhusu.setImageResource(R.drawable.zhusu02);
		fTabHost.setCurrentTab(CurrentTab);
		switch (CurrentTab) {
		case 0:
			iv_yuegong.setImageResource(R.drawable.yg01);
			setCurrentTab(0);
			fTabHost.setCurrentTab(0);
			break;
		case 1:
			iv_yueyou.setImageResource(R.drawable.yy01);
			setCurrentTab(1);
			fTabHost.setCurrentTab(1);
			break;
		case 2:
			iv_yuebi.setImageResource(R.drawable.yb01);
			setCurrentTab(2);
			fTabHost.setCurrentTab(2);
			break;
		case 3:
			iv_zhusu.setImageResource(R.drawable.zhusu01);
			setCurrentTab(3);
			fTabHost.setCurrentTab(3);
			break;

		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every RESULT_OK result is handled here whatever its requestCode; data is read as a
		// contact URI queried for name, has-phone flag and id.
		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor c = managedQuery(contactData, null, null, null, null);
			c.moveToFirst();

			if (c.moveToFirst()) {
				String name = c.getString(c
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				String hasPhone = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				String contactId = c.getString(c
						.getColumnIndex(ContactsContract.Contacts._ID));

				// HAS_PHONE_NUMBER is "1" for a contact with a number. It is mapped to "true" or
				// "false" and then parsed back into a boolean.
				if (hasPhone.equalsIgnoreCase("1")) {
					hasPhone = "true";
				} else {
					hasPhone = "false";
				}

				if (Boolean.parseBoolean(hasPhone)) {
					Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[] { contactId },
									null);
					// Each number of the contact overwrites the stored phone and sends what == 3.
					// With three numbers the last one stays saved, and the handler receives three
					// messages.
					while (phones.moveToNext()) {
						String phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						LogUtils.d("tag", "selected phone number===>"
								+ phoneNumber + "," + name);

						PrefrenceUtil.init(getApplicationContext());
						PrefrenceUtil.setPhone(phoneNumber);
						PrefrenceUtil.setPhoneName(name);

						mHandler.sendEmptyMessage(3);

					}
					phones.close();

				}

			}

		}
	}

	/**
	 * Static receiver for the contact-pick notice (what == 3), supplied by another class through
	 * setHandler.
	 */
	private static Handler mHandler;

	/**
	 * 设置 mHandler
	 * 
	 * @param handler
	 */
	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;
	private MyAdapter adapter;
	private Button button;

	@Override
	public void onClick(View v) {
		// Same reset-then-highlight sequence as setTabValue, driven by the tapped view. The tab
		// index is also stored statically.
		iv_yuegong.setImageResource(R.drawable.yg02);
		iv_yueyou.setImageResource(R.drawable.yy02);
		iv_yuebi.setImageResource(R.drawable.yb02);
		iv_zhusu.setImageResource(R.drawable.zhusu02);
		switch (v.getId()) {
		case R.id.tab_rb_1:
			iv_yuegong.setImageResource(R.drawable.yg01);
			setCurrentTab(0);
			fTabHost.setCurrentTab(0);

			break;
		case R.id.fl_yueyou:
			iv_yueyou.setImageResource(R.drawable.yy01);
			setCurrentTab(1);
			fTabHost.setCurrentTab(1);
			break;
		case R.id.tab_rb_3:
			iv_yuebi.setImageResource(R.drawable.yb01);
			setCurrentTab(2);
			fTabHost.setCurrentTab(2);

			break;
		case R.id.tab_rb_4:
			iv_zhusu.setImageResource(R.drawable.zhusu01);
			setCurrentTab(3);
			fTabHost.setCurrentTab(3);
			break;
		default:
			break;
		}
	}

	/***************************** 环信 ******************************************/
	private int refreshTime = 3000 * 1000;
	/**
	 * Created in locationView and stopped in onDestroy.
	 */
	private LocationClient mLocationClient = null;

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onResume, so events reach this activity only while it is
		// in the foreground.
		unRegisterNewMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerNewMessageReceiver();
		// The marker is refreshed once here because events that arrived while the activity was
		// stopped never reached this listener.
		refereshMessageUnreadNum();
	}

	@Override
	public void onApplyCount(int friend_apply_count) {
		Log.i("laba", "friend_apply_count: " + friend_apply_count);
		if (getUnreadMsgCountTotal() > 0 || getUnreadAddressCountTotal() > 0
				|| friend_apply_count > 0) {// 有未读的消息
			iv_tips.setVisibility(View.VISIBLE);
		} else {
			iv_tips.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMessageCount(int messageCount) {

	}

	private void refereshMessageUnreadNum() {
		if (getUnreadMsgCountTotal() > 0 || getUnreadAddressCountTotal() > 0) {// 有未读的消息
			iv_tips.setVisibility(View.VISIBLE);
		} else {
			iv_tips.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取未读申请与通知数
	 * 
	 * @return
	 */
	public int getUnreadAddressCountTotal() {
		// Stays 0 until a contact map holding item_new_friends is set, as
		// LoginActivity.initializeContacts does.
		int unreadAddressCountTotal = 0;
		if (UApplication.getInstance().getContactList() != null
				&& UApplication.getInstance().getContactList()
						.get("item_new_friends") != null)
			unreadAddressCountTotal = UApplication.getInstance()
					.getContactList().get("item_new_friends")
					.getUnreadMsgCount();
		return unreadAddressCountTotal;
	}

	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		// The SDK's total minus chat-room unread messages, so chat-room traffic alone never lights
		// the marker. For example, a total of 7 with 3 in a chat room returns 4.
		unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	/**
	 * 解绑消息监听
	 */
	private void unRegisterNewMessageReceiver() {

		EMChatManager.getInstance().unregisterEventListener(this);
		DemoHXSDKHelper sdkHelper = DemoHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
	}

	/**
	 * 注册消息绑定
	 */
	private void registerNewMessageReceiver() {
		// register the event listener when enter the foreground
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });

	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Events may arrive off the UI thread, so the view update is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refereshMessageUnreadNum();
			}
		});

	}

}
