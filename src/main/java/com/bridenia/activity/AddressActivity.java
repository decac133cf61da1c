/*
 * Lets a signed-in user claim a product, named by the product_id extra of the launching intent,
 * either by picking it up or by having it mailed. Two tab images swap ll_address_container between
 * a pickup view, whose address is fetched from the server, and a mail form. Each tab switch
 * re-inflates its view and rebinds its buttons. The form's district row opens a bottom dialog of
 * three linked lists built from one region download, and the chosen codes end up in province_id,
 * city_id and area_id. Both submit paths read the stored session first and then call
 * HttpUtils.doExchange.
 */
package com.bridenia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvoro.R;
import com.bridenia.adapter.CityAdapter;
import com.bridenia.bean.City;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.AreaInfo;
import com.bridenia.utils.AreaMessage;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填地址的页面
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_ziqu;
	private ImageView img_youji;
	private LinearLayout ll_address_container;
	private String session_id = "";
	private String product_id = "";
	/**
	 * Region codes sent with a mail claim; they are written by the region dialog's getView calls
	 * and row taps, and stay empty until that dialog has been used.
	 */
	private String province_id = "";
	private String city_id = "";
	private String area_id = "";
	private String address = "";
	private String post_code = "";
	private String receiver_name = "";
	private String mobile = "";
	private Button btn_exchange_queren;
	private TextView tv_address_district;
	private EditText tv_primary_address;
	private EditText tv_print_telephone1;
	private EditText tv_print_Name;
	private EditText et_postalCode;
	/**
	 * Every region from the last download in one flat list; each entry's parent_code holds the
	 * code of the region above it.
	 */
	private List<City> allCity;
	private TextView myAddressET;
	private Dialog dialog;
	private CityAdapter provinceAdapter;
	private ListView provinceLV;
	private ListView cityLV;
	private ListView areaLV;
	private CityAdapter cityAdapter;
	private CityAdapter areaAdapter;
	/**
	 * Indices into provinces, cities and areas of the highlighted row; they are reset to 0
	 * whenever those lists are rebuilt or cleared.
	 */
	private int curProvincePosition;
	private int curCityPosition;
	private int curAreaPosition;
	/**
	 * These lists are filled by appending, so they have to be cleared on finish or cancel before
	 * showCitys runs again, or entries would repeat.
	 */
	private List<City> provinces = new ArrayList<City>();
	private List<City> cities = new ArrayList<City>();
	private List<City> areas = new ArrayList<City>();
	/**
	 * Pickup address from the last selfPickUp reply; the pickup submit button is ignored while
	 * this is empty.
	 */
	private String ziQuAddress="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.layout_address_top_bnt);
		img_ziqu = (ImageView) findViewById(R.id.img_ziquId);
		img_youji = (ImageView) findViewById(R.id.img_youjiId);
		ll_address_container = (LinearLayout) findViewById(R.id.ll_address_container);
		img_ziqu.setOnClickListener(this);
		img_youji.setOnClickListener(this);
		ll_address_container.setOnClickListener(this);
		// The pickup tab is the default view and is built before the title and the intent are
		// read.
		ZiQue();
		initTitle();
		initData();
	}

	private void initTitle() {
		mTitle.getTitle().setText("地址");
	}

	private void initData() {
		// Initialised here so that post and selfExchange can read the session later.
		PrefrenceUtil.init(this);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				// product_id stays empty when the intent carries no extras.
				product_id = intent.getStringExtra("product_id");
			}
		}
	}
    
	/**
	 * Requests the pickup address and writes it into tv, the label of the view inflated by the
	 * current ZiQue call. A reply that is not JSON or lacks message.address raises JSONException,
	 * which is only printed, so the label and ziQuAddress keep their old values.
	 */
	private void getBySelf(final TextView tv) {
		HttpUtils.selfPickUp(new HttpPostRequest.Callback() {
			
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "自取地址:"+res);
				if(!TextUtils.isEmpty(res)){
					try {
						JSONObject jo=new JSONObject(res);
						JSONObject mes=jo.getJSONObject("message");
						ziQuAddress=mes.getString("address");
						if(!TextUtils.isEmpty(ziQuAddress)){
							tv.setText(ziQuAddress);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Checks in a fixed order: session, then all three region codes, then detailed address, phone
	 * and receiver name. It stops at the first missing item with a toast naming it. post_code is
	 * not checked, so an empty one is sent as is. The session comes fresh from preferences, not
	 * from the session_id field.
	 */
	private void post(String product_id, String province_id, String city_id,
			String area_id, String post_code, String address,
			String receiver_name, String mobile) {
		String session_id = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
			.show();
			return;
		} else {
			if (!TextUtils.isEmpty(province_id) && !TextUtils.isEmpty(city_id)
					&& !TextUtils.isEmpty(area_id)) {
			} else {
				Toast.makeText(getApplicationContext(), "请先填写省市区",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(getApplicationContext(), "请填写详细地址",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(getApplicationContext(), "请收件人联系电话",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(receiver_name)) {
				Toast.makeText(getApplicationContext(), "请填写收件人姓名",
						Toast.LENGTH_SHORT).show();
				return;
			}
			HttpUtils.doExchange(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					Toast.makeText(getApplicationContext(), "兑换成功，等礼物上门吧",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id, product_id, province_id, city_id, area_id,
					post_code, address, receiver_name, mobile);
		}
	}
	/**
	 * Sends the claim with all seven address arguments as empty strings; only session_id and
	 * product_id carry values.
	 */
	private void selfExchange(String address){
		String session_id = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
			.show();
			return;
		} else {
			HttpUtils.doExchange(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					Toast.makeText(getApplicationContext(), "兑换成功，快来取礼物吧",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id, product_id,"", "", "", "", "",
					"", "");
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ziquId:
			ZiQue();
			break;
		case R.id.img_youjiId:
			YouJi();
			break;
		case R.id.btn_exchange_queren:  //邮寄申请
			// The form texts are read at tap time, while the region codes come from the fields
			// filled by the region dialog.
			post(product_id, province_id, city_id, area_id, et_postalCode.getText().toString(),
					tv_primary_address.getText().toString(), tv_print_Name
							.getText().toString(), tv_print_telephone1.getText()
							.toString());
			break;
		case R.id.shenqing://自取申请
			// Submits only after getBySelf has delivered a non-empty address.
			if(!TextUtils.isEmpty(ziQuAddress)){
				selfExchange(ziQuAddress);
			}
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void ZiQue() {
		// Clearing first keeps exactly one tab's view in the container.
		ll_address_container.removeAllViews();
		img_ziqu.setBackground(getResources().getDrawable(R.drawable.zq_02));
		img_youji.setBackground(getResources().getDrawable(R.drawable.yj_01));
		View ziquview = ((LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_ziqu_address, null);
		ll_address_container.addView(ziquview);
		//自提地址信息
		TextView address_message=(TextView) ziquview.findViewById(R.id.address_message);
		// Every switch to this tab sends a new pickup address request.
		getBySelf(address_message);
		// shenqing belongs to the newly inflated view, so its listener has to be bound again on
		// each switch.
		ziquview.findViewById(R.id.shenqing).setOnClickListener(this);
	}

	/**
	 * 开始显示省市区
	 */
	private void showCitys() {
		// 正在加载地区数据
		AbDialogUtil.showLoadDialog(AddressActivity.this,
				R.drawable.loading_image, "地区加载中,请稍后...");
		// Downloads the full region list each time the selector opens; the loading dialog is
		// removed on both success and failure.
		HttpUtils.ProvinceCityAddressMessage(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				System.out.println(res);
				AbDialogUtil.removeDialog(AddressActivity.this);
				try {
					JSONObject jo=new JSONObject(res);
					// message must be a JSON array; it is serialised back to text and handed to
					// Gson to build the City objects.
					JSONArray ja=jo.getJSONArray("message");
					TypeToken<List<City>> typeToken = new TypeToken<List<City>>() {
						};
						Gson gson = new Gson();
						allCity = gson.fromJson(ja.toString(),
								typeToken.getType());
						// Region type 1 marks provinces. The first province is preselected: cities
						// are the entries whose parent_code equals its code, and areas are those
						// under the first of those cities. For example, with provinces P (code A)
						// and Q, a city whose parent_code is A lands in cities and Q's cities do
						// not.
						for (City c : allCity) {
							if (c.getRegion_type() == 1) {
								provinces.add(c);
							}
						}
						for (City c : allCity) {
							if (provinces.get(0).getCode().equals(c.getParent_code())) {
								cities.add(c);
							}
						}
						for (City c : allCity) {
							if (cities.get(0).getCode().equals(c.getParent_code())) {
								areas.add(c);
							}
						}

						// The minimum width is set to the display width so the sheet spans the
						// screen.
						View view = LayoutInflater.from(AddressActivity.this)
								.inflate(R.layout.dialog_city2, null);
						view.setMinimumWidth(((WindowManager) getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay().getWidth());
						provinceLV = (ListView) view.findViewById(R.id.provinceLV);
						cityLV = (ListView) view.findViewById(R.id.cityLV);
						areaLV = (ListView) view.findViewById(R.id.areaLV);
						// province_id, city_id and area_id are set inside getView when the
						// highlighted row is drawn, and by a tap on a row.
						provinceAdapter = new CityAdapter(AddressActivity.this,
								provinces, curProvincePosition) {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								// convertView is ignored, so every row is inflated fresh and its
								// colour set explicitly, black unless it is the current position.
								TextView textView = (TextView) LayoutInflater
										.from(AddressActivity.this).inflate(
												R.layout.city_item, null);
								textView.setText(provinces.get(position).getName());
								textView.setTextColor(Color.BLACK);
								if (curProvincePosition == position) {
									textView.setTextColor(Color.BLUE);
									province_id = provinces.get(position).getCode();
								}
								return textView;
							}
						};
						provinceLV.setAdapter(provinceAdapter);

						cityAdapter = new CityAdapter(AddressActivity.this, cities,
								curCityPosition) {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								TextView textView = (TextView) LayoutInflater
										.from(AddressActivity.this).inflate(
												R.layout.city_item, null);
								textView.setText(cities.get(position).getName());
								textView.setTextColor(Color.BLACK);
								if (curCityPosition == position) {
									textView.setTextColor(Color.BLUE);
									city_id = cities.get(position).getCode();
								}
								return textView;
							}
						};
						cityLV.setAdapter(cityAdapter);

						areaAdapter = new CityAdapter(AddressActivity.this, areas,
								curAreaPosition) {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								TextView textView = (TextView) LayoutInflater
										.from(AddressActivity.this).inflate(
												R.layout.city_item, null);
								textView.setText(areas.get(position).getName());
								textView.setTextColor(Color.BLACK);
								if (curAreaPosition == position) {
									textView.setTextColor(Color.BLUE);
									area_id = areas.get(position).getCode();
								}
								return textView;
							}
						};
						areaLV.setAdapter(areaAdapter);

						// Writes the chosen names joined by dashes into tv_address_district (names
						// X, Y and Z give X-Y-Z). It then empties the lists and resets the
						// positions so the next open rebuilds them from a new download.
						Button finishBtn = (Button) view.findViewById(R.id.finishBtn);
						finishBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								tv_address_district.setText(provinces.get(
										curProvincePosition).getName()
										+ "-"
										+ cities.get(curCityPosition).getName()
										+ "-"
										+ areas.get(curAreaPosition).getName());
								curProvincePosition = 0;
								curCityPosition = 0;
								curAreaPosition = 0;
								provinces.clear();
								cities.clear();
								areas.clear();
								dialog.dismiss();
							}
						});
						provinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								// A province tap rebuilds both lower lists. cities become the
								// children of the tapped code and areas the children of the first
								// such city, and both positions return to 0. city_id and area_id
								// are not set here; they follow when the notified adapters redraw
								// row 0.
								curProvincePosition = position;
								province_id = provinces.get(position).getCode();
								cities.clear();
								curCityPosition = 0;
								areas.clear();
								curAreaPosition = 0;
								ListView lv = (ListView) arg0;
								// Only on-screen rows exist as children, so only they are reset to
								// black here; rows scrolled in later get their colour from
								// getView.
								for (int i = 0; i < lv.getChildCount(); i++) {
									((TextView) lv.getChildAt(i))
											.setTextColor(Color.BLACK);
								}
								((TextView) arg1).setTextColor(Color.BLUE);
								for (City c : allCity) {
									if (provinces.get(position).getCode()
											.equals(c.getParent_code())) {
										cities.add(c);
									}
								}
								cityAdapter.notifyDataSetChanged();
								for (City c : allCity) {
									if (cities.get(curCityPosition).getCode()
											.equals(c.getParent_code())) {
										areas.add(c);
									}
								}
								areaAdapter.notifyDataSetChanged();
							}
						});

						cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								// A city tap rebuilds areas from the tapped city's code and resets
								// curAreaPosition; area_id follows when areaAdapter redraws row 0.
								curCityPosition = position;
								city_id = cities.get(position).getCode();
								areas.clear();
								curAreaPosition = 0;
								ListView lv = (ListView) arg0;
								for (int i = 0; i < lv.getChildCount(); i++) {
									((TextView) lv.getChildAt(i))
											.setTextColor(Color.BLACK);
								}
								((TextView) arg1).setTextColor(Color.BLUE);
								for (City c : allCity) {
									if (cities.get(position).getCode()
											.equals(c.getParent_code())) {
										areas.add(c);
									}
								}
								areaAdapter.notifyDataSetChanged();
							}
						});

						areaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								// An area tap only moves the highlight and area_id; the lists stay
								// as they are.
								curAreaPosition = position;
								area_id = areas.get(position).getCode();
								ListView lv = (ListView) arg0;
								for (int i = 0; i < lv.getChildCount(); i++) {
									((TextView) lv.getChildAt(i))
											.setTextColor(Color.BLACK);
								}
								((TextView) arg1).setTextColor(Color.BLUE);
							}
						});
						// The dialog is a bottom sheet anchored to the lower left with zero
						// offsets, using the style's window animation.
						dialog = new Dialog(AddressActivity.this,
								R.style.ActionSheetDialogStyle);
						dialog.setContentView(view);
						Window dialogWindow = dialog.getWindow();
						dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
						dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
						lp.x = 0; // 新位置X坐标
						lp.y = 0; // 新位置Y坐标
						dialog.show();
						// Cancel resets the lists and positions like finishBtn does, but
						// tv_address_district is left unchanged. The id fields keep whatever
						// getView or a tap last wrote.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								curProvincePosition = 0;
								curCityPosition = 0;
								curAreaPosition = 0;
								provinces.clear();
								cities.clear();
								areas.clear();
							}
						});
			} catch (JSONException e) {
				// On a parse failure the loading dialog is already gone and no region dialog
				// opens.
				e.printStackTrace();
			}
			}

			@Override
			public void onFailure(String res) {
				System.out.println(res);
				AbDialogUtil.removeDialog(AddressActivity.this);
				// The server's failure text is printed, and the user sees a fixed message instead.
				Toast.makeText(AddressActivity.this, "获取城市列表失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void YouJi() {
		// Mirrors ZiQue with the drawables swapped, so the mail tab shows as selected.
		ll_address_container.removeAllViews();
		img_ziqu.setBackground(getResources().getDrawable(R.drawable.zq_01));
		img_youji.setBackground(getResources().getDrawable(R.drawable.yj_02));
		View youjiview = ((LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_youji_address, null);
		ll_address_container.addView(youjiview);
		youjiview.findViewById(R.id.btn_exchange_queren).setOnClickListener(this);

		// These are looked up through the activity, which finds them only because youjiview is
		// already attached to the container. Each switch rebinds the fields to the new form, so
		// text typed earlier is not carried over.
		tv_address_district = (TextView) findViewById(R.id.tv_address_district);
		tv_primary_address = (EditText) findViewById(R.id.tv_primary_address);
		tv_print_telephone1 = (EditText) findViewById(R.id.tv_print_telephone1);
		tv_print_Name = (EditText) findViewById(R.id.tv_print_Name);
		et_postalCode = (EditText) findViewById(R.id.et_postalCode);
		//选择地址
		youjiview.findViewById(R.id.rl_area_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening this selector is the only way the region codes checked by post get set.
				showCitys();
				
			}
		});

	}

	private void getAreaId(final String province, final String city) {
		HttpUtils.ProvinceCityAddressMessage(new HttpPostRequest.Callback() {

			@Override
			public void onSuccess(String res) {
				if (!TextUtils.isEmpty(res)) {
					AreaInfo info = ParseUtils.parseArea(res);
					if (info != null) {
						List<AreaMessage> message = info.message;
						if (message != null) {
							for (int i = 0; i < message.size(); i++) {
								if (province.equals(message.get(i).name)) {
									product_id = message.get(i).code + "";
								} else if (city.equals(message.get(i).name)) {
									city_id = message.get(i).code + "";
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
