/*
 * Picking dialog for work sites. The caller supplies sites and a DialogWorkSiteCallBack, and
 * PickListDialog builds the rows and reports the tap back here.
 */
package com.fenrania.guide.ui.dialog;

import com.fenrania.guide.R;
import com.tj.cn.baseframework.po.SiteModel;

import java.util.List;

/**
 * Lists work sites (bid, work zone, site id); a tap hands the site to the callback and closes.
 */
public class DialogWorkSiteList extends PickListDialog<SiteModel> {
    private DialogWorkSiteCallBack callBack;

    public void setCallbase(DialogWorkSiteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The sites to list; the list is copied, so the caller may reuse its own.
     */
    public void setDataBeans(List<SiteModel> dataBeans) {
        this.dataBeans.clear();
        // Cleared first, so a second call replaces the sites rather than appending to them.
        this.dataBeans.addAll(dataBeans);
    }

    @Override
    protected int getTitleRes() {
        return R.string.select_work_site;
    }

    @Override
    protected String getLabel(SiteModel site) {
        // Database name, area name and site id joined by two spaces; for example "B1  A2  17".
        return site.getDbName() + "  " + site.getAreaName() + "  " + site.getSiteId();
    }

    @Override
    protected void onPicked(int position, SiteModel site) {
        if (callBack != null) {
            // Without a callback, a tap only closes the dialog.
            callBack.onItemClick(position, site);
        }
    }

    public interface DialogWorkSiteCallBack {
        void onItemClick(int position, SiteModel siteModel);
    }
}
