/*
 * Static holder for operator and session values cached in memory. Every getter and setter first
 * calls load, which reads the whole "operator" preferences file when the current application
 * context differs from the one last loaded from. Setters change only the cache; nothing reaches
 * storage until saveConfig writes all twelve values together. All public members are synchronized
 * on the class, so a load never interleaves with a read, write or save.
 */
package com.tj.cn.baseframework.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * The operator and session: who works (user, terminal, machine, login code) and where (bid,
 * work area, site, piling zone). Kept in the SharedPreferences file "operator"; read on first use
 * and written by saveConfig. Unset values are "".
 */
public class SysOperator {
    public static final String PREFS = "operator";
    /**
     * The application context of the last loadConfig; it is null until then, which makes the first
     * access read the file.
     */
    private static Context loadedFrom;
    private static String userName, terminalId, machineId, randomCode, category;
    private static String bidId, bidName, areaId, areaName, siteId, siteIntervalId, sectName;

    private SysOperator() {
    }

    private static SharedPreferences prefs() {
        return BaseContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved values, dropping any not saved.
     */
    public static synchronized void loadConfig() {
        // Missing keys become "", so callers never see null for a value that was never saved.
        SharedPreferences sp = prefs();
        userName = sp.getString("UserName", "");
        terminalId = sp.getString("TerminalId", "");
        machineId = sp.getString("MachineId", "");
        randomCode = sp.getString("RandomCode", "");
        category = sp.getString("Category", "");
        bidId = sp.getString("BidId", "");
        bidName = sp.getString("BidName", "");
        areaId = sp.getString("AreaId", "");
        areaName = sp.getString("AreaName", "");
        siteId = sp.getString("SiteId", "");
        siteIntervalId = sp.getString("SiteIntervalId", "");
        sectName = sp.getString("SectName", "");
        // Recorded after every field is read, so load treats the cache as filled only once it is.
        loadedFrom = BaseContext.getAppContext();
    }

    /**
     * Loads once per application context.
     */
    private static void load() {
        // Compared by identity, so a different application context object forces a full reread.
        if (loadedFrom != BaseContext.getAppContext()) {
            loadConfig();
        }
    }

    public static synchronized void saveConfig() {
        // Loading first means a cache not yet loaded writes back the stored values instead of
        // nulls.
        load();
        // apply writes in the background; readers already see the current values in memory.
        prefs().edit()
                .putString("UserName", userName)
                .putString("TerminalId", terminalId)
                .putString("MachineId", machineId)
                .putString("RandomCode", randomCode)
                .putString("Category", category)
                .putString("BidId", bidId)
                .putString("BidName", bidName)
                .putString("AreaId", areaId)
                .putString("AreaName", areaName)
                .putString("SiteId", siteId)
                .putString("SiteIntervalId", siteIntervalId)
                .putString("SectName", sectName)
                .apply();
    }

    public static synchronized String getUserName() {
        load();
        return userName;
    }

    public static synchronized String getTerminalId() {
        load();
        return terminalId;
    }

    public static synchronized String getMachineId() {
        load();
        return machineId;
    }

    public static synchronized String getRandomCode() {
        load();
        return randomCode;
    }

    public static synchronized String getCategory() {
        load();
        return category;
    }

    public static synchronized String getBidId() {
        load();
        return bidId;
    }

    public static synchronized String getBidName() {
        load();
        return bidName;
    }

    public static synchronized String getAreaId() {
        load();
        return areaId;
    }

    public static synchronized void setAreaId(String value) {
        // Loading before the assignment keeps a later first load from overwriting the new value
        // with the stored one.
        load();
        areaId = value;
    }

    public static synchronized String getAreaName() {
        load();
        return areaName;
    }

    public static synchronized String getSiteId() {
        load();
        return siteId;
    }

    public static synchronized void setSiteId(String value) {
        load();
        siteId = value;
    }

    public static synchronized String getSiteIntervalId() {
        load();
        return siteIntervalId;
    }

    public static synchronized void setSiteIntervalId(String value) {
        load();
        siteIntervalId = value;
    }

    public static synchronized void setSectName(String value) {
        load();
        sectName = value;
    }
}
