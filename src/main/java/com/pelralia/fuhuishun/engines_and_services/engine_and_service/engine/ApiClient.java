package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.Myapplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {
    private static File cacheDir = new File(Myapplication.getInstance().getCacheDir(), "okhttpcache");
    private static int cacheSize = 20971520; // 20M
    private static Cache httpCache = new Cache(cacheDir, cacheSize);

    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .b(new CacheInterceptor())
            .b(10000L, TimeUnit.MILLISECONDS)
            .a(10000L, TimeUnit.MILLISECONDS)
            .a(true)
            .cache(httpCache)
            .a();

    private volatile static StudentApi studentApi;
    private volatile static SandboxApi sandboxApi;
    private volatile static MuduApi muduApi;
    private volatile static TransformApi transformApi;
    private volatile static LiveArticleApi liveApi;

    public static StudentApi getStudentApi(){
        if (studentApi == null){
            synchronized (ApiClient.class){
                if (studentApi == null){
                    studentApi = new Retrofit.Builder()
                            .a(httpClient)
                            .baseUrl("http://api-server.example")
                            .a(retrofit2.a.a.a_2.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .a()
                            .create(StudentApi.class);
                }
            }
        }
        return studentApi;
    }

    public static SandboxApi getSandboxApi(){
        if (sandboxApi == null){
            synchronized (SandboxApi.class){
                if (sandboxApi == null){
                    sandboxApi = new Retrofit.Builder()
                            .a(httpClient)
                            .baseUrl("http://api-server.example")
                            .a(retrofit2.a.a.a_2.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .a()
                            .create(SandboxApi.class);
                }
            }
        }
        return sandboxApi;
    }

    public static MuduApi getMuduApi(){
        if (muduApi == null){
            synchronized (MuduApi.class){
                if (muduApi == null){
                    muduApi = new Retrofit.Builder()
                            .a(httpClient)
                            .baseUrl("http://api.mudu.tv")
                            .a(retrofit2.a.a.a_2.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .a()
                            .create(MuduApi.class);
                }
            }
        }
        return muduApi;
    }

    public static TransformApi getTransformApi(){
        if (transformApi == null){
            synchronized (TransformApi.class){
                if (transformApi == null){
                    transformApi = new Retrofit.Builder()
                            .a(httpClient)
                            .baseUrl("http://api-server.example")
                            .a(retrofit2.a.a.a_2.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .a()
                            .create(TransformApi.class);
                }
            }
        }
        return transformApi;
    }

    public static LiveArticleApi getLiveApi(){
        if (liveApi == null){
            synchronized (LiveArticleApi.class){
                if (liveApi == null){
                    liveApi = new Retrofit.Builder()
                            .a(httpClient)
                            .baseUrl("http://api-server.example")
                            .a(retrofit2.a.a.a_2.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .a()
                            .create(LiveArticleApi.class);
                }
            }
        }
        return liveApi;
    }

}
