/*
 * Builds a time-limited signed login from the product id, device name and psk, taking the time
 * from NTP rather than the device clock. A new Mac is made on every call, so the signer keeps no
 * state between calls.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a device's MQTT login with its key (psk). The client id is productId + deviceName, stable
 * across reconnects; the user name is "deviceName;productId;expiry" with the expiry in epoch
 * seconds (NTP time + VALID_SECONDS); the password is the Base64 HMAC-SHA256 of the user name
 * keyed with the psk, so only a holder of the key can make it and the broker can check it.
 */
public class TJKJSign {
    public static final long VALID_SECONDS = 3600;
    private static final String ALGORITHM = "HmacSHA256";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @RequiresApi(api = Build.VERSION_CODES.O)
    public SignInfo sign(String productId, String deviceName, String devicePsk) {
        // For example, an NTP time of 1700000000123 ms gives 1700000000 s, plus 3600 gives an
        // expiry of 1700003600.
        long expiry = NTP.currentTimeMillis() / 1000 + VALID_SECONDS;
        String username = deviceName + ";" + productId + ";" + expiry;
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(devicePsk.getBytes(UTF8), ALGORITHM));
            // java.util.Base64 is what needs API level O.
            String password = Base64.getEncoder().encodeToString(mac.doFinal(username.getBytes(UTF8)));
            // The client id has no separator: product "p1" and name "d1" give "p1d1".
            return new SignInfo(productId + deviceName, username, password);
        } catch (Exception e) {
            // HmacSHA256 is always present; an empty key is the only way here.
            throw new IllegalArgumentException("cannot sign with this key: " + e.getMessage(), e);
        }
    }
}
