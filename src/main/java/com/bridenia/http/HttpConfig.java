/*
 * Holds the app's server endpoints and local storage paths as static fields. Every endpoint is
 * built the same way: the scheme prefix, then the host in BASIC_URL, then a path of the form
 * /index.php?s=/Api/<Module>/<action>. Changing the scheme or host therefore moves every endpoint
 * at once. The static final String concatenations are compile-time constants, so Java inlines them
 * into the classes that use them, and those classes must be recompiled after a change here. The
 * storage fields below are different: some call Android methods or are non-final, so they are read
 * at run time, not inlined.
 */
package com.bridenia.http;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * Suppresses lint's warning about hard-coded /sdcard and /mnt/sdcard paths, which several fields
 * below use.
 */
@SuppressLint("SdCardPath")
public class HttpConfig {
	/** http头 */
	public final static String HTTP_HEADER = "https://";
	 /**
	  * Host only, with no scheme and no trailing slash: each endpoint path below starts with "/",
	  * so adding a slash here would produce "//index.php".
	  */
	 public final static String BASIC_URL = "api.service.example";//正式环境
	/** 登录 */
	public final static String URL_LOGIN = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Login/login";

	/** 注册 */
	public final static String URL_REGIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Register/register";

	/** 签到 */
	public final static String URL_SIGN = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/signin";

	/** 商品列表 */
	public final static String URL_GET_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Product/loadAll";

	/**
	 * Resolves to exactly the same URL as GETREWARDSETTING further down, so either name reaches
	 * the same server action.
	 */
	public final static String GETYUEBI = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/getRewardSetting";

	/** 更新用户信息收集用户的位置信息 */
	public final static String URL_UPDATE_LOCATION = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/updateLocation";

	/** 收藏招聘信息 */
	public final static String URL_COLLECT_RECRUIT_MESSAGE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/bookmark";

	/** 取消收藏招聘信息 */
	public final static String URL_CANCEL_RECRUIT_MESSAGE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/deleteBookmark";

	/** 申请招聘信息 */
	public final static String URL_APPLY_WORK = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/apply";

	/** 个人账户首页（当前用户） */
	public final static String URL_GET_NEW_CENTER = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/refresh";

	/** 获取招聘信息列表 */
	public final static String URL_GET_RECRUIT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/fetch";

	/** 获取招聘信息详情 */
	public final static String URL_GET_RECRUIT_DETAILS = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/fetchOne";

	/** 获取收藏的招聘信息列表 */
	public final static String URL_GET_RECRUIT_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/myBookmark";

	/** 获取申请过的招聘信息列表 */
	public final static String URL_GET_APPLY_RECRUIT_MESSAGE_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Recruitment/myApply";

	/** 获取当前用户的好友列表 */
	public final static String URL_GET_MY_FRIEND_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Friend/listMyFriends";

	/** 获取当前用户的要求删除好友列表 */
	public final static String URL_GET_DELETE_MY_FRIEND_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/deleteFriend";

	/** 删除好友 */
	public final static String URL_DELETE_FRIEND = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/deleteFriend";

	/** 获取当前周围同乡 */
	public final static String URL_GET_FELLOW_TOWNSMAN = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Friend/searchByCity";

	/** 获取省，市，县 */
	public final static String URL_GET_PC_ADDRESS = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Region/loadAllRegions";

	/** 获取省，市。县，镇 */
	public final static String URL_GET_REGIONS = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Region/loadRegions";

	/** 添加好友 */
	public final static String URL_ADD_FRIEND = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/applyFriend";

	/** 设置验证方式 */
	public final static String URL_SETTING_APPLY_STATUS = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/setFriendApplyStatus";

	/** 修改手机号码 */
	public final static String URL_MODIFY_MOBILE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/modifyLoginName";

	/** 修改昵称 */
	public final static String URL_MODIFY_NAME = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/modifyName";

	/** 修改密码 */
	public final static String URL_MODIFY_PASSWORD = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/modifyPassword";

	/** 设置头像 */
	public final static String URL_SET_HEAD = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/setHeadImg";

	/** 获取简历 */
	public final static String URL_RED_RESUME = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Resume/read";

	/** 更新简历 */
	public final static String URL_MODIFY_RESUME = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Resume/saveResume";

