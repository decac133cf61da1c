package com.bridenia.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述： 加载中的对话框，每个 Context 保留一个，用 removeDialog 关闭
 */
public class AbDialogUtil {
	private static Map<Context, Dialog> dialogs = new HashMap<Context, Dialog>();

	/**
	 * 显示加载框
	 * 
	 * @param context
	 * @param indeterminateDrawable
	 *            转动的图片
	 * @param message
	 */
	public static void showLoadDialog(Context context, int indeterminateDrawable, String message) {
		showProgressDialog(context, indeterminateDrawable, message);
	}

	/**
	 * 显示进度框
	 * 
	 * @param context
	 * @param indeterminateDrawable
	 *            转动的图片，0 用系统默认
	 * @param message
	 */
	public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
		removeDialog(context);
		ProgressDialog dialog = new ProgressDialog(context);
		if (indeterminateDrawable > 0) {
			dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		dialog.setMessage(message);
		dialog.show();
		dialogs.put(context, dialog);
	}

	/**
	 * 关闭该 Context 的对话框
	 * 
	 * @param context
	 */
	public static void removeDialog(Context context) {
		Dialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
