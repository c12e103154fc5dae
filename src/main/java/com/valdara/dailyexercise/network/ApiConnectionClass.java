package com.valdara.dailyexercise.network;

import android.os.Handler;
import android.os.Looper;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiConnectionClass {

    /**
     * Base URL for both Retrofit instances. HttpApis paths resolve relative to it, so keep the
     * trailing slash. The JVM system property "aibrwser.api.path" replaces it (runs and tests
     * point it at a server on this machine).
     */
    public static final String PATH = System.getProperty("aibrwser.api.path", "https://backend.example/aibrwser/");

    /**
     * Shared client with no proxy and 33-second connect, read and write timeouts.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(33, TimeUnit.SECONDS)
            .readTimeout(33, TimeUnit.SECONDS)
            .writeTimeout(33, TimeUnit.SECONDS)
            .build();

    /**
     * Callbacks run on the main thread, as Retrofit does by itself only on Dalvik/ART (on a JVM
     * host it would run them on OkHttp's thread).
     */
    public static final Retrofit retrofit = new Retrofit.Builder().baseUrl(PATH)
            .client(client)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static OkHttpClient.Builder builderShort;
    public static Retrofit retrofitShort;

    /**
     * Lazily built 6-second variant. It has only the scalars converter, so only String or
     * primitive responses convert.
     */
    public static Retrofit getShortRetrofitInstance() {
        if (builderShort == null) {
            builderShort = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY);
            builderShort.connectTimeout(6, TimeUnit.SECONDS);
            builderShort.readTimeout(6, TimeUnit.SECONDS);
            builderShort.writeTimeout(6, TimeUnit.SECONDS);
        }
        // retrofitShort is cached, so later changes to builderShort have no effect.
        if (retrofitShort == null) {
            retrofitShort = new Retrofit.Builder().baseUrl(PATH)
                    .client(builderShort.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofitShort;
    }

    public static Retrofit getRetrofitInstance() {

        return retrofit;
    }
}
