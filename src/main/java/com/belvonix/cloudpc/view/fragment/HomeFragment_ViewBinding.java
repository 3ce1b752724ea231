/*
 * Binds the home screen's banner, list, connection status views and indicator rows into the
 * fragment's fields. Clicks on five views go to the fragment's one onViewClicked, which can tell
 * them apart only by the view it receives. Four of those clickable views have no field in the
 * fragment, so only this binder's own references reach them. unbind first clears the fragment's
 * fields, then removes each listener, and throws if it is called twice.
 */
package com.belvonix.cloudpc.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * One saved reference per clickable view, five in all. unbind uses them to remove the listeners,
   * including those on views the fragment never stores.
   */
  private View viewTvConnectStatus;

  private View viewTvRecharge;

  private View viewTvMember;

  private View viewTvHelp;

  private View viewTvShare;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with this id or the view has another type. The
    // quoted text names the field in that error.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mLlBannerDot = Utils.findRequiredViewAsType(source, R.id.ll_banner_dot, "field 'mLlBannerDot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewHomeConnect = Utils.findRequiredViewAsType(source, R.id.view_home_connect, "field 'mViewHomeConnect'", ImageView.class);
    target.mTvNetDot = Utils.findRequiredViewAsType(source, R.id.tv_netdot_tips, "field 'mTvNetDot'", TextView.class);
    // This view is both a field and a click target. It is found once without a type, cast for the
    // field, and then reused to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_connect_status, "field 'mTvConnectStatus' and method 'onViewClicked'");
    target.mTvConnectStatus = Utils.castView(view, R.id.tv_connect_status, "field 'mTvConnectStatus'", TextView.class);
    viewTvConnectStatus = view;
    // Every listener calls the same onViewClicked. Debouncing stops a second tap that comes too
    // soon from reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewHomeGameList = Utils.findRequiredViewAsType(source, R.id.view_home_game_list, "field 'mViewHomeGameList'", ImageView.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
    // Only a listener is needed here, so the view is not cast and no field on the fragment is set.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member, "method 'onViewClicked'");
    viewTvMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    viewTvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The clickable views are still held by this binder,
    // so their listeners can be removed afterwards.
    target.mBanner = null;
    target.mLlBannerDot = null;
    target.mRecyclerView = null;
    target.mViewHomeConnect = null;
    target.mTvNetDot = null;
    target.mTvConnectStatus = null;
    target.mViewHomeGameList = null;
    target.mLlIndicator = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views
    // can no longer call into it.
    viewTvConnectStatus.setOnClickListener(null);
    viewTvConnectStatus = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvMember.setOnClickListener(null);
    viewTvMember = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
