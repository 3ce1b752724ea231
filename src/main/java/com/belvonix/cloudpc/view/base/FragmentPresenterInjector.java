/*
 * Writes a presenter directly into a BaseSupportFragment's field; it works like the activity
 * injector and holds no state.
 */
package com.belvonix.cloudpc.view.base;

import app.ui.support.MemberInjector;

public final class FragmentPresenterInjector<T extends Presenter> implements MemberInjector<BaseSupportFragment<T>> {

    public static <T extends Presenter> void injectPresenter(BaseSupportFragment<T> instance, T presenter) {
        instance.presenter = presenter;
    }
}
