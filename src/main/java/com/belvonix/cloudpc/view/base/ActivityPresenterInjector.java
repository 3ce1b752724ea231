/*
 * Writes a presenter directly into a BaseCompatActivity's protected field; the class has no
 * instance state.
 */
package com.belvonix.cloudpc.view.base;

import app.ui.support.MemberInjector;

public final class ActivityPresenterInjector<T extends Presenter> implements MemberInjector<BaseCompatActivity<T>> {

    public static <T extends Presenter> void injectPresenter(BaseCompatActivity<T> instance, T presenter) {
        instance.presenter = presenter;
    }
}
