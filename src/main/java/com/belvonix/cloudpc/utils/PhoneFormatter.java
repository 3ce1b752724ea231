package com.belvonix.cloudpc.utils;

public class PhoneFormatter {

    /**
     * Masks the middle four digits of an 11-digit phone: 13812345678 -> 138****5678. Other values
     * are returned as they are (null as "").
     */
    public static String format(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String formatPhone(String phone) {
        return format(phone);
    }
}
