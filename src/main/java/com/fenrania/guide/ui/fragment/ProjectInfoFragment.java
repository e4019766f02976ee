/*
 * A settings page where the user picks a work site and a piling zone and saves them as the active
 * configuration. On creation it reads the saved ids from SysOperator and clears the form. A
 * background task then loads the matching site and zone rows from the local database and fills the
 * form. The two download buttons fetch lists from the upload service when "SSM_UPLOAD" is
 * registered and show them in selection dialogs. Without that service they offer a single local
 * placeholder site or a manually entered zone. Dialog callbacks write the chosen models and ids
 * into fields shared with the save task, which writes both rows with REPLACE and then stores the
 * ids back into SysOperator.
 */
package com.fenrania.guide.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespLotDownSiteBySectBean;
import com.tj.cn.baseframework.bean.RespLotIntervalSiteBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.upload.UploadServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.TrackComponent;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.SiteDao;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.SiteDaoImpl;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.SiteModel;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PilingZoneMakeTypeEnum;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;
import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;
import com.fenrania.guide.ui.dialog.DialogInterval;
import com.fenrania.guide.ui.dialog.DialogPileZonePileDiameter2;
import com.fenrania.guide.ui.dialog.DialogWorkSiteList;
import com.fenrania.guide.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.guide.ui.view.DialogUtils;
import com.fenrania.guide.ui.view.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current selection in fields shared by the dialog callbacks, the click handler and the
 * two AsyncTasks. Choosing a site clears the zone, so a zone has to be chosen after its site.
 */
