/*
 * Base screen for picking an avatar. camera() or gallery() starts the system activity, and
 * onActivityResult decodes the returned image, writes it as a JPEG in the external cache and
 * signals the subclass's handler. Subclasses must set mHandler before a result can arrive, and
 * read bitmap and str_path when what 3 comes in.
 */
package com.bridenia.application;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.bridenia.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选择头像。选好的图片放在 bitmap，另存为 str_path 的 jpg 文件，
 * 然后发 what 3 给 mHandler（子类在 onCreate 里设置）。
 */
public class ActivityBasePhoto extends BaseActivity {

	/**
	 * Request codes let onActivityResult tell the two sources apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	protected Handler mHandler;
	protected Bitmap bitmap;
	protected String str_path;

	/** 拍照 */
	protected void camera() {
		// The camera writes to one fixed file in the external cache, so each new photo overwrites
		// the last.
		Uri uri = Uri.fromFile(getCameraFile());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 相机把照片写到这个文件；自己给出 ClipData 并允许相机写入
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.setClipData(ClipData.newRawUri("", uri));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 从相册选择 */
	protected void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	private File getCameraFile() {
		return new File(getExternalCacheDir(), "camera.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bm = null;
		// The camera result is read from the file passed as EXTRA_OUTPUT, not from the returned
		// intent.
		if (requestCode == REQUEST_CAMERA) {
			bm = BitmapFactory.decodeFile(getCameraFile().getAbsolutePath());
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// Gallery results carry a content URI that is opened through the ContentResolver; a
			// missing intent or URI leaves bm null.
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bm = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Cancelled picks, unreadable images and decode failures all stop here, leaving bitmap,
		// str_path and the handler untouched.
		if (bm == null) {
			return;
		}
		bitmap = bm;
		// 保存成 jpg，用来上传
		File file = new File(getExternalCacheDir(), "head_upload.jpg");
		// Quality 90 out of 100; the same upload file is overwritten on every pick.
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the new bitmap is kept, but str_path keeps its old value and no
			// message is sent.
			return;
		}
		str_path = file.getAbsolutePath();
		// Sent only after str_path points at a fully written file, so the handler can use it at
		// once.
		mHandler.sendEmptyMessage(3);
	}
}
