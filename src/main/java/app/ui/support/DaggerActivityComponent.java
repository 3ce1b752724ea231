/*
 * Implements ActivityComponent. The builder supplies an AppModule, initialize wraps one factory
 * per screen in CachedProvider, and each inject overload forwards to a private helper that pulls
 * the presenter and passes it, with the activity, to ActivityPresenterInjector. Because each field
 * keeps the first presenter it builds, all activities of one type injected by the same component
 * share one presenter object. For example, two ActivityCenterActivity instances would both get one
 * ActivityCenterPresenterImpl, and if each calls attachView, the later call replaces its view
 * field, so later results reach only the second screen.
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
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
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
import com.belvonix.cloudpc.view.base.ActivityPresenterInjector;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;

/**
 * Builds each activity's presenter from the shared AppModule and hands it to that activity. Every
 * presenter type has exactly one provider field, which is set once in initialize and never
 * reassigned.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * SplashActivity's provider, typed HomePresenter2, which is the return type of
   * AppModule.provideSplashPresenter.
   */
  private InstanceProvider<HomePresenter2> splashProvider;

  /**
   * MainActivity's provider; AppModule's object for it is a MainPresenterImpl.
   */
  private InstanceProvider<MainPresenter> mainProvider;

  /**
   * RemoteActivity's provider, typed KeyMapPresenter after AppModule.provideRemotePresenter.
   */
  private InstanceProvider<KeyMapPresenter> remoteProvider;

  /**
   * LoginActivity's provider is a LoginContract2, whereas settingProvider below holds a
   * LoginContract.
   */
  private InstanceProvider<LoginContract2> loginProvider;

  /**
   * RegisterActivity's provider; InfoView is what AppModule.provideRegisterPresenter declares.
   */
  private InstanceProvider<InfoView> registerProvider;

  /**
   * FindPassWordActivity's provider; the module returns a PasswordResetPresenter under this
   * interface.
   */
  private InstanceProvider<FindPasswordPresenter> findPassWordProvider;

  /**
   * SettingActivity's provider; AppModule returns a LoginPresenter2 for it.
   */
  private InstanceProvider<LoginContract> settingProvider;

  /**
   * BindPhoneActivity's provider; the module returns a BindPhonePresenter.
   */
  private InstanceProvider<BindPhoneContract> bindPhoneProvider;

  /**
   * ResetPassWordActivity's provider; the module's object is a ChangePasswordPresenter.
   */
  private InstanceProvider<ResetPassWordPresenter> resetPassWordProvider;

  /**
   * RechargeActivity's provider, typed PayContract.
   */
  private InstanceProvider<PayContract> rechargeProvider;

  /**
   * OrderRecordActivity's provider; DimensionView matches AppModule.provideOrderRecordPresenter.
   */
  private InstanceProvider<DimensionView> orderRecordProvider;

  private InstanceProvider<RechargeDetailsPresenter> rechargeDetailsProvider;

  /**
   * AboutUsActivity's provider, fully qualified because MinePresenter sits in the mine activity
   * package.
   */
  private InstanceProvider<com.belvonix.cloudpc.view.activity.mine.MinePresenter> aboutUsProvider;

  /**
   * FeedBackActivity's provider, typed FeedBackPresenter; the module's object is a
   * FeedbackPresenter.
   */
  private InstanceProvider<FeedBackPresenter> feedBackProvider;

  /**
   * MemberCenterActivity's provider (MemberCenterPresenter2), separate from memberCenter1Provider.
   */
  private InstanceProvider<MemberCenterPresenter2> memberCenterProvider;

  /**
   * ActivityCenterActivity's provider; its ActivityCenterPresenterImpl needs attachView before
   * loadActivityList.
   */
  private InstanceProvider<ActivityCenterPresenter> activityCenterProvider;

  private InstanceProvider<NoviceGuidanceContract> noviceGuidanceProvider;

  /**
   * OrderRecordTempActivity's provider; ContentView is the module's declared type for it.
   */
  private InstanceProvider<ContentView> orderRecordTempProvider;

  /**
   * MemberCenterActivity1's provider, typed MemberCenterPresenter without the 2.
   */
  private InstanceProvider<MemberCenterPresenter> memberCenter1Provider;

  /**
   * FillAddressActivity's provider; Config matches AppModule.provideFillAddressPresenter.
   */
  private InstanceProvider<Config> fillAddressProvider;

  /**
   * VipPrivilegeActivity's provider; ResultView is the return type of AppModule.provideResultView.
   */
  private InstanceProvider<ResultView> vipPrivilegeProvider;

  /**
   * WebViewActivity's provider, typed WebViewContract like AppModule.provideWebViewContract.
   */
  private InstanceProvider<WebViewContract> webViewProvider;

  /**
   * This is the only way to create a component, since the constructor is private and takes a
   * filled-in builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  private DaggerActivityComponent(Builder builder) {
    // After this call every provider field is set, so no inject method can meet a null provider.
    initialize(builder);
  }

  /**
   * The order of these assignments does not matter. Each provider reads only
   * builder.activityModule, and build() makes that non-null before the constructor runs. Each
   * factory goes through CachedProvider.wrap, so that wrapper, not the inject methods, decides how
   * many presenters one component creates.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // wrap hands back a factory that is already a CachedProvider and wraps any other, so each
    // field caches either way.
    this.splashProvider = CachedProvider.wrap(SplashPresenterFactory.create(builder.activityModule));
    this.mainProvider = CachedProvider.wrap(MainPresenterFactory.create(builder.activityModule));
    this.remoteProvider = CachedProvider.wrap(RemotePresenterFactory.create(builder.activityModule));
    this.loginProvider = CachedProvider.wrap(LoginPresenterFactory.create(builder.activityModule));
    // RegisterPresenterFactory's value goes into an InfoView field; the type comes from the
    // module, not from the factory's name.
    this.registerProvider = CachedProvider.wrap(RegisterPresenterFactory.create(builder.activityModule));
    this.findPassWordProvider = CachedProvider.wrap(FindPasswordPresenterFactory.create(builder.activityModule));
    this.settingProvider = CachedProvider.wrap(SettingPresenterFactory.create(builder.activityModule));
    this.bindPhoneProvider = CachedProvider.wrap(BindPhonePresenterFactory.create(builder.activityModule));
    this.resetPassWordProvider = CachedProvider.wrap(ResetPassWordPresenterFactory.create(builder.activityModule));
    this.rechargeProvider = CachedProvider.wrap(RechargePresenterFactory.create(builder.activityModule));
    // Pairs OrderRecordPresenterFactory with OrderRecordActivity; OrderRecordTempPresenterFactory
    // below serves the separate OrderRecordTempActivity.
    this.orderRecordProvider = CachedProvider.wrap(OrderRecordPresenterFactory.create(builder.activityModule));
    this.rechargeDetailsProvider = CachedProvider.wrap(RechargeDetailsPresenterFactory.create(builder.activityModule));
    this.aboutUsProvider = CachedProvider.wrap(AboutUsPresenterFactory.create(builder.activityModule));
    this.feedBackProvider = CachedProvider.wrap(FeedBackPresenterFactory.create(builder.activityModule));
    // MemberCenterPresenterFactory serves MemberCenterActivity; MemberCenter1PresenterFactory
    // below serves MemberCenterActivity1.
    this.memberCenterProvider = CachedProvider.wrap(MemberCenterPresenterFactory.create(builder.activityModule));
    this.activityCenterProvider = CachedProvider.wrap(ActivityCenterPresenterFactory.create(builder.activityModule));
    this.noviceGuidanceProvider = CachedProvider.wrap(NoviceGuidancePresenterFactory.create(builder.activityModule));
    this.orderRecordTempProvider = CachedProvider.wrap(OrderRecordTempPresenterFactory.create(builder.activityModule));
    this.memberCenter1Provider = CachedProvider.wrap(MemberCenter1PresenterFactory.create(builder.activityModule));
    this.fillAddressProvider = CachedProvider.wrap(FillAddressPresenterFactory.create(builder.activityModule));
    // The one field built through ProvidedInstanceFactory; every other field except
    // webViewProvider uses a factory named after its screen.
    this.vipPrivilegeProvider = CachedProvider.wrap(ProvidedInstanceFactory.create(builder.activityModule));
    // The WebView presenter comes from ModuleProvideFactory, which throws instead of returning
    // null from the module.
    this.webViewProvider = CachedProvider.wrap(ModuleProvideFactory.create(builder.activityModule));
  }

  /**
   * Each inject overload is chosen by the activity's static type. The presenter is fetched from
   * its provider when inject is called, not when the component is built.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(RemoteActivity activity) {
    // RemoteActivity receives a KeyMapPresenter.
    injectRemoteActivity(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(RegisterActivity activity) {
    injectRegisterActivity(activity);
  }

  @Override
  public void inject(FindPassWordActivity activity) {
    injectFindPassWordActivity(activity);
  }

  @Override
  public void inject(SettingActivity activity) {
    // SettingActivity reads settingProvider, not loginProvider.
    injectSettingActivity(activity);
  }

  @Override
  public void inject(BindPhoneActivity activity) {
    injectBindPhoneActivity(activity);
  }

  @Override
  public void inject(ResetPassWordActivity activity) {
    injectResetPassWordActivity(activity);
  }

  @Override
  public void inject(RechargeActivity activity) {
    injectRechargeActivity(activity);
  }

  @Override
  public void inject(OrderRecordActivity activity) {
    // OrderRecordActivity's presenter is the DimensionView from orderRecordProvider.
    injectOrderRecordActivity(activity);
  }

  @Override
  public void inject(RechargeDetailsActivity activity) {
    injectRechargeDetailsActivity(activity);
  }

  @Override
  public void inject(AboutUsActivity activity) {
    injectAboutUsActivity(activity);
  }

  @Override
  public void inject(FeedBackActivity activity) {
    injectFeedBackActivity(activity);
  }

  @Override
  public void inject(MemberCenterActivity activity) {
    // Goes to memberCenterProvider; MemberCenterActivity1 has its own overload below.
    injectMemberCenterActivity(activity);
  }

  @Override
  public void inject(ActivityCenterActivity activity) {
    injectActivityCenterActivity(activity);
  }

  @Override
  public void inject(NoviceGuidanceActivity activity) {
    injectNoviceGuidanceActivity(activity);
  }

  @Override
  public void inject(OrderRecordTempActivity activity) {
    // Served by orderRecordTempProvider, which is distinct from OrderRecordActivity's provider.
    injectOrderRecordTempActivity(activity);
  }

  @Override
  public void inject(MemberCenterActivity1 activity) {
    injectMemberCenterActivity1(activity);
  }

  @Override
  public void inject(FillAddressActivity activity) {
    injectFillAddressActivity(activity);
  }

  @Override
  public void inject(VipPrivilegeActivity activity) {
    // The only screen whose presenter comes through ProvidedInstanceFactory.
    injectVipPrivilegeActivity(activity);
  }

  @Override
  public void inject(WebViewActivity activity) {
    injectWebViewActivity(activity);
  }

  /**
   * Returns the instance it was given; the inject overloads discard that result.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // The first get() on splashProvider creates the presenter, and later injections through this
    // component return that same object. If the factory throws, the exception leaves inject, no
    // value is kept, and the next inject tries the factory again.
    ActivityPresenterInjector.injectPresenter(instance, splashProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // MainActivity gets the same presenter on each injection through this component, so any fields
    // in MainPresenterImpl carry over from one MainActivity to the next.
    ActivityPresenterInjector.injectPresenter(instance, mainProvider.get());
    return instance;
  }

  private RemoteActivity injectRemoteActivity(RemoteActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, remoteProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // LoginActivity and SettingActivity draw on different fields, so each gets its own login-type
    // presenter.
    ActivityPresenterInjector.injectPresenter(instance, loginProvider.get());
    return instance;
  }

  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, registerProvider.get());
    return instance;
  }

  private FindPassWordActivity injectFindPassWordActivity(FindPassWordActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, findPassWordProvider.get());
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, settingProvider.get());
    return instance;
  }

  private BindPhoneActivity injectBindPhoneActivity(BindPhoneActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, bindPhoneProvider.get());
    return instance;
  }

  private ResetPassWordActivity injectResetPassWordActivity(ResetPassWordActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, resetPassWordProvider.get());
    return instance;
  }

  private RechargeActivity injectRechargeActivity(RechargeActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, rechargeProvider.get());
    return instance;
  }

  private OrderRecordActivity injectOrderRecordActivity(OrderRecordActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, orderRecordProvider.get());
    return instance;
  }

  private RechargeDetailsActivity injectRechargeDetailsActivity(
      RechargeDetailsActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, rechargeDetailsProvider.get());
    return instance;
  }

  private AboutUsActivity injectAboutUsActivity(AboutUsActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, aboutUsProvider.get());
    return instance;
  }

  private FeedBackActivity injectFeedBackActivity(FeedBackActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, feedBackProvider.get());
    return instance;
  }

  private MemberCenterActivity injectMemberCenterActivity(MemberCenterActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, memberCenterProvider.get());
    return instance;
  }

  private ActivityCenterActivity injectActivityCenterActivity(ActivityCenterActivity instance) {
    // This presenter casts its view in attachView, so whatever view is attached to it must be an
    // ActivityCenterView.
    ActivityPresenterInjector.injectPresenter(instance, activityCenterProvider.get());
    return instance;
  }

  private NoviceGuidanceActivity injectNoviceGuidanceActivity(NoviceGuidanceActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, noviceGuidanceProvider.get());
    return instance;
  }

  private OrderRecordTempActivity injectOrderRecordTempActivity(OrderRecordTempActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, orderRecordTempProvider.get());
    return instance;
  }

  private MemberCenterActivity1 injectMemberCenterActivity1(MemberCenterActivity1 instance) {
    ActivityPresenterInjector.injectPresenter(instance, memberCenter1Provider.get());
    return instance;
  }

  private FillAddressActivity injectFillAddressActivity(FillAddressActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, fillAddressProvider.get());
    return instance;
  }

  private VipPrivilegeActivity injectVipPrivilegeActivity(VipPrivilegeActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, vipPrivilegeProvider.get());
    return instance;
  }

  private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, webViewProvider.get());
    return instance;
  }

  /**
   * applicationComponent must be supplied. activityModule is optional and falls back to a fresh
   * AppModule.
   */
  public static final class Builder {
    private AppComponent2 applicationComponent;

    /**
     * Null until activityModule() or build() sets it; initialize reads it through the builder.
     */
    private AppModule activityModule;

    /**
     * Reachable only through DaggerActivityComponent.builder().
     */
    private Builder() {
    }

    public ActivityComponent build() {
      // The default is applied here rather than in a field initializer, so a module set through
      // activityModule() is never overwritten.
      if (activityModule == null) {
        this.activityModule = new AppModule();
      }
      // Throws when applicationComponent() was never called. The default module above has already
      // been set either way.
      Preconditions.checkInitialized(applicationComponent, AppComponent2.class);
      // Each build() runs initialize anew, so two components from one builder share the AppModule
      // but have separate provider fields.
      return new DaggerActivityComponent(this);
    }

    /**
     * Null is rejected here, so build() creates a default module only when this setter was never
     * called.
     */
    public Builder activityModule(AppModule activityModule) {
      Preconditions.requireNonNull(activityModule);
      // A later call replaces an earlier module; only the one present at build() is used.
      this.activityModule = activityModule;
      return this;
    }

    /**
     * This must be called before build().
     */
    public Builder applicationComponent(AppComponent2 applicationComponent) {
      Preconditions.requireNonNull(applicationComponent);
      // As with the module, the last value set is the one build() checks.
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
