package com.tj.cn.baseframework.bus.strategy;

/**
 * Where a track's data comes from.
 */
public interface IDataSource {

    /**
     * Loads the data of the piling zone siteIntervalId in the background.
     */
    void asynLoadData(String siteIntervalId);
}
