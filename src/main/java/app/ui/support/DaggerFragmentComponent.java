/*
 * Injects a presenter into each of five fragment types. The Builder collects a FragmentModule and
 * an AppComponent2; build() fills in a new FragmentModule when none was set and checks the app
 * component through Preconditions.required, so setComponent has to be called before build(). The
 * constructor runs initialize, which wraps each presenter factory from the module in
 * CachedProvider once per component. Each inject call then asks the matching provider for a
 * presenter and passes it, with the fragment, to FragmentPresenterInjector.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.FragmentPresenterInjector;
import com.belvonix.cloudpc.view.fragment.ConsumerOrderFragment;
import com.belvonix.cloudpc.view.fragment.HomeFragment;
import com.belvonix.cloudpc.view.fragment.MineFragment;
import com.belvonix.cloudpc.view.fragment.OtherOrderFragment;
import com.belvonix.cloudpc.view.fragment.RechargeOrderFragment;

public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * These are assigned only in initialize, which the private constructor calls, so they are set
     * before any inject method can run.
     */
    private InstanceProvider<HomePresenter> homePresenterProvider;
    private InstanceProvider<MinePresenter> minePresenterProvider;
    private InstanceProvider<ConsumerOrderPresenter> consumerOrderPresenterProvider;
    private InstanceProvider<RechargeOrderPresenter> rechargeOrderPresenterProvider;
    private InstanceProvider<OtherOrderPresenter> otherOrderPresenterProvider;

    /**
     * This is the only way to get a component, because both the component's and the Builder's
     * constructors are private.
     */
    public static Builder builder() {
        return new Builder();
    }

    private DaggerFragmentComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(Builder builder) {
        // All five factories share the single module instance taken from the builder.
        homePresenterProvider = CachedProvider.wrap(ProvideHomePresenterFactory.create(builder.fragmentModule));
        minePresenterProvider = CachedProvider.wrap(ProvideMinePresenterFactory.create(builder.fragmentModule));
        consumerOrderPresenterProvider = CachedProvider.wrap(ProvideConsumerOrderPresenterFactory.create(builder.fragmentModule));
        rechargeOrderPresenterProvider = CachedProvider.wrap(ProvideRechargeOrderPresenterFactory.create(builder.fragmentModule));
        otherOrderPresenterProvider = CachedProvider.wrap(ProvideOtherOrderPresenterFactory.create(builder.fragmentModule));
    }

    @Override
    public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
    }

    @Override
    public void inject(MineFragment fragment) {
        injectMineFragment(fragment);
    }

    @Override
    public void inject(ConsumerOrderFragment fragment) {
        injectConsumerOrderFragment(fragment);
    }

    @Override
    public void inject(RechargeOrderFragment fragment) {
        injectRechargeOrderFragment(fragment);
    }

    @Override
    public void inject(OtherOrderFragment fragment) {
        injectOtherOrderFragment(fragment);
    }

    private HomeFragment injectHomeFragment(HomeFragment fragment) {
        // The presenter is taken from the provider at injection time, not when the component is
        // built.
        FragmentPresenterInjector.injectPresenter(fragment, homePresenterProvider.get());
        return fragment;
    }

    private MineFragment injectMineFragment(MineFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment, minePresenterProvider.get());
        return fragment;
    }

    private ConsumerOrderFragment injectConsumerOrderFragment(ConsumerOrderFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment, consumerOrderPresenterProvider.get());
        return fragment;
    }

    private RechargeOrderFragment injectRechargeOrderFragment(RechargeOrderFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment, rechargeOrderPresenterProvider.get());
        return fragment;
    }

    private OtherOrderFragment injectOtherOrderFragment(OtherOrderFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment, otherOrderPresenterProvider.get());
        return fragment;
    }

    public static final class Builder {
        private FragmentModule fragmentModule;
        private AppComponent2 appComponent;

        private Builder() {}

        public FragmentComponent build() {
            // setModule is optional, because a missing module is replaced by a default-constructed
            // one.
            if (fragmentModule == null) {
                fragmentModule = new FragmentModule();
            }
            // Unlike the module, the app component has no default.
            Preconditions.required(appComponent, AppComponent2.class);
            return new DaggerFragmentComponent(this);
        }

        public Builder setModule(FragmentModule fragmentModule) {
            // The argument goes to Preconditions.notNull before it is stored, and each setter
            // returns the builder so calls can be chained.
            Preconditions.notNull(fragmentModule);
            this.fragmentModule = fragmentModule;
            return this;
        }

        public Builder setComponent(AppComponent2 appComponent) {
            Preconditions.notNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }
    }
}
