/*
 * Insert and bulk-read contract for PilingProcessModel rows. PilingProcessDaoImpl meets both with
 * BaseDaoImpl's insert and queryAll, whose signatures match.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import java.util.List;

/**
 * Rows of the PilingProcessModel table.
 */
public interface PilingProcessDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);

    List<PilingProcessModel> queryAll(SqlParam param);
}
