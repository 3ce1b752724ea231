/*
 * Lists every screen that can be given a presenter, with one inject overload for each activity
 * type. DaggerActivityComponent implements each overload by fetching that screen's presenter from
 * a provider and handing it to the activity. Adding a screen takes an overload here, a provider
 * field and helper in DaggerActivityComponent, and a provide method in AppModule whose return type
 * that field shares.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.activity.account.BindPhoneActivity;
import com.belvonix.cloudpc.view.activity.account.FindPassWordActivity;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.activity.account.RegisterActivity;
import com.belvonix.cloudpc.view.activity.mine.AboutUsActivity;
import com.belvonix.cloudpc.view.activity.mine.ActivityCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.FeedBackActivity;
import com.belvonix.cloudpc.view.activity.mine.FillAddressActivity;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.NoviceGuidanceActivity;
import com.belvonix.cloudpc.view.activity.mine.OrderRecordActivity;
import com.belvonix.cloudpc.view.activity.mine.OrderRecordTempActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeDetailsActivity;
import com.belvonix.cloudpc.view.activity.mine.ResetPassWordActivity;
import com.belvonix.cloudpc.view.activity.mine.SettingActivity;
import com.belvonix.cloudpc.view.activity.mine.VipPrivilegeActivity;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.activity.splash.SplashActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;

/**
 * Hands each screen its presenter (implemented by DaggerActivityComponent).
 */
public interface ActivityComponent {
    void inject(SplashActivity activity);

    void inject(MainActivity activity);

    /**
     * RemoteActivity's presenter is typed KeyMapPresenter in DaggerActivityComponent, so the
     * screen's name alone does not lead to it.
     */
    void inject(RemoteActivity activity);

    void inject(LoginActivity activity);

    void inject(RegisterActivity activity);

    void inject(FindPassWordActivity activity);

    /**
     * SettingActivity's presenter is a LoginContract, not the LoginContract2 that LoginActivity
     * receives.
     */
    void inject(SettingActivity activity);

    void inject(BindPhoneActivity activity);

    void inject(ResetPassWordActivity activity);

    void inject(RechargeActivity activity);

    void inject(OrderRecordActivity activity);

    void inject(RechargeDetailsActivity activity);

    void inject(AboutUsActivity activity);

    void inject(FeedBackActivity activity);

    /**
     * MemberCenterActivity and MemberCenterActivity1 are distinct overloads with different
     * presenter types: MemberCenterPresenter2 and MemberCenterPresenter.
     */
    void inject(MemberCenterActivity activity);

    void inject(ActivityCenterActivity activity);

    void inject(NoviceGuidanceActivity activity);

    void inject(OrderRecordTempActivity activity);

    void inject(MemberCenterActivity1 activity);

    void inject(FillAddressActivity activity);

    void inject(VipPrivilegeActivity activity);

    /**
     * WebViewActivity and MainActivity come from view.base, not from a screen package like the
     * others.
     */
    void inject(WebViewActivity activity);
}
