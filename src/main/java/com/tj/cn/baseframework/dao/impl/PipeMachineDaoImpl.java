/*
 * Binds PipeMachineDao to BaseDaoImpl for PipeMachine; the inherited queryAll satisfies the
 * interface.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.po.PipeMachine;

public class PipeMachineDaoImpl extends BaseDaoImpl<PipeMachine> implements PipeMachineDao {

    public PipeMachineDaoImpl() {
        super(PipeMachine.class);
    }
}
