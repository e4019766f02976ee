/*
 * getState gives the IsUp number to store. There is no lookup from a number back to a constant.
 */
package com.tj.cn.commonutils.vo;

/**
 * 成桩作业状态：下钻或上提（成桩过程记录的 IsUp 值）
 */
public enum PileWorkStateEnum {
    DOWN(0),   //下钻
    UP(1);     //上提

    private int state;           //IsUp 值

    PileWorkStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
