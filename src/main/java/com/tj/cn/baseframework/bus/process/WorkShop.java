/*
 * Sets up and reports one pile's drilling job. The constructor clones the pile, pre-inserts a
 * result row for it, and picks a track assembly from the strategy number. register attaches
 * processRecorder to that assembly and switches on its mould, encoder and electric sources, so
 * each process model it reports is written to the process table. getReport later reads those rows
 * back by pile UUID, splits them at the deepest OffsetZ row into a sinking and a lifting phase,
 * fills a ReportModel, and derives a status code string. unRegister undoes register.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkShop {

    private static final String TAG = "WorkShop";
    /**
     * Set to the constructor's order argument; the assemblies receive the raw argument rather than
     * this field.
     */
    private AtomicInteger order = new AtomicInteger(0);

    /**
     * 作业装配
     */
    public IAssembly trackAssembly;
    /**
     * Holds the clone made in the constructor, which is what the assembly receives; getReport
     * takes its own pile parameter, which hides this field inside that method.
     */
    public PilePointModel pilePointModel;
    /**
     * Added to the end row's drilling depth in buildSinkaProcess to bound which rows count toward
     * holding current; at 0 the bound is the drilling depth itself.
     */
    private final float HOLD_DEPTH = 0;

    /**
     * 描述：实例化注册
     *
     * @param strategy 选择装配轨迹实现（0~3）
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShop(PilePointModel currentPile, int order, float infectX, float infectY, float drillRange, float closeRange, int strategy) {

        this.order.set(order);
        // The assembly below gets this clone, while replaceResult on the next step receives the
        // caller's currentPile itself.
        pilePointModel = currentPile.clone();

        //replaceResult
        replaceResult(currentPile);

        // 0 and 2 use AssemblyTrack2, 1 and 3 use AssemblyTrack4. Any other value leaves
        // trackAssembly null, so register, unRegister and bindTrackDataSource would throw
        // NullPointerException.
        switch (strategy) {
            case 0:
                trackAssembly = new AssemblyTrack2(this.pilePointModel, order, infectX, infectY, drillRange, closeRange);
                break;
            case 1:
                trackAssembly = new AssemblyTrack4(this.pilePointModel, order, infectX, infectY, drillRange, closeRange);
                break;
            case 2:
                trackAssembly = new AssemblyTrack2(this.pilePointModel, order, infectX, infectY, drillRange, closeRange);
                break;
            case 3:
                trackAssembly = new AssemblyTrack4(this.pilePointModel, order, infectX, infectY, drillRange, closeRange);
                break;
        }
    }

    /**
     * 描述：注册Observer
     *
     * @param tag
     * @param observer
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // The null check turns this into a no-op when the strategy matched no case; register,
        // unRegister and bindTrackDataSource have no such guard.
        if (trackAssembly != null)
            trackAssembly.bindProcessTrackObserver(tag, observer);
    }

    /**
     * 描述：反注册Observer
     *
     * @param tag
     */
    public void unBindProcessTrackObserver(String tag) {
        if (trackAssembly != null)
            trackAssembly.unBindProcessTrackObserver(tag);
    }

    /**
     * 描述：绑定Track
     */
    public void register() {
        // Needs a non-null trackAssembly. It binds the process recorder, then the same three
        // sources as bindTrackDataSource(true), in the same order.
        trackAssembly.bindProcessTrackObserver(TAG, processRecorder);
        // The recorder is bound before any source is switched on, so it is already attached when
        // the sources start.
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindEncoder(true);
        trackAssembly.bindElectric(true);
    }

    /**
     * 描述：解绑Track
     */
    public void unRegister() {
        // Reverses register: sources are switched off first, then the recorder is removed under
        // the same TAG it was bound with.
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindEncoder(false);
        trackAssembly.bindElectric(false);
        trackAssembly.unBindProcessTrackObserver(TAG);
    }

    /**
     * Writes each move that the assembly keeps to the process table, the rows getReport reads.
     */
    private final ProcessTrackObserver processRecorder = new ProcessTrackObserver() {
        @Override
        public void processTrack(final PilingProcessModel model) {
            // Each reported model gets a fresh DAO and a parameter with no selection. The callback
            // returns the same model's values whatever position is asked for, and the REPLACE
            // strategy is used.
            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
            SqlParam processSql = new SqlParam.Builder(PilingProcessModel.class)
                    .build();
            pilingProcessDao.insert(processSql, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return model.getContentValues();
                }
            });
        }

        // Display updates are ignored here; only processTrack writes rows.
        @Override
        public void displayTrack(PilingProcessModel model) {
        }
    };

    /**
     * 描述：绑定Notify
     */
    public void bindTrackDataSource(boolean isBind) {
        // Only toggles the three sources and leaves the recorder bound, so recording resumes as
        // soon as the sources are bound again.
        trackAssembly.bindMouldComponent(isBind);
        trackAssembly.bindEncoder(isBind);
        trackAssembly.bindElectric(isBind);
    }

    /**
     * 作业完毕：生成ReportModel模型
     * 先填充静态 在填充动态
     *
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel pilePointModel) {
        // Any exception makes the result null. If the pile UUID has no process rows, the report
        // keeps only the static fields set below and has no status.
        ReportModel reportModel = null;
        try {
            reportModel = new ReportModel();
            reportModel.setRow(pilePointModel.getRow());
            reportModel.setSequence(pilePointModel.getSequence());
            reportModel.setCooileTop(pilePointModel.getCooileTop());
            reportModel.setTopHeight(pilePointModel.getTopHeight());
            reportModel.setDesignLength(pilePointModel.getDesignLength());
            reportModel.setPileDiameter(pilePointModel.getPileDiameter());
            // Drill diameter starts as the pile diameter and is replaced by the machine's pipe
            // diameter if a matching machine row is found.
            reportModel.setDrillDiameter(pilePointModel.getPileDiameter());

            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
            SqlParam maxSql = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?",
                            new String[]{String.valueOf(pilePointModel.getUUID())})
                    .orderBy("OrderNumber").build();
            // Every row stored for this pile, in OrderNumber order.
            List<PilingProcessModel> maxProcess = pilingProcessDao.queryAll(maxSql);
            if (maxProcess.size() != 0) {
                // The deepest row splits the job: rows up to and including its OrderNumber are
                // sinking, and later rows are lifting. For example, OffsetZ 2, 5, 9, 7, 3 at
                // orders 1 to 5 gives sink orders 1 to 3 and lift orders 4 and 5. With tied
                // depths, Collections.max keeps the first one, which is the earliest order.
                PilingProcessModel processModeldepth = MaxDepth(maxProcess);
                SqlParam sinkaSql = new SqlParam.Builder(PilingProcessModel.class)
                        .selection("UUID = ? and OrderNumber <= ?",
                                new String[]{String.valueOf(pilePointModel.getUUID()), String.valueOf(processModeldepth.getOrderNumber())})
                        .orderBy("OrderNumber").build();
                List<PilingProcessModel> sinkaProcess = pilingProcessDao.queryAll(sinkaSql);
                buildSinkaProcess(reportModel, sinkaProcess);
                SqlParam liftaSql = new SqlParam.Builder(PilingProcessModel.class)
                        .selection("UUID = ? and OrderNumber > ?",
                                new String[]{String.valueOf(pilePointModel.getUUID()), String.valueOf(processModeldepth.getOrderNumber())})
                        .orderBy("OrderNumber").build();
                List<PilingProcessModel> liftaProcess = pilingProcessDao.queryAll(liftaSql);
                buildLiftaProcess(reportModel, liftaProcess, pilePointModel);

                // Both counts get the number of rows in the two phase queries together.
                int count = sinkaProcess.size() + liftaProcess.size();
                reportModel.setPileDepthCount(count);
                reportModel.setCurrentCount(count);

                //获取机器ID
                String machineId = SysOperator.getMachineId();
                SqlParam sqlmachine = new SqlParam.Builder(PipeMachine.class)
                        .selection("MachineId = ?", new String[]{machineId})
                        .build();
                PipeMachineDao pipeMachineDao = new PipeMachineDaoImpl();
                List<PipeMachine> machine = pipeMachineDao.queryAll(sqlmachine);
                if (machine.size() > 0) {
                    int drilldiameter = machine.get(0).getPipeDiameter();//对应钻杆直径
                    reportModel.setDrillDiameter(drilldiameter);
                }
                //孔位偏差
                double deviationX = Math.abs(pilePointModel.getInfactX() - pilePointModel.getDesignX());
                double deviationY = Math.abs(pilePointModel.getInfactY() - pilePointModel.getDesignY());

                reportModel.setHoleDeviationX((int) (deviationX * 1000));
                reportModel.setHoleDeviationY((int) (deviationY * 1000));

                // Must come after the phase, diameter and deviation steps, because resultState
                // reads PileDrillDepth, Verticality and DrillDiameter.
                reportModel.setStatus(resultState(reportModel));//状态

            }

        } catch (Exception e) {
            // The failure is logged at info level and the caller receives null.
            Log.i(TAG, "" + e.getMessage());
            reportModel = null;
        }

        return reportModel;
    }

    /**
     * 下钻建模
     */
    private void buildSinkaProcess(final ReportModel model, List<PilingProcessModel> sinkaProcess) {
        // With no rows, start and end are both the current wall-clock time from
        // System.currentTimeMillis, not NTP, and duration and depth are zero.
        if (sinkaProcess.size() == 0) {

            model.setSinkaTime(0);
            model.setSinksTime(System.currentTimeMillis());
            model.setSinkeTime(System.currentTimeMillis());
            model.setPileDrillDepth(0);
            model.setAvgElectirc(0);

        } else {
            // Start is the first row by OrderNumber; end is the row with the greatest OffsetZ,
            // taking the first of any ties.
            PilingProcessModel startModel = sinkaProcess.get(0);
            PilingProcessModel endModel = Collections.max(sinkaProcess, new Comparator<PilingProcessModel>() {//查询最大值
                @Override
                public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                    // Compares by the sign of the float difference, so a gap such as 0.4 still
                    // orders correctly instead of being truncated to 0 by an int cast.
                    return o1.getOffsetZ() - o2.getOffsetZ() < 0 ? -1 : (o1.getOffsetZ() - o2.getOffsetZ() > 0 ? 1 : 0);
                }
            });

            long sinksTime = startModel.getTimetemp();
            model.setSinksTime(sinksTime);

            long sinkeTime = endModel.getTimetemp();
            model.setSinkeTime(sinkeTime);


            // A negative duration, where the end timestamp is earlier than the start, is stored as
            // 0.
            long sinkaTime = sinkeTime - sinksTime;
            if (sinkaTime < 0)
                model.setSinkaTime(0);
            else
                model.setSinkaTime(sinkaTime);


            // Recomputes the largest OffsetZ, which matches endModel's. Because it starts at 0,
            // offsets that are all negative give a depth of 0.
            float depth = 0;
            for (PilingProcessModel piling : sinkaProcess) {
                if (depth < piling.getOffsetZ()) {
                    depth = piling.getOffsetZ();
                }
            }
            model.setPileDrillDepth(depth);


            float verticality = endModel.getVerticality();//垂直度
            model.setVerticality(verticality);


            // Rows whose OffsetZ is at most the end row's DrillingDepth plus HOLD_DEPTH count
            // toward holding current.
            float maxDepth = HOLD_DEPTH + endModel.getDrillingDepth();
            int count = 0;
            float sumHoldI = 0;
            float sumEletric = 0;
            for (PilingProcessModel ppm : sinkaProcess) {
                sumEletric += ppm.getElectric();
                if (ppm.getOffsetZ() <= maxDepth) {
                    sumHoldI += ppm.getElectric();
                    count++;
                }
            }
            // Averages over every sink row, and the list is non-empty in this branch. Example:
            // electric 10, 20, 30 at OffsetZ 1, 2, 3 with a bound of 2 gives an average of 20 and
            // a holding current of 15.
            model.setAvgElectirc(sumEletric / sinkaProcess.size());
            // When no row is within the bound, the divisor becomes 1, so holding current is 0
            // rather than NaN.
            if (count == 0)
                count = 1;
            model.setHoldingI(sumHoldI / count);
        }
    }

    /**
     * 提升建模
     *
     * @param model
     * @param liftaProcess
     * @param pilePointModel
     */
    private void buildLiftaProcess(final ReportModel model, List<PilingProcessModel> liftaProcess, PilePointModel pilePointModel) {
        try {
            // With no lift rows, lift start and end both equal the sink end time, and the lift
            // duration, speed, timestamp, perfusion and length are 0.
            if (liftaProcess.size() == 0) {

                model.setLiftsTime(model.getSinkeTime());//提升开始时间
                model.setLifteTime(model.getLiftsTime());//提升结束时间
                model.setLiftaTime(0);
                model.setAvliftspd(0);
                model.setTimesTamp(0);
                model.setPerfusionV(0);
                model.setKkLength(0);
            } else {

                // Lift start is the lift row with the greatest DrillingDepth, taking the first of
                // any ties; lift end is the last row by OrderNumber.
                PilingProcessModel startModel = Collections.max(liftaProcess, new Comparator<PilingProcessModel>() {//查询最大值
                    @Override
                    public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                        return o1.getDrillingDepth() - o2.getDrillingDepth() < 0 ? -1 : (o1.getDrillingDepth() - o2.getDrillingDepth() > 0 ? 1 : 0);
                    }
                });


                PilingProcessModel endModel = liftaProcess.get(liftaProcess.size() - 1);
                long liftsTime = startModel.getTimetemp();
                model.setLiftsTime(liftsTime);
                long lifteTime = endModel.getTimetemp();
                model.setLifteTime(lifteTime);

                // A negative duration, where the deepest lift row comes after the last row's
                // timestamp, is stored as 0.
                long liftaTime = lifteTime - liftsTime;
                if (liftaTime < 0)
                    model.setLiftaTime(0);
                else
                    model.setLiftaTime(liftaTime);

                // Average lift speed is always set to 0 in this branch as well.
                model.setAvliftspd(0);
                model.setPerfusionV(endModel.getPerfusionV());
            }
            // Total time is the lift duration plus the sink duration, so the sink phase must be
            // built first. An exception here is printed and swallowed, and the report keeps
            // whatever was already set.
            long timeTamp = model.getLiftaTime() + model.getSinkaTime();
            model.setTimesTamp(timeTamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collections.max throws NoSuchElementException on an empty list, which is why getReport
     * checks the size first.
     */
    private PilingProcessModel MaxDepth(List<PilingProcessModel> sinkaProcess) {
        return Collections.max(sinkaProcess, new Comparator<PilingProcessModel>() {//查询最大值
            @Override
            public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                return o1.getOffsetZ() - o2.getOffsetZ() < 0 ? -1 : (o1.getOffsetZ() - o2.getOffsetZ() > 0 ? 1 : 0);
            }


        });
    }

    /**
     * 预插入桩结果记录
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceResult(PilePointModel pilePointModel) {
        // Builds the pile's result row with all phase times at zero, before any process data
        // exists.
        final ResultModel resultModel = new ResultModel();
        resultModel.setTerminalId(SysOperator.getTerminalId());
        resultModel.setMachineId(SysOperator.getMachineId());
        resultModel.setUUID(pilePointModel.getUUID());
        resultModel.setMileValue(pilePointModel.getMileValue());
        resultModel.setDesignL(pilePointModel.getDpLength());
        resultModel.setDesignH(pilePointModel.getDesignH());
        resultModel.setSiteIntervalId(pilePointModel.getSiteIntervalId());
        resultModel.setPileDiameter(pilePointModel.getPileDiameter());
        resultModel.setPileNo(pilePointModel.getPileName());
        // These NTP times are overwritten with 0 further down, before the insert, so the stored
        // sink times are 0.
        resultModel.setSinksTime(NTP.currentTimeMillis());
        resultModel.setSinkeTime(NTP.currentTimeMillis());
        resultModel.setSinkaTime(0);
        try {
            // lo stays all zeros when there is no SSM node or no board, so the location string
            // then starts with 0.0 for both angles.
            double[] lo = new double[3];
            double x = 0;
            double y = 0;
            double z = 0;
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                if (boardServer != null) {
                    //若DeltaX=0，则实测X=设计X
                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        x = pilePointModel.getDesignX();
                    }
                    //若DeltaX>0，实测X=设计X-DeltaX
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        x = pilePointModel.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }
                    //若DeltaX<0，实测X=设计X+|DeltaX|
                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        x = pilePointModel.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }

                    //若DeltaY=0，则实测Y=设计Y
                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        y = pilePointModel.getDesignY();
                    }
                    //若DeltaY>0，实测Y=设计Y-DeltaY
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        y = pilePointModel.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }
                    //若DeltaY<0，实测Y=设计Y+|DeltaY|
                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        y = pilePointModel.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }

                    //若DeltaZ=0，则实测Z=设计Z
                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        // The Z axis starts from the design height, DesignH, and is corrected by
                        // DltaZ in the same way.
                        z = pilePointModel.getDesignH();
                    }
                    //若DeltaZ>0，实测Z=设计Z-DeltaZ
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        z = pilePointModel.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }
                    //若DeltaZ<0，实测Z=设计Z+|DeltaZ|
                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        z = pilePointModel.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }

                    // The corrected x, y and z are passed to Convertor.xyhtoBLH, and its result
                    // replaces lo.
                    lo = Convertor.xyhtoBLH(x, y, z);
                }
            }
            // The string lists lo[1] and then lo[0], each passed through Math.toDegrees, then the
            // pile's InfactH rather than the corrected z, separated by λ.
            String acctualloc = Math.toDegrees(lo[1]) + "λ" + Math.toDegrees(lo[0]) + "λ" + pilePointModel.getInfactH();
            resultModel.setActualloc(acctualloc);
        } catch (Exception e) {
            // If anything above throws, Actualloc stays unset and the rest of the row is still
            // filled and inserted.
            e.printStackTrace();
        }
        // Design coordinates are formatted with the pattern "0.00" and joined with λ, the same
        // separator as the actual location.
        String designX = DecimalConvert.numberFormat(pilePointModel.getDesignX(), "0.00");
        String designY = DecimalConvert.numberFormat(pilePointModel.getDesignY(), "0.00");
        String designH = DecimalConvert.numberFormat(pilePointModel.getDesignH(), "0.00");
        String designloc = designX + "λ" + designY + "λ" + designH;
        resultModel.setDesignloc(designloc);
        resultModel.setMaterial(pilePointModel.getMaterial());
        resultModel.setOldUUID(pilePointModel.getOldUUID());
        resultModel.setRow(pilePointModel.getRow());
        resultModel.setSequence(pilePointModel.getSequence());
        resultModel.setSinksTime(0);//增加预插入时间默认空
        resultModel.setSinkeTime(0);//增加预插入时间默认空
        resultModel.setSinkaTime(0);//增加预插入时间默认空
        resultModel.setLiftsTime(0);//增加预插入时间默认空
        resultModel.setLifteTime(0);//增加预插入时间默认空
        resultModel.setLiftaTime(0);//增加预插入时间默认空

        ResultDao resultDao = new ResultDaoImpl();
        SqlParam resultSql = new SqlParam.Builder(ResultModel.class)
                .build();

        // The row is inserted with the REPLACE strategy, returning the same values for any
        // position the callback is asked for.
        resultDao.insert(resultSql, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return resultModel.getContentValues();
            }
        });
    }

    /**
     * 判断状态
     *
     * @param reportModel
     * @return
     */
    private String resultState(ReportModel reportModel) {
        // Adds a code for each failed check and joins the codes with commas, or returns "0" if
        // none fail. Example: depth 11.5 against design 12 with verticality 1.2 gives ",1,2",
        // returned as "1,2".
        float verticality = reportModel.getVerticality();
        float drillDiameter = reportModel.getDrillDiameter();
        float pileDepth = reportModel.getPileDrillDepth();
        float pileDiameter = reportModel.getPileDiameter();
        float designLength = reportModel.getDesignLength();
        StringBuilder state = new StringBuilder();
        StringBuilder conclusion = new StringBuilder();
        if (pileDepth < designLength) {//桩长不足
            state.append(",1");
            conclusion.append("λ桩长不足");
        }

        // Any verticality of 1 or more fails, including exactly 1.
        if (verticality >= 1) {//垂直度检测不过
            state.append(",2");
            conclusion.append("λ垂直度大于1%");
        }

        // Compares the machine's pipe diameter, if one was found, with the pile diameter;
        // otherwise the two are equal and this check passes.
        if (drillDiameter < pileDiameter) {//桩直径小于设计值
            state.append(",3");
            conclusion.append("λ桩直径小于设计值");

        }

        String strState = state.toString();
        // substring(1) removes the leading comma that every append adds.
        if (!TextUtils.isEmpty(strState))
            strState = strState.substring(1);
        else
            strState = "0";
        return strState;
    }

}
