/*
 * Lets the pile result dialog report back to its owner, which decides what each type means.
 */
package com.tj.cn.commonutils.callback;

import com.tj.cn.baseframework.po.ResultModel;

/**
 * Told how the pile result dialog was closed: cancel, or click with type 1 (upload the result)
 * or 2 (upload the process).
 */
public interface Result_DialogCallBack {

    void cancel();

    void click(ResultModel entity, int type);
}
