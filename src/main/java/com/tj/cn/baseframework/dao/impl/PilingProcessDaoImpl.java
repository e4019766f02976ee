/*
 * Binds PilingProcessDao to BaseDaoImpl for PilingProcessModel; the inherited insert and queryAll
 * satisfy the interface.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.po.PilingProcessModel;

public class PilingProcessDaoImpl extends BaseDaoImpl<PilingProcessModel> implements PilingProcessDao {

    public PilingProcessDaoImpl() {
        super(PilingProcessModel.class);
    }
}
