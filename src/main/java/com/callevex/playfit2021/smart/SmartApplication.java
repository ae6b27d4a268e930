/*
 * The application class sets up process-wide state and hands it out through static accessors.
 * attachBaseContext records the instance. onCreate stores the context, installs the crash handler,
 * starts Firebase, creates the shared preferences and registers for process lifecycle events that
 * keep isAppInForeground current. The static context and sharePrefClass are read later by the BLE
 * accessor, ToastUtil and the OkHttp header interceptor, so those calls need onCreate to have run
 * first. Retrofit services and the Dagger component are built on demand.
 */
package com.callevex.playfit2021.smart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.callevex.playfit2021.smart.crashhandler.CrashActivity;
import com.callevex.playfit2021.smart.crashhandler.GlobalExceptionHandler;
import com.callevex.playfit2021.smart.data.local.DbManager;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.data.remote.NetworkManagerService;
import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.injection.component.AppComponent;
import com.callevex.playfit2021.smart.injection.component.DaggerAppComponent;
import com.callevex.playfit2021.smart.injection.module.AppModule;
import com.callevex.playfit2021.smart.injection.module.NetworkModule;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class SmartApplication extends MultiDexApplication implements LifecycleObserver, Configuration.Provider {


    private static Context context;
    private static SmartApplication sInstance;
    private static boolean activityVisible;
    public static BLEServiceOperate mBLEServiceOperate;
    public static boolean isAppInForeground;

    /**
     * Creates the BLE service on the first call and caches it in the public static field. It goes
     * through getContext, so it needs onCreate to have set context.
     */
    public static BLEServiceOperate getBLEServiceOperate() {

        if (mBLEServiceOperate == null)
            mBLEServiceOperate = BLEServiceOperate.getInstance(SmartApplication.getContext());
        return mBLEServiceOperate;
    }

    public static boolean isIsAppInForeground() {
        return isAppInForeground;
    }

    public static SmartApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(SmartApplication.this);
        super.attachBaseContext(base);
        // Set here, before onCreate, so getInstance works from this point on; getContext does not
        // work until onCreate runs.
        sInstance = this;
    }

    public static Context getContext() {
        return context.getApplicationContext();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * activityVisible changes only when callers report resume and pause through these two methods.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static SmartApplication get(Context context) {
        return (SmartApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        MultiDex.install(SmartApplication.this);
        super.onCreate();
        context = this;
        GlobalExceptionHandler.initialize(this, CrashActivity.class);

        FirebaseApp.initializeApp(this);
        // Order matters: sharePrefClass must exist before any request goes through getClient,
        // whose interceptor reads the token from it.
        sharePrefClass = new SharePrefClass(this);
        // Registers this object so that the two @OnLifecycleEvent methods below run on process
        // start and stop events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * WorkManager starts on first use with this configuration; this build merges no start-up
     * provider into the manifest.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * The process-level ON_STOP arrives after the last visible activity stops, so
     * isAppInForeground covers the whole app rather than one screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("MyApp", "Playfit App in background");
        isAppInForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("MyApp", "Playfit App in foreground");
        isAppInForeground = true;
    }

    @Inject
    DbManager dbManager;
    private AppComponent appComponent;
    public static SharePrefClass sharePrefClass;

    /**
     * Creates the preferences here if onCreate has not yet set the static field; later calls reuse
     * the same instance.
     */
    public SharePrefClass getSharePrefClass() {
        if (sharePrefClass == null) {
            sharePrefClass = new SharePrefClass(this);
        }
        return sharePrefClass;

    }

    /**
     * Built on the first call and then cached. setComponent replaces it, and the next call returns
     * the replacement without rebuilding.
     */
    public AppComponent getComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .networkModule(new NetworkModule(this, "https://api-test.service.example/"))
                    .appModule(new AppModule(this))
                    .build();
        }
        return appComponent;
    }

    public void setComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static NetworkManagerService createRetroFit() {

        // Each call builds a new Retrofit and a new OkHttpClient; the base URL passes through
        // ServerUrl.resolve first.
        return new Retrofit.Builder()
                .baseUrl(ServerUrl.resolve("https://api.service.example/new/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build().create(NetworkManagerService.class);
    }
    public static NetworkManagerService createRetroFitNew() {

        // Same setup as createRetroFit; only the base URL differs.
        return new Retrofit.Builder()
                .baseUrl(ServerUrl.resolve("https://api.service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build().create(NetworkManagerService.class);
    }

    static OkHttpClient getClient() {
        // Both timeouts are 60 seconds. Interceptors run in the order they are added: logging
        // first, then the header interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        Log.v("RoundedDrawable", "header token attached");
        builder.addInterceptor(provideHttpLoggingInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is read from preferences on every request, so a token stored after the
                // client is built is still sent. header() replaces any existing value with the
                // same name.
                Request request = chain.request().newBuilder()
                        .header("x-access-token", sharePrefClass.getString(SharePrefClass.Key.TOKEN))
                        .header("app-version", "2.10.1")
                        .build();
                return chain.proceed(request);
            }
        });
        OkHttpClient builtClient = builder.build();
        return builtClient;
    }

    static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        // BODY level logs the headers and bodies of each request and response through Timber.d.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }


}
