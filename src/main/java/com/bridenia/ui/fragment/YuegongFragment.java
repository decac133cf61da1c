/*
 * Shows a paged, filterable list of job postings and lets the user open a posting, their login or
 * personal center, or the resume screen. onCreateView finds and wires the views, fetches the
 * user's info and resume into PrefrenceUtil, and requests page 1. The job type and salary popups,
 * the search box and the zhaogong option change the shared filter fields (job_type, salary,
 * query_with_resume) and paging fields (pageNum, refresh), then reload. initListData sends them
 * with the search text and either replaces or extends the adapter rows. Pull down reloads page 1,
 * and pull up asks for the next page until the adapter holds the server's total. UHandler count
 * callbacks drive the tip icon.
 */
package com.bridenia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.activity.YueGongDetailsActivity;
import com.bridenia.adapter.YueGongListAdapter;
import com.bridenia.bean.NewInfo;
import com.bridenia.bean.NewInfoMessage;
import com.bridenia.bean.ProfileInfo;
import com.bridenia.bean.ProfileMessage;
import com.bridenia.bean.YueGongData1;
import com.bridenia.bean.YueGongListInfo;
import com.bridenia.bean.YueGongListMessage;
import com.bridenia.handler.UHandler;
import com.bridenia.handler.UHandler.TipsListener;
import com.bridenia.http.HttpConfig;
import com.bridenia.http.HttpPostRequest.Callback;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;
import com.bridenia.view.PullToRefreshView.OnFooterRefreshListener;
import com.bridenia.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for list taps, view clicks, both pull directions and UHandler
 * tip counts, so every callback reads and writes the same filter and paging fields.
 */
public class YuegongFragment extends Fragment implements OnItemClickListener, OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, TipsListener {
	private PullToRefreshView main_pull_refresh_view;
	private int screenWidth = 0;// 当前屏幕宽度
	private String select_gangwei = "";// 当前选择的岗位筛选
	private String select_xinzi = "";// 当前选择的薪资筛选
	/**
	 * Sent unchanged with every list request and search; nothing in this class assigns it again.
	 */
	private String city_id = "0";
	private String session_id = "";
	/**
	 * Only zhaogong sets this to "1"; every job type and salary option sets it back to empty.
	 */
	private String query_with_resume = "";// 已填过简历就传“1”
	/**
	 * After each successful response this points at that response's page only; the adapter holds
	 * the rows gathered so far.
	 */
	private List<YueGongData1> mDataLists = new ArrayList<YueGongData1>();
	private String salary = "";// 当前选择的薪资，薪资在0~3000就传“1”以此类推，全部就传空
	private String job_type = "";// 当前选择的岗位，技工岗位就传“technician”，服务就传“service”，普工就传“unskilled”，其他就传“other”，全部就传空
	private String education = "";
	private String work_age = "";

	private LinearLayout gangwei_linear, xinzi_linear, zhaogong_linear;// 岗位、薪资、找工这三个的布局
	private PopupWindow gangwei_pw, xinzi_pw, all_pw;// 岗位选择框，薪资选择框
	private LinearLayout root_view;// 整个界面最外层的布局
	private ListView lv_yuegong;// 工作列表
	private TextView tv_zhaogong;// 找工的文本
	private EditText main_top_title;// 搜索的edittext控件
	private View bottom_line;// 找工下的线
	/**
	 * 1-based page sent by initListData; pull up raises it, while pull down, filters and search
	 * reset it to 1, and a failed append lowers it again.
	 */
	private int pageNum = 1;
	private int tolalPage = 0;
	/**
	 * When true, the next successful response clears the adapter before adding rows; when false,
	 * rows are appended. It starts false, so the first load appends to a new adapter.
	 */
	private boolean refresh = false;
	private int pageSize;
	private int currentPage;
	/**
	 * Page size sent with each list request; every assignment in this class sets it to 10.
	 */
	private int per_page = 10;
	private ImageButton personalCenter;
	private ImageView tips_msg;
	/**
	 * Once true, showTip ignores further counts, so the icon stays visible until onCreateView sets
	 * this back to false.
	 */
	private boolean isTipShow = false;
	private LinearLayout view_container;

	private String curPage = "";

