/*
 * Regex checks for phone and password input; null input gives false instead of throwing.
 */
package com.belvonix.cloudpc.utils;

import java.util.regex.Pattern;

public class FormValidator {
    /**
     * Eleven digits starting with 1, as in 13812345678; no spaces or country prefix.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 数字、字母组合，不少于6位
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /**
     * abc123 passes; 123456 and abcdef fail the lookaheads.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
