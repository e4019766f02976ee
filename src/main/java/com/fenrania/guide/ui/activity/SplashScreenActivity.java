/*
 * Builds the home screen and starts the bus. Each device with a transport and address in
 * ConfigUtil gets a sensor server registered on the shared SsmNode. Three buttons open the
 * setting, calibration and satellite screens. Registration runs inside onCreate, so it happens
 * each time this activity is created, after MyBaseActivity has set BaseApp.activity. The home area
 * gets a ProjectInfoFragment only on a fresh start.
 */
package com.fenrania.guide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrania.guide.R;
import com.fenrania.guide.app.ActivityManager;
import com.fenrania.guide.ui.fragment.ProjectInfoFragment;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.SysDbComponent;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.upload.UploadServer;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * The home screen: it starts the bus and opens the program's screens.
 */
public class SplashScreenActivity extends MyBaseActivity implements View.OnClickListener {
    private SysDbComponent sysDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since it sets BaseApp.activity and restores any saved
        // fragments.
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // listener calls fail.
        setContentView(R.layout.activity_splash);
        ActivityManager.getInstance().pushStack(this);
        startBus();
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_calibration).setOnClickListener(this);
        findViewById(R.id.btn_satinfo).setOnClickListener(this);
        // Only on a fresh start; after recreation the fragment manager has already restored the
        // earlier fragment, which a new replace would discard along with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_home_container, new ProjectInfoFragment()).commit();
        }
    }

    /**
     * Registers the sensor servers whose connections are set in ConfigUtil.
     */
    private void startBus() {
        sysDb = new SysDbComponent("sys", AppEnvironment.getDbDir(), "sys.db");
        ConfigUtil config = ConfigUtil.getInstance();
        DeviceTransEnum boardTrans = DeviceTransEnum.fromInt(config.getDeviceTrans("SSM_BOARD"));
        String boardAddress = config.getDeviceAddress("SSM_BOARD");
        // The board is registered only when its transport is not CLOSE and its address is
        // non-empty.
        if (boardTrans != DeviceTransEnum.CLOSE && !boardAddress.isEmpty()) {
            CanBus.Instance().getSsm().register("SSM_BOARD", new BoardServer("SSM_BOARD",
                    new BoardConnection(boardAddress, config.getBoardAltSystem(), config.getBoardAntenna()), boardTrans));
        }
        // The upload server needs only an address; no transport setting is read for it, and it
        // registers under UploadServer.KEY.
        String upload = config.getDeviceAddress(UploadServer.KEY);
        if (!CharUtils.isEmpty(upload)) {
            CanBus.Instance().getSsm().register(UploadServer.KEY, new UploadServer(new ConnectionParam(upload)));
        }
        // The encoder and current meter are registered after the board and upload servers.
        startWorkSensors();
    }

    /**
     * Registers the encoder ("SSM_ENCODER") and the current meter ("SSM_ELECTRIC") that the
     * work shop's assemblies read, each only when its connection is set.
     */
    private void startWorkSensors() {
        ConfigUtil config = ConfigUtil.getInstance();
        SsmNode ssm = CanBus.Instance().getSsm();
        DeviceTransEnum trans = DeviceTransEnum.fromInt(config.getDeviceTrans("SSM_ENCODER"));
        String address = config.getDeviceAddress("SSM_ENCODER");
        // TextUtils.isEmpty treats a null address like an empty one, so either leaves the encoder
        // unregistered.
        if (trans != DeviceTransEnum.CLOSE && !TextUtils.isEmpty(address)) {
            ssm.register("SSM_ENCODER", new EncoderServer("SSM_ENCODER", new ConnectionParam(address), trans));
        }
        // The same trans and address variables are reused, read fresh from the current meter's own
        // keys.
        trans = DeviceTransEnum.fromInt(config.getDeviceTrans("SSM_ELECTRIC"));
        address = config.getDeviceAddress("SSM_ELECTRIC");
        if (trans != DeviceTransEnum.CLOSE && !TextUtils.isEmpty(address)) {
            ssm.register("SSM_ELECTRIC", new ElectricServer("SSM_ELECTRIC", new ConnectionParam(address), trans));
        }
    }

    @Override
    public void onClick(View v) {
        // An id not listed here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_calibration:
                startActivity(new Intent(this, CalibrationActivity.class));
                break;
            case R.id.btn_satinfo:
                startActivity(new Intent(this, SatInfoActivity.class));
                break;
        }
    }
}
