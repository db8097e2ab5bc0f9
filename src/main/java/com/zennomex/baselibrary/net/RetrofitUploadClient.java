/*
 * Builds a second Retrofit for uploads from the main client's OkHttp client. Only the read and
 * write timeouts are raised; the base URL, converters, call adapters and per-interface proxy
 * caching match `RetrofitClient`.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.config.Constants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit for file uploads: RetrofitClient's connection and token, with time for large bodies.
 */
public class RetrofitUploadClient {

    private static final RetrofitUploadClient INSTANCE = new RetrofitUploadClient();
    private static final int UPLOAD_TIME_OUT = 120;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private RetrofitUploadClient() {
        // `newBuilder` keeps the main client's connection pool, connect timeout and token
        // interceptor, and replaces only the read and write timeouts with 120 seconds.
        OkHttpClient client = RetrofitClient.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(UPLOAD_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUploadClient getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        // This map is separate from `RetrofitClient`'s, so a proxy taken here always uses the
        // longer timeouts.
        return (T) services.computeIfAbsent(service, retrofit::create);
    }
}
