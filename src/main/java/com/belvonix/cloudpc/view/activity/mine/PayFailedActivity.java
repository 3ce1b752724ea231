/*
 * Shows the payment-failed result screen, started through start() with no extras. onCreate
 * inflates the layout, lets ButterKnife fill the two @BindView fields and wire tv_repay to
 * onViewClicked, then styles the toolbar. A tap on tv_repay passes two filters in turn: the
 * ButterKnife debouncing listener, then onViewClickedAround, which asks ClickUtils whether the
 * click came too fast before onViewClickedBody closes the screen. The join-point description used
 * on every click is built once at class load and shared by all instances.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.utils.StatusBarUtils;

import app.ui.support.ClickAspect;
import app.ui.support.ClickUtils;
import app.ui.support.DebounceClick;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 订单支付失败页面
 **/
public class PayFailedActivity extends AppCompatActivity {
    /**
     * Filled once at class load and read on each click to build the join point whose signature the
     * advice inspects.
     */
    private static JoinPoint.StaticPart onViewClickedPart = null;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    static {
        // Runs before any instance exists, so onViewClickedPart is ready by the time the first
        // click arrives.
        initStaticParts();
    }

    /**
     * Describes onViewClicked as a join point for the click advice.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PayFailedActivity.java", PayFailedActivity.class);
        // The signature must name onViewClicked(View) exactly, because the advice turns it back
        // into a reflected Method through getMethod() to look up @DebounceClick.
        onViewClickedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.belvonix.cloudpc.view.activity.mine.PayFailedActivity",
                        "android.view.View", "view", "", "void"), 52);
    }

    /**
     * set up tool bar
     */
    private void setupToolbar() {
        StatusBarUtils.setStatusBar(this, true, true, 0);
        mTvTitle.setText("充值结果");
        mTvTitle.setTextColor(getResources().getColor(R.color.black));
        // The back arrow calls finish() directly, skipping the debounce path that the repay button
        // goes through.
        mToolbar.setNavigationOnClickListener(view -> this.finish());
        mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_black);
    }

    /**
     * No extras are put on the Intent, so the screen shows only fixed text and needs nothing from
     * the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PayFailedActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
        // Must follow setContentView, because ButterKnife looks the views up in the inflated
        // layout, and must precede setupToolbar, which dereferences mTvTitle and mToolbar.
        ButterKnife.bind(this);
        setupToolbar();
    }



    @DebounceClick
    @OnClick({R.id.tv_repay})
    public void onViewClicked(View view){
        // Packs this activity and the clicked view into a join point so the advice can read the
        // arguments and the annotated method from it.
        JoinPoint joinPoint = Factory.makeJP(onViewClickedPart, this, this, view);
        onViewClickedAround(this, view, joinPoint, ClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Click advice: finds the clicked view and runs the handler body unless ClickUtils rejects the click.
    private static final void onViewClickedAround(PayFailedActivity activity, View view, JoinPoint joinPoint,
            ClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // Takes the first View argument; here the only argument is the view passed to
        // onViewClicked.
        for (Object arg : proceedingJoinPoint.getArgs()) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        // With no View argument there is nothing to check the click against, so the click is
        // dropped rather than run.
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        // onViewClicked carries @DebounceClick, so this passes; removing the annotation would stop
        // the handler from running at all, not merely stop debouncing.
        if (!method.isAnnotationPresent(DebounceClick.class)) {
            return;
        }
        // The annotation's value() goes to ClickUtils with the view, and the body runs only when
        // isFastClick returns false.
        if (!ClickUtils.isFastClick(clickedView, method.getAnnotation(DebounceClick.class).value())) {
            onViewClickedBody(activity, view, proceedingJoinPoint);
        }
    }

    private static final void onViewClickedBody(PayFailedActivity activity, View view, JoinPoint joinPoint) {
        // tv_repay is the only bound id, so the body closes the screen without checking
        // view.getId().
        activity.finish();
    }
}
