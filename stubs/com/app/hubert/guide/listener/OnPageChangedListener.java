// Stand-in for NewbieGuide (not served here): only the members this app calls.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
