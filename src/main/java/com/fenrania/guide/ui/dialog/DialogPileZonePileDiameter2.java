/*
 * Collects a pile zone name, pile diameter, pile length, drop count and drop height, and hands the
 * parsed values to a callback supplied by the caller. The caller sets the starting numbers with
 * setDate and the callback with setCallBack before show(). onCreateView then copies those numbers
 * into the fields. OK validates and parses the five texts and calls confirm, and Cancel calls
 * cancel; both pass the dialog itself so the caller can close it with dismissDialog. A static flag
 * shared by all instances keeps show() from opening a second copy.
 */
package com.fenrania.guide.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;

/**
 * Description：输入桩基名称对话框
 */

public class DialogPileZonePileDiameter2 extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "DialogPileZonePileDiameter2";
    private EditText et_PileDiameter, et_PileLength, et_PilingZoneName, et_DropCount, et_DropHeight;
    private Button btn_ok, btn_cancel;
    private Dialog dialog;
    /**
     * Static, so one flag covers every instance. show() sets it, and dismissDialog and onDestroy
     * clear it; dismissDialog does so only when the dialog was showing.
     */
    private static boolean isShow = false;
    private View view;
    private DialogPileDiameterCallBack callBack;
    private int pileDiameter;
    private float pileLength;
    private int dropCount;
    private float dropHeight;

    /**
     * Only stores the values, which reach the screen when onCreateView runs, so call this before
     * show(). Without it the fields start as "0" and "0.0".
     */
    public void setDate(int pileDiameter, float pileLength, int dropCount, float dropHeight) {
        this.pileLength = pileLength;
        this.pileDiameter = pileDiameter;
        this.dropCount = dropCount;
        this.dropHeight = dropHeight;
    }

    public void setCallBack(DialogPileDiameterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_design_pile_diameter2, null);
        et_PileDiameter = (EditText) view.findViewById(R.id.et_design_pile_diameter);
        et_PileLength = (EditText) view.findViewById(R.id.et_designlength_diameter);
        et_PilingZoneName = (EditText) view.findViewById(R.id.et_pilingzoneName);
        et_DropCount = (EditText) view.findViewById(R.id.et_designlength_dropcount);
        et_DropHeight = (EditText) view.findViewById(R.id.et_designlength_dropheight);
        btn_ok = (Button) view.findViewById(R.id.btn_ok_pileDiameter);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel_inputDialog);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        et_PileDiameter.setText(String.valueOf(pileDiameter));
        et_PileLength.setText(String.valueOf(pileLength));
        et_DropCount.setText(String.valueOf(dropCount));
        et_DropHeight.setText(String.valueOf(dropHeight));
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        dialog.setCanceledOnTouchOutside(false);
        // With both off, neither the back key nor a tap outside closes the dialog. It closes only
        // when the callback reacts to OK or Cancel.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog is the field set in onCreateDialog, which runs before onStart. WRAP_CONTENT sizes
        // the window width to the inflated layout, and the transparent background leaves only that
        // layout's own drawing visible.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_inputDialog:
                callBack.cancel(this);
                break;
            case R.id.btn_ok_pileDiameter:
                try {
                    String pilingZoneName = et_PilingZoneName.getText().toString();
                    String pileDiameter = et_PileDiameter.getText().toString();
                    String pileLength = et_PileLength.getText().toString();
                    String dropCount = et_DropCount.getText().toString();
                    String dropHeight = et_DropHeight.getText().toString();
                    // All five texts must pass CharUtils.isEmpty. The zone name field gets no
                    // starting text, so it must be typed in; otherwise the toast below asks for
                    // input and the dialog stays open.
                    if (!CharUtils.isEmpty(pilingZoneName) && !CharUtils.isEmpty(pileDiameter) && !CharUtils.isEmpty(pileLength) && !CharUtils.isEmpty(dropCount) && !CharUtils.isEmpty(dropHeight)) {
                        // For example, "800", "12.5", "3" and "1.2" parse to 800, 12.5f, 3 and
                        // 1.2f. Float.parseFloat also reads a whole number such as "12" as 12.0f.
                        int designDiameter = Integer.parseInt(pileDiameter);
                        float designLength = Float.parseFloat(pileLength);
                        int designDropCount = Integer.parseInt(dropCount);
                        float designDropHeight = Float.parseFloat(dropHeight);
                        // confirm does not close the dialog; the callback receives this instance
                        // and decides when to call dismissDialog.
                        callBack.confirm(pilingZoneName, designDiameter, designLength, designDropCount, designDropHeight, this);
                        // This break leaves the switch from inside the try, so the empty-field
                        // toast is reached only when the check fails.
                        break;
                    }
                    ToastUtil.showMsg(R.string.toast_empty);
                } catch (Exception ex) {
                    // Non-numeric text, such as "1.5" in an int field, ends up here: it is logged,
                    // a toast asks for numbers and the dialog stays open.
                    Log.e(TAG, "onClick Exception:" + ex.getMessage());
                    ToastUtil.showMsg("请输入正确的数字");
                }

                break;
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isShow = false;
        }
    }

    public void show() {
        if (!isShow) {
            show(BaseApp.activity.getSupportFragmentManager(), TAG);
            isShow = true;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the shared flag here lets a later show() work even if the dialog went away
        // without dismissDialog.
        isShow = false;
        super.onDestroy();
    }

    public interface DialogPileDiameterCallBack {
        void confirm(String name, int pileDiameter, float pileLength, int dropCount, float dropHeight, DialogPileZonePileDiameter2 dialog);

        void cancel(DialogPileZonePileDiameter2 dialog);
    }
}
