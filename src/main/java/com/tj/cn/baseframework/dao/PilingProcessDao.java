package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

/**
 * Rows of the PilingProcessModel table.
 */
public interface PilingProcessDao {

    List<PilingProcessModel> queryAll(SqlParam param);
}
