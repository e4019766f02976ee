/*
 * Maps one work site between its fields and a row of the SiteModel table. getContentValues writes
 * the nine string fields under their column names, and fromDdCursor reads them back by cursor
 * position. Both methods must therefore list the columns in the same order. Every value is kept as
 * text, the mileages included.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * A work site (标段工点); SiteId is its unique key.
 */
@Table(name = "SiteModel")
public class SiteModel extends DatabaseModel {
    /**
     * Because SiteId is the unique key, a REPLACE insert of a site with an existing SiteId swaps
     * out that row rather than adding a second one.
     */
    private String SiteId;
    private String SiteCode;
    private String DbName;//标段名称
    private String AreaId;
    private String AreaName;
    private String ZoneCode;
    private String SiteStartMile;
    private String SiteEndMile;
    private String SiteCenterMile;

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(String siteCode) {
        SiteCode = siteCode;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String zoneCode) {
        ZoneCode = zoneCode;
    }

    public String getSiteStartMile() {
        return SiteStartMile;
    }

    public void setSiteStartMile(String siteStartMile) {
        SiteStartMile = siteStartMile;
    }

    public String getSiteEndMile() {
        return SiteEndMile;
    }

    public void setSiteEndMile(String siteEndMile) {
        SiteEndMile = siteEndMile;
    }

    public String getSiteCenterMile() {
        return SiteCenterMile;
    }

    public void setSiteCenterMile(String siteCenterMile) {
        SiteCenterMile = siteCenterMile;
    }

    /**
     * The keys must match the table's column names exactly, and their order here sets the
     * positions fromDdCursor reads. A null field is stored as SQL NULL.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("SiteId", SiteId);
        cvs.put("SiteCode", SiteCode);
        cvs.put("DbName", DbName);
        cvs.put("AreaId", AreaId);
        cvs.put("AreaName", AreaName);
        cvs.put("ZoneCode", ZoneCode);
        cvs.put("SiteStartMile", SiteStartMile);
        cvs.put("SiteEndMile", SiteEndMile);
        cvs.put("SiteCenterMile", SiteCenterMile);
        return cvs;
    }

    /**
     * Column 0 is the row id; the rest follow getContentValues.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // A new column added after SiteCenterMile must be read here at index 10, and it must be
        // put in getContentValues at the same place. Otherwise every later field is read from the
        // wrong column.
        SiteId = cur.getString(1);
        SiteCode = cur.getString(2);
        DbName = cur.getString(3);
        AreaId = cur.getString(4);
        AreaName = cur.getString(5);
        ZoneCode = cur.getString(6);
        SiteStartMile = cur.getString(7);
        SiteEndMile = cur.getString(8);
        SiteCenterMile = cur.getString(9);
    }
}
