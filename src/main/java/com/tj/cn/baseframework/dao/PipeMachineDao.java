/*
 * Read-only contract returning the PipeMachine rows an SqlParam selects, met by
 * BaseDaoImpl.queryAll.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

/**
 * Rows of the PipeMachine table.
 */
public interface PipeMachineDao {

    List<PipeMachine> queryAll(SqlParam param);
}
