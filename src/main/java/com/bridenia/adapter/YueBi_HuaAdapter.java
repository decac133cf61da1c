/*
 * Lists Gift items that can be bought with points. Each row shows the product name, the points
 * price and an image, plus an exchange button that opens AddressActivity with the item's
 * product_id. getView reuses rows through the tagged ViewHolder and clears the name and price to
 * empty text when they are absent. It loads the image only when a path exists and otherwise sets
 * the placeholder drawable directly. The button listener is replaced on every bind and captures
 * that bind's product_id, so a recycled row opens the item it now shows.
 */
package com.bridenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvoro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bridenia.activity.AddressActivity;
import com.bridenia.bean.Gift;
import com.bridenia.imageloader.YImageLoader;
import com.bridenia.utils.LogUtils;

import java.util.List;

public class YueBi_HuaAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<Gift> lists;
	ImageView imageView;
	Gift huayuebi;
	Activity activity;

	public YueBi_HuaAdapter(Context context, List<Gift> list) {
		this.context = context;
		this.lists = list;
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// huayuebi is a shared field: it is cleared, then set to the current item, and after the
		// call it holds the last item bound.
		huayuebi = null;
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.huabi_list_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_shangpinId);
			holder.tv_shangpinName = (TextView) convertView
					.findViewById(R.id.tv_shangpin);
			holder.tv_shangpinMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.btn_touhuan = (TextView) convertView
					.findViewById(R.id.btn_touhuan);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		huayuebi = lists.get(position);
		String name = huayuebi.product_name;
		
		String img = huayuebi.image;
		String points = huayuebi.points;
		// Copied into a final local so the click listener below keeps this bind's id even after
		// the field moves on to another row.
		final String product_id = huayuebi.product_id;
		if(!TextUtils.isEmpty(name)){
			holder.tv_shangpinName.setText(name);
		}else{
			holder.tv_shangpinName.setText("");
		}
		
		if(!TextUtils.isEmpty(points)){
			holder.tv_shangpinMoney.setText(points);
		}else{
			holder.tv_shangpinMoney.setText("");
		}
		
		// With an image path, the loader is set up with defaults and the path is loaded after a
		// fixed host prefix. Without one, the placeholder is set directly, which also clears a
		// recycled row's picture.
		if (!TextUtils.isEmpty(img)) {
			ImageLoader.getInstance()
			.init(ImageLoaderConfiguration.createDefault(context));

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.u46)
					.showImageForEmptyUri(R.drawable.u46)
					.showImageOnFail(R.drawable.u46)
					.cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5))
					.build();

			YImageLoader.ImageLoadImg("http://api.app.example" + huayuebi.image,
					holder.imageView, options);
		}else{
			holder.imageView.setImageResource(R.drawable.u46);
		}

		holder.btn_touhuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.d("tag", "product id==>"+product_id);
			
				// The product id is the only extra passed, under the key product_id.
				Intent intent = new Intent(context, AddressActivity.class);
				intent.putExtra("product_id", product_id);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Caches the row's image, name, price and exchange-button views, found once when the row is
	 * inflated.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView tv_shangpinName;
		TextView tv_shangpinMoney;
		TextView btn_touhuan;
	}

}
