/*
 * Base screen that puts every subclass layout under a shared title bar. setContentViewWithTitle
 * installs the frame layout, keeps the title view in mTitle, then inflates the caller's layout
 * into the content container.
 */
package com.bridenia.activity;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvoro.R;
import com.bridenia.view.ActTitle;

/**
 * 带标题栏的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Null until setContentViewWithTitle runs; subclasses such as ChatActivity read it right after
	 * calling that method.
	 */
	protected ActTitle mTitle;

	/**
	 * 标题栏在上，layoutResID 的内容放在标题栏下面
	 */
	public void setContentViewWithTitle(int layoutResID) {
		setContentView(R.layout.base_act_title);
		mTitle = (ActTitle) findViewById(R.id.act_title);
		ViewGroup content = (ViewGroup) findViewById(R.id.lLayout_content);
		LayoutInflater.from(this).inflate(layoutResID, content, true);
	}
}
