/*
 * Checks TJKJSign's client id, user name and password against an HMAC computed here, with NTP's
 * time fixed so the expected user name is exact. tearDown sets the NTP time back to 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TJKJSignTest {

    @After
    public void clearTime() {
        NTP.updateTimeMills(0);
    }

    /**
     * Base64 of HMAC-SHA256 over text, keyed with key's UTF-8 bytes; the reference value for the
     * password.
     */
    private static String hmac(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void signatureVerifiesWithItsKeyOnly() throws Exception {
        NTP.updateTimeMills(1700000000000L);
        SignInfo info = new TJKJSign().sign("P01", "rig-7", "psk-secret");
        assertEquals("P01rig-7", info.getClientid());
        // The user name is device;product;seconds. 1700000000000 ms is 1700000000 s, and adding
        // 3600 gives 1700003600.
        assertEquals("rig-7;P01;" + (1700000000L + 3600), info.getUsername());
        assertEquals(hmac("psk-secret", info.getUsername()), info.getPassword());
        assertNotEquals(hmac("psk-other", info.getUsername()), info.getPassword());

        // Signing again straight away gives the same password, since the user name holds only
        // whole seconds.
        SignInfo again = new TJKJSign().sign("P01", "rig-7", "psk-secret");
        assertEquals(info.getPassword(), again.getPassword());
        // After 5 ms the time has moved past the value set, so the set time is a starting point
        // and the clock keeps running.
        Thread.sleep(5);
        assertTrue(NTP.currentTimeMillis() > 1700000000000L); // the set time runs on
        // another key signs the same user name differently
        assertNotEquals(info.getPassword(), new TJKJSign().sign("P01", "rig-7", "psk-other").getPassword());
        try {
            // An empty key must throw IllegalArgumentException with a message that mentions "key".
            new TJKJSign().sign("P01", "rig-7", "");
            fail("an empty key signs nothing");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("key"));
        }
    }
}
