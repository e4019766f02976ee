/*
 * Reads and writes the app's settings in one private SharedPreferences file through a single
 * instance made on first use. Every value goes through get and put as a string, and each typed
 * getter parses it on the way out. A stored text that is not a number therefore makes the Integer,
 * Float or Double parse throw NumberFormatException. Writes use apply, which updates the in-memory
 * copy at once and saves to disk in the background. The preferences are fetched from the
 * application context on every call, so BaseContext must hold a context before the first get or
 * put.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * The app's settings, kept in the SharedPreferences file "config". Numbers are stored as text.
 * A device connection is kept per server key: its transport (DeviceTransEnum type) and its
 * address ("device:number").
 */
public class ConfigUtil {
    public static final String PREFS = "config";
    private static ConfigUtil instance;

    /**
     * synchronized, so two threads racing on the first call cannot make two instances.
     */
    public static synchronized ConfigUtil getInstance() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stored under serverKey + "_trans", so key "gnss" reads "gnss_trans". With nothing stored,
     * the CLOSE type is returned.
     */
    public int getDeviceTrans(String serverKey) {
        return Integer.parseInt(get(serverKey + "_trans", String.valueOf(DeviceTransEnum.CLOSE.getType())));
    }

    /**
     * Empty when no address was saved for the key.
     */
    public String getDeviceAddress(String serverKey) {
        return get(serverKey + "_address", "");
    }

    /**
     * The two values are written by separate apply calls, one after the other.
     */
    public void setDeviceConnection(String serverKey, int trans, String address) {
        put(serverKey + "_trans", String.valueOf(trans));
        put(serverKey + "_address", address);
    }

    public double getGnssCorrectionX() {
        return Double.parseDouble(get("gnss_correction_x", "0"));
    }

    public double getGnssCorrectionY() {
        return Double.parseDouble(get("gnss_correction_y", "0"));
    }

    public double getGnssCorrectionZ() {
        return Double.parseDouble(get("gnss_correction_z", "0"));
    }

    public float getEncoderBase() {
        return Float.parseFloat(get("encoder_base", "0"));
    }

    public String getElectricWork() {
        return get("electric_work", "0");
    }

    public String getAdminPassword() {
        // Returns null, not an empty string, when nothing was stored, so callers must check for
        // null.
        return get("admin_password", null);
    }

    public boolean getFilterAngle() {
        // Boolean.parseBoolean never throws: any text other than "true" (case ignored) reads as
        // false.
        return Boolean.parseBoolean(get("filter_angle", "false"));
    }

    public float getGps3DltaTransducer() {
        return Float.parseFloat(get("gps3_dlta_transducer", "0"));
    }

    public float getGps1DltaTransducer() {
        return Float.parseFloat(get("gps1_dlta_transducer", "0"));
    }

    public String getProduceName() {
        return get("produce_name", "");
    }

    public void setProduceName(String name) {
        put("produce_name", name);
    }

    public String getCompanyName() {
        return get("company_name", "");
    }

    public void setCompanyName(String name) {
        put("company_name", name);
    }

    public String getCompanyAddress() {
        return get("company_address", "");
    }

    public void setCompanyAddress(String address) {
        put("company_address", address);
    }

    /**
     * The projection's central meridian in degrees east (default 114).
     */
    public double getCentralMeridian() {
        return Double.parseDouble(get("central_meridian", "114"));
    }

    /**
     * String.valueOf(double) stores 114 as "114.0", which getCentralMeridian parses back to 114.0.
     */
    public void setCentralMeridian(double degrees) {
        put("central_meridian", String.valueOf(degrees));
    }

    /**
     * The board's height system (default ALTITUDE).
     */
    public AltSystemEnum getBoardAltSystem() {
        // setBoardAltSystem stores getType, and this passes the parsed type to fromInt, so a
        // stored value reads back as the same enum.
        return AltSystemEnum.fromInt(Integer.parseInt(get("board_alt_system", String.valueOf(AltSystemEnum.ALTITUDE.getType()))));
    }

    public void setBoardAltSystem(AltSystemEnum altSystem) {
        put("board_alt_system", String.valueOf(altSystem.getType()));
    }

    /**
     * Where the board's antennas sit (default BEHIND).
     */
    public AntennaEnum getBoardAntenna() {
        return AntennaEnum.fromInt(Integer.parseInt(get("board_antenna", String.valueOf(AntennaEnum.BEHIND.getType()))));
    }

    public void setBoardAntenna(AntennaEnum antenna) {
        put("board_antenna", String.valueOf(antenna.getType()));
    }
}
