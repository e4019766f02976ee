/*
 * Picking dialog for piling zones. The caller hands it a list and a callback, shows it over the
 * current screen, and gets the tapped zone back through DialogIntervalCallBack.
 */
package com.fenrania.guide.ui.dialog;

import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;
import com.tj.cn.baseframework.po.PilingZoneModel;

import java.util.List;

/**
 * Lists the piling zones of a site (name and mileage); a tap hands the zone to the callback and
 * closes.
 */
public class DialogInterval extends PickListDialog<PilingZoneModel> {
    private static final String TAG = "DialogInterval";
    private DialogIntervalCallBack callBack;

    public void setCallBack(DialogIntervalCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDataBeans(List<PilingZoneModel> dataBeans) {
        // Cleared first, so each call replaces the list; a null list leaves it empty. Rows are
        // built from it when the view is created, so set it before show.
        this.dataBeans.clear();
        if (dataBeans != null) {
            this.dataBeans.addAll(dataBeans);
        }
    }

    /**
     * Shows over the current activity (BaseApp.activity).
     */
    public void show() {
        // BaseApp.activity must already be set, which MyBaseActivity does on create and resume;
        // TAG becomes the fragment tag.
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }

    @Override
    protected int getTitleRes() {
        return R.string.select_piling_zone;
    }

    @Override
    protected String getLabel(PilingZoneModel zone) {
        // For example, zone "K1" from 100 to 250 gives "K1  100 - 250", with two spaces after the
        // name.
        return zone.getPilingZoneName() + "  " + zone.getStartMile() + " - " + zone.getEndMile();
    }

    @Override
    protected void onPicked(int position, PilingZoneModel zone) {
        if (callBack != null) {
            callBack.setIntervalClick(position, zone);
        }
    }

    public interface DialogIntervalCallBack {
        void setIntervalClick(int position, PilingZoneModel model);
    }
}