	/** 获取找回密码的验证码 */
	public final static String URL_GET_RESETPASSS_CODE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/getResetPasswordVerifyToken/mobile/";

	/** 找回密码 */
	public final static String URL_RESET_PASSWORD = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Profile/resetPassword";

	/** 积分明细 */
	public final static String URL_INTEGRAL_RECORD = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Point/findMyPointGenerateLog";

	/** 我的订单 */
	public final static String URL_MY_INDENT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Order/findMyOrders";

	/** 订单详情 */
	public final static String URL_EXCHANGE_INDENT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Order/findOne";

	/** 提交兑换 */
	public final static String URL_EXCHANGE_GIFT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Order/doExchange";

	/** 获取自提地址 */
	public final static String URL_SELF_PICK_UPEXCHANGE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/getSelfServiceAddress";

	/** 邀请好友 */
	public final static String INVITE_PLAY_COME = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Friend/invite";

	/** 申请免费住房 */
	public final static String APPLY_BOARDER = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/FreeHouse/apply";

	/** 获取租房列表 */
	public final static String GET_BOARDER_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/FreeHouse/fetch";

	/** 获取我的租房列表 */
	public final static String GET_MY_BOARDER_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/FreeHouse/myApply";

	/** 取消租房申请 */
	public final static String CANCEL_BOARDER_APPLY = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/FreeHouse/cancleApply";

	/** 租房顶部图片 */
	public final static String GET_TOP_IMGAE_LOAD = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/FreeHouse/loadSetting";

	/** 关于我们 */
	public final static String URL_ABOUT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/about";

	/** 联系我们 */
	public final static String URL_CONTACT = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/contact";

	/** 消息获取列表 */
	public final static String GET_MESSAGE_LIST = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Message/fetchPage";

	/** 消息获取详情 */
	public final static String GET_MESSAGE_DETAILS = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Message/fetchOne";

	/** 消息删除 */
	public final static String DELETEMESSAGE = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Message/deleteOne";
	/** 等待我确定的好友请求 */
	public final static String GET_MECONFIRM = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/Friend/listFriendsWaitingMeConfirm";
	/**
	 * Endpoint that returns the registration protocol, built the same way as the others.
	 */
	public final static String GETREGISTER = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/getRegisterProtocol";
	/**
	 * Same string as GETYUEBI. Both concatenate to the getRewardSetting path on the same host.
	 */
	public final static String GETREWARDSETTING = HTTP_HEADER + BASIC_URL + "/index.php?s=/Api/SystemMeta/getRewardSetting"; 
	
	/** 图片加载路径 */
	public final static String PIC_PATH = "/mnt/sdcard/yuebo/picture/";

	/** 测试开关 */
	public final static boolean DEBUG = false;

	/**
	 * Non-final, so code elsewhere can reassign it at run time, and readers see the current value
	 * rather than an inlined literal. The trailing slash lets a file name be appended directly,
	 * e.g. DOWNLOADPATH + "a.apk" gives "/sdcard/yuebo/a.apk".
	 */
	@SuppressLint("SdCardPath")
	public static String DOWNLOADPATH = "/sdcard/yuebo/";
	/**
	 * Written as its own literal rather than derived from DOWNLOADPATH. Reassigning DOWNLOADPATH
	 * at run time therefore does not move this directory.
	 */
	public static String IMAGEPATH = "/sdcard/yuebo/image/";

	/** 缓存sdcard根目录 */
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "YueBo";

	/** 当页面是全部图片样式显示时，放到该目录下缓存图片 */
	public static final String PATH_PIC_THUMB = PATH_SDCARD + File.separator + "thumb";

	/**
	 * Evaluated once, when the class is first initialized. If the external storage state equals
	 * MEDIA_MOUNTED (compared case-insensitively), it uses the external storage directory;
	 * otherwise it falls back to the literal path. A later mount or unmount is not reflected.
	 * PATH_SDCARD above has no such check and always asks for the external storage directory.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard"; // 保存到SD卡

	/**
	 * A single fixed file path derived from SAVE_PIC_PATH. For example, if the external directory
	 * is "/storage/emulated/0", this gives "/storage/emulated/0/yuebo/picture/head.jpg". Every
	 * user of HEAD_PATH shares this one file name.
	 */
	public static final String HEAD_PATH = SAVE_PIC_PATH + "/yuebo/picture/head.jpg";
}
