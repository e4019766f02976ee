/*
 * Checks DialogResult against a result row that really went through ResultDaoImpl. Each label
 * shows a stored column in its own format. The pile status rows follow the Status codes and the
 * λ-separated Conclusion, and each of the three buttons closes the dialog after the matching
 * callback.
 */
package com.fenrania.guide.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.Result_DialogCallBack;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogResultTest {
    /**
     * A fixed sink end time in epoch milliseconds. The expected text is formatted with the same
     * pattern and locale, so the check holds in any time zone.
     */
    private static final long SINKE = 1700000000000L;
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by show and used by click, so click needs show to have run first.
     */
    private DialogResult dialog;

    @Before
    public void setUp() {
        Robolectric.setupActivity(SplashScreenActivity.class);
    }

    /** Writes a result row as WorkShop does, plus the status columns, and reads it back. */
    private static ResultModel stored(String status, String conclusion) {
        final ResultModel model = new ResultModel();
        model.setUUID("U1");
        model.setPileNo("P-12");
        model.setPileDiameter(800);
        model.setDesignL(12.5f);
        model.setMileValue(1234.567);
        model.setSinksTime(0);
        model.setSinkeTime(SINKE);
        model.setSinkaTime(3725000L);
        final ContentValues values = model.getContentValues();
        values.put("TimesTamp", 7200000L);
        values.put("Verticality", 1.5f);
        values.put("TopHeight", 12.3456f);
        values.put("Avliftspd", 2.5f);
        values.put("Reamingelevation", 3.25f);
        values.put("HolePeople", "Li");
        values.put("Status", status);
        values.put("Conclusion", conclusion);
        ResultDao dao = new ResultDaoImpl();
        dao.insert(new SqlParam.Builder(ResultModel.class).build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                // The same values are returned for whatever position the DAO asks for.
                return values;
            }
        });
        return new ResultDaoImpl().queryAll(new SqlParam.Builder(ResultModel.class)
                .selection("UUID = ?", new String[]{"U1"}).build()).get(0);
    }

    private View show(String status, String conclusion) {
        dialog = new DialogResult(stored(status, conclusion));
        dialog.setCallBack(new Result_DialogCallBack() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void click(ResultModel entity, int type) {
                calls.add(entity.getPileNo() + ":" + type);
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private void click(int button) {
        // The dialog is taken before the click so the closed check runs on that same instance.
        Dialog shown = dialog.getDialog();
        dialog.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsStoredResultAndClosesThroughEachButton() {
        View v = show("1,4,5,6", "shortλtiltedλnarrowλmoved");
        assertEquals("Li", text(v, R.id.et_Holepeople));
        assertEquals("P-12", text(v, R.id.tv_PileName));
        // A stored diameter of 800 shows as 0.8.
        assertEquals("0.8", text(v, R.id.tv_PileDiameter));
        assertEquals("12.5", text(v, R.id.tv_DesignPileLength));
        assertEquals("1234.57", text(v, R.id.tv_Mileagealue));
        // A start time of 0 shows as "00:00:00".
        assertEquals("00:00:00", text(v, R.id.tv_SinksTime));
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(SINKE), text(v, R.id.tv_SinkeTime));
        // 3725000 ms is 1 h 2 min 5 s, so the value is shown as the duration "01:02:05"; likewise
        // 7200000 ms below is two hours.
        assertEquals("01:02:05", text(v, R.id.tv_SinkaTime));
        assertEquals("02:00:00", text(v, R.id.tv_TimesTamp));
        assertEquals("3.25", text(v, R.id.tv_reamingelevation));
        // Verticality 1.5 shows with two decimals and a percent sign; TopHeight 12.3456 is rounded
        // to three decimals.
        assertEquals("1.50%", text(v, R.id.tv_Verticality));
        assertEquals("12.346", text(v, R.id.tv_TopHeight_result));
        assertTrue(shown(v, R.id.ll_PileStatus));
        // The four status codes "1,4,5,6" pair in order with the four conclusions, filling the
        // length, perpendicularity, diameter and hole site fields.
        assertEquals("short", text(v, R.id.et_PileLengthInsufficient));
        assertEquals("tilted", text(v, R.id.et_Perpendicularity));
        assertEquals("narrow", text(v, R.id.et_PileDiameterSmallDesign));
        assertEquals("moved", text(v, R.id.et_HoleSite));
        // The hole site field is shown but disabled.
        assertFalse(v.findViewById(R.id.et_HoleSite).isEnabled());
        click(R.id.btn_upload_result);

        show("0", "");
        click(R.id.btn_upload_process);
        show("0", "");
        click(R.id.btn_Cancel);
        // Upload result reports type 1, upload process reports type 2, and cancel has its own
        // callback; all three use the same stored pile.
        assertEquals("[P-12:1, P-12:2, cancel]", calls.toString());
    }

    @Test
    public void statusRowsFollowTheirEntries() {
        // "0" means a sound pile: no status row is shown.
        View v = show("0", "");
        assertFalse(shown(v, R.id.ll_PileStatus));
        assertFalse(shown(v, R.id.ll_PileLength));
        click(R.id.btn_Cancel);

        // A missing conclusion stops the rows there; the ones already filled stay.
        v = show("1,4", "short");
        // Worked case: codes "1,4" with the single conclusion "short" fill only the length field,
        // and the diameter row stays hidden.
        assertTrue(shown(v, R.id.ll_PileLength));
        assertEquals("short", text(v, R.id.et_PileLengthInsufficient));
        assertEquals("", text(v, R.id.et_Perpendicularity));
        assertFalse(shown(v, R.id.ll_PileDiameter));
        click(R.id.btn_Cancel);
    }
}
