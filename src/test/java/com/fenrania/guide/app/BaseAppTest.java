/*
 * Exercises the app-wide helpers: ActivityManager's static activity stack, and BaseApp's admin
 * setting, night mode and bus-fed values. The stack test calls pushStack, endActivity,
 * popClsActivity and finishAll in turn. After each step it checks which activities are finishing
 * and which one is on top.
 */
package com.fenrania.guide.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.fenrania.guide.ui.activity.device.BoardDeviceActivity;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void activityStackPushEndPopAndFinishAll() {
        ActivityManager manager = ActivityManager.getInstance();
        manager.finishAll(); // the stack is static: start from empty
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // A BoardDeviceActivity among plain activities gives popClsActivity exactly one entry of
        // its class to keep.
        Activity kept = Robolectric.buildActivity(BoardDeviceActivity.class).get();
        Activity c = Robolectric.buildActivity(Activity.class).get();
        manager.pushStack(a);
        manager.pushStack(kept);
        manager.pushStack(c);
        assertSame(c, manager.currentActivity());

        // endActivity both finishes c and takes it off the stack, so the top falls back to kept.
        manager.endActivity(c);
        assertTrue(c.isFinishing());
        assertSame(kept, manager.currentActivity());

        Activity d = Robolectric.buildActivity(Activity.class).get();
        manager.pushStack(d);
        // With a, kept and d on the stack, every entry not of the given class is finished: a and d
        // finish, while kept stays and is the top.
        manager.popClsActivity(BoardDeviceActivity.class);
        assertTrue(a.isFinishing() && d.isFinishing());
        assertFalse(kept.isFinishing());
        assertSame(kept, manager.currentActivity());

        manager.finishAll();
        assertTrue(kept.isFinishing());
        // Once finishAll has emptied the stack, currentActivity returns null.
        assertNull(manager.currentActivity());
    }

    @Test
    public void helpers() {
        BaseApp app = BaseApp.getInstance();
        // the admin password is a setting, not the clock's month, day and hour
        assertNull(app.getAdminPassword());
        // commit writes synchronously, so the read right after it sees the new value.
        BaseApp.mContext.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit().putString("admin_password", "k7Q2").commit();
        assertEquals("k7Q2", app.getAdminPassword());

        BaseApp.updateNightMode(true);
        // Only the night bits of uiMode are compared, because the rest of the field holds the UI
        // mode type.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                BaseApp.mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        BaseApp.updateNightMode(false);
        assertEquals(Configuration.UI_MODE_NIGHT_NO,
                BaseApp.mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // No device names until the bus sets them; the NMEA time starts at the app's start.
        assertNull(app.getAllDeviceNames());
        assertTrue(app.getNmeaTime() > 0 && app.getNmeaTime() <= System.currentTimeMillis());
    }
}
