/*
 * Builds one PApi over an OkHttp client with 15-second connect and read timeouts, lazily on the
 * first get() call, and shares it afterwards.
 */
package com.elremex.poetry.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client of PApi: RxJava 2 calls, String bodies as text, the rest as JSON.
 */
public class HttpUtils {
    private static HttpUtils sInstance;
    private final PApi mPApi;

    private HttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit asks converter factories in the order they were added, so scalars claims String
        // and primitive bodies before Gson handles all other types; with the order swapped,
        // strings would go through Gson.
        mPApi = new Retrofit.Builder()
                .baseUrl(PApi.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PApi.class);
    }

    public static synchronized HttpUtils get() {
        // The synchronized get keeps two threads from each building a client.
        if (sInstance == null) sInstance = new HttpUtils();
        return sInstance;
    }

    public PApi getPApi() {
        return mPApi;
    }
}
