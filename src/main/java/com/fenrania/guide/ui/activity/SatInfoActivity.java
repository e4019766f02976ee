/*
 * Shows live receiver status from a board server: position, fix type, height, PDOP, speed and
 * satellite counts, plus one of three satellite panels (sky location, SNR, detail list). onCreate
 * binds the views, fetches the board server from the CAN bus sensor map and binds an observer
 * under TAG. Each observer callback wraps a non-null GGA, GSV or VTG entity in a Message for
 * mHandler, so every widget update happens in handleMessage. Button clicks choose which panel is
 * visible, only visible panels receive GSV maps, and onDestroy unbinds the observer before
 * clearing the shown panels.
 */
package com.fenrania.guide.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.guide.R;
import com.fenrania.guide.app.ActivityManager;
import com.fenrania.guide.ui.view.listview.SatellitesDetialListView;
import com.fenrania.guide.ui.view.listview.SatellitesLocationView;
import com.fenrania.guide.ui.view.listview.SatellitesSNRView;

import java.util.HashMap;

public class SatInfoActivity extends TitledActivity implements View.OnClickListener {
    /**
     * Message.what codes that route each observer callback to its branch in handleMessage; they
     * only need to be distinct.
     */
    private static final int GGA = 0;
    private static final int GSV = 1;
    private static final int VTG = 2;
    public static final String TAG = "SatInfoActivity";
    private TextView mStateLatValue;
    private TextView mStateLonValue;
    private TextView mTxtPositionType;
    private TextView mTxtHeight;
    private TextView mTxtVisibleSatCount;
    private TextView mTxtPDOP;
    private TextView mTxtSpeed;
    private TextView mTxtSatCount;
    private TextView mTxtdiffertime;
    private SatellitesSNRView mSnrView;
    private SatellitesLocationView mLocationView;
    private SatellitesDetialListView mDetailView;
    private LinearLayout mBtnToSateLocation;
    private LinearLayout mBtnToSNR;
    private LinearLayout mBtnToDetailInfo;
    private RelativeLayout mRllegend;

    private LinearLayout mBack;

