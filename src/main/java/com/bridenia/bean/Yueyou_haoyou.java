package com.bridenia.bean;

/**
 * 好友列表项（Yueyou_HaoYouAdapter 的数据类型，未读取任何字段）
 */
public class Yueyou_haoyou {

}
