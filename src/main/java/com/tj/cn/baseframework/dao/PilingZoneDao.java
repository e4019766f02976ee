/*
 * Insert and callback-query contract for PilingZoneModel rows. PilingZoneDaoImpl meets both with
 * BaseDaoImpl's methods of the same signatures.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * Rows of the PilingZoneModel table.
 */
public interface PilingZoneDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void query(SqlParam param, QueryCallback callback);
}
