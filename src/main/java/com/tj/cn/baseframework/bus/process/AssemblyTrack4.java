/*
 * Turns live drilling-rig sensor feeds into a stream of pile-driving process records for one pile
 * point. The constructor fixes the pile's identity, the operator and the corrected design position
 * as latitude and longitude. The bind methods then register observers, under the tag
 * "AssemblyTrack4", on the mould, encoder and electric servers found on the CAN bus. Mould and
 * electric callbacks only store their latest values in fields. Each encoder height callback
 * combines those stored values into a PilingProcessModel and hands it to the ProcessTrackSubject:
 * through processTrack when the depth moved by at least MINDISTANCE, and through displayTrack
 * every time.
 */
package com.tj.cn.baseframework.bus.process;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.IMouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Encoder readings produce nothing until bindMouldComponent has delivered at least one track, so
 * the mould binding is needed for the encoder binding to have any effect.
 */
public class AssemblyTrack4 implements IAssembly {
    /**
     * gps3Dlta is subtracted from the mould track's GPS altitude to give the ground height, and
     * gps1Dlta is subtracted from CurrentH when the elevation is built.
     */
    private float gps3Dlta;//gps3 to 编码器装置距离
    private float gps1Dlta;//gps1 to 钻头距离
    private static final  String TAG = "AssemblyTrack4";
    private PilePointModel models;
    private static final float MAXDISTANCE = 1.0F;
    /**
     * A depth change smaller than this does not create a kept record; that reading is only
     * displayed.
     */
    private static final float MINDISTANCE = 0.05F;//编码器分辨率
    private AtomicInteger orderNum; //度数  开始一个桩  从1开始 上传
    private ProcessTrackSubject subject; //成桩过程的主题
    private MouldTrack track;
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    /**
     * Reference point that the mould position is measured against: dltaX and dltaY are the current
     * position minus these values.
     */
    private float infectX;
    private float infextY;
    private float dltaX;
    private float dltaY;
    private float vertical;
    private float degreeX;
    private float degreeY;
    private float drillDepth;
    /**
     * Latest value pushed by the electric observer, copied unchanged into every record.
     */
    public float electric = 0.0f;
    /**
     * Depth of the drill below ground from the latest fixed reading, kept even when the change is
     * below MINDISTANCE.
     */
    private float InEncode;
    private String Code;
    private String PileCode;
    private double Lon;
    private double Lat;
    /**
     * Starts at 0, so the first kept record needs a depth at least 0.05 away from zero; it is
     * reset to the reading only when it has gone negative.
     */
    private float lastEncode =0.0f;//上一条数据 上传数据才更新数据
    /**
     * While this is still -1, the first speed is divided by roughly the whole current epoch time
     * in milliseconds, which gives a speed close to zero.
     */
    private long lastGnssTime = -1;//更新数据的时间
    private float drillSpeed = 0.0f;
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    private ElectricServer electricServer;
    private Random r;


