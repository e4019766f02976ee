/*
 * Boots the app under Robolectric and checks the start-up path from end to end. The real
 * SampleApplication runs and the singletons it sets up are in place. The splash screen becomes
 * BaseApp.activity, and its buttons start the settings and calibration screens. The second test
 * checks the installed crash handler: it restarts the splash screen, then hands the throwable on
 * to the handler it displaced. Both tests share one application per sandbox, so start-up state
 * carries over between them.
 */
package com.fenrania.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrania.guide.app.ActivityManager;
import com.fenrania.guide.app.BaseApp;
import com.fenrania.guide.app.SampleApplication;
import com.fenrania.guide.ui.activity.CalibrationActivity;
import com.fenrania.guide.ui.activity.SettingActivity;
import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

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
        // getNextStartedActivity takes the intent off the shadow's queue, so the second read below
        // sees only the calibration start and not the settings one again.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        home.findViewById(R.id.btn_calibration).performClick();
        next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** onBaseContextAttached and onCreate of the Tinker delegate ran with the real libraries. */
    @Test
    public void startInitialisesTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), BaseContext.getAppContext());
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.mContext);
        assertNotNull(Beta.betaPatchListener);
        assertNotNull(ActivityManager.getInstance());
        // Start-up must have made CrashHandler the default handler for every thread of the
        // process.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Bugly keeps its first init across the tests of one sandbox.
        assertTrue(Bugly.applicationContext instanceof SampleApplication);
        // A crash restarts the app at the home screen, then goes on to the handler it replaced
        // (here a recorder in place of the one that ends the process).
        CrashHandler crash = CrashHandler.getInstance();
        // The handler CrashHandler chains to is swapped for a recorder so the call below does not
        // end the test run. The finally block puts it back so later tests in the same sandbox see
        // the real chain.
        Thread.UncaughtExceptionHandler chained = ReflectionHelpers.getField(crash, "defaultHandler");
        final Throwable[] passedOn = new Throwable[1];
        ReflectionHelpers.setField(crash, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> passedOn[0] = e);
        RuntimeException boom = new RuntimeException("boom");
        try {
            crash.uncaughtException(Thread.currentThread(), boom);
        } finally {
            ReflectionHelpers.setField(crash, "defaultHandler", chained);
        }
        assertSame(boom, passedOn[0]);
        // The restart is started from the application rather than from an activity, so the
        // application's shadow holds the intent.
        Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
