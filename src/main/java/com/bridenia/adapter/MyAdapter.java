package com.bridenia.adapter;

/**
 * MainFragmentActivity 只用它作字段类型
 */
public class MyAdapter {
}
