/*
 * Shows the registration agreement text. onCreate sets the title and binds tv_agreement through
 * initTitle, then asks HttpUtils.getUserAgreementSetting for the settings. The callback parses the
 * JSON reply and shows message.register_protocol only when status is 1. Other statuses leave the
 * text blank, a JSON error is only printed, and a request failure shows a toast.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.view.ActTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tv_agreement;
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.layout_user_agreement);
		// mTitle is looked up again from R.id.act_title before initTitle writes the title text.
		mTitle = (ActTitle) findViewById(R.id.act_title);
		initTitle();
		// initTitle must run before this request, because the success callback writes into
		// tv_agreement.
		HttpUtils.getUserAgreementSetting(new HttpPostRequest.Callback() {
            
            @Override
            public void onSuccess(String result)
            {
                Log.i("info", result);
                JSONObject obj;
                try
                {
                    obj = new JSONObject(result);
                    // getInt throws JSONException when status is missing or not a number, which
                    // lands in the catch and leaves the text blank.
                    if (1 == obj.getInt("status"))
                    {
                        JSONObject job = obj.getJSONObject("message");
                        tv_agreement.setText(job.getString("register_protocol"));
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                
                
            }
            
            @Override
            public void onFailure(String t)
            {
                Log.i("info", t);
                Toast.makeText(UserAgreementActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                
            }
        });
		
    }
    
    private void initTitle()
    {
        mTitle.getTitle().setText("注册协议");
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        
       
    }    
       
    @Override
    public void onClick(View v)
    {
        
    }

}
