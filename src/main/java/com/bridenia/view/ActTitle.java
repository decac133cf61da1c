/*
 * Inflates the act_title layout into this LinearLayout as a title bar whose back arrow finishes
 * the hosting screen. Callers set the title text through the TextView that getTitle returns.
 */
package com.bridenia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoro.R;

/**
 * 标题栏：返回按钮和标题
 */
public class ActTitle extends LinearLayout {

	private TextView mTitle;

	public ActTitle(Context context) {
		this(context, null);
	}

	public ActTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.act_title, this, true);
		mTitle = (TextView) findViewById(R.id.title_text);
		// The click handler casts the view's context to Activity, so this bar must be inflated
		// with an Activity context, or a tap on back throws ClassCastException.
		ImageView back = (ImageView) findViewById(R.id.title_back);
		// 返回：关闭当前界面
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	public TextView getTitle() {
		return mTitle;
	}
}
