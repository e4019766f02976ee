/*
 * Builds the drill-head height server. It picks a serial, TCP or file client by transport,
 * attaches a BoardParser with this server as its callback, and registers them as one device. Of
 * the parser's reports only GGA is used; each GGA becomes a height and fix state for every
 * EncoderObserver through EncoderSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @Description: 编码器服务. The drill head's height comes from the third antenna's receiver as
 * NMEA, so the board's BoardParser reads it: each GGA gives its altitude and fix state to the
 * observers (no second antenna, so no baseline). Over SerialPort, TCP or File; any other
 * transport registers no device.
 */
public class EncoderServer extends SensorServer<EncoderObserver, EncoderSubject> implements NmeaParserCallback {

    public EncoderServer(@NonNull String sensorKey, ConnectionParam cp, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<EncoderSubject>() {
            @Override
            public EncoderSubject create() {
                return new EncoderSubject();
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("ENCODER", cp);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("ENCODER", cp);
        } else if (trans == DeviceTransEnum.File) {
            client = new ImpFile("ENCODER", cp);
        }
        if (client != null) {
            // The baseline is 0 because this receiver has a single antenna; the device, client and
            // parser all share the name "ENCODER".
            registerDevice(new SensorDevice("ENCODER", client, new BoardParser("ENCODER", 0f, this)));
        }
    }

    @Override
    public void ggaNotify(GGAEntity data, String rawGgaStr) {
        // BoardParser calls this for every GGA that passes its checksum, including those with no
        // fix. Observers therefore also get the INVALID state, together with whatever height the
        // sentence carried (0 when blank).
        subject.notifyHight(data.mHeight, data.mGpsStatus);
    }

    /**
     * The other reports are ignored; a fix's BoardEntity only repeats the GGA height as altGps1.
     */
    @Override
    public void nmeaNotify(BoardEntity data) {
    }

    @Override
    public void vtgNotify(VTGEvent vtgEvent) {
    }

    @Override
    public void gpsTimeNotify(long timestamp) {
    }

    @Override
    public void gsvNotify(GSVMapEvent gsvMapEvent) {
    }
}
