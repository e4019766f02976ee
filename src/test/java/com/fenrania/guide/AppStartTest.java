package com.fenrania.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrania.guide.app.BaseApp;
import com.fenrania.guide.app.SampleApplication;
import com.fenrania.guide.ui.activity.SettingActivity;
import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.commonutils.utils.BaseContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensHomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
        assertNotNull(BaseApp.getInstance());
        assertNotNull(BaseContext.getAppContext());
        SplashScreenActivity home = Robolectric.setupActivity(SplashScreenActivity.class);
        assertSame(home, BaseApp.activity);
        home.findViewById(R.id.btn_setting).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
