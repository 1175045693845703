/*
 * Builds a fresh ApiService on each call, so a changed api.url takes effect the next time this is
 * called.
 */
package com.solnodex.libertyshieldvpn.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpApi {
    // The base URL is the system property api.url, by default the API on this machine.
    public static ApiService getApiService() {
        // Retrofit rejects a base URL that doesn't end in a slash. The callback executor runs
        // enqueue() callbacks on the main looper.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