    /**
     * Failures here are only printed. Any field not yet assigned keeps its default, and Lat and
     * Lon stay 0 when no board server is found.
     */
    private void init(){
        try{
            gps3Dlta = ConfigUtil.getInstance().getGps3DltaTransducer();
            gps1Dlta = ConfigUtil.getInstance().getGps1DltaTransducer();
            Code = SysOperator.getUserName();//操作人
            PileCode = models.getPileName();//桩号ID
            double[] lo = new double[3];
            try {
                double x = 0,y = 0,z = 0;
                SsmNode ssmNode = CanBus.Instance().getSsm();
                if(ssmNode != null) {
                    BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                    if (boardServer != null) {
                        PointCorrect correct = boardServer.pointCorrect;
                        // For each axis the three sign branches all come to design value minus
                        // correction, e.g. design X 100.0 with correction -0.2 gives 100.2, and
                        // with 0.3 gives 99.7.
                        if (correct.getDlatX() == 0)
                            x = models.getDesignX();
                        if (correct.getDlatX() > 0)
                            x = models.getDesignX() - correct.getDlatX();
                        if (correct.getDlatX() < 0)
                            x = models.getDesignX() + Math.abs(correct.getDlatX());
                        if (correct.getDltaY() == 0)
                            y = models.getDesignY();
                        if (correct.getDltaY() > 0)
                            y = models.getDesignY() - correct.getDltaY();
                        if (correct.getDltaY() < 0)
                            y = models.getDesignY() + Math.abs(correct.getDltaY());
                        if (correct.getDltaZ() == 0)
                            z = models.getDesignH();
                        if (correct.getDltaZ() > 0)
                            z = models.getDesignH() - correct.getDltaZ();
                        if (correct.getDltaZ() < 0)
                            z = models.getDesignH() + Math.abs(correct.getDltaZ());
                        // xyhtoBLH returns latitude and longitude in radians, which is why both
                        // are passed through toDegrees below.
                        lo = Convertor.xyhtoBLH(x, y, z);
                    }
                }
                Lat = Math.toDegrees(lo[0]);
                Lon = Math.toDegrees(lo[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Depth from the last kept reading; it is subtracted from the mould height to give the
     * elevation of every record.
     */
    private float offsetZ = 0.0f ;
    /**
     * init runs last because it reads models.
     */
    public AssemblyTrack4(PilePointModel modelpoint , int number, float x , float y, float drilldepth , float offsetZ ){
        models = modelpoint;
        infectX = x;
        infextY = y;
        this.drillDepth = drilldepth;
        this.offsetZ = offsetZ;
        // The counter starts at number; the first kept record is numbered number + 1.
        orderNum = new AtomicInteger(number);
        subject = new ProcessTrackSubject();
        r = new Random();
        init();
    }

    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        if(subject != null)
            subject.addObserver(tag,observer);
    }

    @Override
    public void unBindProcessTrackObserver(String tag) {
        if(subject != null)
            subject.removeObserver(tag);
    }

    /**
     * Packs one reading into a new model, stamped with NTP time, using the UUID of the pile model
     * passed to the constructor.
     */
    private PilingProcessModel getPilingProcess(double currentx , double currenty , double currentz , int isUp ,float offsetx,
                                                float offsety ,float drillOffSetz , float drillingdepth , float Degreex,
                                                float degreeY , float verticality , float electric,float drillingspeed,
                                                String Code , String PileCode,double Lon,double Lat){
        PilingProcessModel model = new PilingProcessModel();
        model.setUUID(models.getUUID());
        model.setCurrentX(currentx);
        model.setCurrentY(currenty);
        // The elevation is stored as a float, so double precision is lost here.
        model.setCurrentH((float) currentz);
        model.setIsUp(isUp);
        model.setTimetemp(NTP.currentTimeMillis());
        model.setOffsetX(offsetx);
        model.setOffsetY(offsety);
        model.setOffsetZ(drillOffSetz);
        model.setDrillingDepth(drillingdepth);
        model.setDegreeX(Degreex);
        model.setDegreeY(degreeY);
        model.setVerticality(verticality);
        model.setElectric(electric);
        model.setPerfusionV(0.0f);//灌注量 没有写
        model.setDrillingSpeed(drillingspeed);
        model.setCode(Code);
        model.setPileCode(PileCode);
        model.setLat(Lat);
        model.setLon(Lon);
        // The number the next kept record takes: only kept records advance the counter, so they
        // are numbered without gaps from the constructor's number plus one.
        model.setOrderNumber(orderNum.get() + 1);
        return model;
    }



    @Override
    public void bindMouldComponent(boolean isbind) {
        MouldNode node = CanBus.Instance().getMould();
        if(node !=null) {
            IMouldComponent mouldComponent = node.getMould();
            if (mouldComponent != null)
                if (isbind)
                    mouldComponent.bindSubject("AssemblyTrack4", new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack data) {
                            try {
                                // The fields set here are read by the encoder callback, which
                                // combines them with the latest height.
                                track = data;
                                CurrentX = track.getMouldX();
                                CurrentY = track.getMouldY();
                                CurrentH = track.getMouldH();
                                // dltaX and dltaY are the offset of the mould from the reference
                                // point, e.g. current X 10.3 with infectX 10.0 gives 0.3.
                                dltaX = (float)(CurrentX - infectX);
                                dltaY = (float)(CurrentY - infextY);
                                vertical = track.getVerticality();
                                degreeX = track.getDegreeX();
                                degreeY = track.getDegreeY();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                else
                    mouldComponent.unBindSubject("AssemblyTrack4");
        }
    }

    @Override
    public void bindEncoder(boolean isbind) {//绑定编码器
        SsmNode ssm = CanBus.Instance().getSsm();
        if(ssm != null){
            EncoderServer en = (EncoderServer)ssm.get("SSM_ENCODER");
            if(en != null)
                if(isbind)
                    en.bindSubject("AssemblyTrack4", new EncoderObserver() {
                        @Override
                        public void NotifyHight(double height , int state) {
                            // Readings without a fixed RTK solution are dropped completely:
                            // nothing is stored, uploaded or displayed.
                            // Until bindMouldComponent has delivered a mould track there is no
                            // ground height, so the reading is dropped like an unfixed one.
                            if(state == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex() && track != null) {//固定解
                                float gps3H = (float) (track.getAltGps() - gps3Dlta);//地面
                                float drillH = (float) height;//钻头
                                // Depth is ground minus drill height, e.g. altGps 12.5 and
                                // gps3Dlta 2.0 give ground 10.5, and a height of 7.3 gives
                                // InEncode 3.2.
                                InEncode = gps3H - drillH;
                                boolean isBuid = false;
                                if (lastEncode < 0){
                                    lastEncode = InEncode;
                                }
                               float dependlta = InEncode - lastEncode;
                               float absDependlta = Math.abs(dependlta);
                                // Only a move of at least MINDISTANCE updates offsetZ, the deepest
                                // depth, the direction, the speed and lastEncode, so small jitter
                                // does not accumulate.
                                if(absDependlta >= MINDISTANCE ){
                                    offsetZ = InEncode;
                                    // drillDepth only ever grows, so it holds the deepest depth
                                    // reached, including the value given to the constructor.
                                    if(drillDepth < offsetZ){
                                        drillDepth = offsetZ;
                                    }
                                    lastEncode = InEncode;
                                    long nowtime = NTP.currentTimeMillis();
                                    // A positive change means the drill went deeper, so the state
                                    // is DOWN; zero is impossible here because of the threshold.
                                    isUp = dependlta > 0 ? PileWorkStateEnum.DOWN :PileWorkStateEnum.UP;
                                    // The change is divided by the milliseconds since the last
                                    // kept reading and scaled to metres per minute, e.g. 0.1 m
                                    // over 2000 ms gives 3.0 m/min.
                                    float speed = (absDependlta / Math.abs(nowtime - lastGnssTime)) * 60000.0f;//m/min
                                    // Two kept readings in the same millisecond divide by zero and
                                    // give infinity, which is replaced by 0.
                                    if(speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                                           || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE )
                                        speed = 0.0f;
                                    drillSpeed = speed;
                                    lastGnssTime = nowtime;
                                    isBuid = true;
                                } else {
                                    Log.e(TAG,"当前深度:" + drillDepth);
                                }
                                // Every record uses the height from the mould track minus gps1Dlta
                                // and minus the depth of the last kept reading, while the InEncode
                                // it carries is the live depth.
                                double elevation = (CurrentH - gps1Dlta) - offsetZ;
                                PilingProcessModel model = getPilingProcess(CurrentX,CurrentY,elevation,isUp.getState(),dltaX,dltaY,InEncode,drillDepth,
                                            degreeX,degreeY,vertical, electric,drillSpeed,Code,PileCode,Lon,Lat);
                             // Only kept records advance orderNum and reach processTrack; the
                             // direction and speed they carry come from this reading.
                             if(isBuid && subject !=null) {
                                    orderNum.incrementAndGet();
                                    subject.processTrack(model);
                                    Log.i(TAG,"成果过程数据触发");
                                }
                                // Dropped readings are still displayed, carrying the direction and
                                // speed of the last kept reading.
                                if(subject !=null)
                                    subject.displayTrack(model);
                            }
                        }
                    });
                else
                    en.unBindSubject("AssemblyTrack4");
        }
    }

    @Override
    public void bindElectric(boolean isbind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if(ssm != null) {
            electricServer = (ElectricServer)ssm.get("SSM_ELECTRIC");
            if(electricServer != null)
                if(isbind)
                    electricServer.bindSubject("AssemblyTrack4", new ElectricObserver() {
                        @Override
                        public void notifyElectric(float electric) {
                            // Written straight into the field; the next encoder reading puts this
                            // value into its record.
                            AssemblyTrack4.this.electric = electric;
                        }
                    });
            else
                electricServer.unBindSubject("AssemblyTrack4");
        }
    }
}
