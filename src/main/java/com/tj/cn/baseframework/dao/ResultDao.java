/*
 * Insert-only contract for ResultModel rows; ResultDaoImpl takes its implementation unchanged from
 * BaseDaoImpl.insert.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

/**
 * Rows of the ResultModel table.
 */
public interface ResultDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);
}
