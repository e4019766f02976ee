/*
 * Builds pile-driving process records for one design pile point from three live feeds: mould-track
 * position and tilt, encoder height, and electric current. The mould and electric callbacks only
 * store their latest values in fields. The encoder callback, on each RTK-fixed height, turns the
 * height into a depth and decides whether the change is large enough to record. It then updates
 * maximum depth, up/down state and speed, and builds a PilingProcessModel from all stored fields.
 * Kept records reach observers through processTrack, and every built model reaches them through
 * displayTrack. The constructor runs init, and the bind methods attach or detach each feed under
 * the key "AssemblyTrack".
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
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拼装桩基施工过程数据：结合模具轨迹、编码器高程与电流生成成桩过程记录
 */
public class AssemblyTrack2 implements IAssembly {

    private static final String TAG = "AssemblyTrack";

    //最小距离
    private final static float MINDISTANCE = 0.05F;
    //最大记录距离
    private final static float MAXDISTANCE = 1.0F;

    //编码器基准高程值
    private float base;
    //电流工作电流
    private float electricwork;
    //是否过滤倾斜度
    private boolean isFilterVertical;
    //上次深度
    private float lastEncode = Float.MIN_NORMAL;
    //轨迹数据对象
    private MouldTrack track;
    //设计桩位
    private PilePointModel models;
    //设计桩位X坐标
    private float infectX;
    //设计桩位Y坐标
    private float infextY;
    //上一次timeMillis
    private long lastGnssTime = -1;
    //当前电流
    public float electric;
    //当前钻进速度
    private float drillSpeed = 0;

    //当前实时坐标X
    private double CurrentX;
    //当前实时坐标Y
    private double CurrentY;
    //当前实时坐标H
    private double CurrentH;
    //当前X方向偏移
    private float dltaX;
    //当前Y方向偏移
    private float dltaY;
    //当前倾斜度
    private float vertical;
    //当前实际X方向偏切角
    private float degreeX;
    //当前实际Y方向偏切角
    private float degreeY;
    //当前最大钻进深度
    private float drillDepth;
    //上下提钻状态
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    //当前深度值（编码器）
    private float InEncode;
    //最近记录的深度值
    private float offsetZ = 0.0F;

    //坐标纠偏
    private float dltaH = 0.0F;
    /**
     * Added to the GPS-based base height together with dltaH; not the same as the local depth
     * change named dlta inside the encoder callback.
     */
    private float dlta = 0.0F;

    //成桩过程观察者
    private ProcessTrackSubject subject;
    //记录序号
    private AtomicInteger orderNum;
    //随机类
    private Random r;

    //当前用户
    private String Code;
    //桩号
    private String PileCode;

    /**
     * Filled once by init from the corrected design point, in degrees; both stay 0 when there is
     * no board server or the conversion throws.
     */
    private double Lat;//Gps纬度
    private double Lon;//Gps经度

    //电流服务类
    private ElectricServer electricServer;

    /**********************************主要业务**********************************/

    /**
     * 构造函数
     */
    public AssemblyTrack2(PilePointModel pilePoint, int num, float designX, float designY,
                          float drillDepth, float sinkageGroud) {
        models = pilePoint;

        infectX = designX;
        infextY = designY;

        // Seeds the maximum depth, so the encoder callback only raises it above this starting
        // value.
        this.drillDepth = drillDepth;

        // Holds the ground sinkage until the first recorded encoder depth replaces it.
        offsetZ = sinkageGroud;

        // The counter starts at num and is advanced once by each record that is kept.
        this.orderNum = new AtomicInteger(num);

        subject = new ProcessTrackSubject();
        r = new Random();
        // init reads models for the pile name and design coordinates, so it must run after models
        // is set.
        this.init();
    }