    private BoardServer boardServer;

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on that
     * thread's looper, where the TextViews may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GGA:
                    try {
                        GGAEntity gga = (GGAEntity) msg.obj;
                        // Eight decimals followed by the hemisphere field, for example 31.12345678
                        // and then the letter GGA carried.
                        mStateLatValue.setText(String.format("%.8f", gga.mLatitude) + " " + gga.mNthSthHemesphere);
                        mStateLonValue.setText(String.format("%.8f", gga.mLongitude) + " " + gga.mWstEstHemesphere);
                        
                        int gpsQuality = gga.mGpsStatus;  //定位质量
                        // mGpsStatus is used directly as an index into the position type names; a
                        // value outside that array throws, the catch below swallows it, and the
                        // fields set after this line keep their previous text for that message.
                        String[] gpsQualitys = GpsEnum.Gps1PositionType.toArray();
                        mTxtPositionType.setText(gpsQualitys[gpsQuality]);

                        // The GSV branch also writes this view, so whichever of GGA or GSV arrived
                        // last is shown.
                        mTxtVisibleSatCount.setText(String.valueOf(gga.mNbsat));
                        mTxtPDOP.setText(String.format("%.2f", gga.mPDOP));

                        mTxtSatCount.setText(String.valueOf(gga.mCaculateSatNum));

                        mTxtHeight.setText(String.format("%.2f", gga.mHeight) + " m");

                        mTxtdiffertime.setText(String.valueOf(gga.mDiffTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case GSV:
                    try {
                        GSVMapEvent gsv = (GSVMapEvent) msg.obj;
                        HashMap<Integer, SatelliteEntity> mMap = gsv.mMap;
                        // An empty satellite map leaves every panel and the visible count
                        // unchanged rather than blanking them.
                        if (mMap.size() == 0) return;

                        mTxtVisibleSatCount.setText(String.valueOf(gsv.mSeenSatNum));
                        // isShown is false when the panel or an ancestor is hidden, so a hidden
                        // panel keeps older data until the next non-empty GSV after it is shown.
                        if (mLocationView.isShown())
                            mLocationView.setGSVMap(mMap);

                        if (mSnrView.isShown())
                            mSnrView.setGSVMap(mMap);

                        if (mDetailView.isShown()) {
                            mDetailView.setGSVMap(mMap);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "错误：" + e.getMessage());
                    }

                    break;
                case VTG:
                    try {
                        VTGEvent vtg = (VTGEvent) msg.obj;
                        mTxtSpeed.setText(String.format("%.2f", vtg.mSpeed) + " km/h");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satinfo);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, "卫星状态", false, false);

        initView();


        // If no board server is registered under this key, boardServer stays null, register and
        // unRegister do nothing, and the screen keeps its layout defaults.
        this.boardServer = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
        register();

    }

    /**
     * Binds one observer keyed by TAG; the callbacks never touch views themselves, they pass the
     * entity to mHandler, and null entities are dropped.
     */
    private void register() {
        if (boardServer != null) {
            boardServer.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void ggaNotify(GGAEntity _gga, String item) {
                    if (_gga != null) {
                        Message message = Message.obtain();
                        message.what = GGA;
                        message.obj = _gga;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void gsvNotify(GSVMapEvent _gsv) {
                    if (_gsv != null) {
                        Message message = Message.obtain();
                        message.what = GSV;
                        message.obj = _gsv;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void vtgNotify(VTGEvent _vtg) {
                    if (_vtg != null) {
                        Message message = Message.obtain();
                        message.what = VTG;
                        message.obj = _vtg;
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Must use the same TAG key as register so the same observer is removed.
     */
    private void unRegister() {
        if (boardServer != null) {
            boardServer.unBindSubject(TAG);
        }
    }


    /**
     * Must run after setContentView and before register, because handleMessage dereferences these
     * fields without null checks.
     */
    private void initView() {
        mStateLatValue = (TextView) findViewById(R.id.state_Lat_value);
        mStateLonValue = (TextView) findViewById(R.id.state_lon_value);
        mTxtPositionType = (TextView) findViewById(R.id.txtPositionType);
        mTxtHeight = (TextView) findViewById(R.id.txtHeight);
        mTxtSpeed = (TextView) findViewById(R.id.txtSpeed);
        mTxtVisibleSatCount = (TextView) findViewById(R.id.txtVisibleSatCount);
        mTxtPDOP = (TextView) findViewById(R.id.txtPDOP);
        mTxtSatCount = (TextView) findViewById(R.id.txtSatCount);
        mTxtdiffertime= (TextView) findViewById(R.id.txtdiffertime);

        mSnrView = (SatellitesSNRView) findViewById(R.id.snrView);
        mLocationView = (SatellitesLocationView) findViewById(R.id.locationView);
        mDetailView = (SatellitesDetialListView) findViewById(R.id.detailView);
        mRllegend = (RelativeLayout) findViewById(R.id.rllegend);

        mBtnToSateLocation = (LinearLayout) findViewById(R.id.btnToSateLocation);
        mBtnToSateLocation.setOnClickListener(this);
        mBtnToSNR = (LinearLayout) findViewById(R.id.btnToSNR);
        mBtnToSNR.setOnClickListener(this);
        mBtnToDetailInfo = (LinearLayout) findViewById(R.id.btnToDetailInfo);
        mBtnToDetailInfo.setOnClickListener(this);

        mBack = (LinearLayout) findViewById(R.id.ll_back);
        mBack.setOnClickListener(this);

    }


    /**
     * Unbinding first stops the observer from posting new data before the panels are cleared.
     */
    @Override
    protected void onDestroy() {
        //unregister
        unRegister();

        // Only panels currently shown are cleared; hidden ones keep their satellite data.
        if (mSnrView.isShown())
            mSnrView.clearSatellites();

        if (mLocationView.isShown())
            mLocationView.clearSatellites();

        if (mDetailView.isShown())
            mDetailView.clearSatellites();


        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToSateLocation:
                showSateLocation();
                break;
            case R.id.btnToSNR:
                showSNRView();
                break;
            case R.id.btnToDetailInfo:
                showDetailView();
                break;
            case R.id.ll_back:
                // Closes through ActivityManager, the counterpart of pushStack in onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * The guard makes a repeat tap a no-op; the legend is visible only together with the location
     * panel.
     */
    private void showSateLocation() {
        if (!mLocationView.isShown()) {
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.VISIBLE);
            mRllegend.setVisibility(View.VISIBLE);
            mDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Switching to SNR hides the legend along with the other two panels.
     */
    private void showSNRView() {
        if (!mSnrView.isShown()) {
            mSnrView.setVisibility(View.VISIBLE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.GONE);
        }
    }

    private void showDetailView() {
        if (!mDetailView.isShown()) {
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only calls super; since the observer is bound in onCreate and unbound in onDestroy, messages
     * keep arriving while the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
