/*
 * ImageView subclass with only the code and XML constructors, so it acts exactly like ImageView
 * and can be declared in layouts.
 */
package com.bridenia.easemob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示大图的 ImageView
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
