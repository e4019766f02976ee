/*
 * Forwards each height reading and its state to every EncoderObserver that observers() returns,
 * calling NotifyHight on each in turn.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 编码器主题
 */
public class EncoderSubject extends Subject<EncoderObserver> {

    public void notifyHight(double height, int state) {
        for (EncoderObserver observer : observers()) {
            observer.NotifyHight(height, state);
        }
    }
}
