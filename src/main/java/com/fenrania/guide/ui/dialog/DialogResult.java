/*
 * Shows a full-screen, read-only summary of one pile's result record and lets the user close it or
 * choose one of two uploads. The record is passed to the constructor. onCreateView binds the views
 * and hides the pile status sections in initView, then fills every field from the record in
 * initData, which reopens the sections named by the record's status codes. Each button dismisses
 * the dialog and then, if a callback was set, reports cancel or hands the same record back with
 * mode 1 or 2. A static flag shared by all instances keeps show() from opening a second copy.
 */
package com.fenrania.guide.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.Result_DialogCallBack;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;

/**
 * Description：打桩参数界面
 */

@SuppressLint("ValidFragment")
public class DialogResult extends DialogFragment implements View.OnClickListener {
    private final static String TAG = "DialogResult";
    //控件
    private Button mBtnCancel, mBtnUpload,mBtnUploadProcess;
    private Dialog dialog;
    private View view;
    private int titleColor = Color.BLACK;
    private String title, message;
    /**
     * Static, so it is shared by every DialogResult. show() sets it; dismiss() clears it only when
     * the dialog was showing, and onDestroy always clears it.
     */
    private static boolean isShow = false;
    private TextView tv_PileName, tv_PileDiameter, tv_pileNumber, tv_DesignPileLength, tv_Mileagealue, tv_Grouting, tv_pressure, tv_sprayAmount, tv_reamingelevation;
    private TextView tv_Holepeople_phnum, tv_Pilepeople_phnum,
            mTvSinksTime, mTvSinkeTime, mTvSinkaTime, mTvLiftsTime, mTvLifteTime, mTvLiftaTime,
            mTvTimesTamp, mTvPileDepth, mTvVerticality, mTvAvliftspd, mTvHoldingI, mTopHeight, mCooileTop;
    private EditText mEtHoleSite, mPileLengthInsufficient, mPerpendicularity, mPileDiameterSmallDesign, result_et_gcondition, result_et_Remarks;
    private LinearLayout mHoleSite;
    private TextView mTitle, mMessage, mTvHolepeople, mTvPilepeople;
    private LinearLayout mPileStatus, mPileLength, mPileDiameter, mLlPerpendicularity;
    private Result_DialogCallBack callBack;
    private ResultModel entity;


    @SuppressLint("ValidFragment")
    public DialogResult(ResultModel entity) {
        this.entity = entity;
    }


    public void setCallBack(Result_DialogCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_result_cfg, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View inflate) {
        mTvHolepeople = (TextView) inflate.findViewById(R.id.et_Holepeople);
        mTvPilepeople = (TextView) inflate.findViewById(R.id.et_Pilepeople);
        tv_Holepeople_phnum = (TextView) inflate.findViewById(R.id.tv_Holepeople_phnum);
        tv_Pilepeople_phnum = (TextView) inflate.findViewById(R.id.tv_Pilepeople_phnum);

        tv_PileName = (TextView) inflate.findViewById(R.id.tv_PileName);
        tv_PileDiameter = (TextView) inflate.findViewById(R.id.tv_PileDiameter);
        tv_DesignPileLength = (TextView) inflate.findViewById(R.id.tv_DesignPileLength);
        tv_Mileagealue = (TextView) inflate.findViewById(R.id.tv_Mileagealue);
        tv_Grouting = (TextView) inflate.findViewById(R.id.tv_Grouting);
        mTvSinksTime = (TextView) inflate.findViewById(R.id.tv_SinksTime);
        mTvSinkeTime = (TextView) inflate.findViewById(R.id.tv_SinkeTime);
        mTvSinkaTime = (TextView) inflate.findViewById(R.id.tv_SinkaTime);
        mTvLiftsTime = (TextView) inflate.findViewById(R.id.tv_LiftsTime);
        mTvLifteTime = (TextView) inflate.findViewById(R.id.tv_LifteTime);
        mTvLiftaTime = (TextView) inflate.findViewById(R.id.tv_LiftaTime);
        mTopHeight = (TextView) inflate.findViewById(R.id.tv_TopHeight_result);
        mCooileTop = (TextView) inflate.findViewById(R.id.tv_CooileTop_result);

        mTvTimesTamp = (TextView) inflate.findViewById(R.id.tv_TimesTamp);
        mTvPileDepth = (TextView) inflate.findViewById(R.id.tv_PileDepth);
        mTvVerticality = (TextView) inflate.findViewById(R.id.tv_Verticality);

        mTvAvliftspd = (TextView) inflate.findViewById(R.id.tv_Avliftspd);

        mTvHoldingI = (TextView) inflate.findViewById(R.id.tv_HoldingI);

        mBtnCancel = (Button) inflate.findViewById(R.id.btn_Cancel);
        mBtnUpload = (Button) inflate.findViewById(R.id.btn_upload_result);
        mBtnUploadProcess = (Button)inflate.findViewById(R.id.btn_upload_process);

        result_et_Remarks = (EditText) inflate.findViewById(R.id.result_et_Remarks);
        result_et_gcondition = (EditText) inflate.findViewById(R.id.result_et_gcondition);
        //桩的状态
        mPileStatus = (LinearLayout) inflate.findViewById(R.id.ll_PileStatus);
        mPileLength = (LinearLayout) inflate.findViewById(R.id.ll_PileLength);
        mPileLengthInsufficient = (EditText) inflate.findViewById(R.id.et_PileLengthInsufficient);
        mLlPerpendicularity = (LinearLayout) inflate.findViewById(R.id.ll_Perpendicularity);
        mPerpendicularity = (EditText) inflate.findViewById(R.id.et_Perpendicularity);
        mPileDiameter = (LinearLayout) inflate.findViewById(R.id.ll_PileDiameter);
        mPileDiameterSmallDesign = (EditText) inflate.findViewById(R.id.et_PileDiameterSmallDesign);
        tv_reamingelevation = (TextView) inflate.findViewById(R.id.tv_reamingelevation);
        mHoleSite = (LinearLayout) inflate.findViewById(R.id.ll_HoleSite);
        mEtHoleSite = (EditText) inflate.findViewById(R.id.et_HoleSite);

        mBtnCancel.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        mBtnUploadProcess.setOnClickListener(this);
        initPileStatus();
    }

