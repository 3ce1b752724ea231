// Stand-in for Tencent IM (its native code can't load on this JVM): only the members this app calls.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {

    private static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }
}
