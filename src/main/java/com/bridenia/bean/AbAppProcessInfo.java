/*
 * Holds one process's name, pid, uid, memory and status values along with an app name and a
 * Drawable icon, and orders these records so a sorted list groups them by process name. Callers
 * fill the public fields directly. The three-argument constructor sets only name, pid and uid, so
 * memory stays 0 until it is assigned.
 */
package com.bridenia.bean;

import android.graphics.drawable.Drawable;

public class AbAppProcessInfo implements Comparable<AbAppProcessInfo> {

    /** 进程名称 */
    public String processName;
    
    /** 进程的id */
    public int pid;
    
    /** 内存 */
    public long memory;

    /** cpu */
    public String cpu;
    
    /** 进程状态 */
    public String status;
    
    /** uid */
    public int uid;
    
    /** 线程数量 */
    public String threadsCount;
    
    /** 应用名字 */
    public String appName;

    
    /** 应用Icon */
    public Drawable icon;
    
    /**
     * 默认构造函数
     *
     */
    public AbAppProcessInfo(){
    }
    
    /**
     * 构造函数
     *
     */
    public AbAppProcessInfo(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }
    
    /*
     * 按进程名排序，进程名相同时内存大的在前
     */
    public int compareTo(AbAppProcessInfo another) {
        if (processName.compareTo(another.processName) == 0) {
            // The memory test is reversed so that larger memory comes first: for the same name,
            // 500 against 200 returns -1, so the 500 entry sorts ahead.
            if (memory < another.memory) {
                return 1;
            } else if (memory == another.memory) {
                return 0;
            } else {
                return -1;
            }
        }
        return processName.compareTo(another.processName);
    }
}
