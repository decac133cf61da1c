/*
 * Shows one job posting, picked by the "wanted_id" intent extra, and lets the user apply for it,
 * bookmark it or call the listed number. onCreate sets the layout with the content frame hidden,
 * and initView binds the views and click listeners. It then calls initData, which reads the id and
 * requests the detail. Only a reply that parses reveals the frame and fills the text fields, the
 * welfare grid, the apply label and the star. Every request carries the stored session id, and the
 * click handlers reuse the wanted_id and tel values that initData stores.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.bean.ZhaoGongCommany;
import com.bridenia.bean.ZhaoGongDetails;
import com.bridenia.bean.ZhaoGongMessage;
import com.bridenia.bean.ZhaoGongRecruiment;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbDateUtil;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

public class YueGongDetailsActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridview;
	/**
	 * Welfare descriptions that GridAdapter reads directly; the list is filled only inside the
	 * detail callback.
	 */
	private List<String> list;
	private TextView tv_title_name, exchange_name, tv_how_money, tv_company_name, 
	tv_job_name, tv_xueli_name, tv_age_number, tv_work_number, tv_work_age, tv_phone_number, 
	tv_address, tv_company_message;
	private ImageView iv_star, iv_tell;
	private Button btn_apply_job;
	/**
	 * Whether the posting is bookmarked. It is set from has_bookmarked in the detail reply, and
	 * updateStarInfo uses it to choose between the cancel and collect requests.
	 */
	private boolean isSelected = false;
	/**
	 * wanted_id stays "" when the extra is missing or empty, and is still sent in that state. tel
	 * stays "" until the detail reply arrives, so tapping the phone icon before then does nothing.
	 */
	private String wanted_id = "", tel = "";
	private boolean isMarked = false;
	/**
	 * Container for the welfare grid; it is hidden when no welfare entry is non-empty.
	 */
	private LinearLayout l_fldy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuegong_detials_item);
		
		// Keeps the empty fields out of sight while loading; INVISIBLE still reserves the frame's
		// layout space.
		findViewById(R.id.frame_layout).setVisibility(View.INVISIBLE);
		
		initView();
	}

	private void initView(){
		// Must run before any PrefrenceUtil.getString call made in initData, fetchOne or the click
		// handlers.
		PrefrenceUtil.init(this);
		
		gridview = (GridView) findViewById(R.id.gridview);
		l_fldy = (LinearLayout) findViewById(R.id.ll_fldy);
		iv_star = (ImageView) findViewById(R.id.iv_star);
		btn_apply_job = (Button) findViewById(R.id.btn_apply_job);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		exchange_name = (TextView) findViewById(R.id.exchange_name);
		tv_how_money = (TextView) findViewById(R.id.tv_how_money);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_job_name = (TextView) findViewById(R.id.tv_job_name);
		tv_xueli_name = (TextView) findViewById(R.id.tv_xueli_name);
		tv_age_number = (TextView) findViewById(R.id.tv_age_number);
		tv_work_number = (TextView) findViewById(R.id.tv_work_number);
		tv_work_age = (TextView) findViewById(R.id.tv_work_age);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_company_message = (TextView) findViewById(R.id.tv_company_message);
		iv_tell = (ImageView) findViewById(R.id.iv_tell);
		
		btn_apply_job.setOnClickListener(this);
		iv_tell.setOnClickListener(this);
		iv_star.setOnClickListener(this);
		// Created before initData so that the detail callback has a list to append to.
		list = new ArrayList<String>();
		
		// initData has to run first because it sets wanted_id, which fetchOne then sends.
		initData();
		
		fetchOne();
	}

	
	private void initData(){
		Intent intent = getIntent();
		// getExtras is checked because a launch without extras leaves wanted_id at "".
		if(null != intent && null != intent.getExtras()){
			if(!TextUtils.isEmpty(intent.getStringExtra("wanted_id"))){
				wanted_id = intent.getStringExtra("wanted_id");
			}
		}
		
		// 显示加载框
		AbDialogUtil.showLoadDialog(this, R.drawable.loading_image, "加载中");
		// Sends the session id ("" when logged out) and the posting id; both callbacks close the
		// loading dialog shown above.
		HttpUtils.getOneRecruitDetail(new HttpPostRequest.Callback() {
			
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "找工详情==>" + res);
				AbDialogUtil.removeDialog(YueGongDetailsActivity.this);
				// An empty reply only closes the dialog, and the frame stays hidden.
				if(!TextUtils.isEmpty(res)){
					ZhaoGongDetails zhaoGongDetails = 
							ParseUtils.parseZhaoGong(res);
					if(null != zhaoGongDetails){
						findViewById(R.id.frame_layout).setVisibility(View.VISIBLE);
						ZhaoGongMessage message = zhaoGongDetails.message;
						if(null != message){
							ZhaoGongRecruiment recruiment = message.recruiment;
							if(null != recruiment){
								String[] welfares = recruiment.walfare_descriptions;
								
								// Blank entries are dropped; for example {"A", "", "B"} yields a
								// two-item list and two grid cells.
								for(int i = 0; i < welfares.length; i++){
									if(!TextUtils.isEmpty(welfares[i])){
										list.add(welfares[i]);
									}
								}
								
								// The adapter is set after the list is filled, because GridAdapter
								// does not notify on later changes.
								gridview.setAdapter(new GridAdapter());
								if(list.size() < 1){
									l_fldy.setVisibility(View.GONE);
								}
								
								String title  =recruiment.title;
								String create_time = recruiment.create_time;
								String commany_name = recruiment.company_name;
								String job_type = recruiment.job_type_description;
								String xueli_name = recruiment.education_description;
								String age_number = recruiment.age;
								String work_number = recruiment.working_age_description;
								String salary = recruiment.salary_description;
								String extra_requirements = recruiment.extra_requirements;
								String mobile = recruiment.mobile;
								tel = recruiment.mobile;
								String address = recruiment.address;
								// A missing salary is displayed as "0" rather than an empty field.
								if(TextUtils.isEmpty(salary)){
									salary = "0";
								}
								tv_title_name.setText(title);
								// The raw create_time is formatted by AbDateUtil.getDateString
								// before display.
								exchange_name.setText(AbDateUtil.getDateString(create_time));
								tv_how_money.setText(salary);
								tv_company_name.setText(commany_name);
								tv_job_name.setText(job_type);
								tv_xueli_name.setText(xueli_name);
								tv_age_number.setText(age_number);
								tv_work_number.setText(work_number);
								// tv_work_age shows the extra_requirements text, not a working-age
								// value.
								tv_work_age.setText(extra_requirements);
								tv_phone_number.setText(mobile);
								tv_address.setText(address);
							}
							
							// The company description is filled even when recruiment is null.
							ZhaoGongCommany company = message.company;
							if(null != company){
								tv_company_message.setText(company.description);
							}
							
							if(null != recruiment){
								// Only the exact string "false" counts as not applied; any other
								// value, such as "true", shows the applied label. has_bookmarked
								// below follows the same rule.
								if(recruiment.has_applied.equals("false")){
									btn_apply_job.setText("申请职位");
								}else{
									btn_apply_job.setText("已经申请该职位");
								}
								if(recruiment.has_bookmarked.equals("false")){
									isSelected = false;
									iv_star.setImageResource(R.drawable.xx03);
								}else{
									isSelected = true;
									iv_star.setImageResource(R.drawable.xx02);
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(String res) {
				AbDialogUtil.removeDialog(YueGongDetailsActivity.this);
				// On failure the server message is shown and the frame stays hidden.
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), wanted_id);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_tell:
			if(!TextUtils.isEmpty(tel)){
				// ACTION_CALL dials at once instead of opening the dialer, and Android grants it
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tel));
				startActivity(intent);
			}
			break;
		case R.id.btn_apply_job:
			applyJob();
			break;
		case R.id.iv_star:
			updateStarInfo();
			break;
		}
	}
	
	private void applyJob(){
		// With no stored session the user is sent to LoginActivity and no request is made; once
		// logged in, the user has to tap again.
		if(TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""))){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			// On success the label is switched to the applied text directly, without fetching the
			// detail again.
			HttpUtils.applyWork(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag", "apply work==>" + res);
					Toast.makeText(getApplicationContext(), "申请成功",
							Toast.LENGTH_SHORT).show();
					btn_apply_job.setText("已经申请该职位");
					AbDialogUtil.removeDialog(YueGongDetailsActivity.this);
				}
				
				@Override
				public void onFailure(String res) {
					AbDialogUtil.removeDialog(YueGongDetailsActivity.this);
					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
			}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), wanted_id);
		}
	}
	
	/**
	 * The star icon is swapped as soon as it is tapped. isSelected changes only in onSuccess; a
	 * failure swaps the icon back, so icon and flag agree.
	 */
	private void updateStarInfo(){
		String session = PrefrenceUtil.getSession();
		if(TextUtils.isEmpty(session)){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			// The branch depends on isSelected, which stays unchanged while a request is in
			// flight.
			if(isSelected){
				iv_star.setImageResource(R.drawable.xx03);
				HttpUtils.cancelRecruitMessage(new HttpPostRequest.Callback() {
					@Override
					public void onSuccess(String res) {
						LogUtils.d("tab", "cancel:===>" + res);
						Toast.makeText(getApplicationContext(), "取消收藏成功",
								Toast.LENGTH_SHORT).show();
						isSelected = false;
					}
					
					@Override
					public void onFailure(String res) {
						Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
						iv_star.setImageResource(R.drawable.xx02);
					}
				}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), wanted_id);
				
			}else{
				iv_star.setImageResource(R.drawable.xx02);
				HttpUtils.collectRecruitMessage(new HttpPostRequest.Callback() {
					@Override
					public void onSuccess(String res) {
						LogUtils.d("tag", "collect:===>" + res);
						Toast.makeText(getApplicationContext(), "添加收藏成功",
								Toast.LENGTH_SHORT).show();
						isSelected = true;
					}
					
					@Override
					public void onFailure(String res) {
						Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
						iv_star.setImageResource(R.drawable.xx03);
					}
				}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), wanted_id);
			}
		}
	}
	
	/**
	 * 找工发布信息
	 */
	private void fetchOne(){
		// Uses the same endpoint and arguments as initData; a success is only logged and nothing
		// on screen changes.
		HttpUtils.getOneRecruitDetail(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "FetchOne=====>" + res);
			}
			
			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""), wanted_id);
	}
	
	/**
	 * Reads the activity's list field, so the cells reflect whatever the list holds when the grid
	 * asks for views.
	 */
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position, because the entries have no ids of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and their text is overwritten below so that an old entry
			// never shows through.
			if(null == convertView){
				convertView = LayoutInflater.from(YueGongDetailsActivity.this).inflate(R.layout.layout_gridview_infalate, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
			textView.setText(list.get(position));
			return convertView;
		}
	}

}
