// Stand-in for youth Banner 1.4 (not served here): only the members this app calls.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
