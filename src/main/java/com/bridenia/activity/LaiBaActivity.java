/*
 * Shows a titled screen whose text view is filled from a server response each time the activity
 * resumes: the reply is parsed with ParseUtils.parseAbout and message.about goes into the view,
 * while a failure shows its text as a toast.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.bean.AboutInfo;
import com.bridenia.bean.AboutMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;

public class LaiBaActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_play_detials;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.playchange);
		initTitle();
	}

	private void initTitle() {
		mTitle.getTitle().setText("玩转来吧");
		tv_play_detials = (TextView) findViewById(R.id.tv_play_detials);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the text is requested again whenever the screen returns to
		// the foreground. initTitle in onCreate has already looked up tv_play_detials.
		initData();
	}

	private void initData() {
		HttpUtils.getPlayLaiBa(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "about us==>" + res);
				AboutInfo info = ParseUtils.parseAbout(res);
				// A null parse result or a null message leaves the text already shown unchanged.
				if (info != null) {
					AboutMessage message = info.message;
					if (message != null) {
						String about = message.about;
						tv_play_detials.setText(about);
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