	// 收到0号消息时重新加载列表并结束刷新状态
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reloads with whatever page, refresh flag and filters are current when the
				// message arrives.
				initListData();
				main_pull_refresh_view.onHeaderRefreshComplete();
				main_pull_refresh_view.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With adapter null, the next successful list response builds a new adapter and attaches
		// it to the freshly inflated ListView.
		isTipShow = false;
		adapter = null;
		View view = inflater.inflate(R.layout.yuegong_fragment, null);
		PrefrenceUtil.init(getActivity());
		initfind(view);
		initview();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		PrefrenceUtil.init(getActivity());
		// Routes UHandler's message and apply counts to onMessageCount and onApplyCount below.
		UHandler.setTipsListener(this);
		LogUtils.d("tag", "------------onResume-------------------");
		// Uses the cached head image if there is one. Otherwise it starts ImageLoad and reads
		// again, and that second read only finds an image if loading has already finished;
		// else the button keeps its image.
		Bitmap bitmap=ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,getActivity());  
        if (bitmap==null) {
			ImageLoad load=new ImageLoad(getActivity());
			load.execute();
			bitmap=ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,getActivity()); 
			if (bitmap!=null)
				personalCenter.setImageBitmap(bitmap); 
		}else{
			personalCenter.setImageBitmap(bitmap);
		} 
        // Both requests save their results into PrefrenceUtil rather than into this screen;
        // zhaogong later reads the resume flag, job type and salary saved here, so it uses older
        // values if it runs before these replies arrive.
        initUserInfo();
        initResume();
    	// Starts again from page 1. On a new fragment refresh is still false, so the first
    	// response is appended to the new adapter.
    	mDataLists.clear();
    	pageNum = 1;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		initListData();
		return view;
	}
	/**
	 * 请求最新的个人信息，保存简历填写状态、签到、邀请码和积分
	 */
	private void initUserInfo() {
		// The session is read again on each call, so a login made since the last call is picked
		// up; with no session no request is sent.
		session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {
			HttpUtils.getMyNewCenter(new Callback() {
				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag", "获取最新信息===>" + res);
					if (!TextUtils.isEmpty(res)) {
						NewInfo newInfo = ParseUtils.parseNewInfo(res);
						if (newInfo != null) {
						NewInfoMessage mess = newInfo.message;
						if (mess != null) {
							// Each value overwrites the one saved before; zhaogong uses the saved
							// resume flag to choose between filtering the list and opening the
							// resume screen.
							PrefrenceUtil.setProfile(mess.fillout_resume);
							PrefrenceUtil.setSign(mess.have_singed);
							PrefrenceUtil.setInviteCode(mess.invite_code);
							PrefrenceUtil.setString(PrefrenceUtil.POINTS,mess.points);
						}
					 }
					  
					}
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
				}
			}, session_id);
		}

	}
	/**
	 * 请求个人简历信息，保存求职岗位、薪资、学历、工龄和地区
	 */
	private void initResume() {
		session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {

			HttpUtils.reqReadProfile(new Callback() {
				@Override
				public void onSuccess(String res) {
					if (!TextUtils.isEmpty(res)) {
						ProfileInfo proInfo = ParseUtils.parseProfile(res);
						if (proInfo != null) {
						ProfileMessage mess = proInfo.message;
						if (mess != null) {
							// The job type and salary saved here become the job_type and salary
							// filters when zhaogong runs; favor_city is stored as text by joining
							// it to an empty string.
							PrefrenceUtil.setJobType(mess.favor_job_type);
							PrefrenceUtil.setSalary(mess.salary);
							PrefrenceUtil.setEducation(mess.education);
							PrefrenceUtil.setWorkAge(mess.working_age);
							PrefrenceUtil.setArea(""+mess.favor_city);
						}
					 }
					  
					}
				}

				@Override
				public void onFailure(String result) {
					Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT)
							.show();
				}
			}, session_id);
		}
	}

	private void initfind(View view) {
		lv_yuegong = (ListView) view.findViewById(R.id.lv_yuegong);
		personalCenter = (ImageButton) view.findViewById(R.id.main_top_right);
		view_container = (LinearLayout) view.findViewById(R.id.view_container);
		main_pull_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.main_pulltorefresh);
		gangwei_linear = (LinearLayout) view.findViewById(R.id.gangwei_linear);
		xinzi_linear = (LinearLayout) view.findViewById(R.id.xinzi_linear);
		zhaogong_linear = (LinearLayout) view.findViewById(R.id.zhaogong_linear);
		tv_zhaogong = (TextView) view.findViewById(R.id.zhaogong);
		main_top_title = (EditText) view.findViewById(R.id.main_top_title);
		root_view = (LinearLayout) view.findViewById(R.id.root_view);
		// The zhaogong filter starts unmarked, with black text; choosing it turns the text blue
		// and shows bottom_line.
		tv_zhaogong.setTextColor(Color.BLACK);
		bottom_line = view.findViewById(R.id.bottom_line);
		tips_msg = (ImageView) view.findViewById(R.id.tips_msg);
		tips_msg.setVisibility(View.INVISIBLE);
		initSearch();
	}
 
   /**
    * 搜索框按下搜索键时，按输入内容搜索列表
    */
	private void initSearch() {
		main_top_title
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returns true only for the search action, so the editor consumes that
						// event and passes any other action on.
						boolean flag = false;
						// The current city, resume flag, salary and job type go out with the typed
						// text, so a search stays narrowed by any filter already chosen.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) main_top_title
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// The search sends empty page and per_page values (page 1 of 10) and
							// replaces the adapter data with setData instead of appending; a pull
							// up then goes on from that page.
							HttpUtils.forJob(
									new Callback() {
										@Override
										public void onSuccess(String res) {
											YueGongListInfo yueGongListInfo = ParseUtils
													.parseYuegongList(res);
											if (yueGongListInfo != null) {
												YueGongListMessage mess = yueGongListInfo.message;
												if (mess != null) {
													// 获取的工作列表数据
													mDataLists = mess.data;
													pageNum = 1;
													// Taken from the search response, so pull up stops
													// at the size of the search result.
													totalCount = mess.total_count;
													if (adapter == null) {
														adapter = new YueGongListAdapter(
																getActivity());
														lv_yuegong
																.setAdapter(adapter);
													}
													adapter.setData(mDataLists);
													adapter.notifyDataSetChanged();
												}
												
											}
											
										}

										@Override
										public void onFailure(String result) {
											Toast.makeText(getActivity(), result,
													Toast.LENGTH_SHORT).show();
										}

									}, PrefrenceUtil.getSession(), city_id, "", "",
									query_with_resume, salary, job_type,
									main_top_title.getText().toString());
							flag = true;
						}
						return flag;
					}

				});
	}

	/**
	 * Every click source goes to onClick, which dispatches on view id; both pull directions call
	 * back into this fragment.
	 */
	private void initview() {
		lv_yuegong.setOnItemClickListener(this);
		personalCenter.setOnClickListener(this);
		gangwei_linear.setOnClickListener(this);
		xinzi_linear.setOnClickListener(this);
		zhaogong_linear.setOnClickListener(this);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	 /**
	  * 显示消息提示
	  * @param count
	  */
	private void showTip(int count) {
		// Example: onMessageCount(3) shows the icon and sets the flag; a later onApplyCount(0) is
		// then ignored, so the icon stays. While the flag is false, a zero count keeps the icon
		// hidden.
		if (!isTipShow) {
			if (count > 0) {
				isTipShow = true;
				tips_msg.setVisibility(View.VISIBLE);
			} else {
				isTipShow = false;
				tips_msg.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 请求工作列表数据
	 */
	private void initListData() {
		String session = PrefrenceUtil.getSession();
		// Sends the session, city, current page and size, resume flag, salary, job type and search
		// box text.
		HttpUtils.forJob(new Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", res + "");
				YueGongListInfo yueGongListInfo = ParseUtils
						.parseYuegongList(res);
				if (yueGongListInfo != null) {
					YueGongListMessage mess = yueGongListInfo.message;
					if (mess != null) {
						// 获取的工作列表数据
						mDataLists = mess.data;
						// Read from every successful response; onFooterRefresh compares the
						// adapter's row count with it.
						totalCount = mess.total_count;
						// Made on the first successful response and reused afterwards, so the list
						// stays empty until a reply arrives.
						if (adapter == null) {
							adapter = new YueGongListAdapter(getActivity());
							lv_yuegong.setAdapter(adapter);
						}
						// The adapter is cleared only once new data is in hand, so a failed
						// refresh leaves the old rows on screen.
						if (refresh) {
							adapter.clear();
						}
						adapter.addData(mDataLists);
						adapter.notifyDataSetChanged();
						main_pull_refresh_view.onHeaderRefreshComplete();
						main_pull_refresh_view.onFooterRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(String result) {
				// a page that did not come is asked for again by the next pull up
				if (!refresh) {
					// Example: pages 1 and 2 are loaded, pull up sets pageNum to 3, the request
					// fails, pageNum returns to 2, and the next pull up asks for page 3 again.
					pageNum--;
				}
				main_pull_refresh_view.onHeaderRefreshComplete();
				main_pull_refresh_view.onFooterRefreshComplete();
			}
		}, session, city_id, pageNum + "", per_page + "", query_with_resume,
				salary, job_type, main_top_title.getText().toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), YueGongDetailsActivity.class);
		// The adapter holds every loaded row, so the position maps straight to a posting, and its
		// wanted_id is what the details screen receives.
		intent.putExtra("wanted_id", adapter.getItem(position).wanted_id);
		startActivity(intent);
	}
 
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_top_right:
			// Reads the stored session id directly: if it is empty or missing, the login screen
			// opens; otherwise the personal center opens.
			if (TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID,""))){
				intent = new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
			}else{
			intent = new Intent(getActivity(), My_Center_Activity.class);
			getActivity().startActivity(intent);
			}
			break;
		case R.id.gangwei_linear:
			gangwei();
			break;
		case R.id.xinzi_linear:
			xinzi();
			break;
		case R.id.zhaogong_linear:
			zhaogong();
			break;
		default:
			break;
		}
	}

	/**
	 * Null until the first successful list response; onCreateView sets it back to null for each
	 * new view.
	 */
	YueGongListAdapter adapter = null;
	/**
	 * Total row count the server reports for the latest query. Example: before any response it is
	 * 0 and adapter is null, so 0 >= 0 and a pull up only shows the "no more" toast.
	 */
	int totalCount = 0;

 
	
	/**
	 * 显示岗位弹出框内容
	 */
	private void gangwei() {
		// The popup and its option listeners are built once, on the first tap; later taps only
		// show the cached window again below the anchor.
		if (gangwei_pw != null) {
			gangwei_pw.showAsDropDown(gangwei_linear, 0, 0);
		} else {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.popwindow_gangwei, null);
			// A third of the screen width measured in onCreateView, with the height wrapping the
			// options.
			gangwei_pw = new PopupWindow(v, screenWidth / 3,
					LayoutParams.WRAP_CONTENT);// 高度和内容一样
			gangwei_pw.setOutsideTouchable(true);
			gangwei_pw.setFocusable(true);
			gangwei_pw.setBackgroundDrawable(new ColorDrawable());
			// 弹出框在anchor正下方
			gangwei_pw.showAsDropDown(gangwei_linear, 0, 0);
			TextView pugong_tv = (TextView) v
					.findViewById(R.id.gangwei_pugong_tv);// 普工
			TextView jigong_tv = (TextView) v
					.findViewById(R.id.gangwei_jigong_tv);// 技工
			TextView server_tv = (TextView) v
					.findViewById(R.id.gangwei_server_tv);// 服务
			TextView other_tv = (TextView) v
					.findViewById(R.id.gangwei_other_tv);// 其他
			TextView tv_all = (TextView) v.findViewById(R.id.ganwei_all);
			// Each option unmarks zhaogong, sets refresh and page 1, clears mDataLists, reloads
			// and closes the popup. "All" also clears salary, while a specific job type keeps the
			// chosen salary and only clears the resume flag.
			tv_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					select_gangwei = "全部";
					job_type = "";
					query_with_resume = "";
					salary = "";
					pageNum = 1;
					per_page = 10;
					mDataLists.clear();
					initListData();
					gangwei_pw.dismiss();
					Toast.makeText(getActivity(), "全部", Toast.LENGTH_SHORT)
							.show();

				}
			});
			pugong_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					select_gangwei = "普工";
					query_with_resume = "";
					job_type = "unskilled";
					pageNum = 1;
					per_page = 10;
					mDataLists.clear();
					initListData();
					gangwei_pw.dismiss();
					Toast.makeText(getActivity(), "普工", Toast.LENGTH_SHORT)
							.show();
				}
			});
			jigong_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					select_gangwei = "技工";
					query_with_resume = "";
					job_type = "technician";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					gangwei_pw.dismiss();
					Toast.makeText(getActivity(), "技工", Toast.LENGTH_SHORT)
							.show();

				}
			});

			server_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					query_with_resume = "";
					select_gangwei = "服务员";
					job_type = "service";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					gangwei_pw.dismiss();
					Toast.makeText(getActivity(), "服务员", Toast.LENGTH_SHORT)
							.show();

				}
			});

			other_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					query_with_resume = "";
					select_gangwei = "其他";
					job_type = "other";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					gangwei_pw.dismiss();
					Toast.makeText(getActivity(), "其他", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	}

	/**
	 * 显示薪资弹出框内容
	 */
	private void xinzi() {
		// Built once on the first tap like the job type popup, then reused.
		if (xinzi_pw != null) {
			xinzi_pw.showAsDropDown(xinzi_linear, 0, 0);
		} else {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.popwindow_xinzi, null);
			xinzi_pw = new PopupWindow(v, screenWidth / 3,
					LayoutParams.WRAP_CONTENT);
			xinzi_pw.setOutsideTouchable(true);
			xinzi_pw.setFocusable(true);
			xinzi_pw.setBackgroundDrawable(new ColorDrawable());
			// 弹出框在anchor正下方
			xinzi_pw.showAsDropDown(xinzi_linear, 0, 0);

			TextView money_all_0_tv = (TextView) v
					.findViewById(R.id.money_all_0_tv);
			TextView money_1_tv = (TextView) v.findViewById(R.id.money_1_tv);
			TextView money_2_tv = (TextView) v.findViewById(R.id.money_2_tv);
			TextView money_3_tv = (TextView) v.findViewById(R.id.money_3_tv);
			// Each salary option also clears job_type and the resume flag, so choosing a salary
			// drops any job type chosen before; "all" sends an empty salary.
			money_all_0_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					select_xinzi = "全部";
					salary = "";
					job_type = "";
					query_with_resume = "";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					xinzi_pw.dismiss();
					Toast.makeText(getActivity(), "全部", Toast.LENGTH_SHORT)
							.show();
				}
			});
			money_1_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select_xinzi = "0~3000";
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					job_type = "";
					salary = "1";
					query_with_resume = "";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					xinzi_pw.dismiss();
					Toast.makeText(getActivity(), "0~3000", Toast.LENGTH_SHORT)
							.show();
				}

			});
			money_2_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh = true;
					select_xinzi = "3000~5000";
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					job_type = "";
					salary = "2";
					query_with_resume = "";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					xinzi_pw.dismiss();
					Toast.makeText(getActivity(), "3000~5000",
							Toast.LENGTH_SHORT).show();
				}
			});
			money_3_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_zhaogong.setTextColor(Color.BLACK);
					bottom_line.setVisibility(View.INVISIBLE);
					refresh = true;
					select_xinzi = "5000以上";
					query_with_resume = "";
					job_type = "";
					salary = "3";
					pageNum = 1;
					mDataLists.clear();
					initListData();
					xinzi_pw.dismiss();
					Toast.makeText(getActivity(), "5000以上", Toast.LENGTH_SHORT)
							.show();
				}

			});
		}
	}

	/**
	 * 筛选出自己填过简历的找工
	 */
	private void zhaogong() {
		// The checks run in order: no session opens login; a session without the saved resume flag
		// opens the resume screen; with both, the list is filtered by the resume.
		String session = PrefrenceUtil.getSession();
		boolean profile = PrefrenceUtil.getProfile();
		if (!TextUtils.isEmpty(session)) {
			if (profile) {
				tv_zhaogong.setTextColor(Color.parseColor("#23a1f4"));
				bottom_line.setVisibility(View.VISIBLE);
				isClick = true;
				refresh = true;
				// Uses the job type and salary saved by initResume, with the salary turned into a
				// string by concatenation; the blue text and visible line stay until a job type or
				// salary option resets them.
				job_type = PrefrenceUtil.getJobType();
				salary = PrefrenceUtil.getSalary()+"";
				query_with_resume = "1";
				pageNum = 1;
				mDataLists.clear();
				initListData();
			} else {
				Intent intent = new Intent(getActivity(),MyResumeActivity.class);
				getActivity().startActivity(intent);
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		}

	}
	private boolean isClick = false;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1 with refresh on, so the rows are replaced only if the response succeeds.
		refresh = true;
		pageNum = 1;
		per_page = 10;
		initListData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		pageNum++;
		per_page = 10;
		// Example: totalCount 25 with 10 rows per page; after pages 1 to 3 the adapter holds 25
		// rows, so the next pull up only finishes the footer and shows the toast.
		if ((adapter == null ? 0 : adapter.getCount()) >= totalCount) {
			main_pull_refresh_view.onFooterRefreshComplete();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		} else {
			// 加载更多
			initListData();
		}
	}

	@Override
	public void onMessageCount(int messageCount) {
		showTip(messageCount);

	}

	@Override
	public void onApplyCount(int friend_apply_count) {
		showTip(friend_apply_count);
	}

}
