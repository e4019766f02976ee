/*
 * Extends the generic connection parameter with the board's height system and antenna position,
 * both fixed at construction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * The board's address with its height system and antenna position.
 */
public class BoardConnection extends ConnectionParam {
    private final AltSystemEnum altSystem;
    private final AntennaEnum antSystem;

    public BoardConnection(String address, AltSystemEnum altSystem, AntennaEnum antSystem) {
        // The address goes to ConnectionParam; the two settings are only stored here, for whoever
        // reads the board's results.
        super(address);
        this.altSystem = altSystem;
        this.antSystem = antSystem;
    }

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }

    public AntennaEnum getAntSystem() {
        return antSystem;
    }
}
