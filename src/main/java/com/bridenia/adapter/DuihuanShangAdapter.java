/*
 * Binds a list of Gift items to rows inflated from the duihuanshangpin layout, each showing the
 * item's product name, its points value and an image. getView reuses a recycled row through the
 * ViewHolder stored as the view's tag and fills the two text fields. It then initializes the
 * shared ImageLoader with default settings and passes a fixed host prefix plus the item's image
 * path to YImageLoader with rounded-corner options. The list is held by reference, so getCount and
 * getItem follow whatever that list currently holds.
 */
package com.bridenia.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.bridenia.bean.Gift;
import com.bridenia.imageloader.YImageLoader;

import java.util.List;

public class DuihuanShangAdapter extends BaseAdapter {
	private Context context;//上下文
	private List<Gift> lists;
	ImageView imageView;
	Gift huayuebi;
    Activity activity;

	public DuihuanShangAdapter(Context context, List<Gift> lists){
		this.context = context;
		this.lists = lists;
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
		
		ViewHolder holder;
		// A row is inflated only when nothing is offered for recycling. The holder is set as the
		// tag before findview fills it, so later calls for recycled rows can fetch it with getTag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.duihuanshangpin, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.findview(convertView);
			
			}else{
				holder=(ViewHolder)convertView.getTag();
				
			}
		// huayuebi is a field, so after the call it still holds the last item bound.
		huayuebi=lists.get(position);
		holder.tv_shangpinName.setText(huayuebi.product_name);
		holder.tv_shangpinMoney.setText(huayuebi.points);
		// 创建配置ImageLoader
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(context));
				// The same placeholder drawable is used while loading, for an empty URI and on a
				// failed load. A recycled row therefore shows the placeholder, not the previous
				// item's picture, until the new image arrives.
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.u46)
				.showImageForEmptyUri(R.drawable.u46)
				.showImageOnFail(R.drawable.u46)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
				
		YImageLoader.ImageLoadImg("http://203.0.113.10"+huayuebi.image, holder.imageView, options);
 
		return convertView;
	}
	/**
	 * Caches the three child views of one row. findview must run once on the inflated row before
	 * any field is read.
	 */
	public class  ViewHolder{
		 ImageView imageView;
		 TextView tv_shangpinName;
		 TextView  tv_shangpinMoney;
		
		public void findview (View v){
			
			imageView =(ImageView) v.findViewById(R.id.dui_img);
		    tv_shangpinName=(TextView) v.findViewById(R.id.tv_spName);
		    tv_shangpinMoney=(TextView) v.findViewById(R.id.tv_howmoney);
			
			}
	}
	
}
