/*
 * Formats prices for display with the default locale and at most two decimals.
 */
package com.pelnoza.framework.util;

import java.text.NumberFormat;

public class StringUtil {
    public static String getShowPriceYuan(float price) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(price);
    }

    public static String getShowPriceYuanByFen(int price) {
        // Divides fen by 100: 1999 gives 19.99, and 1950 gives 19.5.
        float priceShow = price / (float) 100;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(priceShow);
    }
}
