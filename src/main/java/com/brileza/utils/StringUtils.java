package com.brileza.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().equals("");
    }

    /**
     * "13812345678" gives "138****5678"; a number shorter than 11 digits is shown as it is.
     */
    public static String phoneHidden(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
