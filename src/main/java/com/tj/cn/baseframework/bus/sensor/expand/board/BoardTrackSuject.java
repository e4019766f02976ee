/*
 * Fans each kind of board result out to every observer bound to the subject. Each notify method
 * loops over observers() and calls the matching BoardTrackObserver method with the same argument.
 * Because observers extend the no-op base class, an observer that ignores an event costs only an
 * empty call.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * Passes the board server's results to every bound BoardTrackObserver.
 */
public class BoardTrackSuject extends Subject<BoardTrackObserver> {

    public void notifyBoardEntity(BoardEntity entity) {
        // Observers are called one after another on the caller's thread, so a slow observer delays
        // the ones after it.
        for (BoardTrackObserver observer : observers()) {
            observer.boardEntityNotify(entity);
        }
    }

    public void notifyBoardTrack(BoardTrack track) {
        for (BoardTrackObserver observer : observers()) {
            observer.boardTrackNotify(track);
        }
    }

    public void notifyGga(GGAEntity gga, String raw) {
        for (BoardTrackObserver observer : observers()) {
            observer.ggaNotify(gga, raw);
        }
    }

    public void notifyVtg(VTGEvent vtg) {
        for (BoardTrackObserver observer : observers()) {
            observer.vtgNotify(vtg);
        }
    }

    public void notifyGpsTime(long timestamp) {
        for (BoardTrackObserver observer : observers()) {
            observer.gpsTimeNotify(timestamp);
        }
    }

    public void notifyGsv(GSVMapEvent gsv) {
        for (BoardTrackObserver observer : observers()) {
            observer.gsvNotify(gsv);
        }
    }
}
