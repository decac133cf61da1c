/*
 * Wraps one private SharedPreferences file named bridenia behind static getters and setters for
 * session, profile and contact values. init must run first: it stores the context, opens the file
 * and creates one editor that all setters share, and every method uses those fields with no null
 * check. Each setter writes through the shared editor and commits at once, so the value is on disk
 * when it returns. The typed helpers back a set of key constants and named wrappers that fix each
 * key's default.
 */
package com.bridenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridenia.http.ImageLoad;

/**
 * 获取SharedPreference的工具类
 */
public class PrefrenceUtil {
    /**
     * 传入SharedPrefrence名字的参数
     */
    public static final String PREFRENCE_NAME = "bridenia";
    /**
     * 上下文
     */
    private static Context ctx;
    /**
     * 操作SharedPrefrence的实体类
     */
    private static SharedPreferences mySharedPreferences;
    /**
     * SharedPrefrence的编辑器
     */
    private static SharedPreferences.Editor editor;
    /**
     * sessionId
     */
    public static final String SESSION_ID = "sessoin_id";
    /**
     * These key strings are what is stored on disk, so changing one orphans any value already
     * saved under the old spelling.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String HEAD_IMG = "head_img";
    public static final String USER_CITY_ID = "city_id";
    public static final String CREATE_TIME = "create_time";
    public static final String LAST_ACCESS_TIME = "last_access_time";
    public static final String DISPLAY_NAME = "display_name";
    public static final String HX_UID = "hx_uid";
    public static final String HX_PASSWORD = "hx_password";
    public static final String EXPIRE_TIME = "expire_tim";
    public static final String POINTS = "points";
    public static final String LOGIN_ADDR = "login_addr";
    public static final String MESSAGE_LENGTH = "message_length";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PHONE_NAME = "phone_name";

    /**
     * 初始化SharedPrefrence
     *
     * @param ctx
     */
    public static synchronized void init(Context ctx) {
        // The context is kept only so clear() can build an ImageLoad later.
        PrefrenceUtil.ctx = ctx;
        // MODE_PRIVATE limits the file to this app; calling init again reopens the same named file
        // and replaces the editor.
        mySharedPreferences = ctx.getSharedPreferences(PREFRENCE_NAME, ctx.MODE_PRIVATE);
        // A single editor is reused by every setter, so writes from different threads share its
        // pending state until commit.
        editor = mySharedPreferences.edit();
    }

    /**
     * 保存字符串
     *
     * @param key
     * @param value
     */
    public static void setString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously and returns a success flag that is ignored here; calling
        // it on the main thread blocks on disk I/O.
        editor.commit();
    }

    /**
     * 获取保存在SharedPrefrence中的值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent; if the key holds another type,
        // SharedPreferences throws ClassCastException.
        return mySharedPreferences.getString(key, defaultValue);
    }

    /**
     * 保存数字
     *
     * @param key
     * @param value
     */
    public static void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取数字
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt(String key, int defaultValue) {
        return mySharedPreferences.getInt(key, defaultValue);
    }

    /**
     * The value parameter is an int widened to long, so only int-range numbers can be stored this
     * way, although getLong reads back any long.
     */
    public static void setLong(String key, int value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defaultValue) {
        return mySharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 保存布尔类型的值
     *
     * @param key
     * @param value
     */
    public static void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mySharedPreferences.getBoolean(key, defaultValue);
    }

    public static void setFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key, float defaultValue) {
        return mySharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 保存sessionId
     *
     * @param session
     */
    public static void setSession(String session) {
        setString(SESSION_ID, session);
    }

    /**
     * 获取sessionId
     *
     * @return
     */
    public static String getSession() {
        // An empty string means no session has been saved yet or clear() has run.
        return getString(SESSION_ID, "");
    }

    /**
     * 是否完善个人信息的标记
     */
    public static final String USER_IS_CREATE_PROFILE = "create_profile";

    public static void setProfile(boolean enabled) {
        setBoolean(USER_IS_CREATE_PROFILE, enabled);
    }

    /**
     * Reads false until setProfile(true) is saved, so a fresh install counts as having no
     * completed profile.
     */
    public static boolean getProfile() {
        return getBoolean(USER_IS_CREATE_PROFILE, false);
    }

    /**
     * 用户首选的职位
     */
    public static final String USER_JOB_TYPE = "jbo_type";

    public static void setJobType(String type) {
        setString(USER_JOB_TYPE, type);
    }

    public static String getJobType() {
        return getString(USER_JOB_TYPE, "");
    }

    /**
     * 用户地址
     */
    public static final String AREA = "area";

    public static void setArea(String area) {
        setString(AREA, area);
    }

    public static String getArea() {
        return getString(AREA, "");
    }

    /**
     * 用户所在薪资
     */
    public static final String USER_SALARY = "salary";

    public static void setSalary(int salary) {
        setInt(USER_SALARY, salary);
    }

    /**
     * Salary, education and work age all default to 0, so 0 also stands for an unset value.
     */
    public static int getSalary() {
        return getInt(USER_SALARY, 0);
    }

    /**
     * 学历
     */
    public static final String USER_EDUCATION = "education";

    public static void setEducation(int education) {
        setInt(USER_EDUCATION, education);
    }

    public static int getEducation() {
        return getInt(USER_EDUCATION, 0);
    }

    /**
     * 经验
     */
    public static final String USER_WORKAGE = "work_age";

    public static void setWorkAge(int workAge) {
        setInt(USER_WORKAGE, workAge);
    }

    public static int getWorkage() {
        return getInt(USER_WORKAGE, 0);
    }

    /**
     * 是否签到
     */
    public static final String USER_SIGN = "sign";

    public static void setSign(boolean enabled) {
        setBoolean(USER_SIGN, enabled);
    }

    public static boolean getSign() {
        return getBoolean(USER_SIGN, false);
    }

    /**
     * 邀请码
     */
    public static final String USER_INVITE_CODE = "invite_code";

    public static void setInviteCode(String code) {
        setString(USER_INVITE_CODE, code);
    }

    public static String getInviteCode() {
        return getString(USER_INVITE_CODE, "");
    }

    /**
     * 城市id
     */
    public static void setCityId(String city_id) {
        setString(USER_CITY_ID, city_id);
    }

    /**
     * Unlike the other string getters, the city id defaults to the string "0" rather than an empty
     * string.
     */
    public static String getCityId() {
        return getString(USER_CITY_ID, "0");
    }

    /**
     * 手机号码
     */
    public static void setPhone(String phone) {
        setString(PHONE_NUMBER, phone);
    }

    public static String getPhone() {
        return getString(PHONE_NUMBER, "");
    }

    /**
     * 手机号码对应的联系人姓名
     */
    public static void setPhoneName(String name) {
        setString(PHONE_NAME, name);
    }

    public static String getPhoneName() {
        return getString(PHONE_NAME, "");
    }

    /**
     * 移除所有的SharedPrefrence存保存的值
     */
    public static void clear() {
        // Wipes every key in the file, not only the named ones, and commits immediately.
        editor.clear().commit();
        // ImageLoad is built from the context saved by init and cleared too, so this step also
        // depends on init having run.
        ImageLoad imageLoad = new ImageLoad(ctx);
        imageLoad.clear();
    }

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private PrefrenceUtil() {

    }
}
