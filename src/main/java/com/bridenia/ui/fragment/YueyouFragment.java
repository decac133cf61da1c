package com.bridenia.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.activity.LoginActivity;
import com.bridenia.adapter.FriendsAdapter;
import com.bridenia.adapter.Yueyou_LaoXiangAdapter;
import com.bridenia.application.UApplication;
import com.bridenia.bean.FriendsData;
import com.bridenia.bean.FriendsInfo;
import com.bridenia.bean.FriendsMessage;
import com.bridenia.bean.HomeFriendsData;
import com.bridenia.bean.HomeFriendsInfo;
import com.bridenia.bean.HomeFriendsMessage;
import com.bridenia.bean.Yueyoulaoxiang;
import com.bridenia.http.HttpPostRequest.Callback;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;
import com.bridenia.view.PullToRefreshView.OnFooterRefreshListener;
import com.bridenia.view.PullToRefreshView.OnHeaderRefreshListener;
import com.bridenia.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悦友界面：老乡列表（按城市搜索，可申请加好友）和好友列表（右侧删除，点击进入聊天），由顶部两个按钮切换
 */
public class YueyouFragment extends Fragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	// 老乡、好友切换按钮
	private TextView img_laoxiang, img_haoyou;
	private PullToRefreshView laoxiang_refresh_view, haoyou_refresh_view;
	private ListView lv_laoxiang;
	private SwipeListView lv_haoyou;
	private Yueyou_LaoXiangAdapter laoxiangAdapter;
	private FriendsAdapter friendsAdapter;
	private List<FriendsData> friendList = new ArrayList<FriendsData>();
	// 当前显示的列表：0老乡，1好友
	private int currentList = 0;
	private int laoxiangPage = 1;
	private int laoxiangTotal = 0;
	private int friendPage = 1;
	private int friendTotalPage = 0;
	private int per_page = 10;

	/**
	 * 点击“加好友”的行位置和该老乡的用户id，由 Yueyou_LaoXiangAdapter 在调用 showDialog 前设置
	 */
	public int delete_position;
	public String user_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yueyou_fragment, null);
		PrefrenceUtil.init(getActivity());
		initfind(view);
		return view;
	}

	private void initfind(View view) {
		img_laoxiang = (TextView) view.findViewById(R.id.img_laoxiang);
		img_haoyou = (TextView) view.findViewById(R.id.img_haoyou);
		laoxiang_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		haoyou_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.friend_refresh_layout);
		lv_laoxiang = (ListView) view.findViewById(R.id.lv_laoxiang);
		lv_haoyou = (SwipeListView) view.findViewById(R.id.lv_haoyou);

		img_laoxiang.setOnClickListener(this);
		img_haoyou.setOnClickListener(this);
		laoxiang_refresh_view.setOnHeaderRefreshListener(this);
		laoxiang_refresh_view.setOnFooterRefreshListener(this);
		haoyou_refresh_view.setOnHeaderRefreshListener(this);
		haoyou_refresh_view.setOnFooterRefreshListener(this);

		laoxiangAdapter = new Yueyou_LaoXiangAdapter(getActivity(), this);
		lv_laoxiang.setAdapter(laoxiangAdapter);

		// 右侧删除区域的宽度（布局里的 app:right_width），向左滑动一行时露出
		int rightWidth = lv_haoyou.getRightWidth();
		friendsAdapter = new FriendsAdapter(friendList, getActivity(), rightWidth);
		friendsAdapter.setOnRightItemClickListener(new FriendsAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				deleteFriend(position);
			}
		});
		lv_haoyou.setAdapter(friendsAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到界面（首次显示、登录或聊天返回）都重新加载当前列表的第一页
		showList(currentList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_laoxiang:
			showList(0);
			break;
		case R.id.img_haoyou:
			// 好友列表需要登录
			if (TextUtils.isEmpty(PrefrenceUtil.getSession())) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			} else {
				showList(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换按钮状态和列表，并加载该列表的第一页
	 */
	private void showList(int index) {
		currentList = index;
		setTab(img_laoxiang, index == 0);
		setTab(img_haoyou, index == 1);
		if (index == 0) {
			laoxiang_refresh_view.setVisibility(View.VISIBLE);
			haoyou_refresh_view.setVisibility(View.GONE);
			laoxiangPage = 1;
			initLaoxiang();
		} else {
			laoxiang_refresh_view.setVisibility(View.GONE);
			haoyou_refresh_view.setVisibility(View.VISIBLE);
			friendPage = 1;
			initFriends();
		}
	}

	private void setTab(TextView tab, boolean selected) {
		tab.setBackgroundColor(selected ? Color.parseColor("#23a1f4") : Color.WHITE);
		tab.setTextColor(selected ? Color.WHITE : Color.BLACK);
	}

	/**
	 * 请求所选城市的老乡，第一页替换列表，之后的页追加
	 */
	private void initLaoxiang() {
		HttpUtils.fellowVillager(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "laoxiang===>" + res);
				HomeFriendsInfo info = ParseUtils.parseHomeFriends(res);
				if (info != null && info.message != null) {
					HomeFriendsMessage mess = info.message;
					laoxiangTotal = mess.total_count;
					List<Yueyoulaoxiang> list = new ArrayList<Yueyoulaoxiang>();
					if (mess.data != null) {
						for (HomeFriendsData data : mess.data) {
							Yueyoulaoxiang laoxiang = new Yueyoulaoxiang();
							laoxiang.setName(data.display_name);
							laoxiang.setImageview(data.headimg);
							// 城市编码，列表中换成城市名显示
							laoxiang.setPlace(data.city_id);
							laoxiang.setJuli(data.distance);
							laoxiang.setGender(data.sex);
							laoxiang.setFriend_status(data.friend_status);
							laoxiang.setUser_id(data.user_id);
							list.add(laoxiang);
						}
					}
					if (laoxiangPage == 1) {
						laoxiangAdapter.getList().clear();
					}
					laoxiangAdapter.appendToList(list);
				}
				laoxiang_refresh_view.onHeaderRefreshComplete();
				laoxiang_refresh_view.onFooterRefreshComplete();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
				laoxiang_refresh_view.onHeaderRefreshComplete();
				laoxiang_refresh_view.onFooterRefreshComplete();
			}
		}, PrefrenceUtil.getSession(), PrefrenceUtil.getArea(), laoxiangPage + "",
				per_page + "", String.valueOf(UApplication.latitude),
				String.valueOf(UApplication.longitude));
	}

	/**
	 * 加好友确认框，确定后发送好友申请
	 */
	public void showDialog() {
		final String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_dialog_add_friend, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(view);
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (v.getId() == R.id.btn_ok) {
					applyFriend(session, delete_position, user_id);
				}
			}
		};
		ok.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		dialog.show();
	}

	/**
	 * 发送好友申请，成功后该老乡从列表中去掉
	 */
	private void applyFriend(String session, final int position, String id) {
		HttpUtils.reqApplyFriend(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "apply friend===>" + res);
				Toast.makeText(getActivity(), "好友申请已发送", Toast.LENGTH_SHORT).show();
				laoxiangAdapter.getList().remove(position);
				laoxiangAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
			}
		}, session, id);
	}

	/**
	 * 请求我的好友，未登录时列表为空
	 */
	private void initFriends() {
		String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			friendList.clear();
			friendsAdapter.notifyDataSetChanged();
			haoyou_refresh_view.onHeaderRefreshComplete();
			haoyou_refresh_view.onFooterRefreshComplete();
			return;
		}
		HttpUtils.getMyFriendList(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "my friends===>" + res);
				FriendsInfo info = ParseUtils.parseFriendsInfo(res);
				if (info != null && info.message != null) {
					FriendsMessage mess = info.message;
					// page 是总页数
					friendTotalPage = mess.page;
					if (friendPage == 1) {
						friendList.clear();
					}
					if (mess.data != null) {
						friendList.addAll(mess.data);
					}
					lv_haoyou.closeOpened();
					friendsAdapter.notifyDataSetChanged();
				}
				haoyou_refresh_view.onHeaderRefreshComplete();
				haoyou_refresh_view.onFooterRefreshComplete();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
				haoyou_refresh_view.onHeaderRefreshComplete();
				haoyou_refresh_view.onFooterRefreshComplete();
			}
		}, session, friendPage + "", per_page + "");
	}

	/**
	 * 删除好友（同时把自己从对方好友中删除），成功后重新加载好友列表
	 */
	private void deleteFriend(int position) {
		String session = PrefrenceUtil.getSession();
		HttpUtils.reqDeleteFriend(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "delete friend===>" + res);
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				friendPage = 1;
				initFriends();
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
			}
		}, session, friendList.get(position).user_id, true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (view == laoxiang_refresh_view) {
			laoxiangPage = 1;
			initLaoxiang();
		} else {
			friendPage = 1;
			initFriends();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (view == laoxiang_refresh_view) {
			if (laoxiangAdapter.getCount() >= laoxiangTotal) {
				laoxiang_refresh_view.onFooterRefreshComplete();
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
			} else {
				laoxiangPage++;
				initLaoxiang();
			}
		} else {
			if (friendPage >= friendTotalPage) {
				haoyou_refresh_view.onFooterRefreshComplete();
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
			} else {
				friendPage++;
				initFriends();
			}
		}
	}
}
