/*
 * Shows the signed-in user's personal center: the cached display name, points, invite code and
 * head image, two badges (unread messages and pending friend requests), and entries that open
 * other screens. Each onResume reloads everything: initData reads preferences, while initResume,
 * initMessage and initFriendApply send requests whose callbacks write preferences or set the
 * badges. When mHandler gets message 3, upload sends the picture at str_path from a worker thread.
 * Success calls initUserInfo, which starts a new ImageLoad; handler then acts on message 1 (image
 * load ended) or message 2 (upload failed). Exit_Dialog clears preferences and the cached head
 * file, logs out through UApplication and returns to LoginActivity.
 */
package com.bridenia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelvoro.R;
import com.bridenia.application.ActivityBasePhoto;
import com.bridenia.application.UApplication;
import com.bridenia.bean.GetRegisterCodeErrorInfo;
import com.bridenia.bean.HomeFriendsData;
import com.bridenia.bean.HomeFriendsInfo;
import com.bridenia.bean.HomeFriendsMessage;
import com.bridenia.bean.MyMessage;
import com.bridenia.bean.MyMessageData;
import com.bridenia.bean.MyMessageInfo;
import com.bridenia.bean.NewInfo;
import com.bridenia.bean.NewInfoMessage;
import com.bridenia.bean.ProfileInfo;
import com.bridenia.bean.ProfileMessage;
import com.bridenia.handler.UHandler;
import com.bridenia.http.HttpConfig;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.http.UploadUtil;
import com.bridenia.utils.ActionSheetDialog;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PictureUtil;
import com.bridenia.utils.PrefrenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_Center_Activity extends ActivityBasePhoto implements
		View.OnClickListener, UHandler.TipsListener {
	/**
	 * Used only by exit, which makes the dialog 100 pixels narrower than the screen.
	 */
	private int width;// 屏幕宽度
	private ImageView iv_head;
	/**
	 * Replaced by each successful initMessage callback that has a message body; it holds the list
	 * the badge count was taken from.
	 */
	private List<MyMessageData> list;

	private LinearLayout ll_my_center_name;
	private TextView tv_userName;
	private TextView display_name;
	private TextView tv_userMessage;
	private TextView tv_uresresume;
	private TextView tv_my_yuegong;
	private TextView my_yuebi;
	private TextView duihuanshangpin;
	private TextView tv_friendapply;
	private TextView tv_username;
	private TextView tv_changepwId;
	private TextView tv_playId;
	private TextView tv_about_user;
	private TextView yuebi_amount;

	private ImageView yueyou_top_right_img;
	private TextView invite_code;
	private TextView exitId;
	
	private TextView message_conut ;
	private TextView message_tips ;
	
	/**
	 * Kept as a field so the anonymous callback in initMessage can increment it; initMessage sets
	 * it back to 0 before each request.
	 */
	private int unreadCount = 0;
	/**
	 * Same pattern as unreadCount, for the friend requests counted in initFriendApply.
	 */
	private int friend_apply_unread = 0;

	/**
	 * Assigned only in initUserInfo; initData starts its own ImageLoad without storing it.
	 */
	ImageLoad imageLoad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_fragment);
		WindowManager wm = this.getWindowManager();
		// Pixel width of the default display, read once here; a rotation later does not update it.
		width = wm.getDefaultDisplay().getWidth();
		ll_my_center_name = (LinearLayout) findViewById(R.id.ll_my_center_name);
		tv_userName = (TextView) findViewById(R.id.tv_userNameId);
		display_name = (TextView) findViewById(R.id.display_name);
		tv_userMessage = (TextView) findViewById(R.id.tv_userMessageId);
		tv_uresresume = (TextView) findViewById(R.id.tv__uresresume);
		tv_my_yuegong = (TextView) findViewById(R.id.tv_my_yuegong);
		my_yuebi = (TextView) findViewById(R.id.tv_my_yuebiId);
		duihuanshangpin = (TextView) findViewById(R.id.duihuanshangpinId);
		tv_friendapply = (TextView) findViewById(R.id.tv_friendapply);
		tv_username = (TextView) findViewById(R.id.user_nameId);
		tv_changepwId = (TextView) findViewById(R.id.tv_changepwId);
		tv_playId = (TextView) findViewById(R.id.tv_playId);
		tv_about_user = (TextView) findViewById(R.id.tv_about_user);
		yueyou_top_right_img = (ImageView) findViewById(R.id.yueyou_top_right_img);
		invite_code = (TextView) findViewById(R.id.invite_code);
		exitId = (TextView) findViewById(R.id.exitId);
		iv_head = (ImageView) findViewById(R.id.iv_head);

		yuebi_amount = (TextView) findViewById(R.id.yuebi_amount);
		
		message_conut = (TextView)findViewById(R.id.message_conut);
		message_tips  = (TextView)findViewById(R.id.message_tips);
		
		// Both badges start hidden. Only onMessageCount, onApplyCount, initMessage or initFriendApply
		// make them visible.
		message_conut.setVisibility(View.INVISIBLE);
		message_tips.setVisibility(View.INVISIBLE);

		ll_my_center_name.setOnClickListener(this);
		tv_userName.setOnClickListener(this);
		tv_userMessage.setOnClickListener(this);
		tv_uresresume.setOnClickListener(this);
		tv_my_yuegong.setOnClickListener(this);
		tv_about_user.setOnClickListener(this);
		tv_playId.setOnClickListener(this);
		tv_changepwId.setOnClickListener(this);
		tv_username.setOnClickListener(this);
		tv_friendapply.setOnClickListener(this);
		my_yuebi.setOnClickListener(this);
		duihuanshangpin.setOnClickListener(this);
		yueyou_top_right_img.setOnClickListener(this);
		exitId.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		
		// Case 3 starts the upload of str_path on a background thread and shows bitmap at once.
		// A failed upload puts the saved head back (handler message 2).
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					upload(1);
					// upload only starts a thread and returns, so this line shows the new picture
					// before the server has answered.
					iv_head.setImageBitmap(bitmap);
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Copies job type, salary, education, work age and city from the server profile into
	 * preferences; nothing on this screen changes. With no session nothing is sent and no message
	 * is shown.
	 */
	private void initResume() {
		String session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {
			HttpUtils.reqReadProfile(new HttpPostRequest.Callback() {

				@Override
				public void onSuccess(String res) {
					// An empty reply, a failed parse or a missing message body each leave the
					// stored profile values unchanged.
					if (!TextUtils.isEmpty(res)) {
						ProfileInfo info = ParseUtils.parseProfile(res);
						if (info != null) {
							ProfileMessage message = info.message;
							if (message != null) {
								PrefrenceUtil.setJobType(message.favor_job_type);
								PrefrenceUtil.setSalary(message.salary);
								PrefrenceUtil.setEducation(message.education);
								PrefrenceUtil.setWorkAge(message.working_age);
								PrefrenceUtil.setArea(message.favor_city + "");
								
							}
						}
					}				
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(My_Center_Activity.this, res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id);
		}
		
	}

	/**
	 * Reads only cached values, so it needs no session. When no head image file exists yet,
	 * ImageLoad starts and its end (message 1) shows the downloaded file.
	 */
	private void initData() {

		// Fallbacks when nothing is stored: an empty name and "0" points.
		String name = PrefrenceUtil.getString(PrefrenceUtil.DISPLAY_NAME, "");
		String points = PrefrenceUtil.getString(PrefrenceUtil.POINTS, "0");
		Bitmap bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH, this);
		if (bitmap == null) {
			// The handler is registered before execute so the load's end message reaches this
			// activity's handler.
			PictureUtil.setHandler(handler);
			new ImageLoad(this).execute();
		} else {
			iv_head.setImageBitmap(bitmap);
		}
		display_name.setText(name);
		yuebi_amount.setText(points);
		invite_code.setText(PrefrenceUtil.getInviteCode());

	}

	/**
	 * 初始化消息盒子
	 */
	private void initMessage() {
		// Reset first, so repeated onResume calls don't add to the previous total.
		unreadCount = 0;
		String session = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session)) {
			HttpUtils.getMessageList(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag","getMessageList=====>"+res);
					if (!TextUtils.isEmpty(res)) {
						MyMessageInfo info = ParseUtils.parseMyMessageInfo(res);
						if (info != null) {
							MyMessage message = info.message;
							if (message != null) {
								list = message.data;
								if (list != null && list.size() > 0) {
									for (MyMessageData msg : list) {
										// Any value other than "Y" counts as unread; for example 5
										// messages, 2 of them "Y", give a badge of "3".
										if (!msg.have_readed.equals("Y")) {
											unreadCount++;
										}
									}
								}
							}
						}
					}
					// Runs even when the reply was empty or unparsable, so such a reply hides the
					// badge; a failure callback leaves it as it was.
					if (unreadCount > 0) {
						message_conut.setText(unreadCount +"");
						message_conut.setVisibility(View.VISIBLE);
					} else {
						message_conut.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onFailure(String res) {
				}

			}, session, "", "");
		} else {
			// Without a session no request is sent and the badge keeps its last state.
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
					.show();
		}

	}
	
	private void initFriendApply() {
		friend_apply_unread = 0;
		String session_id = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
			.show();
		}else{
			HttpUtils.listFriendsWaitingMeConfirm(new HttpPostRequest.Callback(){
				@Override
				public void onSuccess(String res) {
					if(!TextUtils.isEmpty(res)){
						HomeFriendsInfo info = ParseUtils.parseHomeFriends(res);
						if(info != null){
							HomeFriendsMessage message = info.message;
							if(message != null){
								List<HomeFriendsData> datas = message.data;
								// Counts only entries whose status is "waiting_confirm". The badge
								// shows no number, only whether the count is above zero; for
								// example 2 waiting entries make it visible.
								for(HomeFriendsData hfd:datas){
									if(hfd.friend_status.equals("waiting_confirm")){
										friend_apply_unread ++;
									}
								}
								// Unlike initMessage, the badge is touched only when a message
								// body was parsed.
								if(friend_apply_unread>0){
									message_tips.setVisibility(View.VISIBLE);
								}else{
									message_tips.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
				@Override
				public void onFailure(String res) {
					
				}
			}, session_id, "", "");
		}
	}
	


	/**
	 * Each case opens one screen. Only the switch-role entry and a confirmed exit also finish this
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 切换角色
		case R.id.yueyou_top_right_img:
			Intent intent = new Intent(this, MainFragmentActivity.class);
			intent.putExtra("activity_flag", "LoginActivity");// 区别是那个界面跳转过去
			startActivity(intent);
			// Removes this screen from the back stack, so Back from MainFragmentActivity does not
			// return here.
			finish();
			break;
		case R.id.exitId:
			exit();
			break;
		case R.id.iv_head:
			// camera and gallery come from ActivityBasePhoto.
			new ActionSheetDialog(this).builder().setTitle("选择头像来源")
					.setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								
								@Override
								public void onClick(int which) {
									camera();
									
								}
							})
					.addSheetItem("从相册选择",
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								
								@Override
								public void onClick(int which) {
									gallery();
									
								}
							}).show();
			break;
		// 添加姓名
		case R.id.ll_my_center_name:
			Intent intentname = new Intent(this, NameActivity.class);
			startActivity(intentname);
			break;

		// 消息盒子
		case R.id.tv_userMessageId:
			Intent intentMessage = new Intent(this, MyMessageActivity.class);
			startActivity(intentMessage);
			break;
		// 我的简历
		case R.id.tv__uresresume:
			 Intent intentreiresume = new Intent(this,
			 MyResumeActivity.class);
			 startActivity(intentreiresume);
			break;
		// 我的约工
		case R.id.tv_my_yuegong:
			Intent intent_yuegong = new Intent(this, MyYueGongActivity.class);
			startActivity(intent_yuegong);
			break;
		// 我的约币
		case R.id.tv_my_yuebiId:
			Intent intent_yueBi = new Intent(this, MyYueBiActivity.class);
			startActivity(intent_yueBi);
			break;
		// 兑换商品
		case R.id.duihuanshangpinId:
			Intent intent_exchange = new Intent(this,
					ExchangeShangActivity.class);
			startActivity(intent_exchange);
			break;
		// 好友申请
		case R.id.tv_friendapply:
			Intent intent_friend = new Intent(this, FriendApplyActivity.class);
			startActivity(intent_friend);
			break;
		// 修改昵称
		case R.id.user_nameId:
			Intent intent_changeUserName = new Intent(this,
					ChangeUserNameActivity.class);
			startActivity(intent_changeUserName);
			break;
		// 修改密码
		case R.id.tv_changepwId:
			Intent intent_changePW = new Intent(this, ChangePWctivity.class);
			startActivity(intent_changePW);
			break;
		// 玩法说明
		case R.id.tv_playId:
			Intent intent_play = new Intent(this, LaiBaActivity.class);
			startActivity(intent_play);
			break;
		case R.id.tv_about_user:
			Intent intent_about_user = new Intent(this,
					AboutUserACtivity.class);
			startActivity(intent_about_user);
			break;

		}
	}

	/** 上传图像到服务器 **/
	private void upload(final int num) {
		final String session_id = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "");
		if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
					.show();
		} else {

			new Thread() {
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("session_id", session_id);

					Log.e("MSG", str_path);
					File file = new File(str_path);

					Map<String, File> files = new HashMap<String, File>();
					files.put("headimg", file);

					String request;
					try {
						request = UploadUtil
								.post("https://api.app.example/index.php?s=/Api/Profile/setHeadImg",
										params, files);
						if (!TextUtils.isEmpty(request)) {
							// request is assigned inside the try block, so it is copied into a
							// final local that the inner thread can capture.
							final String request2 = request;
							new Thread() {
								public void run() {
									GetRegisterCodeErrorInfo info = ParseUtils
											.parseRegistErrorCode(request2);
									if (info != null) {
										if (info.status.equals("1")) {
											LogUtils.d("MSG", "头像上传成功");
											initUserInfo();
										} else {
											LogUtils.d("MSG", info.message);
											LogUtils.d("MSG", "头像上传失败");
											// handler was created on the main thread, so message 2
											// is handled there even though it is sent from this
											// worker thread.
											handler.sendEmptyMessage(2);
										}
									} else {
										LogUtils.d("MSG", "头像上传失败111");
										handler.sendEmptyMessage(2);
									}
								}
							}.start();
						} else {
							LogUtils.d("MSG", "头像上传失败1sss1");
							handler.sendEmptyMessage(2);
						}
					} catch (IOException e) {
						LogUtils.d("MSG", "头像上传失败155551");
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}

				}
			}.start();
		}

	}

	/** 获取最新用户信息 **/
	private void initUserInfo() {
		// Refreshes the resume flag, sign flag, invite code and head image path in preferences. It
		// then starts the image download, whose end (message 1) has handler reread HEAD_PATH.
		final String session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {
			HttpUtils.getMyNewCenter(new HttpPostRequest.Callback() {

				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag", "获取最新信息===>" + res);
					if (!TextUtils.isEmpty(res)) {
						NewInfo info = ParseUtils.parseNewInfo(res);
						if (info != null) {
							NewInfoMessage message = info.message;
							if (message != null) {
								PrefrenceUtil
										.setProfile(message.fillout_resume);
								PrefrenceUtil
										.setSign(message.have_singed);
								PrefrenceUtil
								.setInviteCode(message.invite_code);// 保存邀请码
								PrefrenceUtil.setString(PrefrenceUtil.HEAD_IMG,
										message.headimg);// 保存头像
								// Unlike initData, this path keeps the loader in the imageLoad
								// field and uses the application context.
								imageLoad = new ImageLoad(
										getApplicationContext());
								PictureUtil.setHandler(handler);
								imageLoad.execute();
							}
						}
					}
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(My_Center_Activity.this, res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id);
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread and can touch
	 * views. Message 1 (ImageLoad has ended) keeps the current image when the file is missing.
	 * Message 2 (the upload failed) shows the saved head again, or the default one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bitmap bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,
						getApplicationContext());
				if (bitmap == null) {
					// 请求图片失败
				} else {
					iv_head.setImageBitmap(bitmap);
				}
			}
			if (msg.what == 2) {
				Bitmap bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,
						My_Center_Activity.this);
				// A null bitmap is set first and then replaced by default_avatar, so the view
				// never stays empty.
				iv_head.setImageBitmap(bitmap);
				if (bitmap == null)
					iv_head.setImageResource(R.drawable.default_avatar);
				Toast.makeText(My_Center_Activity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Must run before the init calls below, which all read preferences.
		PrefrenceUtil.init(this);
		// Registers this activity so onMessageCount and onApplyCount can toggle the badges.
		UHandler.setTipsListener(this);
		// Local values are shown first; the three requests that follow update preferences and
		// badges when they answer.
		initData();
		initResume();
		initMessage();
		initFriendApply();
	}

	@Override
	public void onMessageCount(int messageCount) {
		if (messageCount > 0) {
			message_conut.setVisibility(View.VISIBLE);
		} else {
			message_conut.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onApplyCount(int friend_apply_count) {
		if (friend_apply_count > 0) {
			message_tips.setVisibility(View.VISIBLE);
		} else {
			message_tips.setVisibility(View.INVISIBLE);
		}
		
	}
	
	 /**
	  * Attributes are changed after show; for example a 1080-pixel-wide screen gives a dialog 980
	  * pixels wide.
	  */
	 private void exit() {
			Exit_Dialog dlg = new Exit_Dialog(this, R.style.dlg_priority);
			dlg.show();
			WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 100;
			dlg.getWindow().setAttributes(lp);
		}

		/**
		 * An inner class, so on confirm it can start LoginActivity and finish the enclosing
		 * activity.
		 */
		public class Exit_Dialog extends Dialog implements android.view.View.OnClickListener {

			private Button b_ok, b_back;

			public Exit_Dialog(Context context) {
				super(context);
			}

			public Exit_Dialog(Context context, int theme) {
				super(context, theme);

			}

			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.exit);
				b_ok = (Button) findViewById(R.id.ok);
				b_ok.setOnClickListener(this);
				b_back = (Button) findViewById(R.id.back);
				b_back.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Compares view references with the two buttons found in onCreate.
				if (v == b_back) {
					dismiss();
				} else if (v == b_ok) {
					dismiss();
					// Clearing preferences removes the session that every request here checks.
					// Deleting the head file makes the next initData start a fresh image load.
					PrefrenceUtil.clear();
					File file = new File(HttpConfig.HEAD_PATH);
					if(file.exists()){
						file.delete();
					}
					// 登出环信
					UApplication.getInstance().logout(new EMCallBack() {
						
						@Override
						public void onSuccess() {
						}
						
						@Override
						public void onProgress(int progress, String status) {
						}
						
						@Override
						public void onError(int code, String message) {
							
						}
					});
					
					Intent intent = new Intent(My_Center_Activity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
	 
		}	
}