public class ProjectInfoFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "ProjectInfoFragment";
    /**
     * Set in onAttach only while still null, so it keeps the first attached context; initView uses
     * it to build the save progress dialog.
     */
    private Activity mActivity;
    private View view;
    /**
     * Created in initView and used by both download callbacks to parse responses, so initView must
     * have run before any download returns.
     */
    private Gson gson;

    /**
     * Display-only fields for the current site and zone; initSiteView and initPilingZoneView are
     * the only methods that write them, and both turn null into blank text.
     */
    private TextView etBdName;
    private TextView etSiteCode;
    private TextView etSiteStartMile;
    private TextView etSiteEndMile;
    private TextView etSiteCenterMile;
    private TextView etZoneName;
    private TextView etStartMile;
    private TextView etStopMile;
    private TextView etLength;
    private TextView etPileType;
    private TextView etMinLength;
    private TextView etMaxLength;
    private TextView etVSpacing;
    private TextView etHSpacing;
    private TextView etMakeType;
    private TextView etPileDiameter;
    private TextView etDesignNum;
    private TextView etZoneCode;
    private TextView etAreaName;
    private Button btnSaveCfg;
    private Button download_site, download_pilingZone;

    /**
     * Ids of the current selection. They are seeded from SysOperator in onCreateView, replaced by
     * the dialog callbacks, checked before downloads and save, and written back to SysOperator
     * after a successful save.
     */
    private String siteId;
    private String areaId;
    private String siteIntervalId;
    /**
     * Login and bid context, assigned only in onCreateView; the site download refuses to start
     * while any of these, areaId or category is empty.
     */
    private String randomCode;
    private String bidName;
    private String bidid;
    private String workzoneName;
    private String category;
    /**
     * The models SaveData writes. If either is still null the save reports failure, even when the
     * id checks in onClick passed, for example when the saved ids matched no row in GetData.
     */
    private SiteModel currentSite;
    private PilingZoneModel currentPilingZone;
    /**
     * Progress dialog for saving only; each download creates its own KProgressHUD.
     */
    private KProgressHUD hud;
    /**
     * Service looked up from the CanBus registry under "SSM_UPLOAD"; a null value sends both
     * download buttons to their offline paths.
     */
    private UploadServer uploadServer;
    /**
     * The list instance handed to DialogWorkSiteList. It is cleared and refilled on each site
     * download or offline fallback rather than replaced.
     */
    private List<SiteModel> mSiteModels = new ArrayList<>();

    /**
     * 更新界面
     */
    private DialogWorkSiteList.DialogWorkSiteCallBack mWorkSiteCallBack = new DialogWorkSiteList.DialogWorkSiteCallBack() {
        // Stores the chosen site and its ids and refreshes the site fields. It then drops the
        // zone, because a zone belongs to a site, so saving is refused with "请选择桩区" until a zone
        // is picked again.
        @Override
        public void onItemClick(int position, SiteModel siteModel) {
            currentSite = siteModel;
            siteId = siteModel.getSiteId();
            areaId = siteModel.getAreaId();
            initSiteView(siteModel);
            siteIntervalId = null;
            currentPilingZone = null;
            initPilingZoneView(null);
        }
    };
    private DialogInterval.DialogIntervalCallBack mIntervalCallBack = new DialogInterval.DialogIntervalCallBack() {
        @Override
        public void setIntervalClick(int position, PilingZoneModel model) {
            // Rows from the zone download get the current siteId stamped on them, so the zone row
            // saved later is linked to the selected site.
            model.setSiteId(siteId);
            currentPilingZone = model;
            siteIntervalId = model.getSiteIntervalId();
            // siteIntervalId comes from the chosen row, and SaveData passes it to the track data
            // source.
            initPilingZoneView(model);
        }
    };

    /**
     * 获取摘要
     *
     * @return
     */
    @Override
    public String getSummary() {
        // Reads the title from resources through BaseApp.activity and also stores it in the
        // inherited _strSummary field.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.projectInfo);
        return _strSummary;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_project_info, container, false);
        // Restores the last saved configuration so an earlier selection reappears when the page
        // opens.
        randomCode = SysOperator.getRandomCode();
        siteIntervalId = SysOperator.getSiteIntervalId();
        bidid = SysOperator.getBidId();
        bidName = SysOperator.getBidName();
        areaId = SysOperator.getAreaId();
        workzoneName = SysOperator.getAreaName();
        siteId = SysOperator.getSiteId();
        category = SysOperator.getCategory();
        siteIntervalId = SysOperator.getSiteIntervalId();
        // initView must run first because clearAll and the GetData results write into the views it
        // looks up. clearAll blanks the form before GetData fills it asynchronously.
        initView(view);
        clearAll();
        initData();
        return view;
    }

    private void initView(View view) {
        // Built on mActivity, which onAttach has set before the view is created.
        hud = new KProgressHUD(mActivity);
        gson = new Gson();
        etBdName = (TextView) view.findViewById(R.id.et_bdname_project);
        etSiteCode = (TextView) view.findViewById(R.id.et_sitecode_project);
        etZoneCode = (TextView) view.findViewById(R.id.et_zonecode_project);
        etAreaName = (TextView) view.findViewById(R.id.et_areaname_project);
        etSiteStartMile = (TextView) view.findViewById(R.id.et_sitestartmile_project);
        etSiteEndMile = (TextView) view.findViewById(R.id.et_siteendmile_project);
        etSiteCenterMile = (TextView) view.findViewById(R.id.et_sitecentermile_project);
        etZoneName = (TextView) view.findViewById(R.id.et_zoneName_project);
        etStartMile = (TextView) view.findViewById(R.id.et_startmile_project);
        etStopMile = (TextView) view.findViewById(R.id.et_stopmile_project);
        etLength = (TextView) view.findViewById(R.id.et_length_project);
        etPileType = (TextView) view.findViewById(R.id.et_piletype_project);
        etMinLength = (TextView) view.findViewById(R.id.et_minlength_project);
        etMaxLength = (TextView) view.findViewById(R.id.et_maxlength_project);
        etVSpacing = (TextView) view.findViewById(R.id.et_vspacing_project);
        etHSpacing = (TextView) view.findViewById(R.id.et_hspacing_project);
        etMakeType = (TextView) view.findViewById(R.id.et_maketype_project);
        etPileDiameter = (TextView) view.findViewById(R.id.et_pilediameter_project);
        etDesignNum = (TextView) view.findViewById(R.id.et_designnum_project);
        btnSaveCfg = (Button) view.findViewById(R.id.btn_save_cfg);
        download_site = (Button) view.findViewById(R.id.btn_download_site_project);
        download_pilingZone = (Button) view.findViewById(R.id.btn_download_pilingzone_project);
        btnSaveCfg.setOnClickListener(this);
        download_site.setOnClickListener(this);
        download_pilingZone.setOnClickListener(this);
        if (uploadServer == null) {
            // First lookup of the upload service; onClick repeats the lookup on each download
            // press.
            uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download_pilingzone_project:
                // The service is looked up on every click, so whether this branch downloads zones
                // or opens manual entry depends on whether "SSM_UPLOAD" is registered at the
                // moment of the click; the download uses the one found here.
                uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
                if (uploadServer != null) {
                    // Both ids are sent as request parameters, so a site must have been chosen or
                    // restored first.
                    if (CharUtils.isEmpty(siteId)) {
                        ToastUtil.showMsg("请先下载工点信息");
                        return;
                    }
                    if (CharUtils.isEmpty(areaId)) {
                        ToastUtil.showMsg("请先下载工区信息");
                        return;
                    }
                    // A fresh progress dialog per request; onLotInterval shows it and dismisses it
                    // in every callback path.
                    KProgressHUD dialog = new KProgressHUD(getContext());
                    dialog.setLabel("请稍等...");
                    onLotInterval(siteId, bidid, areaId, dialog);
                } else {
                    // Offline path: the user types the zone data into a dialog and the zone is
                    // built locally instead of being downloaded.
                    DialogPileZonePileDiameter2 dialogPileDiameter = new DialogPileZonePileDiameter2();
                    dialogPileDiameter.setCallBack(new DialogPileZonePileDiameter2.DialogPileDiameterCallBack() {
                        @Override
                        public void confirm(final String name, int diameter, float length, int count, float height, DialogPileZonePileDiameter2 parent) {
                            if (parent != null) {
                                parent.dismissDialog();
                            }
                            final PilingZoneModel pilingZoneModel = new PilingZoneModel();
                            pilingZoneModel.setPilingZoneName(name);
                            // Each manual entry gets a freshly generated siteIntervalId, which
                            // becomes the selected zone id.
                            pilingZoneModel.setSiteIntervalId(Tools.generateUUID());
                            pilingZoneModel.setPileDiameter(diameter);//桩径
                            pilingZoneModel.setType(PilingZoneTypeEnum.manully.type);//手工录入
                            pilingZoneModel.setHSpacing(0);//横向间距
                            pilingZoneModel.setVSpacing(0);//纵向间距
                            pilingZoneModel.setStartMile("0");
                            pilingZoneModel.setEndMile("0");
                            pilingZoneModel.setDesignNum(count);
                            // The dialog's height goes into MaxLength and its length into
                            // MinLength; the spacings and miles are fixed at zero.
                            pilingZoneModel.setMaxLength(height);
                            pilingZoneModel.setMinLength(length);
                            pilingZoneModel.setSiteId(siteId);
                            pilingZoneModel.setPileType(PilingZonePileTypeEnum.LIMIESOIL.getId());
                            PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                            SqlParam pilingZoneSql = new SqlParam.Builder("PilingZoneModel")
                                    .build();
                            // The zone row is inserted as soon as the dialog is confirmed, before
                            // Save is pressed; SaveData writes it again with REPLACE.
                            pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int position) {
                                    return pilingZoneModel.getContentValues();
                                }
                            });
                            // Selecting the new zone sets both currentPilingZone and
                            // siteIntervalId, which the save checks and SaveData need.
                            currentPilingZone = pilingZoneModel;
                            siteIntervalId = pilingZoneModel.getSiteIntervalId();
                            initPilingZoneView(pilingZoneModel);
                        }

                        @Override
                        public void cancel(DialogPileZonePileDiameter2 parent) {
                            if (parent != null) {
                                parent.dismissDialog();
                            }
                        }
                    });
                    dialogPileDiameter.show();
                }
                break;
            case R.id.btn_download_site_project:
                // The lookup is repeated here, so the choice between downloading and the local
                // placeholder is made at the moment of the click.
                uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
                if (uploadServer != null) {
                    // Each value was read from SysOperator when the view was created, except
                    // areaId, which a site selection can also replace. A login made while this
                    // view exists is not seen here.
                    if (CharUtils.isEmpty(randomCode)) {
                        ToastUtil.showMsg("请先登录");
                        return;
                    }
                    if (CharUtils.isEmpty(bidid)) {
                        ToastUtil.showMsg("缺少标段ID");
                        return;
                    }
                    if (CharUtils.isEmpty(bidName)) {
                        ToastUtil.showMsg("缺少标段名称");
                        return;
                    }
                    if (CharUtils.isEmpty(areaId)) {
                        ToastUtil.showMsg("缺少工区id");
                        return;
                    }
                    if (CharUtils.isEmpty(workzoneName)) {
                        ToastUtil.showMsg("缺少工区名称");
                        return;
                    }
                    if (CharUtils.isEmpty(category)) {
                        ToastUtil.showMsg("缺少设备类型");
                        return;
                    }
                    KProgressHUD dialog = new KProgressHUD(getContext());
                    dialog.setLabel("请稍等...");
                    DownworkSite(bidid, areaId, category, dialog);
                } else {
                    // Offline path: one placeholder site whose ids are "localhost". Choosing it
                    // gives siteId a non-empty value, which lets a manual zone be linked to it and
                    // lets the save check pass.
                    mSiteModels.clear();
                    SiteModel siteModel = new SiteModel();
                    siteModel.setDbName("本地化标段");
                    siteModel.setAreaId("localhost");
                    siteModel.setZoneCode("localhost");
                    siteModel.setAreaName("本地化工区");
                    siteModel.setSiteId("localhost");
                    siteModel.setSiteCode("localhost");
                    siteModel.setSiteStartMile("0");
                    siteModel.setSiteEndMile("0");
                    siteModel.setSiteCenterMile("0");
                    mSiteModels.add(siteModel);
                    DialogWorkSiteList workSiteListCFG = new DialogWorkSiteList();
                    workSiteListCFG.setCallbase(mWorkSiteCallBack);
                    workSiteListCFG.setDataBeans(mSiteModels);
                    workSiteListCFG.show(BaseApp.activity.getSupportFragmentManager(), "dialog_pilelist_cfg");
                }
                break;
            case R.id.btn_save_cfg:
                // Only the ids are checked here; SaveData separately requires both models to be
                // non-null.
                if (CharUtils.isEmpty(siteId)) {
                    ToastUtil.showMsg("请选择标段");
                    return;
                }
                if (CharUtils.isEmpty(siteIntervalId)) {
                    ToastUtil.showMsg("请选择桩区");
                    return;
                }
                hud.setLabel("保存数据中....");

                // The task shows and dismisses the fragment's shared hud around the save.
                SaveData saveData = new SaveData(hud);
                saveData.execute();
                break;
        }
    }

    /**
     * 下载标段
     */
    private void DownworkSite(String bidid, String workzoneId, String category, final KProgressHUD dialog) {
        // Shows the dialog, then asks the service for sites of the bid, work area and category. On
        // success the JSON is parsed, each row becomes a SiteModel and the list dialog opens.
        try {
            dialog.show();
            uploadServer.Worksite(bidid, workzoneId, category, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        Log.i(TAG, data.toString());
                        // The list is emptied before parsing, so a failed response leaves it
                        // empty.
                        mSiteModels.clear();
                        RespLotDownSiteBySectBean model = gson.fromJson(data, RespLotDownSiteBySectBean.class);
                        // Each failed check shows its own toast and then throws, so the generic
                        // catch below only logs; the finally block closes the progress dialog in
                        // every case.
                        if (model == null) {
                            ToastUtil.showMsg("下载失败");
                            throw new Exception("response is null");
                        }
                        if (model.getCode() != 200) {
                            ToastUtil.showMsg("请求失败");
                            throw new Exception("resultCode is null");
                        }
                        if (model.getRows() == null) {
                            ToastUtil.showMsg("下载失败");
                            throw new Exception("rows is null");
                        }
                        List<RespLotDownSiteBySectBean.RowsBean> dataBeans = new ArrayList<>();
                        dataBeans.addAll(model.getRows());
                        // Maps response fields to the model: bidName to DbName, workzoneId to
                        // AreaId, worksiteId to SiteId, start and end miles as strings. For
                        // example, a worksiteId of 12 becomes siteId "12". ZoneCode and center
                        // mile are set to empty strings.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            SiteModel siteModel = new SiteModel();
                            siteModel.setDbName(dataBeans.get(i).getBidName());
                            siteModel.setAreaId(String.valueOf(dataBeans.get(i).getWorkzoneId()));
                            siteModel.setZoneCode("");
                            siteModel.setAreaName(dataBeans.get(i).getWorkzoneName());
                            siteModel.setSiteId(String.valueOf(dataBeans.get(i).getWorksiteId()));
                            siteModel.setSiteCode(dataBeans.get(i).getWorksiteCode());
                            siteModel.setSiteStartMile(String.valueOf(dataBeans.get(i).getStartMile()));
                            siteModel.setSiteEndMile(String.valueOf(dataBeans.get(i).getEndMile()));
                            siteModel.setSiteCenterMile("");
                            mSiteModels.add(siteModel);
                        }
                        // The dialog opens even when rows is an empty list, showing no entries.
                        DialogWorkSiteList workSiteListCFG = new DialogWorkSiteList();
                        workSiteListCFG.setCallbase(mWorkSiteCallBack);
                        workSiteListCFG.setDataBeans(mSiteModels);
                        workSiteListCFG.show(BaseApp.activity.getSupportFragmentManager(), "dialog_pilelist_cfg");
                    } catch (JsonParseException e) {
                        ToastUtil.showMsg("下载失败");
                        LogToFile.e(TAG, "" + e.getMessage());
                    } catch (Exception e) {
                        LogToFile.e(TAG, "" + e.getMessage());
                    } finally {
                        DialogUtils.dimissDialog(dialog);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    LogToFile.e(TAG, "onWork onError:" + errorMsg);
                    dialog.dismiss();
                    // A timeout is detected only by the exception class name appearing in the
                    // error text.
                    if (errorMsg.contains("SocketTimeoutException")) {
                        ToastUtil.showMsg("请求超时请重试");
                    } else {
                        ToastUtil.showMsg("请求失败请重试");
                    }
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown while starting the request; exceptions inside the
            // callbacks are caught there.
            e.printStackTrace();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e(TAG, "onWork Exception:" + e.getMessage());
        }

    }

    /**
     * 下载桩区
     *
     * @param siteid
     */
    private void onLotInterval(String siteid, String bidid, String areaId, final KProgressHUD dialog) {
        // This uses the uploadServer field, which onClick has just looked up. When the field is
        // null, only the toast is shown.
        try {
            // A null service shows the upload toast without showing the progress dialog.
            if (uploadServer != null) {
                dialog.show();
                uploadServer.Pilearea(siteid, bidid, areaId, new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            // The parsed rows go straight to DialogInterval; picking one runs
                            // mIntervalCallBack.
                            RespLotIntervalSiteBean dataBean = gson.fromJson(data, RespLotIntervalSiteBean.class);
                            if (dataBean == null) {
                                ToastUtil.showMsg("无内容返回");
                                throw new Exception("response is null");
                            }
                            // A code other than 200 shows a toast and throws to the logging catch,
                            // and the dialog is closed in finally.
                            if (dataBean.getCode() != 200) {
                                ToastUtil.showMsg("状态码为空");
                                throw new Exception("resultCode is null");
                            }
                            DialogInterval dialogInterval = new DialogInterval();
                            dialogInterval.setCallBack(mIntervalCallBack);
                            dialogInterval.setDataBeans(dataBean.getRows());
                            dialogInterval.show();
                        } catch (JsonParseException e) {
                            ToastUtil.showMsg("下载失败");
                            LogToFile.e(TAG, "" + e.getMessage());
                        } catch (Exception e) {
                            LogToFile.e(TAG, "" + e.getMessage());
                        } finally {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogToFile.e(TAG, "onInterval Error:" + errorMsg);
                        dialog.dismiss();
                        // Same timeout check as the site download: a substring match on the error
                        // message.
                        if (errorMsg.contains("SocketTimeoutException")) {
                            ToastUtil.showMsg("请求超时请重试");
                        } else {
                            ToastUtil.showMsg("请求失败请重试");
                        }
                    }
                });
            } else {
                ToastUtil.showMsg(BaseApp.activity.getApplication().getResources().getString(R.string.toast_upload));
            }
        } catch (Exception e) {
            // Only exceptions raised while starting the request reach here, and the dialog is
            // closed only if it was already showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e(TAG, "onInterval Exception:" + e.getMessage());
        }
    }

    /**
     * Resets both selected models and blanks both groups of fields; the ids are left as they are.
     */
    private void clearAll() {
        currentSite = null;
        initSiteView(currentSite);
        currentPilingZone = null;
        initPilingZoneView(currentPilingZone);
    }

    /**
     * Runs GetData, which reads the site and zone rows for the restored ids and fills the form
     * when it finishes.
     */
    private void initData() {
        GetData task = new GetData();
        task.execute();
    }

    private void initSiteView(SiteModel site) {
        String tempText;
        // A null site blanks every site field, and each null getter below is turned into "" so no
        // field shows "null".
        if (site == null) {
            etBdName.setText("");
            etZoneCode.setText("");
            etAreaName.setText("");
            etSiteCode.setText("");
            etSiteStartMile.setText("");
            etSiteEndMile.setText("");
            etSiteCenterMile.setText("");
        } else {
            tempText = site.getDbName() == null ? "" : site.getDbName();
            etBdName.setText(tempText);

            tempText = site.getZoneCode() == null ? "" : site.getZoneCode();
            etZoneCode.setText(tempText);

            tempText = site.getAreaName() == null ? "" : site.getAreaName();
            etAreaName.setText(tempText);

            tempText = site.getSiteCode() == null ? "" : site.getSiteCode();
            etSiteCode.setText(tempText);

            tempText = site.getSiteStartMile() == null ? "" : site.getSiteStartMile();
            etSiteStartMile.setText(tempText);

            tempText = site.getSiteEndMile() == null ? "" : site.getSiteEndMile();
            etSiteEndMile.setText(tempText);

            tempText = site.getSiteCenterMile() == null ? "" : site.getSiteCenterMile();
            etSiteCenterMile.setText(tempText);
        }
    }

    private void initPilingZoneView(PilingZoneModel pilingZone) {
        // A null zone blanks every zone field; otherwise the numbers are shown through
        // String.valueOf and the type codes through their enum text.
        if (pilingZone == null) {
            etZoneName.setText("");
            etStartMile.setText("");
            etStopMile.setText("");
            etLength.setText("");
            etPileType.setText("");
            etMinLength.setText("");
            etMaxLength.setText("");
            etVSpacing.setText("");
            etHSpacing.setText("");
            etMakeType.setText("");
            etPileDiameter.setText("");
            etDesignNum.setText("");
        } else {
            etZoneName.setText(pilingZone.getPilingZoneName());
            etStartMile.setText(pilingZone.getStartMile());
            etStopMile.setText(pilingZone.getEndMile());
            etLength.setText(String.valueOf(pilingZone.getLength()));
            int pileType = pilingZone.getPileType();
            // fromInt turns the stored int code into an enum, whose text is displayed; the same is
            // done for the make type below.
            etPileType.setText(PilingZonePileTypeEnum.fromInt(pileType).getValue());
            etMinLength.setText(String.valueOf(pilingZone.getMinLength()));
            etMaxLength.setText(String.valueOf(pilingZone.getMaxLength()));
            etVSpacing.setText(String.valueOf(pilingZone.getVSpacing()));
            etHSpacing.setText(String.valueOf(pilingZone.getHSpacing()));
            int makeType = pilingZone.getMakeType();
            etMakeType.setText(PilingZoneMakeTypeEnum.fromInt(makeType).getValue());
            // The stored diameter is divided by 1000 and shown with three decimals, for example
            // 1200 becomes "1.200".
            etPileDiameter.setText(DecimalConvert.numberFormat(pilingZone.getPileDiameter() / 1000f, "0.000"));
            etDesignNum.setText(String.valueOf(pilingZone.getDesignNum()));
        }
    }

    /**
     * Reads the site by siteId and the zone by siteIntervalId in the background and sets
     * currentSite and currentPilingZone, which onPostExecute then shows on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetData extends AsyncTask<String, Void, Integer> {
        /**
         * Result codes passed from doInBackground to onPostExecute.
         */
        private final int QUERYOK = 1;
        private final int QUERYFAIL = 0;
        private final int UNLOGIN = -1;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... strings) {
            int queryResult;
            try {
                //查询标段
                SiteDao siteDao = new SiteDaoImpl();
                // Selects SiteModel rows whose SiteId equals the restored siteId. When nothing
                // matches, the empty callback does nothing, so currentSite stays null from
                // clearAll.
                SqlParam siteSqlParam = new SqlParam.Builder(SiteModel.class)
                        .selection("SiteId = ?", new String[]{siteId})
                        .build();
                siteDao.query(siteSqlParam, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        SiteModel model = new SiteModel();
                        model.fromDdCursor(cursor);
                        // Written on the background thread and read in onPostExecute after the
                        // task finishes.
                        currentSite = model;
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });
                //查询桩区
                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                // Same lookup for the zone by SiteIntervalId; no match leaves currentPilingZone
                // null.
                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class)
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                        .build();
                pilingZoneDao.query(pilingZoneSql, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        currentPilingZone = new PilingZoneModel();
                        currentPilingZone.fromDdCursor(cursor);
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });
                // The result is QUERYOK even when neither query found a row; only an exception
                // gives QUERYFAIL.
                queryResult = QUERYOK;

            } catch (Exception e) {
                Log.e(TAG, "GetData:" + e.getMessage());
                queryResult = QUERYFAIL;
            }

            return queryResult;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case QUERYOK:
                    // Fields are filled only for models that were found; the others keep the blank
                    // text from clearAll.
                    if (currentSite != null) {
                        initSiteView(currentSite);
                    }
                    if (currentPilingZone != null) {
                        initPilingZoneView(currentPilingZone);
                    }
                    break;
                case QUERYFAIL:
                    break;
                case UNLOGIN:
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Saves the current selection in the background: it checks both models, asks the track data
     * source to load the zone, and writes the zone and site rows with REPLACE. If all this
     * succeeds, onPostExecute stores the ids in SysOperator.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveData extends AsyncTask<Void, Void, Boolean> {

        /**
         * The fragment's shared hud, passed in so the task shows and dismisses the same dialog.
         */
        private KProgressHUD hud;

        public SaveData(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean saved;

            try {
                // Waits one second before any work, so the progress dialog stays visible for at
                // least that long.
                Thread.sleep(1000);
                // Both models must be present; the onClick checks only cover the ids.
                if ((currentSite == null || currentPilingZone == null)) {
                    saved = false;
                } else {
                    //执行数据的异步加载
                    TrackNode trackNode = CanBus.Instance().getTrack();
                    TrackComponent component = trackNode.getComponent();
                    if (component != null) {
                        IDataSource dataSource = component.getDataSource();
                        if (dataSource != null) {
                            dataSource.asynLoadData(siteIntervalId);
                        }
                    }

                    // The zone is written before the site; both use REPLACE, and either insert
                    // throwing makes the result false.
                    PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                    SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class).build();
                    pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                        @Override
                        public ContentValues insertReal(int position) {
                            return currentPilingZone.getContentValues();
                        }
                    });
                    SiteDao dao = new SiteDaoImpl();
                    SqlParam sqlParam = new SqlParam.Builder(SiteModel.class).build();
                    dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                        @Override
                        public ContentValues insertReal(int position) {
                            return currentSite.getContentValues();
                        }
                    });
                    saved = true;
                }
            } catch (Exception ex) {
                Log.e(TAG, "SaveData Exception:" + ex.getMessage());
                saved = false;
            }

            return saved;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Only a successful save updates the stored configuration, and saveConfig persists it
            // so the next onCreateView reads these values back.
            if (saved) {
                SysOperator.setSiteId(siteId);
                SysOperator.setAreaId(areaId);
                SysOperator.setSiteIntervalId(siteIntervalId);
                String zoneName = currentPilingZone.getPilingZoneName();
                // The zone name is stored as the sect name.
                SysOperator.setSectName(zoneName);
                SysOperator.saveConfig();
                ToastUtil.showMsg("保存成功");
            } else {
                ToastUtil.showMsg("保存失败");
            }
            // The hud is dismissed whether or not the save succeeded.
            DialogUtils.dimissDialog(hud);
        }
    }

}
