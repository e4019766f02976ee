/*
 * Tests WorkShop on the Robolectric database along three paths. The first is what its constructor
 * does: it picks an assembly and writes a ResultModel row. The second is live: registered board,
 * encoder and meter feed the assembly, which feeds observers and the report. The third is
 * getReport's summary of PilingProcessModel rows. The @Before step stores the terminal and machine
 * ids that later appear in the result row. process and machine insert rows directly, so the report
 * tests need no sensors. result reads fields back from ResultModel by pile UUID.
 */
package com.tj.cn.baseframework.bus.process;

import static com.tj.cn.baseframework.bus.sensor.Events.within5s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DataDbComponent;
import com.tj.cn.baseframework.bus.mould.IMouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkShopTest {

    @Before
    public void operator() {
        // commit writes synchronously, so loadConfig below already sees both ids.
        BaseContext.getAppContext().getSharedPreferences(SysOperator.PREFS, Context.MODE_PRIVATE).edit()
                .putString("TerminalId", "T-1").putString("MachineId", "M-1").commit();
        SysOperator.loadConfig();
    }

    /**
     * Returns the first column of the first row; columns may be a concatenation so one query
     * checks several fields at once.
     */
    private static String result(String columns, String uuid) {
        return DatabaseUtils.stringForQuery(DataDbComponent.getInstance().getDatabase(),
                "SELECT " + columns + " FROM ResultModel WHERE UUID = ?", new String[]{uuid});
    }

    /**
     * Inserts one process row as if kept by an assembly. perfusionV is order / 10, so the last of
     * ten rows carries 1.0, the report's expected perfusion value.
     */
    private static void process(String uuid, int order, float offsetZ, float drillingDepth, boolean up, long time,
                                float electric, float verticality) {
        PilingProcessModel m = new PilingProcessModel();
        m.setUUID(uuid);
        m.setOrderNumber(order);
        m.setOffsetZ(offsetZ);
        m.setDrillingDepth(drillingDepth);
        m.setIsUp((up ? PileWorkStateEnum.UP : PileWorkStateEnum.DOWN).getState());
        m.setTimetemp(time);
        m.setElectric(electric);
        m.setVerticality(verticality);
        m.setPerfusionV(order / 10f);
        DataDbComponent.getInstance().getDatabase().insert("PilingProcessModel", null, m.getContentValues());
    }

    /**
     * Machine row whose PipeDiameter the report tests expect as drill diameter; M-1 matches the id
     * stored in operator().
     */
    private static void machine(String id, int pipeDiameter) {
        ContentValues values = new ContentValues();
        values.put("MachineId", id);
        values.put("PipeDiameter", pipeDiameter);
        DataDbComponent.getInstance().getDatabase().replace("PipeMachine", null, values);
    }

    @Test
    public void constructorWritesResultRowAndPicksAssemblyByStrategy() throws Exception {
        PilePointModel pile = WorkSources.pile("w1", 3320000.25, 500100.5, 12.375, 3320000.3, 500100.4, 5, 600);
        // Strategies 0 and 2 expect AssemblyTrack2, 1 and 3 AssemblyTrack4, and strategy 4 no
        // assembly at all.
        Class<?>[] assemblies = {AssemblyTrack2.class, AssemblyTrack4.class, AssemblyTrack2.class, AssemblyTrack4.class};
        for (int strategy = 0; strategy < 4; strategy++) {
            assertEquals(assemblies[strategy], new WorkShop(pile, 0, 0, 0, 0, 0, strategy).trackAssembly.getClass());
        }
        assertNull(new WorkShop(pile, 0, 0, 0, 0, 0, 4).trackAssembly);
        // design X, Y, H to two decimals; no board: the actual location is 0, 0 and InfactH; one row per pile
        assertEquals("3320000.25λ500100.50λ12.38|0.0λ0.0λ12.875|T-1|M-1|0|1", result("Designloc||'|'||Actualloc||'|'||TerminalId"
                + "||'|'||MachineId||'|'||(SinksTime+SinkeTime+SinkaTime+LiftsTime+LifteTime+LiftaTime)||'|'||count(*)", "w1"));

        // with a board, the actual location is the design point less the board's correction, as lng λ lat
        WorkSources.setting("gnss_correction_x", "-0.3");
        WorkSources.setting("gnss_correction_y", "0.2");
        // The replay file is empty, so the expected location comes only from the design point and
        // the correction.
        File empty = File.createTempFile("board", ".nmea");
        CanBus.Instance().getSsm().register("SSM_BOARD", new BoardServer("SSM_BOARD",
                new BoardConnection(empty.getPath() + ":20", AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND), DeviceTransEnum.File));
        try {
            new WorkShop(pile, 0, 0, 0, 0, 0, 2);
            // xyhtoBLH gives radians with latitude first; the expected string puts longitude
            // before latitude.
            double[] blh = Convertor.xyhtoBLH(3320000.25 + 0.3, 500100.5 - 0.2, 12.375);
            assertEquals(Math.toDegrees(blh[1]) + "λ" + Math.toDegrees(blh[0]) + "λ12.875", result("Actualloc", "w1"));
        } finally {
            // Unregisters in finally, so a failing assertion does not leave the board registered
            // for later tests.
            CanBus.Instance().getSsm().unRegister("SSM_BOARD");
        }
    }

    @Test
    public void registerRecordsKeptMovesForTheReportUntilUnregister() throws Exception {
        String board = WorkSources.gga(20, 4);
        PilePointModel pile = WorkSources.pile("w2", 3320000, 500000, 12, 3320000, 500000, 5, 600);
        // connections not set: the start registers neither
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        assertNull(CanBus.Instance().getSsm().get("SSM_ENCODER"));
        assertNull(CanBus.Instance().getSsm().get("SSM_ELECTRIC"));
        // The board replays one GGA at altitude 20 with quality 4, then a heading sentence.
        try (WorkSources sources = new WorkSources(board, WorkSources.nmea("GPHDT,90.0,T"))) {
            // Strategy 1, so the cast to AssemblyTrack4 below holds.
            final WorkShop shop = new WorkShop(pile, 0, 3320000, 500000, 0, 0, 1);
            WorkSources.Records records = new WorkSources.Records();
            shop.bindProcessTrackObserver("ui", records);
            shop.register();
            final AssemblyTrack4 track = (AssemblyTrack4) shop.trackAssembly;
            final BlockingQueue<MouldTrack> moulds = new LinkedBlockingQueue<>();
            IMouldComponent mould = CanBus.Instance().getMould().getMould();
            mould.bindSubject("test", moulds::add);
            // two replayed board positions: the assembly has had one before the second reaches the test
            moulds.poll(5, TimeUnit.SECONDS);
            MouldTrack position = moulds.poll(5, TimeUnit.SECONDS);
            assertTrue(within5s(() -> track.electric == 12.5f));
            // down to 4 m, then lifted to 1 m in one move: a single lift row
            sources.encoder(16, 4);
            // The kept record's X is expected to equal the mould position of the second replayed
            // line, which shows the assembly had that position before the reading.
            assertEquals(position.getMouldX(), records.kept.poll(5, TimeUnit.SECONDS).getCurrentX(), 1e-6);
            // Keeps the two records in different milliseconds, as in AssemblyTrackTest.
            Thread.sleep(20);
            sources.encoder(19, 4);
            PilingProcessModel lift = records.kept.poll(5, TimeUnit.SECONDS);
            // Polls until both kept rows are counted by the report before reading its fields.
            assertTrue(within5s(() -> shop.getReport(pile).getPileDepthCount() == 2));
            ReportModel report = shop.getReport(pile);
            assertEquals(4f, report.getPileDrillDepth(), 1e-4);
            // With a single lift row, lift start and lift end are both that row's time.
            assertEquals(lift.getTimetemp() + " " + lift.getTimetemp(), report.getLiftsTime() + " " + report.getLifteTime());

            shop.unRegister();
            final BlockingQueue<Double> heights = new LinkedBlockingQueue<>();
            ((EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER")).bindSubject("test", (h, s) -> heights.add(h));
            sources.encoder(14, 4);
            assertEquals(14, heights.poll(5, TimeUnit.SECONDS), 1e-6);
            // Gives a late record time to appear before asserting that none did.
            Thread.sleep(100);
            assertNull(records.kept.poll());
            mould.unBindSubject("test");
            shop.unBindProcessTrackObserver("ui");
        }
    }

    @Test
    public void reportSplitsPhasesAtDeepestRow() {
        PilePointModel pile = WorkSources.pile("r1", 100, 200, 10, 100.0237, 199.9875, 5, 600);
        machine("M-1", 800);
        // sinking 1..6 down to 3.0 m, lifting 7..10
        float[] depth = {0.5f, 1, 1.5f, 2, 2.5f, 3, 2.5f, 2, 1.5f, 1};
        for (int i = 0; i < depth.length; i++) {
            // Sinking rows 1..6 have drilling depth equal to their position; lifting rows 7..10
            // have drilling depth 3. Times run 1000..10000, electric runs 10..19, and only row 6
            // leans 0.8.
            process("r1", i + 1, depth[i], Math.min(3, depth[i] + (i < 6 ? 0 : 3)), i >= 6, (i + 1) * 1000L, 10 + i, i == 5 ? 0.8f : 0.3f);
        }
        WorkShop shop = new WorkShop(pile, 0, 0, 0, 0, 0, 0);
        ReportModel report = shop.getReport(pile);
        assertEquals(3f, report.getPileDrillDepth(), 0);
        assertEquals(0.8f, report.getVerticality(), 0);
        // 12.5 is the mean of the sinking rows' 10..15, not of all ten rows.
        assertEquals(12.5f, report.getAvgElectirc(), 1e-4);
        assertEquals(12.5f, report.getHoldingI(), 1e-4);
        // Sink 1000 to 6000 lasts 5000, lift 7000 to 10000 lasts 3000, and the timestamp is their
        // sum, 8000.
        assertEquals("1000 6000 5000 7000 10000 3000 8000", report.getSinksTime() + " " + report.getSinkeTime() + " "
                + report.getSinkaTime() + " " + report.getLiftsTime() + " " + report.getLifteTime() + " "
                + report.getLiftaTime() + " " + report.getTimesTamp());
        assertEquals(1f, report.getPerfusionV(), 1e-6);
        assertEquals(10, report.getPileDepthCount());
        assertEquals(800, report.getDrillDiameter());
        // Deviations from the pile's actual point: 0.0237 m gives 23 and -0.0125 m gives 12
        // (millimetres, sign dropped, fraction cut).
        assertEquals(23, report.getHoleDeviationX());
        assertEquals(12, report.getHoleDeviationY());
        assertEquals("1", report.getStatus());
        // Row 3 and sequence 4 come from the values WorkSources.pile places there.
        assertEquals(3 * 10 + 4, report.getRow() * 10 + report.getSequence());

        // no rows: the pile's own fields only
        PilePointModel empty = WorkSources.pile("r2", 100, 200, 10, 100, 200, 5, 600);
        ReportModel bare = shop.getReport(empty);
        assertEquals(5f, bare.getDesignLength(), 0);
        assertEquals(600, bare.getDrillDiameter());
        // 2.5 is the top height value WorkSources.pile stores.
        assertEquals(2.5f, bare.getTopHeight(), 0);
        assertNull(bare.getStatus());
        assertEquals(0, bare.getSinksTime());
    }

    @Test
    public void reportStatusCodesAndMeasuredVerticality() {
        machine("M-1", 500);
        PilePointModel pile = WorkSources.pile("s1", 100, 200, 10, 100, 200, 5, 600);
        // deep enough, leaning 1.2 % and the pipe narrower than the pile; no lifting rows
        process("s1", 1, 2, 2, false, 1000, 10, 0.5f);
        process("s1", 2, 6, 6, false, 4000, 20, 1.2f);
        WorkShop shop = new WorkShop(pile, 0, 0, 0, 0, 0, 0);
        ReportModel report = shop.getReport(pile);
        assertEquals("2,3", report.getStatus());
        // Mean of 10 and 20 over the only two rows.
        assertEquals(15f, report.getAvgElectirc(), 1e-4);
        // With no lifting rows, lift start and end both fall on the last row, 4000; the timestamp
        // is the sink span 4000 - 1000 plus a zero lift span.
        assertEquals(4000, report.getLiftsTime());
        assertEquals(4000, report.getLifteTime());
        assertEquals(3000, report.getTimesTamp());

        // a verticality over 1.5 is reported as measured
        PilePointModel steep = WorkSources.pile("s2", 100, 200, 10, 100, 200, 5, 500);
        process("s2", 1, 6, 6, false, 1000, 10, 3f);
        assertEquals(3f, shop.getReport(steep).getVerticality(), 0);
        // every check passing gives "0"
        process("s2", 2, 7, 7, false, 2000, 10, 0.2f);
        assertEquals("0", shop.getReport(steep).getStatus());
    }
}
