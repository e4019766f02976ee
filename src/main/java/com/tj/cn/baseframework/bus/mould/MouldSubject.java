/*
 * Passes each mould track to every registered observer in turn, on the caller's thread.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 模具轨迹主题
 */
public class MouldSubject extends Subject<MouldObserver> {

    public void notifyMouldTrack(MouldTrack track) {
        for (MouldObserver observer : observers()) {
            observer.mouldTrackNotify(track);
        }
    }

    public boolean isEmpty() {
        // MouldComponent uses this to decide when to unbind from the board.
        return observers().isEmpty();
    }
}
