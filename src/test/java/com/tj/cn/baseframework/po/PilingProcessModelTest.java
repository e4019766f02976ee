/*
 * Builds a PilingProcessModel with every field set and checks that it survives a Parcel round
 * trip. It also checks a database insert read back through PilingProcessDaoImpl. Both checks
 * compare toString output, so they cover only the fields that toString prints.
 */
package com.tj.cn.baseframework.po;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Parcel;

import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PilingProcessModelTest {

    /** Every field set to a distinct value; Timetemp beyond int range. */
    private static PilingProcessModel sample() {
        PilingProcessModel m = new PilingProcessModel();
        m.setId(7);
        m.setCode("op");
        m.setPileCode("K1+200");
        m.setCurrentX(3456789.123456);
        m.setCurrentY(512345.654321);
        m.setCurrentH(12.5f);
        m.setDrillingDepth(8.25f);
        m.setIsUp(1);
        m.setDrillingSpeed(1.75f);
        m.setElectric(220.5f);
        // This value is above Integer.MAX_VALUE, so a field written or read as int would lose it.
        m.setTimetemp(1700000000123L);
        m.setDegreeX(0.5f);
        m.setDegreeY(-0.25f);
        m.setVerticality(0.125f);
        m.setPerfusionV(3.5f);
        m.setUUID("uuid-1");
        m.setOffsetX(0.012);
        m.setOffsetY(-0.034);
        m.setOrderNumber(42);
        m.setOffsetZ(-8.5f);
        m.setDataType(2);
        m.setLon(114.123456789);
        m.setLat(30.987654321);
        return m;
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        PilingProcessModel m = sample();
        Parcel parcel = Parcel.obtain();
        m.writeToParcel(parcel, 0);
        // Rewinding is needed before reading, because the creator reads fields in the order
        // writeToParcel wrote them.
        parcel.setDataPosition(0);
        PilingProcessModel back = PilingProcessModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(m.toString(), back.toString());
    }

    @Test
    public void rowWrittenFromContentValuesReadsBackThroughCursor() {
        final PilingProcessModel m = sample();
        PilingProcessDaoImpl dao = new PilingProcessDaoImpl();
        // The callback supplies the row's ContentValues, and REPLACE is the insert strategy passed
        // through.
        long id = dao.insert(new SqlParam.Builder(PilingProcessModel.class).build(), Strategy.REPLACE,
                new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int position) {
                        return m.getContentValues();
                    }
                });
        List<PilingProcessModel> rows = dao.queryAll(new SqlParam.Builder(PilingProcessModel.class).build());
        // Only the one inserted row is expected back.
        assertEquals(1, rows.size());
        // Id is left to the database.
        assertEquals(id, rows.get(0).getId());
        // With the ids aligned, toString can differ only if some other field did not survive.
        m.setId((int) id);
        assertEquals(m.toString(), rows.get(0).toString());
    }
}
