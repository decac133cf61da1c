/*
 * Holds the area JSON after Gson parsing: a status string and a list of area entries.
 */
package com.bridenia.utils;

import java.util.List;

/**
 * 地区实体
 *
 */
public class AreaInfo {
    public String status;
    public List<AreaMessage> message;
}
