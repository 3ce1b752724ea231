/*
 * Creates each screen's presenter and returns a new object on every call; the single instance per
 * component comes from the CachedProvider wrapping in DaggerActivityComponent, not from here. Each
 * return type is the interface of the matching provider field there, so changing a return type
 * here means changing that field too.
 */
package app.ui.support;

/**
 * The activity module: one presenter for each screen, of the type the screen's presenter field has.
 */
public class AppModule {

    public HomePresenter2 provideSplashPresenter() {
        return new SplashPresenter();
    }

    public MainPresenter provideMainPresenter() {
        return new MainPresenterImpl();
    }

    public KeyMapPresenter provideRemotePresenter() {
        return new KeyMapPresenterImpl();
    }

    public LoginContract2 provideLoginPresenter() {
        return new LoginPresenter();
    }

    /**
     * RegisterActivity's presenter is declared as InfoView, so RegisterPresenter must implement
     * it.
     */
    public InfoView provideRegisterPresenter() {
        return new RegisterPresenter();
    }

    public FindPasswordPresenter provideFindPasswordPresenter() {
        return new PasswordResetPresenter();
    }

    public LoginContract provideSettingPresenter() {
        return new LoginPresenter2();
    }

    public BindPhoneContract provideBindPhonePresenter() {
        return new BindPhonePresenter();
    }

    public ResetPassWordPresenter provideResetPassWordPresenter() {
        return new ChangePasswordPresenter();
    }

    public PayContract provideRechargePresenter() {
        return new RechargePresenter();
    }

    public DimensionView provideOrderRecordPresenter() {
        return new OrderListPresenter();
    }

    public RechargeDetailsPresenter provideRechargeDetailsPresenter() {
        return new RechargeDetailsPresenterImpl();
    }

    /**
     * Fully qualified because MinePresenter and AboutUsPresenter live in the mine activity
     * package, not here.
     */
    public com.belvonix.cloudpc.view.activity.mine.MinePresenter provideAboutUsPresenter() {
        return new com.belvonix.cloudpc.view.activity.mine.AboutUsPresenter();
    }

    public FeedBackPresenter provideFeedBackPresenter() {
        return new FeedbackPresenter();
    }

    public MemberCenterPresenter2 provideMemberCenterPresenter() {
        return new MemberCenterPresenterImpl();
    }

    public ActivityCenterPresenter provideActivityCenterPresenter() {
        return new ActivityCenterPresenterImpl();
    }

    public NoviceGuidanceContract provideNoviceGuidancePresenter() {
        return new NoviceGuidancePresenter();
    }

    /**
     * OrderRecordTempActivity's presenter: an ActualOrderPresenter typed as ContentView.
     */
    public ContentView provideOrderRecordTempPresenter() {
        return new ActualOrderPresenter();
    }

    public MemberCenterPresenter provideMemberCenter1Presenter() {
        return new VipPresenter();
    }

    public Config provideFillAddressPresenter() {
        return new FillAddressPresenterImpl();
    }

    /**
     * Named after its return type rather than a screen; ResultView is the type of
     * DaggerActivityComponent's VipPrivilegeActivity provider.
     */
    public ResultView provideResultView() {
        return new VipPresenter2();
    }

    /**
     * WebViewActivity's presenter: a ShareDetailPresenter typed as WebViewContract.
     */
    public WebViewContract provideWebViewContract() {
        return new ShareDetailPresenter();
    }
}
