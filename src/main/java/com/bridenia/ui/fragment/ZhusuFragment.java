package com.bridenia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvoro.R;
import com.bridenia.activity.LoginActivity;
import com.bridenia.adapter.AdapterBase;
import com.bridenia.bean.PartmentData;
import com.bridenia.bean.PartmentInfo;
import com.bridenia.bean.PartmentMessage;
import com.bridenia.bean.StayTopInfo;
import com.bridenia.bean.StayTopMessage;
import com.bridenia.http.HttpPostRequest.Callback;
import com.bridenia.http.HttpUtils;
import com.bridenia.imageloader.YImageLoader;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;
import com.bridenia.view.PullToRefreshView.OnFooterRefreshListener;
import com.bridenia.view.PullToRefreshView.OnHeaderRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 住宿界面：顶部图片和环境介绍，下面是所在城市的免费房源列表，可申请入住
 */
public class ZhusuFragment extends Fragment implements OnHeaderRefreshListener,
		OnFooterRefreshListener {
	private ImageView iv_top;// 顶部图片
	private TextView tv_environment;// 环境介绍
	private PullToRefreshView pull_refresh_view;
	private ListView listview;
	private StayAdapter adapter;
	private List<PartmentData> houses = new ArrayList<PartmentData>();
	private int pageNum = 1;
	private int per_page = 10;
	private int totalCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhusu_fragment, null);
		PrefrenceUtil.init(getActivity());
		iv_top = (ImageView) view.findViewById(R.id.iv_img1);
		tv_environment = (TextView) view.findViewById(R.id.zhusu_environment);
		pull_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.main_pulltorefresh1);
		listview = (ListView) view.findViewById(R.id.listview);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		adapter = new StayAdapter();
		listview.setAdapter(adapter);
		initTop();
		pageNum = 1;
		initListData();
		return view;
	}

	/**
	 * 加载顶部图片（取第一张）和环境介绍
	 */
	private void initTop() {
		HttpUtils.topImageLoad(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "stay setting===>" + res);
				StayTopInfo info = ParseUtils.parseStayInfo(res);
				if (info != null && info.message != null) {
					StayTopMessage mess = info.message;
					if (mess.top_images != null && mess.top_images.length > 0
							&& !TextUtils.isEmpty(mess.top_images[0])) {
						ImageLoader.getInstance().init(
								ImageLoaderConfiguration.createDefault(getActivity()));
						YImageLoader.ImageLoadImg("http://api.app.example"
								+ mess.top_images[0], iv_top);
					}
					if (!TextUtils.isEmpty(mess.environment)) {
						tv_environment.setText(mess.environment);
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求用户所在城市的房源，第一页替换列表，之后的页追加
	 */
	private void initListData() {
		HttpUtils.getFetchList(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "houses===>" + res);
				PartmentInfo info = ParseUtils.parsePartment(res);
				if (info != null && info.message != null) {
					PartmentMessage mess = info.message;
					totalCount = mess.total_count;
					if (pageNum == 1) {
						houses.clear();
					}
					if (mess.data != null) {
						houses.addAll(mess.data);
					}
					adapter.notifyDataSetChanged();
				}
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
			}
		}, pageNum + "", per_page + "", PrefrenceUtil.getArea());
	}

	/**
	 * 申请房源，未登录先去登录；显示服务器返回的文字
	 */
	private void applyHouse(String house_id) {
		String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
			return;
		}
		HttpUtils.applyHouse(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "apply house===>" + res);
				String text = res;
				try {
					text = new JSONObject(res).optString("message", res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
			}
		}, session, house_id);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		initListData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (houses.size() >= totalCount) {
			pull_refresh_view.onFooterRefreshComplete();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		} else {
			pageNum++;
			initListData();
		}
	}

	/**
	 * 房源列表：标题、地址、公交路线和申请按钮
	 */
	private class StayAdapter extends AdapterBase<PartmentData> {

		StayAdapter() {
			super(getActivity(), houses);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_stay, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
				holder.btn_apply = (Button) convertView.findViewById(R.id.btn_apply);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PartmentData house = getItem(position);
			holder.tv_title.setText(house.title);
			holder.tv_address.setText(house.address);
			holder.tv_line.setText(house.bus_route);
			holder.btn_apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyHouse(house.house_id);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_title, tv_address, tv_line;
		Button btn_apply;
	}
}
