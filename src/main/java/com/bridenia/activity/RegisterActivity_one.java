/*
 * First step of registration: it collects a phone number, an SMS verification code and an optional
 * invite code, then passes them on to RegisterActivity_two. onClick dispatches on the clicked
 * view's id. The code button calls HttpUtils.reqRegsterNum, and the success callback starts a
 * countdown on handler that reposts itself once a second. The handler and onClick share time and
 * canClick, which keep a new request from being sent until the countdown ends. onDestroy drops
 * pending handler messages so no tick runs after the screen closes.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.http.HttpGetRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbStrUtil;

/**
 *  注册界面
 */
public class RegisterActivity_one extends BaseActivity implements View.OnClickListener
{   
	private ImageView img_register;
    private EditText et_zymId1;
    private TextView getyzm1Id;
    private Button btn_registerId;
    private EditText ed_num1;
    private TextView title_tv;
    private TextView tv_user_agreement;
    private EditText et_tjm_code2;
    /**
     * Gates the code button. It turns false only on the first countdown tick, so it stays true
     * until a request has succeeded.
     */
    private boolean canClick = true;
    /**
     * Seconds left in the countdown. The handler decrements it before each display and puts it
     * back to 60 when it reaches zero.
     */
    private int time = 60;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithTitle(R.layout.register_one);
        initfind();
        initView();
    }
    /**
     * Flipped by showBtn alongside the checkbox image. The next-step check reads the image's
     * selected state instead.
     */
    boolean isCheck = false;
    
    /**
     * 资源初始化
     */
    private void initfind()
    {   
    	mTitle.getTitle().setText("注册");
        img_register=(ImageView)findViewById(R.id.img_register);
        // The agreement checkbox starts selected, so the next step is allowed until the user
        // unticks it.
        img_register.setSelected(true);
        btn_registerId = (Button)findViewById(R.id.btn_registerId);
        getyzm1Id = (TextView)findViewById(R.id.getyzm1Id);
        ed_num1 = (EditText)findViewById(R.id.ed_num1);
        et_zymId1 = (EditText)findViewById(R.id.et_zymId1);
        title_tv=(TextView)findViewById(R.id.title_tv);
        tv_user_agreement=(TextView)findViewById(R.id.tv_user_agreement);
        et_tjm_code2=(EditText)findViewById(R.id.et_tjm_code2);
    }
    
    /**
     * 视图初始化
     */
    private void initView() 
    {
        img_register.setOnClickListener(this);
        btn_registerId.setOnClickListener(this);
        getyzm1Id.setOnClickListener(this);
        title_tv.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
    }
    
    /**
     * 点击事件处理
     */
    public void onClick(View v)
    {
        switch(v.getId())
		{
        case R.id.img_register: showBtn();break;
        
		case R.id.btn_registerId:
		    // Phone and code must both be non-empty; if either is empty, the click does nothing
		    // and shows no message. The invite code may be empty and is passed on as an empty
		    // string.
		    if (!TextUtils.isEmpty(ed_num1.getText().toString()) && !TextUtils.isEmpty(et_zymId1.getText().toString())) 
		    {
		        if (img_register.isSelected()) 
		        {
	                // Only the typed values travel to the next screen. The code is not checked
	                // here; RegisterActivity_two sends it to the server together with the
	                // password.
	                Intent intent=new Intent(RegisterActivity_one.this,RegisterActivity_two.class);
	                intent.putExtra("login_name", ed_num1.getText().toString());
	                intent.putExtra("verify_token", et_zymId1.getText().toString());
	                intent.putExtra("invite_code", et_tjm_code2.getText().toString());
	                startActivity(intent);
                }else
                {
                    Toast.makeText(RegisterActivity_one.this, "请先选择用户协议", Toast.LENGTH_SHORT).show();
                }
			}
		    break;
		case R.id.getyzm1Id:
		    if (canClick) 
		    {
		        final String number = ed_num1.getText().toString();
                if (number != null && !number.equals(""))
                {
                    // Only numbers that AbStrUtil.isMobileNo accepts are sent. Others get a format
                    // toast and no request.
                    if ( !AbStrUtil.isMobileNo(ed_num1.getText().toString()) ) 
                    {
                        Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        HttpUtils.reqRegsterNum( new HttpGetRequest.Callback()
                        {
                            @Override
                            public void onSuccess(String result)
                            {
                                Toast.makeText(RegisterActivity_one.this, "请求已经发送，请稍候...", Toast.LENGTH_SHORT).show();
                                // Message 0 starts the countdown. The first tick runs at once,
                                // turning 60 into 59.
                                handler.sendEmptyMessage(0);
                                
                            }
                            
                            @Override
                            public void onFailure(String t)
                            {
                                Toast.makeText( getApplicationContext()  , t, Toast.LENGTH_SHORT).show();
                            }
                        }  , number   );
                    }
                    
                }else
                {
                    Toast.makeText(RegisterActivity_one.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
	        break;
	
        case R.id.tv_user_agreement:   //用户协议页面
            Intent intent = new Intent(this, UserAgreementActivity.class);
            startActivity(intent);
            break; 
		}
    }
    
	Handler handler = new Handler()
    {   
		public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                // Worked trace: tick 1 sets 59 and schedules another tick, and tick 59 sets 1.
                // Tick 60 reaches 0, so the else branch restores the label and resets time, giving
                // about 59 seconds before the button works again.
                time--;
                getyzm1Id.setText(time + "s" + "后重发");
                getyzm1Id.setTextSize(15);
                getyzm1Id.setClickable(false);
                if (time > 0)
                {
                    canClick = false;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }else
                {
                    canClick = true;
                    time = 60;
                    getyzm1Id.setText("获取验证码");
                    getyzm1Id.setTextSize(15);
                    getyzm1Id.setClickable(true);
                }
                break;

            default:
                break;
            }
        }
    };
    
    /**
     * 是否选择按钮
     *
     */
    private void showBtn()
    {
        // Toggles the agreement image between selected and unselected. The selected state is what
        // lets btn_registerId open the next step.
        boolean selected = !img_register.isSelected();
        img_register.setSelected(selected);
        if (isCheck) 
        {
            isCheck=false;
        }else
        {
           isCheck=true;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 离开界面时停止倒计时
        handler.removeCallbacksAndMessages(null);
    }
}
