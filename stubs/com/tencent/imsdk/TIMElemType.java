// Stand-in for Tencent IM (its native code can't load on this JVM): only the members this app calls.
package com.tencent.imsdk;

public enum TIMElemType {
    Text
}
