/*
 * Identifier helper. Each call returns a fresh random version 4 UUID.
 */
package com.tj.cn.commonutils.utils;

import java.util.UUID;

public class Tools {

    /**
     * A new random UUID as text, e.g. "3f2b...-...".
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
