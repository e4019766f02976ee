/*
 * Formats numbers with a DecimalFormat pattern in the default locale. For example, 3.14159 with
 * "0.00" gives "3.14", and 7 with "00" gives "07".
 */
package com.tj.cn.commonutils.utils.mathHelper;

import java.text.DecimalFormat;

public class DecimalConvert {

    /**
     * Formats a number with a DecimalFormat pattern such as "0.00" or "00".
     */
    public static String numberFormat(double number, String pattern) {
        return new DecimalFormat(pattern).format(number);
    }
}
