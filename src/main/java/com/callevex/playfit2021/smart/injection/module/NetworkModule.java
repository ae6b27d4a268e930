package com.callevex.playfit2021.smart.injection.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.callevex.playfit2021.smart.Constants;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Builds the HTTP stack behind DataManager: logging and header interceptors, one OkHttpClient,
 * Gson, and the Retrofit for the base URL given by SmartApplication. Every Single method of
 * NetworkManagerService needs the RxJava2 call adapter added here.
 */
@Module
public class NetworkModule {

    private final String baseUrl;

    /**
     * Filled by the constructor. NetworkModule_MembersInjector writes it directly, so it stays
     * package-visible and non-final.
     */
    @Inject
    SharePrefClass sharePrefClass;

    public NetworkModule(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        this.sharePrefClass = SharePrefClass.getInstance(context);
    }

    @Provides
    @Singleton
    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Same two headers as SmartApplication.getClient. The token is read on every request, so a
     * token saved after login applies at once; with no token the header is left out.
     */
    @Provides
    @Singleton
    Interceptor provideHeaderInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder()
                    .header("app-version", "2.10.1");
            String token = sharePrefClass.getString(SharePrefClass.Key.TOKEN);
            if (token != null) {
                builder.header("x-access-token", token);
            }
            return chain.proceed(builder.build());
        };
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor, Interceptor headerIntercept) {
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(headerIntercept)
                .build();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().setLenient().create();
    }

    @Provides
    @Singleton
    @Named("normal")
    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        return buildRetrofit(baseUrl, okHttpClient, gson);
    }

    @Provides
    @Singleton
    @Named("sync")
    Retrofit provideRetrofitSync(OkHttpClient okHttpClient, Gson gson) {
        return buildRetrofit(Constants.prod_url, okHttpClient, gson);
    }

    private static Retrofit buildRetrofit(String url, OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(ServerUrl.resolve(url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
