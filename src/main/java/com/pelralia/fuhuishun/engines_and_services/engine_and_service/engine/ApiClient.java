/*
 * Builds Retrofit service proxies for five API interfaces and hands each out as a lazily created
 * singleton. All five proxies share one OkHttp client, so they also share its disk cache, logging,
 * timeouts and network interceptor. Each getter uses double-checked locking on a volatile field,
 * so the proxy is built on first use and reused after that. Four services use one base URL, and
 * the Mudu service uses its own host.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.Myapplication;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {
    /**
     * Static initializers run when the class is first loaded, so Myapplication.getInstance() must
     * already return the application before any getter is first called.
     */
    private static File cacheDir = new File(Myapplication.getInstance().getCacheDir(), "okhttpcache");
    /**
     * 20971520 = 20 × 1024 × 1024 bytes, the most the HTTP cache may hold on disk.
     */
    private static int cacheSize = 20971520; // 20M
    private static Cache httpCache = new Cache(cacheDir, cacheSize);

    /**
     * If the app's flags include FLAG_DEBUGGABLE, requests and responses are logged with full
     * bodies (BODY); otherwise logging is NONE. As a network interceptor, CacheInterceptor sees
     * only calls that reach the network, not responses served from the cache. Both timeouts are
     * 10000 ms, that is 10 s.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(
                    (Myapplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
            .addNetworkInterceptor(new CacheInterceptor())
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .cache(httpCache)
            .build();

    /**
     * Volatile makes sure that a thread reading a non-null reference without the lock also sees
     * the fully built proxy.
     */
    private volatile static StudentApi studentApi;
    private volatile static SandboxApi sandboxApi;
    private volatile static MuduApi muduApi;
    private volatile static TransformApi transformApi;
    private volatile static LiveArticleApi liveApi;

    /**
     * The outer null check skips locking once the proxy exists. The inner check stops two threads
     * that both saw null from each building a proxy. Gson turns JSON bodies into objects, and the
     * RxJava adapter lets interface methods return RxJava types.
     */
    public static StudentApi getStudentApi(){
        if (studentApi == null){
            synchronized (ApiClient.class){
                if (studentApi == null){
                    studentApi = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl("https://api-server.example")
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(StudentApi.class);
                }
            }
        }
        // Every call after the first returns this same instance.
        return studentApi;
    }

    /**
     * Same lazy pattern as getStudentApi, but this getter locks on SandboxApi.class.
     */
    public static SandboxApi getSandboxApi(){
        if (sandboxApi == null){
            synchronized (SandboxApi.class){
                if (sandboxApi == null){
                    sandboxApi = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl("https://api-server.example")
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(SandboxApi.class);
                }
            }
        }
        return sandboxApi;
    }

    /**
     * Differs from the other getters only in its base URL, yet still shares the common client and
     * cache.
     */
    public static MuduApi getMuduApi(){
        if (muduApi == null){
            synchronized (MuduApi.class){
                if (muduApi == null){
                    muduApi = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl("https://api.mudu.tv")
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(MuduApi.class);
                }
            }
        }
        return muduApi;
    }

    /**
     * Built the same way, on the shared base URL, and locked on TransformApi.class.
     */
    public static TransformApi getTransformApi(){
        if (transformApi == null){
            synchronized (TransformApi.class){
                if (transformApi == null){
                    transformApi = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl("https://api-server.example")
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(TransformApi.class);
                }
            }
        }
        return transformApi;
    }

    /**
     * The getter and field are named "live", but the proxy implements LiveArticleApi and is locked
     * on that class.
     */
    public static LiveArticleApi getLiveApi(){
        if (liveApi == null){
            synchronized (LiveArticleApi.class){
                if (liveApi == null){
                    liveApi = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl("https://api-server.example")
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(LiveArticleApi.class);
                }
            }
        }
        return liveApi;
    }

}
