package com.tj.cn.baseframework.bus.sensor.expand.encoder;

/**
 * 编码器观察者
 */
public interface EncoderObserver {

    /**
     * @param height the drill head's height (GGA altitude, metres)
     * @param state  its fix state, on the GGA quality scale of GpsEnum.Gps1PositionType
     */
    void NotifyHight(double height, int state);
}
