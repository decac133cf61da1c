/*
 * Lists friend requests that await the user's confirmation. onCreate prepares PrefrenceUtil and
 * initView binds the list, after which initData sets the title and, given a stored session,
 * getData calls HttpUtils.listFriendsWaitingMeConfirm. ParseUtils.parseHomeFriends parses the
 * response, each entry is copied into a FriendApply and the result is shown through
 * FriendApplyAdapter; without a session only a login prompt appears.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.adapter.FriendApplyAdapter;
import com.bridenia.bean.FriendApply;
import com.bridenia.bean.HomeFriendsData;
import com.bridenia.bean.HomeFriendsInfo;
import com.bridenia.bean.HomeFriendsMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：FriendApplyActivity 描述：好友申请界面
 */
public class FriendApplyActivity extends BaseActivity {

	private ListView listview;
	private FriendApplyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.layout_friend_apply);
		// Must come before initView, which reads the session through PrefrenceUtil.
		PrefrenceUtil.init(this);
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		// 获取好友申请列表
		initData();
	}

	/**
	 * 设置标题，已登录时请求好友申请列表
	 */
	private void initData() {
		mTitle.getTitle().setText("好友申请");
		String session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {
			getData(session_id);
		}else {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求等待我确认的好友申请并显示到列表
	 * @param session_id
	 */
	private void getData(String session_id) {
		// Besides the session, two empty strings are sent as the remaining request arguments.
		HttpUtils.listFriendsWaitingMeConfirm(new HttpPostRequest.Callback() {
			
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "get appling friends===>"+res);
				// An empty response, a null parse result or a null message leaves the list
				// unchanged.
				if (!TextUtils.isEmpty(res)) {
					HomeFriendsInfo info = ParseUtils.parseHomeFriends(res);
					if (info != null) {
						HomeFriendsMessage message = info.message;
						if (message != null) {
							List<HomeFriendsData> datas = message.data;
							List<FriendApply> list = new ArrayList<FriendApply>();
							// Copies head image, display name, sex, user id and friend status from
							// each server entry, keeping the server's order.
							for (HomeFriendsData hfd : datas) {
								FriendApply fApply = new FriendApply();
								fApply.imgUrl=hfd.headimg;
								fApply.name = hfd.display_name ;
								fApply.sex = hfd.sex; 
								fApply.user_id = hfd.user_id;
								fApply.status = hfd.friend_status; 
								list.add(fApply);
							}
							
							// With no entries no adapter is set, so the list keeps whatever it
							// showed before.
							if (list != null&&list.size()>0) {
								adapter = new FriendApplyAdapter(list , FriendApplyActivity.this);
								listview.setAdapter(adapter);
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}
		}, session_id, "", "");
	}
}
