/*
 * Builds the app-wide object graph from the application wrapper and the network module. The
 * network objects form a chain of cached providers: OkHttpClient inside Retrofit, then
 * ApiServices, then HttpApiWrapper. The first call to any API getter requests that chain, and
 * later calls reuse the kept HttpApiWrapper. The getters are aliases: four return one
 * HttpApiWrapper, two return one notifier, and the context and application getters all go through
 * AppComponent.
 */
package app.ui.support;

import android.app.Activity;
import android.content.Context;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.injection.net.ApiServices;
import com.belvonix.cloudpc.injection.net.HttpApiWrapper;
import com.belvonix.cloudpc.injection.net.LogInterceptor_Factory;
import com.belvonix.cloudpc.utils.LineUpNotificationUtils;

import retrofit2.Retrofit;

/**
 * The application component: holds the singletons built from its two modules, each made on first
 * use.
 */
public final class ComponentFactory implements AppComponent2 {
    private final AppComponent appModule;
    private final InstanceProvider<HttpApiWrapper> httpApiProvider;
    private final InstanceProvider<LineUpNotificationUtils> lineUpProvider;

    /**
     * Fields are copied from the builder here; the lambdas below capture the module local, not the
     * builder.
     */
    private ComponentFactory(Builder builder) {
        appModule = builder.appComponent;
        DefaultModule module = builder.module;
        // The OkHttpClient and its LogInterceptor are made inside this lambda, so they exist only
        // as part of the one cached Retrofit.
        InstanceProvider<Retrofit> retrofitProvider = CachedProvider.wrap(
                () -> module.provideRetrofit(module.provideOkHttpClient(LogInterceptor_Factory.create().get())));
        InstanceProvider<ApiServices> apiProvider = CachedProvider.wrap(ApiServicesFactory.create(module, retrofitProvider));
        // Captures apiProvider; the first get() here is the first request for ApiServices.
        httpApiProvider = CachedProvider.wrap(() -> module.provideHttpApi(apiProvider.get()));
        // Each ComponentFactory keeps one notifier, while AppComponent itself would build a new
        // one on every call.
        lineUpProvider = CachedProvider.wrap(new LineUpNotificationUtilsFactory(appModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Context getContext() {
        return appModule.context();
    }

    @Override
    public Context getAppContext() {
        return appModule.context();
    }

    @Override
    public BaseApplication getApplication() {
        return appModule.application();
    }

    @Override
    public BaseApplication activityStack() {
        return appModule.application();
    }

    @Override
    public Activity getTopActivity() {
        // Delegated to BaseApplication; nothing in this class tracks activities.
        return appModule.application().getTopActivity();
    }

    @Override
    public HttpApiWrapper getHttpApi() {
        return httpApiProvider.get();
    }

    @Override
    public HttpApiWrapper httpApi() {
        return httpApiProvider.get();
    }

    @Override
    public HttpApiWrapper getApi() {
        return httpApiProvider.get();
    }

    @Override
    public HttpApiWrapper getApiService() {
        return httpApiProvider.get();
    }

    @Override
    public LineUpNotificationUtils getLineUpNotifier() {
        return lineUpProvider.get();
    }

    @Override
    public LineUpNotificationUtils getConnectNotifier() {
        return lineUpProvider.get();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private DefaultModule module;

        private Builder() {
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.notNull(appComponent);
            return this;
        }

        public Builder setModule(DefaultModule module) {
            this.module = Preconditions.notNull(module);
            return this;
        }

        public AppComponent2 build() {
            Preconditions.required(appComponent, AppComponent.class);
            // Only the network module has a default; appComponent was checked just before and has
            // no default.
            if (module == null) {
                module = new DefaultModule();
            }
            return new ComponentFactory(this);
        }
    }
}
