package com.bridenia.app;

/**
 * 应用程序数据
 */
public class AbAppData {
}
