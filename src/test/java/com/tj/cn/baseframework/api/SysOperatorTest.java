/*
 * Checks that SysOperator's values read as empty before anything is saved, and that saveConfig
 * followed by loadConfig brings back what was stored in the SharedPreferences named
 * SysOperator.PREFS.
 */
package com.tj.cn.baseframework.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tj.cn.commonutils.utils.BaseContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysOperatorTest {

    @Test
    public void savedValuesAreThereAfterRestart() {
        // Nothing saved yet: every value is empty text, never null (they become query arguments).
        assertEquals("", SysOperator.getSiteIntervalId());
        assertEquals("", SysOperator.getMachineId());

        SysOperator.setSiteId("S1");
        SysOperator.setAreaId("A1");
        SysOperator.setSiteIntervalId("Z1");
        SysOperator.setSectName("Zone 1");
        SysOperator.saveConfig();
        // A value set after saving must be overwritten by loadConfig, which shows that loadConfig
        // reads the stored values rather than keeping the in-memory ones.
        SysOperator.setSiteId("unsaved");

        SysOperator.loadConfig(); // what a restart reads
        assertEquals("S1", SysOperator.getSiteId());
        assertEquals("A1", SysOperator.getAreaId());
        assertEquals("Z1", SysOperator.getSiteIntervalId());
        // The section name is read straight from the preferences, under the key "SectName".
        assertEquals("Zone 1", BaseContext.getAppContext()
                .getSharedPreferences(SysOperator.PREFS, Context.MODE_PRIVATE).getString("SectName", null));
    }
}
