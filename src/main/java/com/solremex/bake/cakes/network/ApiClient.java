/*
 * Builds and caches the Retrofit instance used for API calls, backed by a shared OkHttp client
 * with 60-second connect, read and write timeouts. The base URL is assembled once from a stored
 * preference and two segments from the application object. The value behind getFileName is rebuilt
 * from the same preference on every getClient call. buildKeyA and buildKeyB join list items in
 * fixed orders.
 */
package com.solremex.bake.cakes.network;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.solremex.bake.cakes.MyAppication;
import com.solremex.bake.cakes.util.AppConstants;
import com.solremex.bake.cakes.util.AppPrefs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    private static String fileName;
    private static String firstKey;
    private static OkHttpClient httpClient;
    private static Retrofit retrofit;
    private static String secondKey;

    private ApiClient() {
    }

    public final Retrofit getClient(Context context) {
        String value;
        // If MyAppication has no instance, StringBuilder appends the text null in that segment's
        // place.
        StringBuilder append = new StringBuilder().append(AppPrefs.INSTANCE.getPreferenceString(context, AppPrefs.INSTANCE.getKeySource()));
        MyAppication myAppication = MyAppication.Companion.getInstance();
        StringBuilder append2 = append.append(myAppication != null ? myAppication.apdung() : null).append(AppConstants.INSTANCE.getPathSeparator());
        myAppication = MyAppication.Companion.getInstance();
        fileName = append2.append(myAppication != null ? myAppication.quangcao() : null).append(".txt").toString();
        // Later calls reuse the first Retrofit, so preference changes do not alter its base URL;
        // setClient(null) makes the next call build a fresh one.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            StringBuilder append3 = new StringBuilder().append(AppPrefs.INSTANCE.getPreferenceString(context, AppPrefs.INSTANCE.getKeySource()));
            myAppication = MyAppication.Companion.getInstance();
            StringBuilder append4 = append3.append(myAppication != null ? myAppication.iphone() : null).append(AppConstants.INSTANCE.getPathSeparator());
            MyAppication application = MyAppication.Companion.getInstance();
            if (application != null) {
                value = application.ungdung();
            } else {
                value = null;
            }
            // Retrofit rejects a base URL whose path does not end in /, so the separator appended
            // last has to supply that ending; ApiService paths resolve against this URL.
            retrofit = builder.baseUrl(append4.append(value).append(AppConstants.INSTANCE.getPathSeparator()).toString()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(httpClient).build();
        }
        return retrofit;
    }

    /**
     * Needs at least three items and reverses the first three: [a, b, c] gives cba; a shorter list
     * throws IndexOutOfBoundsException.
     */
    public final String buildKeyA(List<String> list) {
        return (String) list.get(2) + (String) list.get(1) + ((String) list.get(0));
    }

    public final String getFirstKey() {
        return firstKey;
    }

    public final void setClient(Retrofit client) {
        retrofit = client;
    }

    public final ApiService createApiService(Context context) {
        return getClient(context).create(ApiService.class);
    }

    /**
     * Needs at least four items: [a, b, c, d] gives bdca.
     */
    public final String buildKeyB(List<String> list) {
        return ((String) list.get(1)) + ((String) list.get(3)) + ((String) list.get(2)) + ((String) list.get(0));
    }

    public final String getFileName() {
        return fileName;
    }

    static {
        firstKey = "";
        secondKey = "";
        fileName = "";
        // Runs during class initialization, after INSTANCE is created, so the client exists before
        // getClient can first use it.
        httpClient = new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();
    }

    public final void setFirstKey(String key) {
        firstKey = key;
    }

    public final void setSecondKey(String key) {
        secondKey = key;
    }
}
