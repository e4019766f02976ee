/*
 * Relays board tracks as mould tracks. The anonymous board observer converts each BoardTrack with
 * toMouldTrack and hands the result to the shared MouldSubject, which calls every mould observer.
 * bindSubject and unBindSubject are synchronized so that adding the first observer and removing
 * the last cannot interleave with the board binding. The board server is looked up on the bus at
 * each call, not stored.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;

/**
 * 模具组件：听板卡服务 "SSM_BOARD" 的轨迹，转换成模具轨迹。While it has observers it is bound to the
 * board server registered at the time of each bindSubject; the last unBindSubject unbinds it.
 */
public class MouldComponent implements IMouldComponent {
    private static final String TAG = "MouldComponent";

    private final MouldSubject subject = new MouldSubject();
    /**
     * One observer instance under the fixed tag TAG, so repeated binds to the board replace it
     * rather than add a copy.
     */
    private final BoardTrackObserver boardObserver = new BoardTrackObserver() {
        @Override
        public void boardTrackNotify(BoardTrack track) {
            subject.notifyMouldTrack(toMouldTrack(track));
        }
    };

    @Override
    public synchronized void bindSubject(String tag, MouldObserver observer) {
        subject.addObserver(tag, observer);
        // Looked up afresh, so a board server registered later is picked up by the next bind. With
        // no board registered, the observer is still kept but gets nothing until a later bind
        // finds one.
        BoardServer board = board();
        if (board != null) {
            board.bindSubject(TAG, boardObserver);
        }
    }

    @Override
    public synchronized void unBindSubject(String tag) {
        subject.removeObserver(tag);
        BoardServer board = board();
        // Only the last removal unbinds, and it unbinds from whatever board is registered at this
        // moment.
        if (subject.isEmpty() && board != null) {
            board.unBindSubject(TAG);
        }
    }

    private BoardServer board() {
        SsmNode ssm = CanBus.Instance().getSsm();
        // The value under this key is cast to BoardServer, so any other type there throws
        // ClassCastException.
        return ssm == null ? null : (BoardServer) ssm.get("SSM_BOARD");
    }

    /**
     * The first antenna gives the position. The mast's tilt is the slope of the baseline from the
     * first antenna to the second, leaning along the baseline's direction; with no second antenna
     * (its x and y unset) the mast counts as plumb.
     */
    static MouldTrack toMouldTrack(BoardTrack track) {
        float degreeX = 0;
        float degreeY = 0;
        float verticality = 0;
        // The tilt comes from the antenna baseline. For example, antenna one at (0,0,10) and
        // antenna two at (3,4,10.5) give run 5 and slope 0.1, so degreeX is atan(0.06), about
        // 3.43°, degreeY is atan(0.08), about 4.57°, and verticality is 10.
        double dx = track.getX2() - track.getX1();
        double dy = track.getY2() - track.getY1();
        double run = Math.hypot(dx, dy);
        // Both checks matter: x2 and y2 both zero marks a missing antenna, and a zero run
        // (antennas stacked) would divide by zero.
        if ((track.getX2() != 0 || track.getY2() != 0) && run > 0) {
            double slope = (track.getH2() - track.getH1()) / run;
            degreeX = (float) Math.toDegrees(Math.atan(slope * dx / run));
            degreeY = (float) Math.toDegrees(Math.atan(slope * dy / run));
            // Absolute, so verticality carries no direction; the sign stays in degreeX and
            // degreeY.
            verticality = (float) (Math.abs(slope) * 100);
        }
        return new MouldTrack(track.getX1(), track.getY1(), track.getH1(), track.getAltGps(),
                degreeX, degreeY, verticality);
    }
}
