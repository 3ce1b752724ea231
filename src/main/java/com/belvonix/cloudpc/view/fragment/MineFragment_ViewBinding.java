/*
 * Binds the profile screen's avatar, name, tags, badges and menu items into the fragment's fields,
 * and connects ten clickable views to one onViewClicked. Some clickable views are also stored as
 * fields on the fragment; others only get a listener. The binder keeps its own reference to each
 * of the ten so that unbind can remove every listener after the fragment's fields are set to null.
 * The constructor throws if any id is missing or has the wrong type, and unbind throws if it is
 * called a second time.
 */
package com.belvonix.cloudpc.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * One saved reference for each clickable view, ten in all. Only unbind reads them.
   */
  private View viewTvMemberCenter;

  private View viewImgSetting;

  private View viewTvAboutUs;

  private View viewTvOnlineRecord;

  private View viewTvRecharge;

  private View viewRlRecord;

  private View viewLlMember;

  private View viewTvActivityCenter;

  private View viewTvFeedback;

  private View viewTvContactCenter;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // The type check throws unless the view at this id is a CircleImageView or a subclass of it.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNetDot = Utils.findRequiredViewAsType(source, R.id.tv_net_dot, "field 'mTvNetDot'", TextView.class);
    target.mTvProblems = Utils.findRequiredViewAsType(source, R.id.tv_problems, "field 'mTvProblems'", TextView.class);
    target.mTvMemberTag = Utils.findRequiredViewAsType(source, R.id.tv_member_tag, "field 'mTvMemberTag'", TextView.class);
    // The one local view is reused for each clickable lookup. Each view must be saved to its own
    // binder field before the next lookup overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_member_center, "field 'mTvMemberCenter' and method 'onViewClicked'");
    target.mTvMemberCenter = Utils.castView(view, R.id.tv_member_center, "field 'mTvMemberCenter'", TextView.class);
    viewTvMemberCenter = view;
    // target is final so that the anonymous listener can call it. With debouncing, a second tap
    // that comes too soon does not reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgMember = Utils.findRequiredViewAsType(source, R.id.img_member, "field 'mImgMember'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'mImgSetting' and method 'onViewClicked'");
    target.mImgSetting = Utils.castView(view, R.id.img_setting, "field 'mImgSetting'", ImageView.class);
    viewImgSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no type check, so any kind of view at this id is accepted.
    target.mRedDot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'mRedDot'");
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'mTvAboutUs' and method 'onViewClicked'");
    target.mTvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    viewTvAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Also bound as a plain View; only the next item, the text view, handles clicks.
    target.mViewOnlineRecord = Utils.findRequiredView(source, R.id.view_online_record, "field 'mViewOnlineRecord'");
    view = Utils.findRequiredView(source, R.id.tv_online_record, "field 'mTvOnlineRecord' and method 'onViewClicked'");
    target.mTvOnlineRecord = Utils.castView(view, R.id.tv_online_record, "field 'mTvOnlineRecord'", TextView.class);
    viewTvOnlineRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with a listener only: the fragment has no field for them, so onViewClicked can
    // identify them only through the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record, "method 'onViewClicked'");
    viewRlRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member, "method 'onViewClicked'");
    viewLlMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_center, "method 'onViewClicked'");
    viewTvActivityCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    viewTvFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_center, "method 'onViewClicked'");
    viewTvContactCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    // All twelve fields that the constructor set are cleared here, so the fragment keeps no views
    // from a layout that has been torn down.
    target.mImgHead = null;
    target.mTvName = null;
    target.mTvNetDot = null;
    target.mTvProblems = null;
    target.mTvMemberTag = null;
    target.mTvMemberCenter = null;
    target.mImgMember = null;
    target.mImgSetting = null;
    target.mRedDot = null;
    target.mTvAboutUs = null;
    target.mViewOnlineRecord = null;
    target.mTvOnlineRecord = null;

    // Listeners are removed through the binder's own references, including views with no fragment
    // field. Otherwise those views would keep holding the listeners, and through them the
    // fragment.
    viewTvMemberCenter.setOnClickListener(null);
    viewTvMemberCenter = null;
    viewImgSetting.setOnClickListener(null);
    viewImgSetting = null;
    viewTvAboutUs.setOnClickListener(null);
    viewTvAboutUs = null;
    viewTvOnlineRecord.setOnClickListener(null);
    viewTvOnlineRecord = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewRlRecord.setOnClickListener(null);
    viewRlRecord = null;
    viewLlMember.setOnClickListener(null);
    viewLlMember = null;
    viewTvActivityCenter.setOnClickListener(null);
    viewTvActivityCenter = null;
    viewTvFeedback.setOnClickListener(null);
    viewTvFeedback = null;
    viewTvContactCenter.setOnClickListener(null);
    viewTvContactCenter = null;
  }
}
