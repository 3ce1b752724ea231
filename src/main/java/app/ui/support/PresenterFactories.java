/*
 * Each class wraps one module provide method in a Factory2 through a bound method reference, so
 * the module is captured when create runs and nothing is built until the factory is invoked. Java
 * checks the receiver of a bound reference at once, so create with a null module throws
 * NullPointerException immediately rather than on first use. The type argument is whatever that
 * provide method returns, which often differs from the factory's name.
 */
package app.ui.support;

/*
 * The per-presenter factories the components name: each asks its module for the presenter on every get;
 * the components wrap them in CachedProvider. (FindPassWord, VipPrivilege and WebView have theirs in
 * FindPasswordPresenterFactory, ProvidedInstanceFactory and ModuleProvideFactory.)
 */

final class SplashPresenterFactory {
    static Factory2<HomePresenter2> create(AppModule module) {
        return module::provideSplashPresenter;
    }
}

final class MainPresenterFactory {
    static Factory2<MainPresenter> create(AppModule module) {
        return module::provideMainPresenter;
    }
}

final class RemotePresenterFactory {
    static Factory2<KeyMapPresenter> create(AppModule module) {
        return module::provideRemotePresenter;
    }
}

final class LoginPresenterFactory {
    static Factory2<LoginContract2> create(AppModule module) {
        return module::provideLoginPresenter;
    }
}

final class RegisterPresenterFactory {
    /**
     * InfoView here is a presenter type: RegisterPresenter implements it with attachView,
     * sendSmsCode and register.
     */
    static Factory2<InfoView> create(AppModule module) {
        return module::provideRegisterPresenter;
    }
}

final class SettingPresenterFactory {
    static Factory2<LoginContract> create(AppModule module) {
        return module::provideSettingPresenter;
    }
}

final class BindPhonePresenterFactory {
    static Factory2<BindPhoneContract> create(AppModule module) {
        return module::provideBindPhonePresenter;
    }
}

final class ResetPassWordPresenterFactory {
    static Factory2<ResetPassWordPresenter> create(AppModule module) {
        return module::provideResetPassWordPresenter;
    }
}

final class RechargePresenterFactory {
    static Factory2<PayContract> create(AppModule module) {
        return module::provideRechargePresenter;
    }
}

final class OrderRecordPresenterFactory {
    /**
     * Typed DimensionView, so provideOrderRecordPresenter must return something assignable to that
     * type. Changing either side breaks this reference at compile time.
     */
    static Factory2<DimensionView> create(AppModule module) {
        return module::provideOrderRecordPresenter;
    }
}

final class RechargeDetailsPresenterFactory {
    static Factory2<RechargeDetailsPresenter> create(AppModule module) {
        return module::provideRechargeDetailsPresenter;
    }
}

final class AboutUsPresenterFactory {
    /**
     * Fully qualified because this package declares its own MinePresenter, which would otherwise
     * be picked and is a different type.
     */
    static Factory2<com.belvonix.cloudpc.view.activity.mine.MinePresenter> create(AppModule module) {
        return module::provideAboutUsPresenter;
    }
}

final class FeedBackPresenterFactory {
    static Factory2<FeedBackPresenter> create(AppModule module) {
        return module::provideFeedBackPresenter;
    }
}

final class MemberCenterPresenterFactory {
    /**
     * Typed MemberCenterPresenter2, the contract MemberCenterPresenterImpl implements. The factory
     * typed MemberCenterPresenter is MemberCenter1PresenterFactory.
     */
    static Factory2<MemberCenterPresenter2> create(AppModule module) {
        return module::provideMemberCenterPresenter;
    }
}

final class ActivityCenterPresenterFactory {
    static Factory2<ActivityCenterPresenter> create(AppModule module) {
        return module::provideActivityCenterPresenter;
    }
}

final class NoviceGuidancePresenterFactory {
    static Factory2<NoviceGuidanceContract> create(AppModule module) {
        return module::provideNoviceGuidancePresenter;
    }
}

final class OrderRecordTempPresenterFactory {
    static Factory2<ContentView> create(AppModule module) {
        return module::provideOrderRecordTempPresenter;
    }
}

final class MemberCenter1PresenterFactory {
    static Factory2<MemberCenterPresenter> create(AppModule module) {
        return module::provideMemberCenter1Presenter;
    }
}

final class FillAddressPresenterFactory {
    /**
     * Typed Config, the empty sub-interface of FillAddressPresenter that FillAddressPresenterImpl
     * implements.
     */
    static Factory2<Config> create(AppModule module) {
        return module::provideFillAddressPresenter;
    }
}

/**
 * The factories from here on take FragmentModule instead of AppModule and serve the fragment
 * presenters.
 */
final class ProvideHomePresenterFactory {
    static Factory2<HomePresenter> create(FragmentModule module) {
        return module::provideHomePresenter;
    }
}

final class ProvideMinePresenterFactory {
    /**
     * Each invocation yields a fresh AccountInfoPresenter, since provideMinePresenter constructs
     * one.
     */
    static Factory2<MinePresenter> create(FragmentModule module) {
        return module::provideMinePresenter;
    }
}

final class ProvideConsumerOrderPresenterFactory {
    static Factory2<ConsumerOrderPresenter> create(FragmentModule module) {
        return module::provideConsumerOrderPresenter;
    }
}

final class ProvideRechargeOrderPresenterFactory {
    static Factory2<RechargeOrderPresenter> create(FragmentModule module) {
        return module::provideRechargeOrderPresenter;
    }
}

final class ProvideOtherOrderPresenterFactory {
    static Factory2<OtherOrderPresenter> create(FragmentModule module) {
        return module::provideOtherOrderPresenter;
    }
}
