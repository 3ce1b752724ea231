/*
 * Base class for activities. In onCreate it sets the layout, binds the views, injects dependencies
 * and attaches the presenter, then styles the status bar and calls initViews. The order matters:
 * injectComponent must fill presenter before attachPresenter reads it, and the views are bound
 * before initViews can use them. onDestroy detaches the presenter and closes any loading dialog.
 * showLoading opens or closes one dialog held in a field.
 */
package com.belvonix.cloudpc.view.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.widget.LoadingDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.ui.support.ActivityComponent;
import app.ui.support.AppModule;
import app.ui.support.DaggerActivityComponent;

import java.lang.ref.WeakReference;

public abstract class BaseCompatActivity<T extends Presenter> extends RxAppCompatActivity implements BaseView {

    /**
     * The subclass's injectComponent sets this field. If nothing sets it, attaching and detaching
     * the presenter are both skipped.
     */
    protected T presenter;

    // 加载对话框
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // This must run before attachPresenter, because attachPresenter reads the presenter that
        // this injection supplies.
        injectComponent(createAppComponent());
        attachPresenter();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        initViews();
    }

    /**
     * Builds a new component for each activity on top of BaseApplication.appComponent. That
     * component must already be set when onCreate runs.
     */
    protected ActivityComponent createAppComponent() {
        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
        builder.applicationComponent(BaseApplication.appComponent);
        builder.activityModule(new AppModule());
        return builder.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected abstract void initViews();

    protected abstract void injectComponent(ActivityComponent activityComponent);

    protected abstract int getLayoutId();

    private void attachPresenter() {
        if (presenter != null) {
            // get() is called at once, so the presenter receives the activity itself rather than a
            // weak reference.
            presenter.attachView(new WeakReference<BaseView>(this).get());
        }
    }

    @Override
    public void showLoading(int show) {
        try {
            switch (show) {
                case 0:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        return;
                    }
                    // Each time the old dialog is missing or hidden, a new dialog replaces the
                    // field.
                    loadingDialog = new LoadingDialog(new WeakReference<Context>(this).get());
                    loadingDialog.show();
                    break;
                default:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
