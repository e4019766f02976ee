/*
 * Gives the shaft count of a pile machine as a mode from 0 to 2 with a label, plus a
 * mode-to-constant map built once when the enum loads.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

/**
 * 桩机轴数
 */
public enum PileModelsEnum {
    SINGLESHAFT(0, "单轴"),
    BIAXIAL(1, "双轴"),
    THREEAXIS(2, "三轴");

    private int mode;            //类型
    private String msg;           //描述

    public int getMode() {
        return mode;
    }

    public String getMsg() {
        return msg;
    }

    PileModelsEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    private static HashMap<Integer, PileModelsEnum> hashMap = new HashMap<>();

    static {
        for (PileModelsEnum value : PileModelsEnum.values()) {
            hashMap.put(value.mode, value);
        }
    }

    public static HashMap<Integer, PileModelsEnum> getHashMap() {
        // Returns the map itself, so a caller that changes it also changes what int2mode and
        // toArray see.
        return hashMap;
    }

    public static PileModelsEnum int2mode(int mode) {
        // An unknown mode, such as 3, returns null here, with no fallback constant.
        return hashMap.get(mode);
    }

    @Override
    public String toString() {
        return this.msg;
    }
    public static String[] toArray(){
        int length=PileModelsEnum.values().length;
        String[] msgs=new String[length];
        for(int i=0;i<length;i++){
            // Fetches modes 0 through length-1, giving the labels in mode order, for example the
            // single-shaft label first.
            msgs[i]=hashMap.get(i).getMsg();
        }
        return msgs;
    }
}
