/*
 * Turns caller arguments into HTTP requests for the app's account, friend, job, gift, housing and
 * message features, and hands the replies back through callbacks. Most public methods put their
 * arguments into a HashMap of form fields. Optional fields are usually left out when
 * TextUtils.isEmpty is true. The map and an HttpConfig endpoint then go to addReq, which turns
 * each entry into a NameValuePair inside a new ReqParams and executes an HttpPostRequest with the
 * caller's callback. Three verification-code methods instead build a URL around the mobile number
 * and execute an HttpGetRequest. Every method is static and returns void, so results reach callers
 * only through the callback they pass in.
 */
package com.bridenia.http;

import android.text.TextUtils;
import android.util.Log;

import com.bridenia.bean.ReqParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
	/**
	 * Shared by both addReq overloads. Each call replaces it with a new ReqParams before filling
	 * it, so it always holds the most recently sent request. This class never reads it back after
	 * execute.
	 */
	private static ReqParams reqParams;
	/**
	 * The parameters named verify_token in reqRegister, reqResetLoginName and ResetPassWord shadow
	 * this field. Inside those methods the name refers to the caller's argument, so this constant
	 * is never what gets posted.
	 */
	private static final String verify_token = null;

	public static HttpUtils httpUtils;

	/**
	 * 将参数表转为 POST 参数并发送请求
	 * 
	 * @param callback
	 *            请求回调
	 * @param hashMap
	 *            参数表
	 * @param paths
	 *            请求地址
	 */
	private static void addReq(HttpPostRequest.Callback callback, HashMap<String, String> hashMap, String paths) {
		// A new ReqParams is built before any parameter is added, so fields and URL from an
		// earlier call never leak into this request.
		reqParams = new ReqParams();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<Map.Entry<String, String>> setString = hashMap.entrySet();
		// HashMap iteration order is unspecified. Fields are therefore posted in hash order, not
		// in the order the public method put them. No key can repeat, because the map already
		// merged duplicates (a second put of the same key keeps only the last value).
		Iterator<?> iterator = setString.iterator();
		while (iterator.hasNext()) {
			Map.Entry me = (Map.Entry) iterator.next();
			// Both key and value pass through toString(). A null value, which can come from any
			// field a public method puts without an isEmpty check, throws NullPointerException
			// here before any request is created. An empty string is allowed and is posted as an
			// empty field.
			NameValuePair param = new BasicNameValuePair(me.getKey()
					.toString(), me.getValue().toString());
			params.add(param);
		}
		// The list and URL must both be set before execute, because execute receives this
		// ReqParams object as its only input. An empty map produces an empty list, and the POST is
		// still sent to paths.
		reqParams.setParams(params);
		reqParams.setUrl(paths);
		new HttpPostRequest(callback).execute(reqParams);
	}

	// 参数值为 Object 的重载，id 参数不参与请求
	private static void addReq(HttpPostRequest.Callback callback, HashMap<String, Object> hashMap, String paths, int id) {
		// Works the same way as the String overload, but each value goes through its own
		// toString(). A non-String object is posted in its string form. A null value throws
		// NullPointerException in the loop below, just as in the other overload.
		reqParams = new ReqParams();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<Map.Entry<String, Object>> setString = hashMap.entrySet();
		Iterator<?> iterator = setString.iterator();
		while (iterator.hasNext()) {
			Map.Entry me = (Map.Entry) iterator.next();
			NameValuePair param = new BasicNameValuePair(me.getKey()
					.toString(), me.getValue().toString());
			params.add(param);
		}
		reqParams.setParams(params);
		reqParams.setUrl(paths);
		// Same execute path as the String overload. The id argument takes no part in building the
		// request.
		new HttpPostRequest(callback).execute(reqParams);
	}

	/**
	 * 获取注册验证码
	 * 
	 * @param mobile
	 *            手机号码
	 */
	public static void reqRegsterNum(HttpGetRequest.Callback callback,
			String mobile) {
		// The mobile number is joined directly between fixed path segments and a trailing slash.
		// It is not encoded, so it must contain only characters valid in a URL path. A null
		// argument becomes the text "null" in the path through string concatenation, not an
		// exception. This is a GET, so HttpGetRequest.Callback is required rather than the POST
		// callback type.
		String url = "https://api.service.example/index.php?s=/Api/Register/getRegisterCode/mobile/" + mobile + "/";
		new HttpGetRequest(callback).execute(url);
	}

	// 获取修改登录手机号的验证码
	public static void reqModifyLoginNum(HttpGetRequest.Callback callback,
			String mobile) {
		// Built from a string literal like reqRegsterNum, not from an HttpConfig constant, so
		// changing HttpConfig endpoints leaves this URL unchanged.
		String url = "https://api.service.example/index.php?s=/Api/Profile/getModifyMobileVerifyToken/mobile/" + mobile + "/";
		new HttpGetRequest(callback).execute(url);
	}

	// 获取重置密码验证码
	public static void getPSResetCode(HttpGetRequest.Callback callback,
			String mobile) {
		// The HttpConfig prefix must already end where the number belongs, because only the number
		// and a closing slash are appended. For mobile "123" the path ends in "123/".
		String url = HttpConfig.URL_GET_RESETPASSS_CODE + mobile
				+ "/";
		new HttpGetRequest(callback).execute(url);
	}

	/**
	 * 注册
	 * 
	 * @param login_name
	 *            电话号码
	 * @param verify_token
	 *            验证码
	 * @param password
	 *            密码
	 * @param invite_code
	 *            邀请码
	 */
	public static void reqRegister(HttpPostRequest.Callback callback,
			String login_name, String verify_token, String password,
			String invite_code) {
		// login_name, verify_token and password are optional. Each is left out of the form when
		// null or empty, so the server gets only the fields that were supplied.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(login_name)) {
			params.put("login_name", login_name);
		}
		if (!TextUtils.isEmpty(verify_token)) {
			params.put("verify_token", verify_token);
		}
		if (!TextUtils.isEmpty(password)) {
			params.put("password", password);
		}
		// invite_code skips the isEmpty check. An empty code is still posted as an empty field,
		// while a null code fails in addReq's toString().
		params.put("invite_code", invite_code);
		addReq(callback, params, HttpConfig.URL_REGIST);
	}

	/**
	 * 登录
	 * 
	 * @param login_name
	 *            电话号码
	 * @param password
	 *            密码
	 * @param session_id
	 */
	public static void reqLogin(HttpPostRequest.Callback callback,
			String login_name, String password, String session_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(login_name)) {
			params.put("login_name", login_name);
		}
		if (!TextUtils.isEmpty(password)) {
			params.put("password", password);
		}
		// session_id is always put, unlike the two fields above it. It must be non-null even when
		// empty, or addReq throws.
		params.put("session_id", session_id);
		addReq(callback, params, HttpConfig.URL_LOGIN);
	}

	/**
	 * 修改密码
	 * 
	 * @param session_id
	 * @param old_password
	 *            旧密码
	 * @param new_password
	 *            新密码
	 */
	public static void reqResetPassword(HttpPostRequest.Callback callback,
			String session_id, String old_password, String new_password) {
		HashMap<String, String> params = new HashMap<String, String>();

		// Each of the three fields is dropped when null or empty. If all are empty, an empty POST
		// still goes to URL_MODIFY_PASSWORD and the server decides how to answer through the
		// callback.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(old_password)) {
			params.put("old_password", old_password);
		}
		if (!TextUtils.isEmpty(new_password)) {
			params.put("new_password", new_password);
		}
		addReq(callback, params, HttpConfig.URL_MODIFY_PASSWORD);
	}

	/**
	 * 修改昵称
	 * 
	 * @param session_id
	 * @param display_name
	 *            昵称
	 */
	public static void reqResetName(HttpPostRequest.Callback callback,
			String session_id, String display_name) {
		HashMap<String, String> params = new HashMap<String, String>();

		// The same optional-field pattern as above. With both arguments empty the request carries
		// no fields at all.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(display_name)) {
			params.put("display_name", display_name);
		}
		addReq(callback, params, HttpConfig.URL_MODIFY_NAME);
	}

	/**
	 * 修改登录名
	 * 
	 * @param session_id
	 * @param login_name
	 *            新登录名
	 * @param password
	 *            密码
	 * @param verify_token
	 *            验证码
	 */
	public static void reqResetLoginName(HttpPostRequest.Callback callback,
			String session_id, String login_name, String password,
			String verify_token) {
		HashMap<String, String> params = new HashMap<String, String>();

		// All four fields are optional. This request identifies the user by session_id and also
		// carries password and verify_token.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(login_name)) {
			params.put("login_name", login_name);
		}
		if (!TextUtils.isEmpty(password)) {
			params.put("password", password);
		}
		if (!TextUtils.isEmpty(verify_token)) {
			params.put("verify_token", verify_token);
		}
		addReq(callback, params, HttpConfig.URL_MODIFY_MOBILE);
	}

	/**
	 * 删除好友
	 * 
	 * @param session_id
	 * @param user_id
	 * @param also_remove_me
	 */
	public static void reqDeleteFriend(HttpPostRequest.Callback callback,
			String session_id, String user_id, boolean also_remove_me) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		// Concatenating the boolean with "" posts the text "true" or "false". Because a primitive
		// can't be null, this field is always present.
		params.put("also_remove_me", also_remove_me + "");
		addReq(callback, params, HttpConfig.URL_DELETE_FRIEND);
	}

	/**
	 * 设置好友申请状态
	 * 
	 * @param session_id
	 * @param user_id
	 * @param status
	 */
	public static void reqFriendApplyStatus(HttpPostRequest.Callback callback,
			String session_id, String user_id, String status) {
		HashMap<String, String> params = new HashMap<String, String>();

		// user_id and status are dropped when empty, just like session_id. A call with only a
		// session still reaches URL_SETTING_APPLY_STATUS.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		if (!TextUtils.isEmpty(status)) {
			params.put("status", status);
		}
		addReq(callback, params, HttpConfig.URL_SETTING_APPLY_STATUS);
	}

	/**
	 * 申请加好友
	 * 
	 * @param session_id
	 * @param user_id
	 */
	public static void reqApplyFriend(HttpPostRequest.Callback callback,
			String session_id, String user_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		// Both fields are optional, so the request never fails locally. Missing values show up
		// only in the server's reply.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		addReq(callback, params, HttpConfig.URL_ADD_FRIEND);
	}

	/**
	 * 更新位置
	 * 
	 * @param session_id
	 * @param lng
	 * @param lat
	 */
	public static void reqUpdateLocation(HttpPostRequest.Callback callback,
			String session_id, String lng, String lat) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// lng and lat are checked separately. If only one is empty, a single coordinate is posted
		// without its partner.
		if (!TextUtils.isEmpty(lng)) {
			params.put("lng", lng);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		addReq(callback, params, HttpConfig.URL_UPDATE_LOCATION);
	}

	/**
	 * 加载下级地区
	 * 
	 * @param parent_id
	 */
	public static void reqLoadRegions(HttpPostRequest.Callback callback,
			String parent_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		// With no parent_id the POST has no fields. What the server returns for that case is up to
		// URL_GET_REGIONS.
		if (!TextUtils.isEmpty(parent_id)) {
			params.put("parent_id", parent_id);
		}
		addReq(callback, params, HttpConfig.URL_GET_REGIONS);
	}

	/**
	 * 读取简历
	 * 
	 * @param session_id
	 */
	public static void reqReadProfile(HttpPostRequest.Callback callback,
			String session_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		// session_id is the only field. When it is empty the request is posted with no fields.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		addReq(callback, params, HttpConfig.URL_RED_RESUME);
	}

	/**
	 * 保存简历
	 * 
	 * @param session_id
	 * @param age
	 *            作为 birthday 提交
	 */
	public static void reqSaveResume(HttpPostRequest.Callback callback,
			String session_id, String display_name, String sex, String age,
			String education, String working_age, String favor_job_type,
			String salary, String favor_province, String favor_city, String qq) {
		// Declared as HashMap<String, Object>, so the call at the end picks the four-argument
		// addReq overload. Every value put here is still a String.
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(display_name)) {
			params.put("display_name", display_name);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		// The age argument is posted under the key "birthday" with no isEmpty check. Empty is sent
		// as an empty field, and null throws in addReq.
		params.put("birthday", age);
		if (!TextUtils.isEmpty(education)) {
			params.put("education", education);
		}
		if (!TextUtils.isEmpty(working_age)) {
			params.put("working_age", working_age);
		}
		if (!TextUtils.isEmpty(favor_job_type)) {
			params.put("favor_job_type", favor_job_type);
		}
		if (!TextUtils.isEmpty(salary)) {
			params.put("salary", salary);
		}
		if (!TextUtils.isEmpty(favor_province)) {
			params.put("favor_province", favor_province);
		}
		if (!TextUtils.isEmpty(favor_city)) {
			params.put("favor_city", favor_city);
		}
		// qq is always put. An empty qq clears the field server-side, if the server treats empty
		// as a value, and a null qq throws in addReq.
		params.put("qq", qq);
		addReq(callback, params, HttpConfig.URL_MODIFY_RESUME, 1);
	}

	/**
	 * 重置密码
	 * 
	 * @param login_name
	 * @param verify_token
	 * @param password
	 */
	public static void ResetPassWord(HttpPostRequest.Callback callback,
			String login_name, String verify_token, String password) {
		HashMap<String, String> params = new HashMap<String, String>();

		// Unlike reqResetPassword, this request has no session_id. The account is named by
		// login_name and backed by verify_token, and all three fields are optional.
		if (!TextUtils.isEmpty(login_name)) {
			params.put("login_name", login_name);
		}
		if (!TextUtils.isEmpty(verify_token)) {
			params.put("verify_token", verify_token);
		}
		if (!TextUtils.isEmpty(password)) {
			params.put("password", password);
		}
		addReq(callback, params, HttpConfig.URL_RESET_PASSWORD);
	}

	/**
	 * 加载全部省市地区
	 * 
	 * @param callback
	 */
	public static void ProvinceCityAddressMessage(
			HttpPostRequest.Callback callback) {
		// The request has no inputs. addReq posts an empty field list to URL_GET_PC_ADDRESS.
		HashMap<String, String> params = new HashMap<String, String>();
		addReq(callback, params, HttpConfig.URL_GET_PC_ADDRESS);
	}

	/**
	 * 按城市搜索老乡
	 * 
	 * @param session_id
	 * @param city
	 * @param page
	 * @param per_page
	 * @param lat
	 * @param lng
	 */
	public static void fellowVillager(HttpPostRequest.Callback callback,
			String session_id, String city, String page, String per_page,
			String lat, String lng) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(city)) {
			params.put("city", city);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(per_page)) {
			params.put("per_page", per_page);
		}
		// lat and lng skip the isEmpty check, so both must be non-null. Empty strings are posted
		// as they are.
		params.put("lat", lat);
		params.put("lng", lng);
		// The log runs before the null check inside addReq. With lat null it writes "lat:null" and
		// then the request throws, so the log line does not show that a request was sent.
		Log.i("laba", "lat:" + lat + " lng: " + lng + " pre_page: " + per_page
				+ " page: " + page);
		addReq(callback, params, HttpConfig.URL_GET_FELLOW_TOWNSMAN);
	}

	/**
	 * 获取招聘信息
	 * 
	 * @param session_id
	 * @param city_id
	 * @param page
	 * @param per_page
	 * @param query_with_resume
	 * @param salary
	 * @param job_type
	 * @param keyword
	 */
	public static void forJob(HttpPostRequest.Callback callback,
			String session_id, String city_id, String page, String per_page,
			String query_with_resume, String salary, String job_type,
			String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();

		// city_id is the only optional field here. The other seven are always posted, empty
		// strings included, and each must be non-null.
		if (!TextUtils.isEmpty(city_id)) {
			params.put("city_id", city_id);
		}
		// session_id is put without the isEmpty check used by almost every other method. An empty
		// session is posted as an empty field instead of being left out.
		params.put("session_id", session_id);
		params.put("page", page);
		params.put("per_page", per_page);
		params.put("query_with_resume", query_with_resume);
		params.put("salary", salary);
		params.put("job_type", job_type);
		params.put("keyword", keyword);
		addReq(callback, params, HttpConfig.URL_GET_RECRUIT);
	}

	/**
	 * 签到
	 * 
	 * @param session_id
	 * @param lat
	 * @param lng
	 */
	public static void Sign(HttpPostRequest.Callback callback,
			String session_id, String lat, String lng) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Only session_id is optional. Both coordinates must be non-null and are posted even when
		// empty.
		params.put("lat", lat);
		params.put("lng", lng);
		addReq(callback, params, HttpConfig.URL_SIGN);
	}

	/**
	 * 设置头像
	 * 
	 * @param session_id
	 * @param headimg
	 */
	public static void SetHead(HttpPostRequest.Callback callback,
			String session_id, String headimg) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// headimg is posted as a plain string form field, not as a file upload. The caller must
		// supply it in whatever string form URL_SET_HEAD expects.
		if (!TextUtils.isEmpty(headimg)) {
			params.put("headimg", headimg);
		}
		addReq(callback, params, HttpConfig.URL_SET_HEAD);
	}

	/**
	 * 获取积分记录
	 * 
	 * @param session_id
	 * @param page
	 * @param per_page
	 */
	public static void GetIntegralRecord(HttpPostRequest.Callback callback,
			String session_id, String page, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// page and per_page are always posted. This endpoint uses the key "page", while the
		// collection and friend lists below use "page_id".
		params.put("page", page);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.URL_INTEGRAL_RECORD);
	}

	/**
	 * 取得礼品清单
	 * 
	 * @param callback
	 */
	public static void getGiftList(HttpPostRequest.Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent. The reply depends only on the endpoint.
		addReq(callback, params, HttpConfig.URL_GET_LIST);
	}

	/**
	 * 取得自提地址
	 * 
	 * @param callback
	 */
	public static void selfPickUp(HttpPostRequest.Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same empty-form pattern as getGiftList, sent to the self-pickup endpoint.
		addReq(callback, params, HttpConfig.URL_SELF_PICK_UPEXCHANGE);
	}

	/**
	 * 兑换
	 * 
	 * @param callback
	 * @param session_id
	 * @param product_id
	 * @param province_id
	 * @param city_id
	 * @param area_id
	 * @param post_code
	 * @param address
	 * @param receiver_name
	 * @param mobile
	 */
	public static void doExchange(HttpPostRequest.Callback callback,
			String session_id, String product_id, String province_id,
			String city_id, String area_id, String post_code, String address,
			String receiver_name, String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Every address field after session_id is put unconditionally. All eight must be non-null,
		// and empty ones are posted as empty fields.
		params.put("product_id", product_id);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("post_code", post_code);
		params.put("address", address);
		params.put("receiver_name", receiver_name);
		params.put("mobile", mobile);
		addReq(callback, params, HttpConfig.URL_EXCHANGE_GIFT);
	}

	/**
	 * 取得订单详情
	 * 
	 * @param callback
	 * @param session_id
	 * @param order_id
	 */
	public static void exchangeIndent(HttpPostRequest.Callback callback,
			String session_id, String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// order_id is optional. Without it the request carries only the session, if any.
		if (!TextUtils.isEmpty(order_id)) {
			params.put("order_id", order_id);
		}
		addReq(callback, params, HttpConfig.URL_EXCHANGE_INDENT);
	}

	/**
	 * 取得我的订单
	 * 
	 * @param callback
	 * @param session_id
	 * @param page
	 * @param per_page
	 */
	public static void getMyIndent(HttpPostRequest.Callback callback,
			String session_id, String page, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// The paging values are required non-null and use the keys "page" and "per_page".
		params.put("page", page);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.URL_MY_INDENT);
	}

	/**
	 * 收藏招聘信息
	 * 
	 * @param callback
	 * @param session_id
	 * @param wanted_id
	 */
	public static void collectRecruitMessage(
			HttpPostRequest.Callback callback, String session_id,
			String wanted_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Both fields are optional. collectRecruitMessage and cancelRecruitMessage build identical
		// forms and differ only in their endpoint.
		if (!TextUtils.isEmpty(wanted_id)) {
			params.put("wanted_id", wanted_id);
		}
		addReq(callback, params, HttpConfig.URL_COLLECT_RECRUIT_MESSAGE);
	}

	/**
	 * 取消收藏招聘信息
	 * 
	 * @param callback
	 * @param session_id
	 * @param wanted_id
	 */
	public static void cancelRecruitMessage(HttpPostRequest.Callback callback,
			String session_id, String wanted_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		if (!TextUtils.isEmpty(wanted_id)) {
			params.put("wanted_id", wanted_id);
		}
		addReq(callback, params, HttpConfig.URL_CANCEL_RECRUIT_MESSAGE);
	}

	/**
	 * 取得收藏清单
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void getCollectList(HttpPostRequest.Callback callback,
			String session_id, String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// This endpoint takes "page_id", not "page". Passing paging under the other key name would
		// not match what this form sends.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.URL_GET_RECRUIT_LIST);
	}

	/**
	 * 申请职位
	 * 
	 * @param callback
	 * @param session_id
	 * @param wanted_id
	 */
	public static void applyWork(HttpPostRequest.Callback callback,
			String session_id, String wanted_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// The form is built the same way as collectRecruitMessage but posted to URL_APPLY_WORK.
		if (!TextUtils.isEmpty(wanted_id)) {
			params.put("wanted_id", wanted_id);
		}
		addReq(callback, params, HttpConfig.URL_APPLY_WORK);
	}

	/**
	 * 我申请的职位列表
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void getMyApplyWorkList(HttpPostRequest.Callback callback,
			String session_id, String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Paging uses "page_id" and "per_page", both required non-null.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.URL_GET_APPLY_RECRUIT_MESSAGE_LIST);
	}

	/**
	 * 招聘详情
	 * 
	 * @param callback
	 * @param session_id
	 * @param wanted_id
	 */
	public static void getOneRecruitDetail(HttpPostRequest.Callback callback,
			String session_id, String wanted_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// wanted_id is optional. Without it only session_id, if any, is posted.
		if (!TextUtils.isEmpty(wanted_id)) {
			params.put("wanted_id", wanted_id);
		}
		addReq(callback, params, HttpConfig.URL_GET_RECRUIT_DETAILS);
	}

	/**
	 * 联系我们
	 * 
	 * @param callback
	 */
	public static void getWeContact(HttpPostRequest.Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent, the same pattern as getGiftList.
		addReq(callback, params, HttpConfig.URL_CONTACT);
	}

	/**
	 * 关于
	 * 
	 * @param callback
	 */
	public static void getPlayLaiBa(HttpPostRequest.Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent, to URL_ABOUT.
		addReq(callback, params, HttpConfig.URL_ABOUT);
	}

	/**
	 * 我的好友列表
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void getMyFriendList(HttpPostRequest.Callback callback,
			String session_id, String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Both paging values are always posted. null in either one throws in addReq.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.URL_GET_MY_FRIEND_LIST);
	}

	/**
	 * 删除朋友
	 * 
	 * @param callback
	 * @param session_id
	 * @param user_id
	 */
	public static void getDeleteMyFriendList(HttpPostRequest.Callback callback,
			String session_id, String user_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Unlike reqDeleteFriend, user_id is put without a check and there is no also_remove_me
		// field. An empty user_id is posted as an empty field, and the request goes to a different
		// endpoint.
		params.put("user_id", user_id);
		addReq(callback, params, HttpConfig.URL_GET_DELETE_MY_FRIEND_LIST);
	}

	/**
	 * 刷新个人中心
	 * 
	 * @param callback
	 * @param session_id
	 */
	public static void getMyNewCenter(HttpPostRequest.Callback callback,
			String session_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		// session_id is the only field. It is left out when empty.
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		addReq(callback, params, HttpConfig.URL_GET_NEW_CENTER);
	}

	/**
	 * 邀请朋友
	 * 
	 * @param callback
	 * @param session_id
	 * @param mobile
	 */
	public static void inviteFriendsPlay(HttpPostRequest.Callback callback,
			String session_id, String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// mobile is dropped when empty, so the server gets a request with only the session.
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		addReq(callback, params, HttpConfig.INVITE_PLAY_COME);
	}

	/**
	 * 加载免费房源设置
	 * 
	 * @param callback
	 */
	public static void topImageLoad(HttpPostRequest.Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent, to GET_TOP_IMGAE_LOAD.
		addReq(callback, params, HttpConfig.GET_TOP_IMGAE_LOAD);
	}

	/**
	 * 取得房源
	 * 
	 * @param callback
	 * @param page_id
	 * @param per_page
	 * @param city_id
	 */
	public static void getFetchList(HttpPostRequest.Callback callback,
			String page_id, String per_page, String city_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		// This list needs no session_id. All three fields are always posted and must be non-null.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		params.put("city_id", city_id);
		addReq(callback, params, HttpConfig.GET_BOARDER_LIST);
	}

	/**
	 * 取得我的房源申请
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void getMyFetchList(HttpPostRequest.Callback callback,
			String session_id, String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// The same paging keys as getFetchList, plus an optional session_id. This request has no
		// city_id.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.GET_MY_BOARDER_LIST);
	}

	/**
	 * 申请房源
	 * 
	 * @param callback
	 * @param session_id
	 * @param house_id
	 */
	public static void applyHouse(HttpPostRequest.Callback callback,
			String session_id, String house_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// house_id is optional. The form posts session_id and house_id when present.
		if (!TextUtils.isEmpty(house_id)) {
			params.put("house_id", house_id);
		}
		addReq(callback, params, HttpConfig.APPLY_BOARDER);
	}

	/**
	 * 取消房源申请
	 * 
	 * @param callback
	 * @param session_id
	 * @param appoint_id
	 */
	public static void cancleApply(HttpPostRequest.Callback callback,
			String session_id, String appoint_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Cancelling uses appoint_id, not the house_id used by applyHouse. That value must come
		// from the appointment records, not the house list.
		if (!TextUtils.isEmpty(appoint_id)) {
			params.put("appoint_id", appoint_id);
		}
		addReq(callback, params, HttpConfig.CANCEL_BOARDER_APPLY);
	}

	/**
	 * 消息列表
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void getMessageList(HttpPostRequest.Callback callback,
			String session_id, String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Paging uses "page_id" and "per_page", required non-null.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.GET_MESSAGE_LIST);
	}

	/**
	 * 消息详情
	 * 
	 * @param callback
	 * @param session_id
	 * @param message_id
	 */
	public static void getMessageDetails(HttpPostRequest.Callback callback,
			String session_id, String message_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// message_id is optional. messageDelete builds the same two-field form but sends it to
		// DELETEMESSAGE.
		if (!TextUtils.isEmpty(message_id)) {
			params.put("message_id", message_id);
		}
		addReq(callback, params, HttpConfig.GET_MESSAGE_DETAILS);
	}

	/**
	 * 等待我确认的好友列表
	 * 
	 * @param callback
	 * @param session_id
	 * @param page_id
	 * @param per_page
	 */
	public static void listFriendsWaitingMeConfirm(
			HttpPostRequest.Callback callback, String session_id,
			String page_id, String per_page) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// Paging uses "page_id" and "per_page" like the other session-scoped lists.
		params.put("page_id", page_id);
		params.put("per_page", per_page);
		addReq(callback, params, HttpConfig.GET_MECONFIRM);
	}

	/**
	 * 消息删除
	 * 
	 * @param callback
	 * @param session_id
	 * @param message_id
	 */
	public static void messageDelete(HttpPostRequest.Callback callback,
			String session_id, String message_id) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(session_id)) {
			params.put("session_id", session_id);
		}
		// message_id is left out when empty. The delete request is still posted with just the
		// session.
		if (!TextUtils.isEmpty(message_id)) {
			params.put("message_id", message_id);
		}
		addReq(callback, params, HttpConfig.DELETEMESSAGE);
	}

	/**
	 * 取得奖励设置
	 * 
	 * @param callback
	 */
	public static void getRewardSetting(HttpPostRequest.Callback callback)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent, to GETREWARDSETTING.
		addReq(callback, params, HttpConfig.GETREWARDSETTING);
	}

	/**
	 * 取得注册协议
	 * 
	 * @param callback
	 */
	public static void getUserAgreementSetting(HttpPostRequest.Callback callback)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// No fields are sent, to GETREGISTER. A session is not needed to fetch it.
		addReq(callback, params, HttpConfig.GETREGISTER);
	}
}