    /**
     * Hides the status block and its four sections and disables their EditTexts, so conclusion
     * text placed there can be read but not edited. initData then shows only the sections the
     * status codes call for.
     */
    private void initPileStatus() {
        mPileStatus.setVisibility(View.GONE);
        mPileLength.setVisibility(View.GONE);
        mPileLengthInsufficient.setEnabled(false);
        mLlPerpendicularity.setVisibility(View.GONE);
        mPerpendicularity.setEnabled(false);
        mPileDiameter.setVisibility(View.GONE);
        mPileDiameterSmallDesign.setEnabled(false);
        mHoleSite.setVisibility(View.GONE);
        mEtHoleSite.setEnabled(false);
    }


    private void initData() {
        try {
            mTvHolepeople.setText(entity.getHolePeople());
            mTvPilepeople.setText(entity.getPilePeople());
            tv_Holepeople_phnum.setText(entity.getHolePhone());
            tv_Pilepeople_phnum.setText(entity.getPilePhone());

            tv_PileName.setText(entity.getPileNo());
            // The diameter is shown divided by 1000, so a stored 800 appears as "0.8".
            tv_PileDiameter.setText(String.valueOf(entity.getPileDiameter() / 1000.0F));
            tv_DesignPileLength.setText(String.valueOf(entity.getDesignL()));
            tv_Mileagealue.setText(DecimalConvert.numberFormat(entity.getMileValue(), "0.00"));
            tv_Grouting.setText(DecimalConvert.numberFormat(entity.getPerfusionV(), "0.00"));
            // Start and end times go through getHMSTimeToString, while the values from
            // getSinkaTime, getLiftaTime and getTimesTamp go through caculateHMSTimeToString
            // instead.
            mTvSinksTime.setText(TimeConvert.getHMSTimeToString(entity.getSinksTime()));
            mTvSinkeTime.setText(TimeConvert.getHMSTimeToString(entity.getSinkeTime()));
            mTvSinkaTime.setText(TimeConvert.caculateHMSTimeToString(entity.getSinkaTime()));
            mTvLiftsTime.setText(TimeConvert.getHMSTimeToString(entity.getLiftsTime()));
            mTvLifteTime.setText(TimeConvert.getHMSTimeToString(entity.getLifteTime()));
            mTvLiftaTime.setText(TimeConvert.caculateHMSTimeToString(entity.getLiftaTime()));
            mTvTimesTamp.setText(TimeConvert.caculateHMSTimeToString(entity.getTimesTamp()));
            mTvPileDepth.setText(DecimalConvert.numberFormat(entity.getPileDepth(), "0.00"));
            // %.2f%% rounds to two decimals and appends a percent sign, so 1.234 shows as "1.23%".
            mTvVerticality.setText(String.format("%.2f%%", (entity.getVerticality())));
            mTvAvliftspd.setText(DecimalConvert.numberFormat(entity.getAvliftspd(), "0.00"));
            mTvHoldingI.setText(String.valueOf(entity.getHoldingI()));
            mTopHeight.setText(DecimalConvert.numberFormat(entity.getTopHeight(), "0.000"));
            mCooileTop.setText(DecimalConvert.numberFormat(entity.getCooileTop(), "0.00"));
            result_et_gcondition.setText(entity.getGeoCondition());
            result_et_Remarks.setText(entity.getRemarks());
            tv_reamingelevation.setText(DecimalConvert.numberFormat(entity.getReamingelevation(), "0.00"));
            // these views are never bound in initView
            if (tv_pressure != null) {
                tv_pressure.setText(DecimalConvert.numberFormat(entity.getPressure(), "0.00"));
            }
            if (tv_sprayAmount != null) {
                tv_sprayAmount.setText(DecimalConvert.numberFormat(entity.getSprayAmount(), "0.00"));
            }

            // Status codes are separated by commas and conclusions by λ; entry i of one pairs with
            // entry i of the other.
            String[] status = entity.getStatus().split(",");
            String[] stausConclusion = entity.getConclusion().split("λ");
            for (int i = 0; i < status.length; i++) {
                // The block's visibility is rewritten on every pass, so the last entry decides it:
                // hidden if that entry contains a 0, shown otherwise.
                if (status[i].contains("0")) {
                    mPileStatus.setVisibility(View.GONE);
                } else {
                    mPileStatus.setVisibility(View.VISIBLE);
                }
                // contains matches a digit anywhere in the entry, so an entry of "14" opens both
                // the length and the perpendicularity sections with the same conclusion text. For
                // status "1,5" and conclusion "AλB", pass 0 shows the block and puts A in the
                // length field, and pass 1 shows the diameter section with B.
                if (status[i].contains("1")) {
                    mPileLength.setVisibility(View.VISIBLE);
                    // If the conclusion string has fewer parts than the status string, this index
                    // throws. The catch below then ends the method and leaves later entries
                    // unapplied.
                    mPileLengthInsufficient.setText(stausConclusion[i]);
                }
                if (status[i].contains("4")) {
                    mLlPerpendicularity.setVisibility(View.VISIBLE);
                    mPerpendicularity.setText(stausConclusion[i]);
                }
                if (status[i].contains("5")) {
                    mPileDiameter.setVisibility(View.VISIBLE);
                    mPileDiameterSmallDesign.setText(stausConclusion[i]);
                }
                if (status[i].contains("6")) {
                    mHoleSite.setVisibility(View.VISIBLE);
                    mEtHoleSite.setText(stausConclusion[i]);
                }

            }

        } catch (Exception e) {
            // Any failure, such as a null status or conclusion, ends filling here. Fields set
            // before it keep their text, and the rest stay as the layout left them.
            e.printStackTrace();
        }


    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the fragment sets the dialog's content,
        // which happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        dialog.setCanceledOnTouchOutside(true);//设置点击外部区域后界面是否消失
        // setCancelable on the fragment is passed on to its dialog, so the back key closes it as
        // well as an outside tap.
        setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            final Window window = this.getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Dims what lies behind the dialog to half strength and sets the window's y offset to
            // the display width in pixels.
            windowParams.dimAmount = 0.5f;
            windowParams.y = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(windowParams);
            Dialog dialog = getDialog();
            if (dialog != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The window is then sized to the full display width and height taken from the
                // activity's DisplayMetrics.
                dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
            }
        } catch (Exception e) {
            // A failure here is only printed; the window keeps whatever settings were applied
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Cancel:
                // Every button dismisses first and then calls the callback only if one was set;
                // cancel takes no arguments.
                dismiss();
                if (callBack != null) {
                    callBack.cancel();
                }
                break;
            case R.id.btn_upload_result:
                //上传结果数据
                dismiss();
                if (callBack != null) {
                    // The record from the constructor goes back unchanged, with 1 here and 2 for
                    // the process button. Text typed into the remarks or ground condition fields
                    // is not copied into it.
                    callBack.click(entity,1);
                }
                break;
            case R.id.btn_upload_process:
                //上传过程数据
                dismiss();
                if (callBack != null) {
                    callBack.click(entity,2);
                }
                break;
        }
    }


    @Override
    public void dismiss() {
        // Overrides the fragment's dismiss without calling super.dismiss(). It only hides the
        // stored Dialog, and only when that dialog exists and is showing; that is also the only
        // case in which isShow is cleared here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isShow = false;
        }
    }

    /**
     * Shows the dialog under TAG through BaseApp.activity's support fragment manager. While any
     * DialogResult has isShow set, the call does nothing.
     */
    public void show() {
        if (!isShow) {
            show(BaseApp.activity.getSupportFragmentManager(), TAG);
            isShow = true;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag even when dismiss() never ran, so a later show() can open a new
        // dialog.
        isShow = false;
        super.onDestroy();
    }

}
