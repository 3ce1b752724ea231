/*
 * Builds the network stack in order. First comes an OkHttp client with the LogInterceptor and
 * 15-second connect and read timeouts, then a Retrofit on Api.BASE_URL with Gson and RxJava 2
 * support. From that come the ApiServices proxy and the HttpApiWrapper around it. Each method
 * returns a new object on every call; ComponentFactory caches them.
 */
package app.ui.support;

import com.belvonix.cloudpc.injection.net.Api;
import com.belvonix.cloudpc.injection.net.ApiServices;
import com.belvonix.cloudpc.injection.net.HttpApiWrapper;
import com.belvonix.cloudpc.injection.net.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network module: OkHttp with the LogInterceptor, Retrofit on Api.BASE_URL, the ApiServices
 * interface and the HttpApiWrapper over it.
 */
public class DefaultModule {

    public OkHttpClient provideOkHttpClient(LogInterceptor interceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public Retrofit provideRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public ApiServices provideApiServices(Retrofit retrofit) {
        return retrofit.create(ApiServices.class);
    }

    public HttpApiWrapper provideHttpApi(ApiServices apiServices) {
        return new HttpApiWrapper(apiServices);
    }
}
