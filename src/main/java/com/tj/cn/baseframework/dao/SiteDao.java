/*
 * Contract for streaming SiteModel rows to a QueryCallback and for inserting new ones; SiteDaoImpl
 * inherits both from BaseDaoImpl.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * Rows of the SiteModel table.
 */
public interface SiteDao {

    void query(SqlParam param, QueryCallback callback);

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);
}
