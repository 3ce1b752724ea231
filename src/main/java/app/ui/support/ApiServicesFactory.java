/*
 * Supplies ApiServices by taking a Retrofit instance from the provider on each get() call and
 * handing it to the module's provideApiServices. The static create and provideApiServices
 * overloads let callers build the factory or get the service without holding an instance.
 */
package app.ui.support;

import com.belvonix.cloudpc.injection.net.ApiServices;

import retrofit2.Retrofit;

public final class ApiServicesFactory implements Factory2<ApiServices> {
    private final DefaultModule module;

    private final InstanceProvider<Retrofit> retrofitProvider;

    public ApiServicesFactory(DefaultModule module, InstanceProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiServices get() {
        return provideApiServices(module, retrofitProvider);
    }

    public static ApiServices provideApiServices(DefaultModule module, InstanceProvider<Retrofit> retrofitProvider) {
        return provideApiServices(module, retrofitProvider.get());
    }

    public static ApiServicesFactory create(
            DefaultModule module, InstanceProvider<Retrofit> retrofitProvider) {
        return new ApiServicesFactory(module, retrofitProvider);
    }

    public static ApiServices provideApiServices(DefaultModule instance, Retrofit retrofit) {
        ApiServices services = instance.provideApiServices(retrofit);
        // The module's result goes through Preconditions.notNull, with a message naming the
        // non-@Nullable @Provides rule, before it is returned.
        Preconditions.notNull(services, "Cannot return null from a non-@Nullable @Provides method");
        return services;
    }
}
