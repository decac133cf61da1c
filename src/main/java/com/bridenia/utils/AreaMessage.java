/*
 * One area entry that Gson fills by matching JSON keys to these exact field names.
 */
package com.bridenia.utils;

public class AreaMessage {
    public String name;
    public int parent_code;
    public int agency_id;
    public int region_type;
    public int code;
}
