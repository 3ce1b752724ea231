/*
 * What a presenter can call on a screen: show or hide loading, and get an Rx lifecycle
 * transformer.
 */
package com.belvonix.cloudpc.view.base;

public interface BaseView {
    /**
     * 显示加载框（0 显示，其他值关闭）
     */
    void showLoading(int show);

    com.trello.rxlifecycle3.LifecycleTransformer getLifecycleProvider();
}
