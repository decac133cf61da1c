/*
 * Uses every ProvinceInfo field unchanged and declares no fields of its own.
 */
package com.bridenia.bean;

public class CityInfo extends ProvinceInfo {
	// 继承省份信息的JavaBean
}
