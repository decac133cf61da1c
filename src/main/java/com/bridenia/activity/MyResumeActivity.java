/*
 * Edits and saves the signed-in user's job resume: name, sex, birthday shown as an age, education,
 * years worked, job type, salary band, preferred province and city, QQ number and head picture. On
 * start, initData fills every field from the server profile, and each show* method both marks its
 * choice on screen and stores the code that saveProfile later sends. The city dialog loads the
 * region list on every open and keeps its working lists in fields, which are cleared when it
 * closes. A new head picture reaches the server through upload; a successful upload then runs
 * initUserInfo and ImageLoad, which report back through handler. The find button opens
 * MainFragmentActivity with the chosen city only after a save has succeeded in this instance.
 */
package com.bridenia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvoro.R;
import com.bridenia.adapter.CityAdapter;
import com.bridenia.application.ActivityBasePhoto;
import com.bridenia.bean.City;
import com.bridenia.bean.GetRegisterCodeErrorInfo;
import com.bridenia.bean.NewInfo;
import com.bridenia.bean.NewInfoMessage;
import com.bridenia.bean.ProfileInfo;
import com.bridenia.bean.ProfileMessage;
import com.bridenia.http.HttpConfig;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.http.ImageLoad;
import com.bridenia.http.UploadUtil;
import com.bridenia.utils.AbDateUtil;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.ActionSheetDialog;
import com.bridenia.utils.AreaInfo;
import com.bridenia.utils.AreaMessage;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PictureUtil;
import com.bridenia.utils.PrefrenceUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered in setListener, dispatching on the view id.
 */
