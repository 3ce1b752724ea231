/*
 * Presenter lifecycle: the base screens call attachView after injection, and call detachView when
 * the screen or its view is destroyed.
 */
package com.belvonix.cloudpc.view.base;

public interface Presenter<T extends BaseView> {
    /**
     * 绑定视图
     */
    void attachView(T view);

    /**
     * 解绑视图
     */
    void detachView();
}
