/*
 * Receives BoardParser's results, one method per kind of result; for a GGA with a fix, ggaNotify
 * comes first and nmeaNotify follows.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * What BoardParser reports.
 */
public interface NmeaParserCallback extends ParserCallback {

    /**
     * A position with a fix, with the latest heading (GGA, heading sentence, RMC date).
     */
    void nmeaNotify(BoardEntity data);

    /**
     * Called for every GGA that passes its checksum, with or without a fix; the string is the
     * trimmed sentence.
     */
    void ggaNotify(GGAEntity data, String rawGgaStr);

    void vtgNotify(VTGEvent vtgEvent);

    /**
     * The board's UTC time in milliseconds (RMC).
     */
    void gpsTimeNotify(long timestamp);

    void gsvNotify(GSVMapEvent gsvMapEvent);
}
