/*
 * Turns server JSON strings into bean objects with Gson, one static method per response type, and
 * also reads an area list from the app's assets. Each method builds a fresh Gson and maps JSON
 * keys onto the bean's field names, so keys missing from the JSON leave those fields at null or
 * zero. The only shared state is the static info field, which the asset-reading parseArea
 * overwrites on every call.
 */
package com.bridenia.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.bridenia.bean.AboutInfo;
import com.bridenia.bean.FriendsInfo;
import com.bridenia.bean.GetRegisterCodeErrorInfo;
import com.bridenia.bean.Getgiftlist;
import com.bridenia.bean.HomeFriendsInfo;
import com.bridenia.bean.HuaYueBiInfo;
import com.bridenia.bean.IndentInfo;
import com.bridenia.bean.LoginInfo;
import com.bridenia.bean.MessageDetail;
import com.bridenia.bean.MyMessageInfo;
import com.bridenia.bean.NewInfo;
import com.bridenia.bean.PartmentInfo;
import com.bridenia.bean.PointsInfo;
import com.bridenia.bean.ProfileInfo;
import com.bridenia.bean.RegistInfo;
import com.bridenia.bean.RewardInfo;
import com.bridenia.bean.StatusInfo;
import com.bridenia.bean.StayTopInfo;
import com.bridenia.bean.YueGongListInfo;
import com.bridenia.bean.ZhaoGongDetails;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析Json的工具类
 */
public class ParseUtils {

    /**
     * 状态
     *
     * @param json
     * @return
     */
    public static StatusInfo parseStatus(String json) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException for
        // malformed JSON; the same holds for every parser below, so callers must be ready for a
        // null result.
        return new Gson().fromJson(json, StatusInfo.class);
    }

    /**
     * 获取验证码错误的错误码
     *
     * @param json
     * @return
     */
    public static GetRegisterCodeErrorInfo parseRegistErrorCode(String json) {
        return new Gson().fromJson(json, GetRegisterCodeErrorInfo.class);
    }

    /**
     * 注册
     *
     * @param json
     * @return
     */
    public static RegistInfo parseRegist(String json) {
        return new Gson().fromJson(json, RegistInfo.class);
    }

    /**
     * 登陆
     *
     * @param json
     * @return
     */
    public static LoginInfo parseLogin(String json) {
        return new Gson().fromJson(json, LoginInfo.class);
    }

    /**
     * 获取当前用户的积分
     *
     * @param json
     * @return
     */
    public static PointsInfo parsePointInfo(String json) {
        return new Gson().fromJson(json, PointsInfo.class);
    }

    /**
     * 获取礼物列表
     *
     * @param json
     * @return
     */
    public static Getgiftlist parseGift(String json) {
        return new Gson().fromJson(json, Getgiftlist.class);
    }

    /**
     * 获取用户信息
     *
     * @param json
     * @return
     */
    public static ProfileInfo parseProfile(String json) {
        return new Gson().fromJson(json, ProfileInfo.class);
    }

    /**
     * 获取首页好友的信息
     *
     * @param json
     * @return
     */
    public static HomeFriendsInfo parseHomeFriends(String json) {
        return new Gson().fromJson(json, HomeFriendsInfo.class);
    }

    /**
     * Shared result of the asset-based parseArea: it starts as an empty AreaInfo and is replaced
     * by each call, so every caller gets back whatever the latest parse produced.
     */
    static AreaInfo info = new AreaInfo();

    /**
     * 获取地区信息
     *
     * @param ctx
     * @return
     */
    public static AreaInfo parseArea(Context ctx) {
        // Loads area.txt from the APK assets and parses it in one pass; nothing is cached, so
        // every call re-reads and re-parses the whole file.
        String text = "";
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open("area.txt");
            // available() is taken as the file size, and the buffer is sized to it before a single
            // read fills it.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // The bytes are decoded as UTF-8 before parsing, so the asset must be stored in that
            // encoding for names to come out right.
            text = new String(buffer, "utf-8");
            // An empty file makes Gson return null, which then replaces info and is returned.
            info = new Gson().fromJson(text, AreaInfo.class);
        } catch (IOException e) {
            // Any I/O failure, such as a missing asset, is rethrown unchecked, so callers get a
            // RuntimeException rather than a null or empty result.
            throw new RuntimeException(e);
        }
        return info;
    }

    /**
     * Parses area JSON supplied by the caller and, unlike the asset overload, leaves the shared
     * info field untouched.
     */
    public static AreaInfo parseArea(String res) {
        return new Gson().fromJson(res, AreaInfo.class);
    }

    /**
     * 关于我们
     *
     * @return
     */
    public static AboutInfo parseAbout(String res) {
        return new Gson().fromJson(res, AboutInfo.class);
    }

    public static YueGongListInfo parseYuegongList(String json) {
        return new Gson().fromJson(json, YueGongListInfo.class);
    }

    /**
     * 解析订单列表
     *
     * @param json
     * @return
     */
    public static IndentInfo parseIndentList(String json) {
        return new Gson().fromJson(json, IndentInfo.class);
    }

    /**
     * 解析找工作详情
     *
     * @param res
     * @return
     */
    public static ZhaoGongDetails parseZhaoGong(String res) {
        return new Gson().fromJson(res, ZhaoGongDetails.class);
    }

    /**
     * 停车租位详情
     */
    public static StayTopInfo parseStayInfo(String res) {
        return new Gson().fromJson(res, StayTopInfo.class);
    }

    /**
     * 房屋出租
     */
    public static PartmentInfo parsePartment(String res) {
        return new Gson().fromJson(res, PartmentInfo.class);
    }

    /**
     * 新同城详情
     */
    public static NewInfo parseNewInfo(String res) {
        return new Gson().fromJson(res, NewInfo.class);
    }

    /**
     * 解析好友的信息
     */
    public static FriendsInfo parseFriendsInfo(String res) {
        return new Gson().fromJson(res, FriendsInfo.class);
    }

    /**
     * 解析我的信息
     */
    public static MyMessageInfo parseMyMessageInfo(String res) {
        return new Gson().fromJson(res, MyMessageInfo.class);
    }

    /**
     * 解析我的详情
     */
    public static MessageDetail parseMyMessageDetail(String res) {
        return new Gson().fromJson(res, MessageDetail.class);
    }

    /**
     * 解析花悦币和积分明细
     */
    public static HuaYueBiInfo parseHuaYueBiInfo(String res) {
        return new Gson().fromJson(res, HuaYueBiInfo.class);
    }

    /**
     * 解析礼物奖励接口返回的数据
     */
    public static RewardInfo parseRewardInfo(String res) {
        return new Gson().fromJson(res, RewardInfo.class);
    }
}
