/*
 * Application delegate that Tinker's application shell forwards lifecycle calls to.
 * onBaseContextAttached sets up BaseContext, multidex and the Bugly patch installer, and registers
 * a listener that only logs patch events. onCreate then publishes the static instance and context
 * and initializes ActivityManager, the crash handler, the screen conversion utility and Bugly
 * crash reporting. It also holds app-wide state that screens read and write through getters and
 * setters: a signal flag, a settings-page direction flag, the last NMEA timestamp and the device
 * names. getInstance and mContext stay null until onCreate has run.
 */
package com.fenrania.guide.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.CrashHandler;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;
import com.fenrania.guide.ui.activity.MyBaseActivity;
import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.fenrania.guide.util.ApplicationUtils;

import java.util.Locale;

public class BaseApp extends DefaultApplicationLike {

    private static final String TAG = "BaseApp";

    /**
     * Assigned in onCreate to the real Application, so it is null before then; updateNightMode
     * relies on it being set.
     */
    public static Context mContext;

    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static BaseApp instance;

    public static boolean isAdministrator = false;


    public String getDefaultUser(){
        return "admin";//默认账号
    }
    public String getDefaultPassword(){
        return "YOUR_DEFAULT_PASSWORD"; //密码
    }
    public String getDefaultUserId(){
        return "www.vendor.example"; //默认用户id
    }


    private boolean isSignal = false;//定义的标志位，用于告诉其他的activity信号的强弱
    private boolean isLeft = true;//左右滑动设置页面的标志位

    /**
     * Initialized when this object is built, so getNmeaTime returns that moment until setNmeaTime
     * is first called.
     */
    private long nmeaTime = System.currentTimeMillis();//存储转换成功后的时间戳
    public static MyBaseActivity activity;

    public BaseApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        BaseContext.init(base);
        // Installed during attach, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(base);
        Beta.installTinker(this);

        // 安装tinker后可以添加回调,非必须    Optional callback.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
                Log.d(TAG, "onPatchReceived:"+patchFile);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Multiplies before dividing in long arithmetic; for example 512 of 2048 bytes
                // gives 512*100/2048 = 25, logged as "25%", and a zero total logs 0 instead of
                // dividing by zero.
                Log.d(TAG, String.format(Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Log.d(TAG, "补丁下载成功:"+msg);
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.d(TAG, "补丁下载失败:"+ msg);
            }

            @Override
            public void onApplySuccess(String msg) {
                Log.d(TAG, "补丁应用成功:"+msg);
            }

            @Override
            public void onApplyFailure(String msg) {
                Log.d(TAG, "补丁应用失败:"+msg);
            }

            @Override
            public void onPatchRollback() {
                Log.d(TAG, "补丁回滚");
            }
        };
    }


    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // This delegate is not itself an Application, so registration goes to the wrapped
        // Application object.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public boolean isSignal() {
        return isSignal;
    }

    public void setSignal(boolean signal) {
        isSignal = signal;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public String getAdminPassword() {
        // A setting; null (no admin password) until it is set.
        return ConfigUtil.getInstance().getAdminPassword();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code started further down can already reach this object through
        // getInstance.
        instance = this;
        mContext = this.getApplication();
        // Initialized here so activities that call ActivityManager.getInstance in their onCreate
        // don't hit its IllegalStateException.
        ActivityManager.init();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(mContext,true, SplashScreenActivity.class);

        ScreenConvertUtils.init(mContext);// 初始化屏幕工具类

        //初始化bugly
        // 获取当前包名
        String packageName = mContext.getPackageName();
        // 获取当前进程名
        String processName = ApplicationUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        // Only the process whose name equals the package name, or one whose name could not be read
        // (null), uploads reports; a process named with an extra suffix does not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        Bugly.setIsDevelopmentDevice(mContext,false);
        Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false,strategy);
    }


    /**
     * 设置夜间模式
     *
     * @param isNightMode
     */
    public static void updateNightMode(boolean isNightMode) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        Configuration configuration = mContext.getResources().getConfiguration();
        int currentMode = configuration.uiMode;
        // Clears only the night bits and then ORs in YES or NO, so the other uiMode bits, such as
        // the UI type, are kept.
        configuration.uiMode = currentMode & ~Configuration.UI_MODE_NIGHT_MASK;
        configuration.uiMode = configuration.uiMode | (isNightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        // Applies the change to the application-level Resources reached through mContext.
        mContext.getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Null until setAllDeviceNames is called; the setter stores the caller's array reference as
     * is.
     */
    private String[]  _allDeviceNames;

    public String[] getAllDeviceNames() {
        return _allDeviceNames;
    }

    public void setAllDeviceNames(String[] allDeviceNames) {
        this._allDeviceNames = allDeviceNames;
    }

    /**
     * 得到转换成功后的接收到的时间
     */
    public long getNmeaTime() {
        return nmeaTime;
    }

    /**
     * 将值存入
     */
    public void setNmeaTime(long timetamp) {
        nmeaTime = timetamp;
    }

}