    private void init() {
        try {
            // Reference height from which the encoder callback subtracts each reading to get
            // depth.
            base = ConfigUtil.getInstance().getEncoderBase();
            String work = ConfigUtil.getInstance().getElectricWork();
            // Float.valueOf throws when the setting is not numeric; electricwork then stays 0
            // and the rest of init still runs.
            try {
                electricwork = Float.valueOf(work);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //是否过滤倾斜度
            isFilterVertical = ConfigUtil.getInstance().getFilterAngle();
            Code = SysOperator.getUserName();
            PileCode = models.getPileName();
            //通过设计桩位坐标与纠偏值换算出经纬度
            try {
                // Stays all zeros when there is no SSM node or board server, which gives Lat and
                // Lon of 0.
                double blh[] = new double[3];
                double x = 0.0d;
                double y = 0.0d;
                double h = 0.0d;
                SsmNode node = CanBus.Instance().getSsm();
                if (node != null) {
                    BoardServer boarServer = (BoardServer) node.get("SSM_BOARD");
                    if (boarServer != null) {
                        // For any non-NaN correction the three branches reduce to x = designX -
                        // correction; for example designX 3000.00 with correction -0.25 gives
                        // 3000.25. A NaN correction matches no branch and leaves x at 0.
                        if (boarServer.pointCorrect.getDlatX() == 0.0d) {
                            x = models.getDesignX();
                        }
                        if (boarServer.pointCorrect.getDlatX() > 0.0d) {
                            x = models.getDesignX() - boarServer.pointCorrect.getDlatX();
                        }
                        if (boarServer.pointCorrect.getDlatX() < 0.0d) {
                            x = models.getDesignX() + Math.abs(boarServer.pointCorrect.getDlatX());
                        }


                        // Same reduction for Y: y = designY - correction.
                        if (boarServer.pointCorrect.getDltaY() == 0.0d) {
                            y = models.getDesignY();
                        }
                        if (boarServer.pointCorrect.getDltaY() > 0.0d) {
                            y = models.getDesignY() - boarServer.pointCorrect.getDltaY();
                        }
                        if (boarServer.pointCorrect.getDltaY() < 0.0d) {
                            y = models.getDesignY() + Math.abs(boarServer.pointCorrect.getDltaY());
                        }


                        // Same reduction for height: h = designH - correction.
                        if (boarServer.pointCorrect.getDltaZ() == 0.0d) {
                            h = models.getDesignH();
                        }
                        if (boarServer.pointCorrect.getDltaZ() > 0.0d) {
                            h = models.getDesignH() - boarServer.pointCorrect.getDltaZ();
                        }
                        if (boarServer.pointCorrect.getDltaZ() < 0.0d) {
                            h = models.getDesignH() + Math.abs(boarServer.pointCorrect.getDltaZ());
                        }

                        blh = Convertor.xyhtoBLH(x, y, h);
                    }
                }
                // The first two entries of the converter result are passed to Math.toDegrees, so
                // they are taken as radians.
                Lat = Math.toDegrees(blh[0]);
                Lon = Math.toDegrees(blh[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Named observers receive processTrack for kept records and displayTrack for every model the
     * encoder callback builds.
     */
    @Override
    public void bindProcessTrackObserver(String name, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(name, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String name) {
        if (subject != null) {
            subject.removeObserver(name);
        }
    }

    /**
     * 获取成桩过程数据对象
     */
    private PilingProcessModel getPilingProcess(double currentX, double currentY, double currentH,
                                                int isUp, float dltaX, float dltaY, float infextDepth, float drillDepth,
                                                float degreeX, float degreeY, float vertical, float electric, float drillSpeed,
                                                String Code, String PileCode, double Lon, double Lat) {
        PilingProcessModel model = new PilingProcessModel();
        model.setUUID(models.getUUID());
        model.setCurrentX(currentX);
        model.setCurrentY(currentY);
        model.setCurrentH((float) currentH);
        model.setIsUp(isUp);
        // The timestamp comes from NTP, while the speed in the encoder callback is timed with
        // System.currentTimeMillis.
        model.setTimetemp(NTP.currentTimeMillis());
        model.setOffsetX(dltaX);
        model.setOffsetY(dltaY);
        // Receives the current encoder depth passed in by the callback, not the offsetZ field.
        model.setOffsetZ(infextDepth);
        model.setDrillingDepth(drillDepth);
        model.setDegreeX(degreeX);
        model.setDegreeY(degreeY);
        model.setVerticality(vertical);
        model.setElectric(electric);
        // Perfusion speed is always written as 0 here.
        model.setPerfusionV(0);
        model.setDrillingSpeed(drillSpeed);
        model.setCode(Code);
        model.setPileCode(PileCode);
        model.setLat(Lat);
        model.setLon(Lon);
        // The number the next kept record takes: only kept records advance the counter, so they
        // are numbered without gaps from num + 1.
        model.setOrderNumber(orderNum.get() + 1);
        return model;
    }

    /**********************************注册模具绑定**********************************/
    public void bindMouldComponent(boolean isBindMoudle) {
        //关联模具轨迹数据
        MouldNode node = CanBus.Instance().getMould();
        // Without a mould node or component nothing is bound, and the position, offset and tilt
        // fields keep their previous values.
        if (node != null) {
            IMouldComponent mouldComponent = node.getMould();
            if (mouldComponent != null) {
                if (isBindMoudle) {
                    // The key must match the one used in unBindSubject below, or the observer
                    // cannot be removed.
                    mouldComponent.bindSubject("AssemblyTrack", new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {
                                //模具轨迹数据
                                AssemblyTrack2.this.track = track;
                                //当前实时坐标
                                CurrentX = track.getMouldX();
                                CurrentY = track.getMouldY();
                                CurrentH = track.getMouldH();


                                //当前X方向偏移
                                dltaX = (float) (CurrentX - infectX);
                                //当前Y方向偏移
                                dltaY = (float) (CurrentY - infextY);

                                //当前倾斜度（实测值）
                                vertical = AssemblyTrack2.this.track.getVerticality();
                                //当前X方向偏切角
                                degreeX = AssemblyTrack2.this.track.getDegreeX();
                                //当前Y方向偏切角
                                degreeY = AssemblyTrack2.this.track.getDegreeY();

                            } catch (Exception e) {
                                // An exception part way through leaves the fields that were
                                // already assigned updated and the rest unchanged.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    mouldComponent.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

    /**********************************注册编码器绑定**********************************/
    public void bindEncoder(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        //取编码器
        if (ssm != null) {
            //取编码器对象
            EncoderServer encoderServer = (EncoderServer) ssm.get("SSM_ENCODER");
            if (encoderServer != null) {
                if (isBind) {
                    encoderServer.bindSubject("AssemblyTrack", new EncoderObserver() {
                        @Override
                        public void NotifyHight(double high, int state) {
                            // Readings in any other position state are dropped: no depth update,
                            // no model and no display.
                            if (state == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                                double baseH = base;
                                //高差不为零时以GPS高程修正基准值
                                if (dltaH != 0.0f) {
                                    // Reads the altitude from the last mould track, so the mould
                                    // feed must have reported before this branch runs.
                                    baseH = track.getAltGps() - dltaH + dlta;
                                }
                                // Depth is measured downward from the base; for example base 50.0
                                // and high 47.5 give InEncode 2.5.
                                InEncode = (float) (baseH - high);
                                Log.i(TAG, "三天线的高程值为:" + high);
                                boolean isStart = false;
                                //首次记录时以当前深度为上次深度
                                if (lastEncode == Float.MIN_NORMAL) {
                                    // On the first fixed reading the sentinel is replaced, so the
                                    // change below is 0 and nothing is recorded.
                                    lastEncode = InEncode;
                                }
                                // Signed depth change since the last recorded reading, not since
                                // the last reading; small changes accumulate until they reach
                                // MINDISTANCE.
                                float dlta = InEncode - lastEncode;

                                Log.e(TAG, "前后差值:" + dlta + " InEncode:" + InEncode + "---lastEncode:" + lastEncode);
                                //取深度差值绝对值
                                float absDlt = Math.abs(dlta);
                                //增量不小于最小值时记录
                                if (absDlt >= MINDISTANCE) {
                                    //记录深度高度
                                    offsetZ = InEncode;
                                    Log.e(TAG, "开始记录:" + offsetZ);
                                    //取深度下钻深度
                                    if (drillDepth < offsetZ) {
                                        drillDepth = offsetZ;
                                    }
                                    Log.e(TAG, "当前深度:" + AssemblyTrack2.this.drillDepth);
                                    lastEncode = InEncode;
                                    long currGnssTime = System.currentTimeMillis();
                                    //增量小于零说明在上提,大于说明在下钻
                                    isUp = (dlta > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP);
                                    //1分钟的毫秒60000.增量除一分钟,单位M/min
                                    //启动至结束时间差
                                    float time = Math.abs(currGnssTime - lastGnssTime);
                                    // Speed in m/min: a change of 0.06 over 3000 ms gives 0.06 /
                                    // 3000 * 60000 = 1.2. On the first record lastGnssTime is -1,
                                    // so the elapsed time is the whole clock value and the speed
                                    // comes out near 0.
                                    float speed = ((absDlt / time) * 60000);
                                    // Two records in the same millisecond give a time of 0 and an
                                    // infinite quotient, which this check turns into 0.
                                    if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY
                                            || speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                        speed = 0.0f;
                                    }
                                    drillSpeed = speed;
                                    // Only recorded readings move the time base, so the next speed
                                    // spans the time between two recorded changes.
                                    lastGnssTime = currGnssTime;
                                    isStart = true;
                                } else {
                                    //增量小于最小值，不记录
                                    Log.e(TAG, "当前深度:" + AssemblyTrack2.this.drillDepth);
                                }
                                // A model is built for every RTK-fixed reading, even one that is
                                // not recorded. Only recorded ones advance the order number.
                                PilingProcessModel model = getPilingProcess(CurrentX, CurrentY, CurrentH, isUp.getState(), dltaX, dltaY,
                                        InEncode, drillDepth, degreeX, degreeY, vertical, electric, drillSpeed, Code, PileCode, Lon, Lat);
                                // With num 10 the first kept record is numbered 11 and the counter
                                // becomes 11; a reading that follows without being kept is
                                // displayed with 12, the number the next kept record will take.
                                if (isStart && subject != null) {
                                    orderNum.incrementAndGet();
                                    subject.processTrack(model);
                                    Log.i(TAG, "成果过程数据触发");
                                }
                                if (subject != null) {
                                    // Every RTK-fixed reading is shown to observers, including
                                    // ones too small to record, so the display tracks live depth.
                                    subject.displayTrack(model);
                                }
                            }
                        }
                    });
                } else {
                    encoderServer.unBindSubject("AssemblyTrack");
                }
            }

        }
    }

    /**********************************注册电流绑定**********************************/
    public void bindElectric(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            // The server is kept in the field whether binding or unbinding.
            electricServer = (ElectricServer) ssm.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isBind) {
                    electricServer.bindSubject("AssemblyTrack", new ElectricObserver() {
                        @Override
                        public void notifyElectric(float electricdata) {
                            // Only stored; the next model built by the encoder callback carries
                            // this value.
                            electric = electricdata;
                        }
                    });
                } else {
                    // Uses the same key as bindSubject above, so only this class's observer is
                    // removed.
                    electricServer.unBindSubject("AssemblyTrack");
                }
            }
        }
    }

}
