/*
 * Relays each record to all observers, split between records to keep and records only to show.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 成桩过程主题：把记录交给每个观察者
 */
public class ProcessTrackSubject extends Subject<ProcessTrackObserver> {

    public void processTrack(PilingProcessModel model) {
        // Observers run in turn on the caller's thread, and one that throws stops the rest from
        // being called.
        for (ProcessTrackObserver observer : observers()) {
            observer.processTrack(model);
        }
    }

    public void displayTrack(PilingProcessModel model) {
        // Called on every used reading, so this runs far more often than processTrack.
        for (ProcessTrackObserver observer : observers()) {
            observer.displayTrack(model);
        }
    }
}
