/*
 * Holds the piling zone reply, with the same code-plus-rows shape as the work site reply but with
 * each row a PilingZoneModel.
 */
package com.tj.cn.baseframework.bean;

import com.tj.cn.baseframework.po.PilingZoneModel;

import java.util.List;

/**
 * The platform's answer to the piling zone request: a status code (200 is success) and the
 * site's zones, each in PilingZoneModel's fields.
 */
public class RespLotIntervalSiteBean {
    private int code;
    /**
     * Null when the reply carries no rows.
     */
    private List<PilingZoneModel> rows;

    public int getCode() {
        return code;
    }

    public List<PilingZoneModel> getRows() {
        return rows;
    }
}
