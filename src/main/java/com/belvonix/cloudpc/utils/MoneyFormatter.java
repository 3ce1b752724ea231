/*
 * Turns amounts in cents into yuan text. formatCentsWithSeparators writes two decimals and puts
 * commas every three integer digits. centsToYuan formats a numeric string divided by 100, and
 * centsToWholeYuan keeps only the whole yuan. The two string methods return an empty string for
 * empty, null or "null" input and for parse failures.
 */
package com.belvonix.cloudpc.utils;

import android.text.TextUtils;

public class MoneyFormatter {
    public static String formatCentsWithSeparators(int money) throws Exception {
        if(!String.valueOf(money).matches("\\-?[0-9]+"))
            throw new Exception("金额格式有误");
        String temp = String.valueOf(money);
        boolean flag =false;//是否是负数
        if(temp.charAt(0)=='-'){
            //负数情况
            temp = temp.substring(1);
            flag = true;
        }

        StringBuffer buffer = new StringBuffer();
        // Short values get leading zeros: 5 becomes "0.05" and 42 becomes "0.42".
        if(temp.length() == 1){
            buffer.append("0.0").append(temp);
        }else if(temp.length() == 2){
            buffer.append("0.").append(temp);
        }else{
            String yuan = temp.substring(0,temp.length()-2);
            // Walks the yuan digits from the right and adds a comma before every fourth, seventh
            // and later digit, then reverses the buffer. For example, 12345678 gives yuan
            // "123456", built as "654,321", reversed to "123,456", then ".78" is appended.
            for(int j = 1 ; j <= yuan.length(); j ++){
                if ((j - 1) % 3 == 0&&j!=1) {
                    buffer.append(",");
                }
                buffer.append(yuan.substring(yuan.length() - j, yuan.length() - j+1));
            }
            buffer.reverse().append(".").append(temp.substring(temp.length() - 2));
        }
        if(flag==true){
            return "-"+ buffer.toString();
        }
        return buffer.toString();
    }

    public static String centsToYuan(String cents) {
        if (TextUtils.isEmpty(cents) || cents == null || "null".equals(cents)) {
            return "";
        }
        try {
            return String.format("", (Double.valueOf(cents) / 100.0));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }
    public static String centsToWholeYuan(String cents, int scale) {
        if (TextUtils.isEmpty(cents) || cents == null || "null".equals(cents)) {
            return "";
        }
        try {
            // Integer division truncates toward zero: "199" gives "1" and "-199" gives "-1".
            // Decimal text such as "1.5" fails parseInt and yields an empty string.
            return String.valueOf(Integer.parseInt(cents)/ 100);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }
}
