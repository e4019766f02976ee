/*
 * Writes each bean to a Parcel and reads it back through its CREATOR. Every non-static field is
 * compared by reflection, and the parcel must be fully consumed. A filled bean gives each field a
 * distinct value, so two fields of one type read back in swapped order would fail. A bare bean
 * checks that null strings survive.
 */
package com.tj.cn.baseframework.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /** Gives every field of the bean its own value, so a field read out of order shows. */
    private static <T> T filled(T bean) throws Exception {
        // n is the field's position counted from 1. A double gets n + 0.25, a float n + 0.5, an
        // int n, and a long n * 1000; every other type gets the string "s" + n. For example, a
        // third field of type long becomes 3000. A field of any other primitive type would make
        // f.set throw.
        int n = 1;
        for (Field f : fields(bean)) {
            Class<?> t = f.getType();
            Object v = t == double.class ? n + 0.25 : t == float.class ? n + 0.5f : t == int.class ? n
                    : t == long.class ? (Object) (n * 1000L) : "s" + n;
            f.set(bean, v);
            n++;
        }
        return bean;
    }

    private static List<Field> fields(Object bean) {
        List<Field> fields = new ArrayList<>();
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                // Needed for the beans' private fields.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static <T extends Parcelable> void assertRoundTrip(T bean, Parcelable.Creator<T> creator) throws Exception {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start so that reading begins where writing began.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // Zero bytes left means the reader consumed exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
        for (Field f : fields(bean)) {
            // Uses the field name as the failure message, and equals on the boxed values.
            assertEquals(f.getName(), f.get(bean), f.get(back));
        }
    }

    @Test
    public void beansSurviveAParcel() throws Exception {
        assertRoundTrip(filled(new ReqPilingDataBean()), ReqPilingDataBean.CREATOR);
        assertRoundTrip(new ReqPilingDataBean(), ReqPilingDataBean.CREATOR); // null strings
        assertRoundTrip(filled(new ReqResultDataBean()), ReqResultDataBean.CREATOR);
        assertRoundTrip(new ReqResultDataBean(), ReqResultDataBean.CREATOR);
    }
}
