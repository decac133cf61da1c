/*
 * Static shortcuts to Universal Image Loader's singleton. The second overload passes per-call
 * display options; the first relies on the loader's global defaults, which assume the loader was
 * already initialized.
 */
package com.bridenia.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YImageLoader {
	public static void ImageLoadImg(String url, ImageView img) {
		ImageLoader.getInstance().displayImage(url, img);
	}

	public static void ImageLoadImg(String url, ImageView img, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, img, options);
	}
}
