/*
 * Represents a row-or-column choice as mode 0 or 1 with a label, plus a mode-to-constant map
 * filled when the enum loads.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

/**
 * 行列
 */
public enum RanksEnum {
    LINE(0, "行"),
    COLUMN(1, "列");

    private int mode;            //类型
    private String msg;           //描述

    public int getMode() {
        return mode;
    }

    public String getMsg() {
        return msg;
    }

    RanksEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    private static HashMap<Integer, RanksEnum> hashMap = new HashMap<>();

    static {
        for (RanksEnum value : RanksEnum.values()) {
            hashMap.put(value.mode, value);
        }
    }

    public static HashMap<Integer, RanksEnum> getHashMap() {
        return hashMap;
    }

    public static RanksEnum int2mode(int mode) {
        // Returns null for any mode other than 0 or 1.
        return hashMap.get(mode);
    }

    @Override
    public String toString() {
        return this.msg;
    }
    public static String[] toArray(){
        int length=RanksEnum.values().length;
        String[] msgs=new String[length];
        for(int i=0;i<length;i++){
            // Fetches modes 0 and 1 in turn, giving the labels in mode order. The array length
            // comes from values(), so any added constant must take the next mode.
            msgs[i]=hashMap.get(i).getMsg();
        }
        return msgs;
    }
}
