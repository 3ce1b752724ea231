// Stand-in for UMeng share (not served here; UMeng common is): only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, WEIXIN_CIRCLE
}
