/*
 * Second step of registration: it takes the phone, code and invite code from the intent, checks
 * the two password boxes, and registers through HttpUtils.reqRegister. On success it logs in with
 * the same phone and password, then logs into the chat server with credentials from that login
 * response. After that it loads groups and conversations, seeds two default contacts and saves the
 * login fields to preferences. About a second later, handler message 2 closes the loading dialog
 * and opens My_Center_Activity. The info field carries the login result from login() into the chat
 * callback.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.pelvoro.R;
import com.bridenia.application.UApplication;
import com.bridenia.bean.LoginInfo;
import com.bridenia.bean.LoginMessage;
import com.bridenia.bean.RegistInfo;
import com.bridenia.easemob.User;
import com.bridenia.easemob.UserDao;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PictureUtil;
import com.bridenia.utils.PrefrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  密码设置界面
 *
 */
public class RegisterActivity_two extends BaseActivity implements View.OnClickListener {

	private Button btn_quediId;
	EditText et_newpwd;
	EditText et_pwd;
	/**
	 * Login result kept from login() so the chat-server callback can pass it to saveUserInfo once
	 * the chat login succeeds.
	 */
	private LoginInfo info;
	
	String login_name; //用户手机号
	String verify_token; //验证码
	String invite_code; //邀请码
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.register_two);
		initview();
	}

	private void initview()
	{
	    mTitle.getTitle().setText("注册");
		btn_quediId = (Button) findViewById(R.id.btn_quediId);
		// The first password box is bound to R.id.et_number2; et_newpwd is the confirmation box.
		et_pwd=(EditText)findViewById(R.id.et_number2);
		et_newpwd=(EditText)findViewById(R.id.et_newpwd);
		btn_quediId.setOnClickListener(this);
		
		// Reads the intent extras during setup, so the values from RegisterActivity_one are in
		// place before any click.
		initData();
	}
	
	private void initData()
	{
	    Intent intent = getIntent();
	    // When the activity starts without extras, the three fields stay null, and register() then
	    // stops at the empty-name check.
	    if (intent != null && intent.getExtras() != null)
        {
	        login_name = intent.getStringExtra("login_name");
            verify_token = intent.getStringExtra("verify_token");
            invite_code = intent.getStringExtra("invite_code");
	        
        }
	    
	}
	/**
	 * 点击事件处理
	 */
	public void onClick(View v)
	{
        switch (v.getId())
            {
            case R.id.btn_quediId:  
               register();
               break;
            }
	}
	
	private void register()
	{
	    // Checks run in order and stop at the first failure: phone, code, empty password, then a
	    // mismatch between the two boxes. For example, "abc" and "abd" pass the first three and
	    // fail only the last.
	    if (TextUtils.isEmpty(login_name))
        {
            Toast.makeText(RegisterActivity_two.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(verify_token))
        {
            Toast.makeText(RegisterActivity_two.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(et_pwd.getText().toString()))
        {
            Toast.makeText(RegisterActivity_two.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (!et_pwd.getText().toString().equals(et_newpwd.getText().toString()))
        {
            Toast.makeText(RegisterActivity_two.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        }else
        {
            // The loading dialog opened here stays up through registration, login and chat login.
            // The failure callbacks and the final handler step remove it.
            AbDialogUtil.showLoadDialog(RegisterActivity_two.this,R.drawable.loading_image,"");
            HttpUtils.reqRegister(new HttpPostRequest.Callback() {
                
                @Override
                public void onSuccess(String result)
                {
                    // An empty result ends the chain without login or navigation.
                    if (!TextUtils.isEmpty(result))
                    {
                        // The parsed result is only logged. login() runs with the phone and
                        // password already on hand.
                        RegistInfo info = ParseUtils.parseRegist(result);
                        Toast.makeText(getApplicationContext(), "用户注册成功,努力登录中,请稍后...", Toast.LENGTH_SHORT).show();
                        Log.i("tag", "info:"+info.message.toString());
                        login();
                    }
                }
                
                @Override
                public void onFailure(String t) 
                {
                    AbDialogUtil.removeDialog(RegisterActivity_two.this);
                    Toast.makeText( getApplicationContext(), t, Toast.LENGTH_SHORT).show();
                }
            } , login_name ,verify_token , et_newpwd.getText().toString() ,  invite_code);
        }
	}
	
	// 注册成功后登录
	private void login()
    {
        HttpUtils.reqLogin(new HttpPostRequest.Callback() {
            
            @Override
            public void onSuccess(String result)
            {
                // Stored in the field, not a local, because saveUserInfo reads it later inside the
                // chat login callback.
                info = ParseUtils.parseLogin(result);
                //登录环信
                LogUtils.d("tag", "login success");
                // The chat server takes its own id and password from the login response, not the
                // phone and typed password.
                loginHuanXin(info.message.hx_uid ,info.message.hx_password );
            }
            
            @Override
            public void onFailure(String t)
            {
                AbDialogUtil.removeDialog(RegisterActivity_two.this);
                Toast.makeText( getApplicationContext(), t, Toast.LENGTH_SHORT).show();
            }
        }, login_name , et_newpwd.getText().toString() , "");
    }
	 public void loginHuanXin(String id, String pd) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(id, pd, new EMCallBack() {

            @Override
            public void onSuccess() {

                // ** 第一次登录或者之前logout后，再登录，加载所有本地群和回话
                UApplication.getInstance().setUserName(id);//设置用户ID
                UApplication.getInstance().setPassword(pd);//设置密码
                try 
                {
                    // Loads local groups and conversations and seeds the default contacts. Any
                    // exception logs out on the UI thread and returns before saveUserInfo, so no
                    // user data is saved and no navigation happens.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    RegisterActivity_two.this.initializeContacts();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    // 取好友或者群聊失败，不让进入主页面
                    runOnUiThread(new Runnable() {
                        public void run() {
                            UApplication.getInstance().logout(null);
                        }
                    });
                    return;
                }
                // A failed nickname update is only logged; the flow still goes on to save the user
                // info.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        UApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                saveUserInfo(info);
            }

            @Override
            public void onProgress(int progress, String status) {
               
            }

            // A failed chat login closes the loading dialog and shows its message.
            @Override
            public void onError(int code, String message) {
               
                // Dialog and toast work is posted to the UI thread, since Android views must be
                // touched there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AbDialogUtil.removeDialog(RegisterActivity_two.this);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

	/**
	 * Copies each login field into preferences, then posts handler message 2 from a background
	 * thread after a one-second sleep.
	 */
	private void saveUserInfo(LoginInfo info)
	{
	    LoginMessage loginMessage = info.message;
	    //保存用户的登录信息
        PrefrenceUtil.setString(PrefrenceUtil.SESSION_ID, loginMessage.session_id);
        PrefrenceUtil.setString(PrefrenceUtil.DISPLAY_NAME, loginMessage.display_name);
        PrefrenceUtil.setString(PrefrenceUtil.USER_ID, loginMessage.user_id);
        PrefrenceUtil.setString(PrefrenceUtil.HX_UID, loginMessage.hx_uid);
        PrefrenceUtil.setString(PrefrenceUtil.HX_PASSWORD, loginMessage.hx_password);
        PrefrenceUtil.setString(PrefrenceUtil.POINTS, loginMessage.points);
        PrefrenceUtil.setString(PrefrenceUtil.LOGIN_ADDR, loginMessage.login_addr);
        PrefrenceUtil.setString(PrefrenceUtil.LAST_ACCESS_TIME, loginMessage.last_access_time);
        PrefrenceUtil.setString(PrefrenceUtil.EXPIRE_TIME, loginMessage.expire_time);
        PrefrenceUtil.setString(PrefrenceUtil.HEAD_IMG, loginMessage.headimg);
        
        PrefrenceUtil.setInviteCode(loginMessage.invite_code);
        PrefrenceUtil.setProfile(loginMessage.fillout_resume);
        
       
        // The sleep runs on a separate thread so the caller is not blocked. Handler was created on
        // the main thread, so message 2 is handled there.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(2);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
	}
	
	/**
     * 初始化默认联系人（申请与通知、群聊），保存到内存和本地数据库
     */
    private void initializeContacts()
    {
        // Builds two pseudo-contacts keyed by their usernames, item_new_friends and item_groups,
        // whose nicknames come from string resources.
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
        // The group entry sets an empty header; the new-friends entry leaves its header unset.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        
     // 存入内存
     UApplication.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(RegisterActivity_two.this);
        // The same two users go to UApplication's in-memory contact list and, through UserDao, to
        // the local database.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }
	
	
	Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Message 0 hands this handler to PictureUtil and starts an ImageLoad task; message 1
            // runs login() again.
            if (msg.what == 0)
            {
                PictureUtil.setHandler(handler);
                ImageLoad load = new ImageLoad(getApplicationContext());
                load.execute();
            }
            if (msg.what == 1)
            {
                login();
            }
            // Message 2, posted by saveUserInfo, ends the flow. It closes the dialog, opens
            // My_Center_Activity and finishes this screen so Back does not return to it.
            if (msg.what == 2)
            {
                AbDialogUtil.removeDialog(RegisterActivity_two.this);
                Intent intent = new Intent(RegisterActivity_two.this, My_Center_Activity.class);
                startActivity(intent);
                finish();
               
            }
        }
    };
}
