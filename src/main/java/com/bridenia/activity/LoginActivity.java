/*
 * Logs a user in two stages: first the app server, then the Easemob chat service, using the chat
 * id and password the server returned. After the chat login succeeds, it loads local groups and
 * conversations, seeds two placeholder contacts and copies the server session fields into
 * PrefrenceUtil. One second later the shared handler starts an ImageLoad task. The loading dialog
 * shown at the start is removed on each failure path, and on success when the handler gets what ==
 * 1. The info field carries the server reply from the first stage to saveUserInfo in the second.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.pelvoro.R;
import com.bridenia.application.UApplication;
import com.bridenia.bean.LoginInfo;
import com.bridenia.bean.LoginMessage;
import com.bridenia.easemob.User;
import com.bridenia.easemob.UserDao;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.AbWifiUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PictureUtil;
import com.bridenia.utils.PrefrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_username, et_password;
	private TextView tv_register, forget_pwd;
	private Button bt_login;
	private ImageButton main_top_left;
	/**
	 * Holds the parsed server reply. It is set in the reqLogin callback and read later by
	 * saveUserInfo, inside the chat login callback.
	 */
	private LoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_one);
		// This must run before saveUserInfo uses any PrefrenceUtil setter.
		PrefrenceUtil.init(this);
		findview();
		initView();
	}

	private void findview() {
		et_username = (EditText) findViewById(R.id.et_login_username1);
		et_password = (EditText) findViewById(R.id.et_login_password1);
		tv_register = (TextView) findViewById(R.id.tv_register_now1);
		forget_pwd = (TextView) findViewById(R.id.tv_login_forget_pwd1);
		bt_login = (Button) findViewById(R.id.bt_login_next1);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	private void initView() {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.tv_register_now1:
			Intent intent = new Intent(this, RegisterActivity_one.class);
			// If a RegisterActivity_one is already in the task, the activities above it are
			// cleared rather than another copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.tv_login_forget_pwd1: // 忘记密码
			Intent intentF = new Intent(this, FindPassword_one.class);
			intentF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentF);
			break;
		case R.id.bt_login_next1:
			login();
			break;
		default:
			break;
		}

	}

	// 登陆
	private void login() {
		// Without connectivity the tap does nothing and shows no message. The username is checked
		// before the password, so at most one toast appears.
		if (AbWifiUtil.isConnectivity(this)) {
			if (TextUtils.isEmpty(et_username.getText().toString())) {
				Toast.makeText(getApplicationContext(), "用户名不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(et_password.getText().toString())) {
					Toast.makeText(getApplicationContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog stays up until a failure path or the handler's what == 1 removes
					// it.
					AbDialogUtil.showLoadDialog(this, R.drawable.loading_image, "登陆中...");
					HttpUtils.reqLogin(new HttpPostRequest.Callback() {
						@Override
						public void onSuccess(String res) {
							// The reply is kept in the field so saveUserInfo can read the session
							// fields once the chat login has also succeeded.
							info = ParseUtils.parseLogin(res);
							LogUtils.d("tag", "info:" + res);
							loginHuanXin(info.message.hx_uid,
									info.message.hx_password);
						}

						@Override
						public void onFailure(String res) {
							AbDialogUtil.removeDialog(LoginActivity.this);
							Toast.makeText(getApplicationContext(), res,
									Toast.LENGTH_SHORT).show();
						}

					}, et_username.getText().toString(), et_password.getText()
							.toString(), "");
				}
			}
		}
	}

	// 环信登录
	public void loginHuanXin(final String id, final String pd) {
		final long start = System.currentTimeMillis();
		// Callbacks may arrive off the UI thread, so dialog and toast work inside them is posted
		// with runOnUiThread.
		EMChatManager.getInstance().login(id, pd, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The chat credentials are stored on the application object before any local data
				// is loaded.
				UApplication.getInstance().setUserName(id);
				UApplication.getInstance().setPassword(pd);
				try {
					// ** 第一次登录或者之前logout后，加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						// Logout is posted to the UI thread. The early return skips saving the
						// session, so a failed group or conversation load ends the login here.
						public void run() {
							UApplication.getInstance().logout(null);
							AbDialogUtil.removeDialog(LoginActivity.this);
						}
					});
					return;
				}
				// This point is reached only when groups, conversations and placeholder contacts
				// all loaded without an exception. Only then are the session saved and the delayed
				// image load scheduled.
				saveUserInfo(info);

				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(
								UApplication.currentUserNick.trim());
				// A failed nick update is only logged, and the login carries on.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						AbDialogUtil.removeDialog(LoginActivity.this);
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	/**
	 * Builds the two fixed list entries keyed item_new_friends and item_groups and publishes the
	 * map to UApplication. The same users are written to the local database through UserDao.
	 * MainFragmentActivity later reads item_new_friends from this map to count unread
	 * applications.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		UApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	private void saveUserInfo(LoginInfo info) {
		LoginMessage message = info.message;
		PrefrenceUtil.setString(PrefrenceUtil.SESSION_ID, message.session_id);
		PrefrenceUtil.setString(PrefrenceUtil.DISPLAY_NAME, message.display_name);
		PrefrenceUtil.setString(PrefrenceUtil.USER_ID, message.user_id);
		PrefrenceUtil.setString(PrefrenceUtil.HX_UID, message.hx_uid);
		PrefrenceUtil.setString(PrefrenceUtil.HX_PASSWORD, message.hx_password);
		PrefrenceUtil.setString(PrefrenceUtil.POINTS, message.points);
		PrefrenceUtil.setString(PrefrenceUtil.LOGIN_ADDR, message.login_addr);
		PrefrenceUtil.setString(PrefrenceUtil.LAST_ACCESS_TIME, message.last_access_time);
		PrefrenceUtil.setString(PrefrenceUtil.EXPIRE_TIME, message.expire_time);
		PrefrenceUtil.setString(PrefrenceUtil.HEAD_IMG, message.headimg);
		PrefrenceUtil.setInviteCode(message.invite_code);
		PrefrenceUtil.setProfile(message.fillout_resume);

		// A background thread waits one second and then sends what == 0, so the image load begins
		// after that delay rather than straight away.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread building
	 * the activity. what == 0 hands this handler to PictureUtil and starts ImageLoad. what == 1
	 * removes the dialog, opens My_Center_Activity and finishes this screen. Only 0 is sent from
	 * this class.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				PictureUtil.setHandler(handler);
				ImageLoad imageLoad = new ImageLoad(getApplicationContext());
				imageLoad.execute();
			}
			if (msg.what == 1) {
				AbDialogUtil.removeDialog(LoginActivity.this);
				Intent intent = new Intent(LoginActivity.this,
						My_Center_Activity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainFragmentActivity with activity_flag set to LoginActivity, which selects
		// tab 0 there. The key is still passed on to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainFragmentActivity.class);
			intent.putExtra("activity_flag", "LoginActivity");
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
