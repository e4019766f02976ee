/*
 * Binds SiteDao to BaseDaoImpl for SiteModel through the inherited query and insert.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.SiteDao;
import com.tj.cn.baseframework.po.SiteModel;

public class SiteDaoImpl extends BaseDaoImpl<SiteModel> implements SiteDao {

    public SiteDaoImpl() {
        super(SiteModel.class);
    }
}
