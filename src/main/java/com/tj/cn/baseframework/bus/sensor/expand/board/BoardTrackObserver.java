/*
 * An abstract base whose notify methods all do nothing, so a subclass receives only the events it
 * overrides and silently ignores the rest. BoardTrackSuject calls these methods, one method per
 * kind of result.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * What the board server tells its observers; an observer overrides what it needs.
 */
public abstract class BoardTrackObserver {

    public void boardEntityNotify(BoardEntity entity) {
    }

    public void boardTrackNotify(BoardTrack track) {
    }

    /**
     * raw is the GGA sentence text, passed alongside its parsed form.
     */
    public void ggaNotify(GGAEntity gga, String raw) {
    }

    public void vtgNotify(VTGEvent vtg) {
    }

    public void gpsTimeNotify(long timestamp) {
    }

    public void gsvNotify(GSVMapEvent gsv) {
    }
}
