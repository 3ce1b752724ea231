/*
 * Fragment version of the activity base. onCreateView inflates the layout only once and keeps it.
 * On every view creation it binds the views, injects dependencies, attaches the presenter and
 * calls initViews. onDestroyView detaches the presenter, and showLoading does nothing here.
 */
package com.belvonix.cloudpc.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belvonix.cloudpc.common.BaseApplication;
import com.trello.rxlifecycle3.components.support.RxFragment;

import app.ui.support.DaggerFragmentComponent;
import app.ui.support.FragmentComponent;
import app.ui.support.FragmentModule;

import java.lang.ref.WeakReference;

public abstract class BaseSupportFragment<T extends Presenter> extends RxFragment implements BaseView{
    protected T presenter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept after onDestroyView. A re-created view therefore returns the same
        // inflated tree, and binding, injection and initViews all run again on it.
        if (rootView == null) {
            //加载布局
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        //将Fragment增加ButterKnife
        ButterKnife.bind(this, rootView);
        // Injection has to come before attachPresenter, which reads the injected presenter.
        injectComponent(createAppComponent());
        attachPresenter();
        initViews();
        return rootView;
    }

    protected FragmentComponent createAppComponent() {
        DaggerFragmentComponent.Builder builder = DaggerFragmentComponent.builder();
        builder.setComponent(BaseApplication.appComponent);
        builder.setModule(new FragmentModule());
        return builder.build();
    }

    protected abstract void initViews();

    protected abstract void injectComponent(FragmentComponent appComponent);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This detach runs each time the view is torn down and pairs with the attach in
        // onCreateView.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract int getLayoutId();

    private void attachPresenter() {
        if (presenter !=  null) {
            // get() is called at once, so the presenter receives the fragment itself rather than a
            // weak reference.
            presenter.attachView(new WeakReference<BaseView>(this).get());
        }
    }

    @Override
    public void showLoading(int show) {

    }
}
