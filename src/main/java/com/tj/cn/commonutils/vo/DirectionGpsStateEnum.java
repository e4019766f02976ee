/*
 * Two states with integer codes, CLOSE as 0 and OPEN as 1. No lookup from a code back to a
 * constant is defined here.
 */
package com.tj.cn.commonutils.vo;

/**
 * 定向天线(GPS2)状态: whether the board reports a second, heading antenna.
 */
public enum DirectionGpsStateEnum {
    CLOSE(0),
    OPEN(1);

    private int state;

    DirectionGpsStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
