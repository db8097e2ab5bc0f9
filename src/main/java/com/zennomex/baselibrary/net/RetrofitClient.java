/*
 * Builds one OkHttp client and one Retrofit for the whole app, created eagerly as a singleton. The
 * client has connect, read and write timeouts and an interceptor that attaches the bearer token.
 * Retrofit converts with Gson and adapts calls to RxJava2 observables. `getService` makes each
 * service interface's proxy once and caches it in a concurrent map. `getOkHttpClient` exposes the
 * same client so the upload and download clients can derive from it.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for every module's ApiService, on Constants.BASE_URL, sending the current access
 * token as a bearer token.
 */
public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.SHORT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read on every request, so a new login takes effect without
                    // rebuilding the client.
                    Request request = chain.request();
                    String token = Hippius.getAccessToken();
                    // No header is added when the token is empty. A request that already carries
                    // its own Authorization header keeps it.
                    if (!StringUtils.isEmpty(token) && request.header("Authorization") == null) {
                        request = request.newBuilder().header("Authorization", "bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        // `computeIfAbsent` creates the proxy at most once per interface class, even when called
        // from several threads.
        return (T) services.computeIfAbsent(service, retrofit::create);
    }

    /**
     * The HTTP client behind the services, for calls that need no service interface.
     */
    public OkHttpClient getOkHttpClient() {
        // The cast holds because the Retrofit was built with `client(...)`, which makes this
        // OkHttpClient its call factory.
        return (OkHttpClient) retrofit.callFactory();
    }
}
