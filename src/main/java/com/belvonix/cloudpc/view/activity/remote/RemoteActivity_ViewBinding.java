/*
 * Connects a RemoteActivity to the views of its layout and later releases them. The constructor
 * finds each required view under source by id, stores it in the activity's field, and wires four
 * clickable views to the activity's onViewClicked. unbind reverses all of this. The binding is
 * one-shot: construct it once after the layout exists and call unbind once at teardown, because a
 * second unbind throws.
 */
package com.belvonix.cloudpc.view.activity.remote;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.view.player.AudioPlayer;
import com.belvonix.cloudpc.view.player.RTSPVideoPlayer;
import com.belvonix.cloudpc.widget.FreeView;
import com.belvonix.cloudpc.widget.KeyBoardView;
import com.belvonix.cloudpc.widget.MouseView;
import com.belvonix.cloudpc.widget.game.mouse.TouchRippleView;
import com.rd.pageindicator.PageIndicatorView;

public class RemoteActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private RemoteActivity target;

  /**
   * The four views below are kept only so that unbind can detach the click listeners set on them.
   */
  private View viewFloatView;

  private View viewTvCancel;

  private View viewTvExitClose;

  private View viewTvRechargeTips;

  public RemoteActivity_ViewBinding(final RemoteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is missing from
    // source or the view has another type. A layout change therefore fails here at bind time.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoPlayer'", RTSPVideoPlayer.class);
    target.mAudioPlayer = Utils.findRequiredViewAsType(source, R.id.audio, "field 'mAudioPlayer'", AudioPlayer.class);
    target.mRemoteContainer = Utils.findRequiredViewAsType(source, R.id.remote_container, "field 'mRemoteContainer'", ConstraintLayout.class);
    target.mRemoteLayout = Utils.findRequiredViewAsType(source, R.id.remoteLayout, "field 'mRemoteLayout'", FrameLayout.class);
    target.mLlFloatView = Utils.findRequiredViewAsType(source, R.id.ll_float_view, "field 'mLlFloatView'", RelativeLayout.class);
    // float_view is fetched untyped first so one reference serves both the cast field and the
    // click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.float_view, "field 'mFloatView' and method 'onViewClicked'");
    target.mFloatView = Utils.castView(view, R.id.float_view, "field 'mFloatView'", FreeView.class);
    viewFloatView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls onViewClicked once. The activity tells the four views
    // apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFlViewPager = Utils.findRequiredViewAsType(source, R.id.fl_viewpager, "field 'mFlViewPager'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mLlExitTips = Utils.findRequiredViewAsType(source, R.id.ll_exit_tips, "field 'mLlExitTips'", LinearLayout.class);
    target.mTvExitTips = Utils.findRequiredViewAsType(source, R.id.tv_exit_tips, "field 'mTvExitTips'", TextView.class);
    target.mRlProgressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress_bar, "field 'mRlProgressBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvProgressContent = Utils.findRequiredViewAsType(source, R.id.tv_progress_content, "field 'mTvProgressContent'", TextView.class);
    target.mTvKeyToast = Utils.findRequiredViewAsType(source, R.id.tv_key_toast, "field 'mTvKeyToast'", TextView.class);
    target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'mIvCursor'", MouseView.class);
    target.mMouseTouchEvent = Utils.findRequiredViewAsType(source, R.id.mouse_touch_event, "field 'mMouseTouchEvent'", TouchRippleView.class);
    target.mLlSettingMenu = Utils.findRequiredView(source, R.id.ll_setting_menu, "field 'mLlSettingMenu'");
    target.mCustomKeyboard = Utils.findRequiredViewAsType(source, R.id.custom_keyboard, "field 'mCustomKeyboard'", KeyBoardView.class);
    // tv_exit_close and tv_recharge_tips are only click sources; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.tv_exit_close, "method 'onViewClicked'");
    viewTvExitClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_tips, "method 'onViewClicked'");
    viewTvRechargeTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoteActivity target = this.target;
    // A null target means unbind already ran. target is cleared right after this check, so a
    // repeated call always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mAudioPlayer = null;
    target.mRemoteContainer = null;
    target.mRemoteLayout = null;
    target.mLlFloatView = null;
    target.mFloatView = null;
    target.mFlViewPager = null;
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mLlExitTips = null;
    target.mTvExitTips = null;
    target.mRlProgressBar = null;
    target.mTvCancel = null;
    target.mTvProgressContent = null;
    target.mTvKeyToast = null;
    target.mIvCursor = null;
    target.mMouseTouchEvent = null;
    target.mLlSettingMenu = null;
    target.mCustomKeyboard = null;

    // Each anonymous listener captures target, so without this removal a view that outlives the
    // binding would keep the activity reachable and still forward clicks.
    viewFloatView.setOnClickListener(null);
    viewFloatView = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvExitClose.setOnClickListener(null);
    viewTvExitClose = null;
    viewTvRechargeTips.setOnClickListener(null);
    viewTvRechargeTips = null;
  }
}
