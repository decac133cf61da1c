/*
 * Loads the signed-in user's messages into a swipeable list and lets the user open or delete them.
 * initListData reads the stored session, asks HttpUtils.getMessageList for per_page messages,
 * turns each MyMessageData into an InterViewMsg row (title, read flag, formatted create time, id)
 * and attaches a fresh MessageAdapter plus a one-item swipe menu. The data list is shared by the
 * adapter, the item click that opens MyMessageDetialActivity and the swipe delete, so their
 * positions line up. Pulling down resets the request size to 10. Pulling up grows it by 10 and
 * reloads. The list is loaded again on every onResume.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelvoro.R;
import com.bridenia.adapter.MessageAdapter;
import com.bridenia.bean.InterViewMsg;
import com.bridenia.bean.MyMessage;
import com.bridenia.bean.MyMessageData;
import com.bridenia.bean.MyMessageInfo;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbDateUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener,
		 AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private SwipeMenuListView lv_msg;

	/**
	 * Rows on screen, rebuilt on each response that carries at least one message; item and menu
	 * positions index straight into it.
	 */
	private List<InterViewMsg> data;

	private List<MyMessageData> messageDataLists = new ArrayList<MyMessageData>();

	private PullToRefreshView message_main_pulltorefresh1;

	/**
	 * Raw items of the latest response, kept only until they are copied into data.
	 */
	private List<MyMessageData> list;

	/**
	 * Counts pulls from the bottom; a pull from the top sets it back to 0.
	 */
	private int pageNum = 0;
	/**
	 * Taken from the response's page field and read by onFooterRefresh to decide whether to stop
	 * the footer.
	 */
	private int tolalPage = 0;
	private boolean refresh = false;
	/**
	 * Number of messages asked for per request; starts at 10 and grows by 10 per bottom pull.
	 */
	private int per_page = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setContentViewWithTitle(R.layout.my_message);
		 lv_msg = (SwipeMenuListView) findViewById(R.id.my_messageId);
		 lv_msg.setOnItemClickListener(this);
		 message_main_pulltorefresh1 = (PullToRefreshView) findViewById(R.id.main_pulltorefresh1);
		 message_main_pulltorefresh1.setOnHeaderRefreshListener(this);
		 message_main_pulltorefresh1.setOnFooterRefreshListener(this);
		 // Must run before initListData reads the session, which first happens in onResume right
		 // after onCreate.
		 PrefrenceUtil.init(this);
	}

	/**
	 * Built with no Looper, so it handles messages on the thread that created the activity; what 1
	 * only stops both refresh indicators, what 0 also reloads first.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initListData();
				message_main_pulltorefresh1.onHeaderRefreshComplete();
				message_main_pulltorefresh1.onFooterRefreshComplete();
				break;
			case 1:
				message_main_pulltorefresh1.onHeaderRefreshComplete();
				message_main_pulltorefresh1.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	MessageAdapter adapter = null;

	private void initListData(){
		mTitle.getTitle().setText("我的消息");
		final String session = PrefrenceUtil.getSession();
		if(!TextUtils.isEmpty(session)){
			HttpUtils.getMessageList(new HttpPostRequest.Callback() {

				@Override
				public void onSuccess(String res) {
					
					LogUtils.d("tag", "getMessageList=====>"+res);
					if(!TextUtils.isEmpty(res)){
						MyMessageInfo info = ParseUtils.parseMyMessageInfo(res);
						if(info != null){
							MyMessage message = info.message;
							if(message != null){
								tolalPage = message.page;
								list = message.data;
								// On a null or empty list the old adapter and rows stay on screen.
								if(list != null && list.size() > 0){
									data = new ArrayList<InterViewMsg>();
									for(MyMessageData msg : list){
										InterViewMsg ivm = new InterViewMsg();
										ivm.setName(msg.title);
										ivm.setHave_read(msg.have_readed);
										String date = AbDateUtil.getDateString(msg.create_time);
										ivm.setDate(date);
										ivm.setMessage_id(msg.message_id);
										data.add(ivm);
									}
									// A new adapter is built per load, so the list shows exactly
									// the rows of the last response.
									adapter = new MessageAdapter(
											getApplicationContext(), data);
									lv_msg.setAdapter(adapter);
									
									
									// The creator adds one item, so index 0 in the click handler
									// below is the delete button.
									lv_msg.setMenuCreator(creator);
									
									lv_msg.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
										
										@Override
										public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
											
											String msg_id = data.get(position).getMessage_id();
											switch (index) {
											case 0:
												HttpUtils.messageDelete(new HttpPostRequest.Callback() {
													
													@Override
													public void onSuccess(String res) {
														
														Toast.makeText(getApplicationContext(), "已删除消息", Toast.LENGTH_SHORT).show();
													}
													
													@Override
													public void onFailure(String res) {
														Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
														
													}
												}, session, msg_id);
												// The row is dropped as soon as the request is sent,
												// without waiting for its result; the toast later
												// reports success or the server's text.
												data.remove(position);
												adapter.notifyDataSetChanged();
												break;

											default:
												break;
											}
											// Returning false lets the swipe menu close after the
											// click.
											return false;
										}
									});
								}
							}
						}
					}
					// Sent on every success path, even when nothing parsed, so both pull
					// indicators are always stopped.
					mHandler.sendEmptyMessage(1);
				}
				
				@Override
				public void onFailure(String res) {
					Toast.makeText(MyMessageActivity.this, res, Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(1);
				}
			}, session, "", per_page + "");
		
		}else{
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * One delete item, 100 dp wide, with a background drawable and an icon.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(MyMessageActivity.this);
			deleteItem.setBackground(getResources().getDrawable(R.drawable.btn_6));
			deleteItem.setWidth(dp2px(100));
			deleteItem.setIcon(R.drawable.icon_27);
			menu.addMenuItem(deleteItem);
		}
	};
	
	/**
	 * Converts dp to pixels with the screen density and truncates; at density 2.0, 100 dp gives
	 * 200 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and each time the activity comes back, such as after closing the
		// detail screen, so the list is fetched again.
		initListData();
	}
	
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(this, MyMessageDetialActivity.class);
		// the shown list, which drops deleted messages
		intent.putExtra("message_id", data.get(position).getMessage_id());
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull from the top returns to the first 10 messages.
		refresh = true;
		pageNum = 0;
		per_page = 10;
		 initListData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		// Each pull from the bottom adds a page and 10 rows: the first per_page messages are asked
		// for again. After two pulls, pageNum is 2 and per_page is 30.
		pageNum++;
		per_page += 10;

		initListData();
		// When the last list already held every message (one page of its per_page), the footer
		// indicator is stopped and a toast is shown.
		if (tolalPage <= 1) {
			message_main_pulltorefresh1.onFooterRefreshComplete();
			Toast.makeText(MyMessageActivity.this, "没有更多了", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
