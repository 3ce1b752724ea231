/*
 * Binds the splash screen's banner image and launch text into the activity's fields and sends
 * clicks on both to the activity's one onViewClicked method. The constructor must run before
 * unbind, and unbind works only once; a second call throws.
 */
package com.belvonix.cloudpc.view.activity.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * The binder keeps its own reference to each clickable view so that unbind can still remove the
   * listener after the activity's field is set to null.
   */
  private View viewImgBanner;

  private View viewTvLaunchMain;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The quoted text names the field
    // and the method in that error message.
    view = Utils.findRequiredView(source, R.id.img_banner, "field 'mImgBanner' and method 'onViewClicked'");
    target.mImgBanner = Utils.castView(view, R.id.img_banner, "field 'mImgBanner'", ImageView.class);
    viewImgBanner = view;
    // Butter Knife's debouncing listener drops a click that follows another one too closely, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_launch_main, "field 'mTvLaunchMain' and method 'onViewClicked'");
    target.mTvLaunchMain = Utils.castView(view, R.id.tv_launch_main, "field 'mTvLaunchMain'", TextView.class);
    viewTvLaunchMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // The target is copied to a local and the field is cleared first, so a repeated unbind fails
    // at once instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBanner = null;
    target.mTvLaunchMain = null;

    // Listeners are removed through the binder's saved references because the activity's fields
    // were already set to null above.
    viewImgBanner.setOnClickListener(null);
    viewImgBanner = null;
    viewTvLaunchMain.setOnClickListener(null);
    viewTvLaunchMain = null;
  }
}
