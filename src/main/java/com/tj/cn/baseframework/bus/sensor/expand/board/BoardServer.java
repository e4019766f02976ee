/*
 * Connects a GNSS board's NMEA stream to observers. The constructor opens a serial-port or file
 * source according to the transport enum, attaches a BoardParser that calls back into this class,
 * and registers the resulting BoardDevice. Parsed GGA, VTG, GSV, GPS-time and full board records
 * are forwarded to the shared subject. Full records are also projected into a BoardTrack of local
 * x/y/h coordinates, using the device's antenna and altitude settings and the pointCorrect
 * offsets. pointThreshold loads those offsets from ConfigUtil at construction and can be called
 * again to reload them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.locationProvider;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

public class BoardServer extends SensorServer<BoardTrackObserver, BoardTrackSuject> implements NmeaParserCallback {

    private static final String TAG = "BoardServer";
    private BoardDevice device;
    public PointCorrect pointCorrect;

    public BoardServer(String sensorKey, BoardConnection connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<BoardTrackSuject>() {
            @Override
            public BoardTrackSuject create() {
                return new BoardTrackSuject();
            }
        });
        AbsCommunication client;
        //创建板卡解析
        BoardParser nmeaParser = new BoardParser("BOARD", 5f, this);
        nmeaParser.setGpsMockProvider(new locationProvider());
        // Only SerialPort and File create and register a device; for any other transport, device
        // stays null and the parser is handed to nothing.
        switch (trans) {
            case SerialPort:
                //创建串口连接 & 注册串口设备
                client = new ImpSerialPort("BOARD", connection);
                device = new BoardDevice("BOARD", client, nmeaParser);
                registerDevice(device);
                break;
            case File:
                //创建文件服务
                client = new ImpFile("BOARD", connection);
                device = new BoardDevice("BOARD", client, nmeaParser);
                registerDevice(device);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
        // Offsets are loaded before any data is projected; if reading the configuration throws,
        // they keep whatever values PointCorrect's constructor gave them.
        pointCorrect=new PointCorrect();
        pointThreshold();
    }

    /**
     * 通知解析后的原始数据
     *
     * @param data
     */
    @Override
    public void nmeaNotify(BoardEntity data) {
        // The raw record is published before projection, so observers receive the BoardEntity
        // ahead of the BoardTrack derived from it.
        subject.notifyBoardEntity(data);

        project(data);
    }

    private void project(BoardEntity data) {
        // Settings are read from device on every record, so values installed by updataCommon apply
        // from the next record without rebuilding the server.
        AntennaEnum antennaEnum= device.getAntSystem();
        AltSystemEnum altSystemEnum= device.getAltSystem();

        double[] xyhgps1;//坐标转换结果
        double[] xyhgps2;

        // The heading is rotated by antenna side once; the same azimuth feeds both antenna
        // conversions and is stored in the track.
        float azimuth=judgeAzimuth(antennaEnum,data.angle);

        // In ALTITUDE mode the height anomaly is passed as 0, so data.heightAnomaly only enters
        // the conversion for other altitude systems. The current pointCorrect offsets are read on
        // each call, so reloading them through pointThreshold affects every later track.
        xyhgps1=Convertor.BLHtoxyh(data.latGps1,data.lngGps1,data.altGps1,data.GpsQuality1,
                altSystemEnum==AltSystemEnum.ALTITUDE?0:data.heightAnomaly,//高程异常
                0,
                azimuth, //道路方向角
                pointCorrect.getDlatX(), pointCorrect.getDltaY(), pointCorrect.getDltaZ(),
                data.timestamp, CoordObserverType.GPS1);

        BoardTrack track=new BoardTrack();
        track.setX1(xyhgps1[0]);
        track.setY1(xyhgps1[1]);
        track.setH1(xyhgps1[2]);

        //是否打开GPS2
        if (data.isOpenGps2 == DirectionGpsStateEnum.OPEN.getState()
                && data.latGps2!=0 && data.lngGps2!=0) {
            // GPS2 is converted only when the record marks it open and both its latitude and
            // longitude are non-zero; otherwise the track's second coordinate fields keep their
            // defaults.
            xyhgps2 = Convertor.BLHtoxyh(data.latGps2, data.lngGps2, data.altGps2, data.GpsQuality2,
                    altSystemEnum==AltSystemEnum.ALTITUDE?0:data.heightAnomaly,//高程异常
                    0,
                    azimuth, //道路方向角
                    pointCorrect.getDlatX(),pointCorrect.getDltaY(),pointCorrect.getDltaZ(),
                    data.timestamp, CoordObserverType.GPS2);

            track.setX2(xyhgps2[0]);
            track.setY2(xyhgps2[1]);
            track.setH2(xyhgps2[2]);
        }
        // Geodetic position, altitude and timestamp come from GPS1 only, while quality indicators
        // are copied for both antennas.
        track.setAngle(azimuth);
        track.setLat1(data.latGps1);
        track.setLng1(data.lngGps1);
        track.setAltGps(data.altGps1);
        track.setTimestamp(data.timestamp);
        track.setGpsQualitylnd1(data.GpsQuality1);
        track.setGpsQualitylnd2(data.GpsQuality2);
        track.setSatelliteNumb(data.numSatellites);

        if (subject != null) {
            subject.notifyBoardTrack(track);
        }
    }

    /**
     * 判断方位角
     * @param mode
     * @param angle
     * @return
     */
    private float judgeAzimuth(AntennaEnum mode, double angle) {
        // Rotates the heading by antenna mount side: LEFT subtracts 90, RIGHT adds 90, FRONT adds
        // 180, and BEHIND or any other value returns the angle unchanged.
        float azi=0;
        switch (mode){
            case LEFT://左侧
                // Adding 360 keeps the result non-negative for angles of 0 and up, because Java's
                // % keeps the dividend's sign; angle 30 gives (30-90+360)%360 = 300 rather than
                // -60.
                azi=(float)((angle-90+360)%360);
                break;
            case RIGHT://右侧
                // Angle 300 gives 390 % 360 = 30.
                azi=(float)((angle+90)%360);
                break;
            case FRONT://前侧
                // Angle 270 gives 450 % 360 = 90.
                azi=(float)((angle+180)%360);
                break;
            case BEHIND://后侧
                // Unlike the other cases, this returns the raw angle without taking it modulo 360.
                azi=(float)angle;
                break;
            default:
                azi=(float)angle;
                break;
        }
        return azi;
    }

    /**
     * 设置xyz轴偏移量
     */
    public  void pointThreshold(){
        // pointCorrect is a public field and may have been set to null from outside, so it is
        // recreated before the offsets are applied.
        if(pointCorrect==null) {
            pointCorrect=new PointCorrect();
        }
        // All three reads happen before any setter runs, so a failure on any of them skips all
        // three setters and leaves the previous offsets in place.
        try{
            double gnssCorrectionX=ConfigUtil.getInstance().getGnssCorrectionX();
            double gnssCorrectionY=ConfigUtil.getInstance().getGnssCorrectionY();
            double gnssCorrectionZ=ConfigUtil.getInstance().getGnssCorrectionZ();
            pointCorrect.setDlatX(gnssCorrectionX);
            pointCorrect.setDltaY(gnssCorrectionY);
            pointCorrect.setDltaZ(gnssCorrectionZ);
        }catch(Exception ex){
            LogToFile.e(TAG, "pointThreshold fun:" + ex.getMessage());
        }
    }

    /**
     * 通知经过解析后的gga信息
     *
     * @param data
     * @param rawGgaStr
     */
    @Override
    public void ggaNotify(GGAEntity data, String rawGgaStr) {
        // GGA, VTG, GPS-time and GSV callbacks go to the subject unchanged, with no projection
        // step.
        subject.notifyGga(data, rawGgaStr);
    }

    /**
     * 通知经过解析后的vtg信息
     *
     * @param vtgEvent
     */
    @Override
    public void vtgNotify(VTGEvent vtgEvent) {
        subject.notifyVtg(vtgEvent);
    }

    /**
     * 通知经过解析后的GPS时间
     *
     * @param timestamp
     */
    @Override
    public void gpsTimeNotify(long timestamp) {
        subject.notifyGpsTime(timestamp);
    }

    /**
     * 通知经过解析后的卫星信息
     * @param gsvMapEvent
     */
    @Override
    public void gsvNotify(GSVMapEvent gsvMapEvent) {
        subject.notifyGsv(gsvMapEvent);
    }
}