public class MyResumeActivity extends ActivityBasePhoto implements
		View.OnClickListener {

	private TextView myAddressET;
	private EditText shuxingming;
	private EditText ed_print_qq;
	private TextView age_input;
	private Button btn_save;
	private Button btn_find;
	private ImageView resume_head;
	private Button btn_man;
	private Button btn_women;
	private ImageView radio_btn_junior;
	private ImageView radio_btn_high_schol;
	private ImageView radio_btn_university;
	private ImageView radio_btn_zero;
	private ImageView radio_btn_three;
	private ImageView radio_btn_five;
	private ImageView radio_btn_tech;
	private ImageView radio_btn_normal;
	private ImageView radio_btn_waiter;
	private ImageView radio_btn_other;
	private ImageView radio_btn_zero_yuan;
	private ImageView radio_btn_three_t;
	private ImageView radio_btn_five_t;
	/**
	 * The province and city hold region codes as strings, set either from the server profile in
	 * initData or from the city dialog; salary, education, work_age, favor_job_type and sex hold
	 * server codes set only through the show* methods, and stay null until one is chosen, which
	 * saveProfile checks.
	 */
	private String favor_province;
	private String favor_city;
	private String salary;
	private String education;
	private String work_age;
	private String favor_job_type;
	private String sex;
	/**
	 * Holds the birthday as it came from the profile or as built in datePick, with no zero padding
	 * (month 3 day 5 becomes year-3-5); saveProfile sends it as it stands, even when empty.
	 */
	private String birthday = "";
	private Dialog dialog;
	/**
	 * Positions in provinces and cities of the highlighted rows; both go back to 0 whenever the
	 * city dialog is finished or cancelled.
	 */
	private int curProvincePosition;
	private int curCityPosition;
	private ListView provinceLV;
	private ListView cityLV;
	private CityAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	/**
	 * Filled anew by showCitys each time the dialog opens; showCitys only appends, so the finish
	 * and cancel paths must clear both lists or the rows would repeat.
	 */
	private List<City> provinces = new ArrayList<City>();
	private List<City> cities = new ArrayList<City>();
	/**
	 * The flat region list from the last city request; cities is rebuilt from it by matching each
	 * entry's parent_code to a province code.
	 */
	private List<City> allCity;
	/**
	 * Turns true only in the success callback of saveProfile and false on its failure; the find
	 * button refuses to leave until it is true.
	 */
	private boolean isSave = false;
	ImageLoad imageLoad = null;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views even when upload's worker threads send the messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 1: ImageLoad has ended; what 2: the upload failed, the saved head comes back
			if (msg.what == 1) {
				// Reads the head from HEAD_PATH again; if no file is there yet, the current image
				// stays.
				Bitmap bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH,
						getApplicationContext());
				if (bitmap != null) {
					resume_head.setImageBitmap(bitmap);
				}
			}
			if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
				resume_head.setImageResource(R.drawable.default_avatar);
				// After the default avatar is shown, initImage puts back the stored head if
				// HEAD_PATH has one, or otherwise starts another download.
				initImage();
			}
		}
	};
	/**
	 * pick and today hold dates as yyyyMMdd integers so a plain comparison orders them: within one
	 * year, month 12 day 1 gives a larger number than month 11 day 30.
	 */
	String pickDate = "";
	int pick = 0;
	int today = 0;
	private Dialog dateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.layout_resume);
		// init must run before initImage, because init binds resume_head, which initImage writes
		// to.
		init();
		initImage();
		PrefrenceUtil.init(this);
		// Message 3 on the inherited mHandler starts the upload from str_path and shows the
		// inherited bitmap at once, before the server answers; if the upload then fails, message 2
		// on handler puts the old head back.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					upload();
					resume_head.setImageBitmap(bitmap);
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	private void init() {
		// Preferences are set up here, before initData at the end of this method reads the session
		// id from them.
		PrefrenceUtil.init(this);
		mTitle.getTitle().setText("简历");
		btn_man = (Button) findViewById(R.id.btn_man);
		btn_women = (Button) findViewById(R.id.btn_women);
		radio_btn_junior = (ImageView) findViewById(R.id.radio_btn_junior);
		radio_btn_high_schol = (ImageView) findViewById(R.id.radio_btn_high_schol);
		radio_btn_university = (ImageView) findViewById(R.id.radio_btn_university);
		radio_btn_zero = (ImageView) findViewById(R.id.radio_btn_zero);
		radio_btn_three = (ImageView) findViewById(R.id.radio_btn_three);
		radio_btn_five = (ImageView) findViewById(R.id.radio_btn_five);
		radio_btn_tech = (ImageView) findViewById(R.id.radio_btn_tech);
		radio_btn_normal = (ImageView) findViewById(R.id.radio_btn_normal);
		radio_btn_waiter = (ImageView) findViewById(R.id.radio_btn_waiter);
		radio_btn_other = (ImageView) findViewById(R.id.radio_btn_other);
		radio_btn_zero_yuan = (ImageView) findViewById(R.id.radio_btn_zero_yuan);
		radio_btn_three_t = (ImageView) findViewById(R.id.radio_btn_three_t);
		radio_btn_five_t = (ImageView) findViewById(R.id.radio_btn_five_t);
		btn_save = (Button) findViewById(R.id.btn_save);
		shuxingming = (EditText) findViewById(R.id.shuxingming);
		age_input = (TextView) findViewById(R.id.age_input);
		btn_find = (Button) findViewById(R.id.findBtn);
		myAddressET = (TextView) findViewById(R.id.myAddressET);
		resume_head = (ImageView) findViewById(R.id.resume_head);
		ed_print_qq = (EditText) findViewById(R.id.ed_print_qq);
		setListener();
		// Runs last because its callback writes into the views bound above.
		initData();
	}

	private void initImage() {
		// A head already stored at HEAD_PATH is shown at once; only when none exists does
		// ImageLoad run, with handler registered first so that its end message 1 can display the
		// result.
		Bitmap bitmap = ImageLoad.loadBitmap(HttpConfig.HEAD_PATH, this);
		if (bitmap == null) {
			PictureUtil.setHandler(handler);
			new ImageLoad(this).execute();
		} else
			resume_head.setImageBitmap(bitmap);

	}

	private void setListener() {
		btn_man.setOnClickListener(this);
		btn_women.setOnClickListener(this);
		radio_btn_junior.setOnClickListener(this);
		radio_btn_high_schol.setOnClickListener(this);
		radio_btn_university.setOnClickListener(this);
		radio_btn_zero.setOnClickListener(this);
		radio_btn_three.setOnClickListener(this);
		radio_btn_five.setOnClickListener(this);
		radio_btn_tech.setOnClickListener(this);
		radio_btn_normal.setOnClickListener(this);
		radio_btn_waiter.setOnClickListener(this);
		radio_btn_other.setOnClickListener(this);
		radio_btn_zero_yuan.setOnClickListener(this);
		radio_btn_three_t.setOnClickListener(this);
		radio_btn_five_t.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_find.setOnClickListener(this);
		myAddressET.setOnClickListener(this);
		resume_head.setOnClickListener(this);
		age_input.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_head:
			// Both sheet items hand off to the inherited camera and gallery methods; the dialog
			// closes on a touch outside it or on back.
			new ActionSheetDialog(this)
                    .builder()
                    .setTitle("选择头像来源")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("拍照",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    camera();
                                }
                            })
                    .addSheetItem("从相册选择",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    gallery();
                                }
                            }).show();
			break;
		case R.id.btn_man:
			showGender(R.id.btn_man);
			break;
		case R.id.btn_women:
			showGender(R.id.btn_women);
			break;
		case R.id.age_input:
			setBirthday();
			break;
		case R.id.radio_btn_junior:
			showRadioEdu(R.id.radio_btn_junior);
			break;
		case R.id.radio_btn_high_schol:
			showRadioEdu(R.id.radio_btn_high_schol);
			break;
		case R.id.radio_btn_university:
			showRadioEdu(R.id.radio_btn_university);
			break;
		case R.id.radio_btn_zero:
			showRadioWorkLong(R.id.radio_btn_zero);
			break;
		case R.id.radio_btn_three:
			showRadioWorkLong(R.id.radio_btn_three);
			break;
		case R.id.radio_btn_five:
			showRadioWorkLong(R.id.radio_btn_five);
			break;
		case R.id.radio_btn_tech:
			showRadioGoal(R.id.radio_btn_tech);
			break;
		case R.id.radio_btn_normal:
			showRadioGoal(R.id.radio_btn_normal);
			break;
		case R.id.radio_btn_waiter:
			showRadioGoal(R.id.radio_btn_waiter);
			break;
		case R.id.radio_btn_other:
			showRadioGoal(R.id.radio_btn_other);
			break;
		case R.id.radio_btn_zero_yuan:
			showRadioPay(R.id.radio_btn_zero_yuan);
			break;
		case R.id.radio_btn_three_t:
			showRadioPay(R.id.radio_btn_three_t);
			break;
		case R.id.radio_btn_five_t:
			showRadioPay(R.id.radio_btn_five_t);
			break;
		case R.id.myAddressET:
			showCitys();
			break;
		case R.id.findBtn:
			// Two checks: a city code must be present, and this instance must have saved the
			// resume. The extra "area" carries the city code, not its name.
			if (!TextUtils.isEmpty(favor_city)) {
				if (isSave) {
					LogUtils.d("tag", "the selected city===>" + favor_city);
					Intent intent_find = new Intent(this,
							MainFragmentActivity.class);
					intent_find.putExtra("activity_flag", "MyResumeActivity");
					intent_find.putExtra("area", favor_city);
					startActivity(intent_find);
				} else
					Toast.makeText(getApplicationContext(), "请先保存简历",
							Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(getApplicationContext(), "请先选择城市",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_save:
			saveProfile();
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void upload() {
		// The session id is read up front and is final, so the worker thread below can capture it.
		final String session_id = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, "");
		if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The multipart post runs off the main thread, sending the session id as a field and
			// the file at str_path under the key headimg.
			new Thread() {
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("session_id", session_id);
					File file = new File(str_path);
					Map<String, File> files = new HashMap<String, File>();
					files.put("headimg", file);
					try {
						final String response = UploadUtil
								.post("https://api.resume-service.example/index.php?s=/Api/Profile/setHeadImg",
										params, files);
						// An empty response, or one ParseUtils cannot parse, ends quietly: no
						// message is sent, so the bitmap shown by message 3 stays in place.
						if (!TextUtils.isEmpty(response)) {
							new Thread() {
								public void run() {
									GetRegisterCodeErrorInfo info = ParseUtils
											.parseRegistErrorCode(response);
									if (info != null) {
										// Status "1" counts as success and starts a profile
										// refresh; any other status sends message 2, which reverts
										// the head.
										if (info.status.equals("1")) {
											LogUtils.d("tag", "头像上传成功");
											initUserInfo();
										} else {
											LogUtils.d("tag", info.message);
											handler.sendEmptyMessage(2);
										}
									}
								};
							}.start();
						}
					} catch (IOException e) {
						// A network failure also reverts the head through message 2.
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}

				};
			}.start();
		}

	}

	/**
	 * 获取用户最新信息
	 */
	private void initUserInfo() {
		// With no session nothing is requested; otherwise the latest profile is fetched and its
		// resume, signing and invite flags and head URL are written into preferences.
		String session_id = PrefrenceUtil.getSession();
		if (!TextUtils.isEmpty(session_id)) {
			HttpUtils.getMyNewCenter(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					LogUtils.d("tag", "获取最新信息===>" + res);
					if (!TextUtils.isEmpty(res)) {
						NewInfo info = ParseUtils.parseNewInfo(res);
						if (info != null) {
							NewInfoMessage message = info.message;
							if (message != null) {
								PrefrenceUtil.setProfile(message.fillout_resume); // 是否填写完简历
								PrefrenceUtil.setSign(message.have_singed); // 是否签约
								PrefrenceUtil
										.setInviteCode(message.invite_code);// 邀请码
								PrefrenceUtil.setString(PrefrenceUtil.HEAD_IMG,
										message.headimg);// 用户头像
								imageLoad = new ImageLoad(getApplicationContext());
								// The handler is registered again before execute, so message 1 at
								// the end of the download reloads resume_head from HEAD_PATH.
								PictureUtil.setHandler(handler);
								imageLoad.execute();
							}
						}
					}
				}

				@Override
				public void onFailure(String res) {
					Toast.makeText(MyResumeActivity.this, res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id);
		}
	}

	/**
	 * 显示城市列表
	 */
	private void showCitys() {
		// The loading dialog is removed first on both success and failure, so it never outlives
		// the request.
		AbDialogUtil.showLoadDialog(this, R.drawable.loading_image, "加载中");
		HttpUtils.ProvinceCityAddressMessage(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				System.out.println(res);
				AbDialogUtil.removeDialog(MyResumeActivity.this);
				try {
					JSONObject jo = new JSONObject(res);
					JSONArray ja = jo.getJSONArray("message");
					TypeToken<List<City>> typeToken = new TypeToken<List<City>>() {
					};
					Gson gson = new Gson();
					allCity = gson.fromJson(ja.toString(),
							typeToken.getType());
					// Entries with region_type 1 are provinces; all other entries are reached only
					// through a province's code.
					for (City c1 : allCity) {
						if(c1.getRegion_type()==1){
							provinces.add(c1);
						}
					}
					// The first city list belongs to provinces.get(0), which matches
					// curProvincePosition 0 when the dialog opens.
					for (City c2 : allCity) {
						if (provinces.get(0).getCode().equals(c2.getParent_code())) {
							cities.add(c2);
						}
					}
					View view = LayoutInflater.from(MyResumeActivity.this)
							.inflate(R.layout.dialog_city, null);
					WindowManager windowManager = (WindowManager) MyResumeActivity.this.getSystemService(Context.WINDOW_SERVICE);  
					Display display = windowManager.getDefaultDisplay();  
					// Makes the dialog's content as wide as the screen, so the two lists span the
					// full width.
					view.setMinimumWidth(display.getWidth());
					provinceLV = (ListView) view.findViewById(R.id.provinceLV);
					cityLV = (ListView) view.findViewById(R.id.cityLV);
					// getView inflates a fresh row each time and colours the row at
					// curProvincePosition blue, so only a notifyDataSetChanged or a rebuild moves
					// that highlight.
					provinceAdapter = new CityAdapter(MyResumeActivity.this,
							provinces, curProvincePosition) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							TextView textView = (TextView) LayoutInflater.from(
									MyResumeActivity.this).inflate(
									R.layout.city_item, null);
							textView.setText(provinces.get(position).getName());
							textView.setTextColor(Color.BLACK);
							if (curProvincePosition == position)
								textView.setTextColor(Color.BLUE);
							return textView;
						}
					};
					provinceLV.setAdapter(provinceAdapter);
					cityAdapter = new CityAdapter(MyResumeActivity.this, cities,
							curCityPosition) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							TextView textView = (TextView) LayoutInflater.from(
									MyResumeActivity.this).inflate(
									R.layout.city_item, null);
							textView.setText(cities.get(position).getName());
							textView.setTextColor(Color.BLACK);
							if (curCityPosition == position)
								textView.setTextColor(Color.BLUE);
							return textView;
						}
					};
					cityLV.setAdapter(cityAdapter);
					Button finishBtn = (Button) view.findViewById(R.id.finishBtn);
					finishBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The shown text joins the province name and city name with no
							// separator. With no city tapped, curCityPosition is still 0, so the
							// first city of the chosen province is used.
							myAddressET.setText(provinces.get(curProvincePosition).getName() + cities.get(curCityPosition).getName());
							// the shown province and city are the ones saved
							favor_province = provinces.get(curProvincePosition).getCode();
							favor_city = cities.get(curCityPosition).getCode();
							// The reset and clearing let the next showCitys start from empty
							// lists, since it appends to them.
							curProvincePosition = 0;
							curCityPosition = 0;
							provinces.clear();
							cities.clear();
							dialog.dismiss();
						}
					});
					provinceLV
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, final int arg2, long arg3) {
									// Choosing a province rebuilds cities for it and moves the
									// city highlight back to the first row.
									curProvincePosition = arg2;
									cities.clear();
									curCityPosition = 0;
									ListView lv = (ListView) arg0;
									// The province adapter is not notified, so the visible rows
									// are recoloured by hand: all black, then the tapped one blue.
									for (int i = 0; i < lv.getChildCount(); i++) {
										TextView tv=(TextView) lv.getChildAt(i);
										tv.setTextColor(Color.BLACK);
									}
									((TextView) arg1)
											.setTextColor(Color.BLUE);
									// 区分类型，设置favor_province和favor_city,第一行只是设置了favor_province
									favor_province = provinces.get(curProvincePosition)
											.getCode();
									LogUtils.d("tag", "已选择省份===>"+favor_province+","+provinces.get(curProvincePosition).getName());
									// The city is blanked, so until a city row is tapped the find
									// button sees no city.
									favor_city = "";
									for (City c2 : allCity) {
										if (provinces.get(arg2).getCode().equals(c2.getParent_code())) {
											cities.add(c2);
										}
									}
									// Only the city list is redrawn; its getView paints row 0
									// blue, because curCityPosition was reset.
									cityAdapter.notifyDataSetChanged();
								}
							});
					cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// The city tap sets both codes, keeping the province code in step with
							// the highlighted province.
							curCityPosition = arg2;
							ListView lv = (ListView) arg0;
							for (int i = 0; i < lv.getChildCount(); i++) {
								TextView tv=(TextView) lv.getChildAt(i);
								tv.setTextColor(Color.BLACK);
							}
							((TextView) arg1)
									.setTextColor(Color.BLUE);
							favor_province = provinces.get(curProvincePosition).getCode();
							favor_city = cities.get(curCityPosition).getCode();
							LogUtils.d("tag", "已选择城市===>"+favor_province+","+cities.get(curCityPosition).getName());
						}
					});
					dialog = new Dialog(MyResumeActivity.this,
							R.style.ActionSheetDialogStyle);
					dialog.setContentView(view);
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
					// Anchors the dialog to the bottom left with no offset, which, together with
					// the full-width view, makes a bottom sheet.
					dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					lp.x = 0;
					lp.y = 0;
					dialog.show();
					// Back or an outside touch gets the same reset as the finish button, so a
					// cancelled dialog leaves the lists empty for the next open.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							curProvincePosition = 0;
							curCityPosition = 0;
							provinces.clear();
							cities.clear();
						}
					});
				} catch (JSONException e) {
					// A reply with no "message" array, or one that is not JSON, ends here with a
					// toast, and no dialog is shown.
					e.printStackTrace();
					Toast.makeText(MyResumeActivity.this, "获取城市列表失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String res) {
				System.out.println(res);
				AbDialogUtil.removeDialog(MyResumeActivity.this);
				Toast.makeText(MyResumeActivity.this, "获取城市列表失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 选择性别
	 * 
	 * @param id
	 */
	private String showGender(int id) {
		// Always returns an empty string; what matters is the highlight swap and sex, which is set
		// to "male" or "female".
		String s = "";
		switch (id) {
		case R.id.btn_man:
			btn_man.setBackgroundResource(R.drawable.btn_10);
			btn_women.setBackgroundResource(R.drawable.u80);
			sex = "male";
			break;
		case R.id.btn_women:
			btn_man.setBackgroundResource(R.drawable.u80);
			btn_women.setBackgroundResource(R.drawable.btn_10);
			sex = "female";
		default:
			break;
		}

		return s;
	}

	/**
	 * 学历
	 * 
	 * @param id
	 * @return
	 */
	private String showRadioEdu(int id) {
		// All three marks are cleared first, then the chosen one is set, so exactly one shows. An
		// unknown id leaves none marked and education unchanged. The codes run 0 to 2.
		String s = "";
		radio_btn_junior.setImageResource(R.drawable.xz_02);
		radio_btn_high_schol.setImageResource(R.drawable.xz_02);
		radio_btn_university.setImageResource(R.drawable.xz_02);
		switch (id) {
		case R.id.radio_btn_junior:
			radio_btn_junior.setImageResource(R.drawable.xz_01);
			s = "初中以下";
			education = "0";
			break;
		case R.id.radio_btn_high_schol:
			radio_btn_high_schol.setImageResource(R.drawable.xz_01);
			s = "高中/技能/中专";
			education = "1";
			break;
		case R.id.radio_btn_university:
			radio_btn_university.setImageResource(R.drawable.xz_01);
			s = "大专以上";
			education = "2";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 工作时长
	 * 
	 * @param id
	 * @return
	 */
	private String showRadioWorkLong(int id) {
		// Same pattern as showRadioEdu; work_age codes run 0 to 2 for the three bands.
		String s = "";
		radio_btn_zero.setImageResource(R.drawable.xz_02);
		radio_btn_three.setImageResource(R.drawable.xz_02);
		radio_btn_five.setImageResource(R.drawable.xz_02);
		switch (id) {
		case R.id.radio_btn_zero:
			radio_btn_zero.setImageResource(R.drawable.xz_01);
			s = "0-3年";
			work_age = "0";
			break;
		case R.id.radio_btn_three:
			radio_btn_three.setImageResource(R.drawable.xz_01);
			s = "3-5年";
			work_age = "1";
			break;
		case R.id.radio_btn_five:
			radio_btn_five.setImageResource(R.drawable.xz_01);
			s = "5年以上";
			work_age = "2";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 工作目标
	 * 
	 * @param id
	 * @return
	 */
	private String showRadioGoal(int id) {
		// Same pattern with four choices; favor_job_type gets one of the strings that initData
		// maps back to a button.
		String s = "";
		radio_btn_tech.setImageResource(R.drawable.xz_02);
		radio_btn_normal.setImageResource(R.drawable.xz_02);
		radio_btn_waiter.setImageResource(R.drawable.xz_02);
		radio_btn_other.setImageResource(R.drawable.xz_02);
		switch (id) {
		case R.id.radio_btn_tech:
			radio_btn_tech.setImageResource(R.drawable.xz_01);
			s = "技工";
			favor_job_type = "technician";
			break;
		case R.id.radio_btn_normal:
			radio_btn_normal.setImageResource(R.drawable.xz_01);
			s = "普通";
			favor_job_type = "unskilled";
			break;
		case R.id.radio_btn_waiter:
			radio_btn_waiter.setImageResource(R.drawable.xz_01);
			s = "服务员";
			favor_job_type = "service";
			break;
		case R.id.radio_btn_other:
			radio_btn_other.setImageResource(R.drawable.xz_01);
			s = "其他";
			favor_job_type = "other";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 期望薪资
	 * 
	 * @param id
	 * @return
	 */
	private String showRadioPay(int id) {
		// Same pattern, but the salary codes start at 1, matching the cases 1 to 3 that initData
		// switches on.
		String s = "";
		radio_btn_zero_yuan.setImageResource(R.drawable.xz_02);
		radio_btn_three_t.setImageResource(R.drawable.xz_02);
		radio_btn_five_t.setImageResource(R.drawable.xz_02);
		switch (id) {
		case R.id.radio_btn_zero_yuan:
			radio_btn_zero_yuan.setImageResource(R.drawable.xz_01);
			s = "0-3000元/月";
			salary = "1";
			break;
		case R.id.radio_btn_three_t:
			radio_btn_three_t.setImageResource(R.drawable.xz_01);
			s = "3000-5000元/月";
			salary = "2";
			break;
		case R.id.radio_btn_five_t:
			radio_btn_five_t.setImageResource(R.drawable.xz_01);
			s = "5000元/月以上";
			salary = "3";
			break;
		default:
			break;
		}
		return s;
	}

	private void initData() {
		// With no session the login screen is opened, but the profile request below still goes out
		// with whatever session string is stored.
		if (TextUtils.isEmpty(PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""))) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		HttpUtils.reqReadProfile(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				ProfileInfo info = ParseUtils.parseProfile(res);
				if (info != null) {
					ProfileMessage message = info.message;
					if (message != null) {
						String name = message.display_name;
						// These locals hide the fields of the same name; the fields are set only
						// by the show* calls further down, and birthday is the one field assigned
						// directly.
						String sex = message.sex;
						birthday = message.birthday;
						int education = message.education;
						int work_age = message.working_age;
						String job_type = message.favor_job_type;
						PrefrenceUtil.setJobType(job_type);
						int salary = message.salary;
						PrefrenceUtil.setSalary(salary);
						PrefrenceUtil.setEducation(education);
						PrefrenceUtil.setWorkAge(work_age);
						int province = message.favor_province;
						int city = message.favor_city;
						// The int codes become strings, so a province or city code of 0 is stored
						// as "0", which is not empty.
						favor_province = province + "";
						favor_city = city + "";
						String qq = message.qq;
						if (!TextUtils.isEmpty(name))
							shuxingming.setText(name);
						if (!TextUtils.isEmpty(sex)) {
							if (sex.equals("male")) {
								showGender(R.id.btn_man);
							} else if (sex.equals("female")) {
								showGender(R.id.btn_women);
							}
						}
						ed_print_qq.setText(qq);
						if (!TextUtils.isEmpty(birthday))
							age_input
									.setText(getCurrentAgeByBirthdate(birthday)
											+ "");
						// A value outside 0 to 2 matches no case, so education stays unset and
						// saveProfile will ask for it.
						switch (education) {
						case 0:
							showRadioEdu(R.id.radio_btn_junior);
							break;
						case 1:
							showRadioEdu(R.id.radio_btn_high_schol);
							break;
						case 2:
							showRadioEdu(R.id.radio_btn_university);
							break;
						}
						switch (work_age) {
						case 0:
							showRadioWorkLong(R.id.radio_btn_zero);
							break;
						case 1:
							showRadioWorkLong(R.id.radio_btn_three);
							break;
						case 2:
							showRadioWorkLong(R.id.radio_btn_five);
							break;
						}
						// Because type starts at 0, a job type that is null or unknown selects the
						// technician button.
						int type = 0;
						if ("technician".equals(job_type))
							type = 0;
						else if ("unskilled".equals(job_type))
							type = 1;
						else if ("service".equals(job_type))
							type = 2;
						else if ("other".equals(job_type))
							type = 3;
						switch (type) {
						case 0:
							showRadioGoal(R.id.radio_btn_tech);
							break;
						case 1:
							showRadioGoal(R.id.radio_btn_normal);
							break;
						case 2:
							showRadioGoal(R.id.radio_btn_waiter);
							break;
						case 3:
							showRadioGoal(R.id.radio_btn_other);
							break;
						}
						switch (salary) {
						case 1:
							showRadioPay(R.id.radio_btn_zero_yuan);
							break;
						case 2:
							showRadioPay(R.id.radio_btn_three_t);
							break;
						case 3:
							showRadioPay(R.id.radio_btn_five_t);
							break;
						}
						// The address text is rebuilt from the region list that parseArea returns,
						// matching the province code at type 1 and the city code at type 2; names
						// are joined in the order they appear in that list.
						StringBuffer sb = new StringBuffer();
						AreaInfo areaInfo = ParseUtils
								.parseArea(MyResumeActivity.this);
						if (areaInfo != null) {
							List<AreaMessage> areaMessages = areaInfo.message;
							if (areaMessages != null && areaMessages.size() > 0) {
								for (AreaMessage msg : areaMessages) {
									if (msg.region_type == 1
											&& msg.code == province)
										sb.append(msg.name);
									if (msg.region_type == 2 && msg.code == city)
										sb.append(msg.name);
								}
								myAddressET.setText(sb.toString());
							}
						}
					}
				}
			}

			@Override
			public void onFailure(String res) {
				Toast.makeText(MyResumeActivity.this, res, Toast.LENGTH_SHORT)
						.show();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""));

	}

	/**
	 * 生日获取当前年龄
	 * 
	 * @param birthday
	 * @return
	 */
	public int getCurrentAgeByBirthdate(String birthday) {
		// Today is formatted and parsed again so both dates carry no time of day before they are
		// compared.
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat newDat = new SimpleDateFormat("yyyy-MM-dd");
			String ctime = newDat.format(calendar.getTime());
			Date today = newDat.parse(ctime);
			Date birthDay = newDat.parse(birthday);
			// getYear counts years since 1900 on both dates, so their difference is the plain year
			// gap. Example: today day 10 of month 3, birthday day 20 of month 5 thirty-four years
			// earlier: year starts at 34, the month check is true, and 33 is returned.
			int year = today.getYear() - birthDay.getYear();
			// 今年的生日还没到，少一岁
			if (today.getMonth() < birthDay.getMonth() || today.getMonth() == birthDay.getMonth()
					&& today.getDate() < birthDay.getDate())
				year--;
			return year;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A birthday that cannot be parsed yields 0, which then shows as the age.
		return 0;
	}

	private void saveProfile() {
		// Checks run in order and only the first missing field is reported; birthday, province,
		// city and QQ are sent without any check.
		if (TextUtils.isEmpty(shuxingming.getText().toString()))
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(sex))
			Toast.makeText(this, "请输入性别", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(education))
			Toast.makeText(this, "请选择学历", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(work_age))
			Toast.makeText(this, "请选择工作年限", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(favor_job_type))
			Toast.makeText(this, "请选择岗位目标", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(salary))
			Toast.makeText(this, "请选择期望薪资", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(PrefrenceUtil.getSession())) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// The city and province go as codes, and the text of the address view is not sent.
			HttpUtils.reqSaveResume(new HttpPostRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					isSave = true;
					PrefrenceUtil.setProfile(true);
					Toast.makeText(MyResumeActivity.this, "简历保存成功",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(String res) {
					isSave = false;
					Toast.makeText(MyResumeActivity.this, res,
							Toast.LENGTH_SHORT).show();
				}
			}, PrefrenceUtil.getSession(), shuxingming.getText().toString(),
					sex, birthday, education, work_age, favor_job_type, salary,
					favor_province, favor_city, ed_print_qq.getText().toString());
		}
	}

	private void setBirthday() {
		// A new dialog is built on every tap; datePick resets pickDate to today, so OK with no
		// change keeps today's date.
		dateDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.date_picker_dialog, null);
		dateDialog.setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		datePick(datePicker);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					dateDialog.dismiss();
					break;
				case R.id.btn_ok:
					if (TextUtils.isEmpty(pickDate)) {
						Toast.makeText(getApplicationContext(), "请选择出生日期",
								Toast.LENGTH_SHORT).show();
					} else if (pick > today) {
						Toast.makeText(getApplicationContext(), "选择日期不能超出今天的日期",
								Toast.LENGTH_SHORT).show();
					} else {
						birthday = pickDate;
						age_input
								.setText(getCurrentAgeByBirthdate(pickDate)
										+ "");
						dateDialog.dismiss();
					}
					break;
				}
			}
		};
		btn_ok.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
		dateDialog.setCanceledOnTouchOutside(false);
		dateDialog.show();
	}

	/**
	 * 日期控件
	 * 
	 * @param datePicker
	 */
	private void datePick(DatePicker datePicker) {
		// Seeds pickDate and today before the listener is attached. pick is not touched here, so
		// it keeps its last value until the date changes.
		pickDate = "";
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, hence the +1: month index 2 is written as 3.
		pickDate = year + "-" + (month + 1) + "-" + day;
		// today comes from AbDateUtil in yyyyMMdd form, the same form pick is given, so the two
		// compare directly.
		today = Integer.parseInt(AbDateUtil.getCurrentDate("yyyyMMdd"));
		LogUtils.d("tag", "今天的日期" + today);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				pickDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				// The unpadded pickDate is parsed and reformatted as yyyyMMdd, so month 3 day 5
				// gives a number ending in 0305, in step with today.
				Date date = AbDateUtil.getDateByFormat(pickDate, "yyyy-MM-dd");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String str = sdf.format(date);
				pick = Integer.parseInt(str);
				LogUtils.d("tag", "The pick date is===>" + pick);
			}
		});
	}
}
