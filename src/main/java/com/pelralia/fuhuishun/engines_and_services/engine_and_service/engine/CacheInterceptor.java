package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelralia.fuhuishun.Myapplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read before proceeding so a policy declared on the request, such as the six-hour max-age
        // on the student tag call, is what ends up on the response.
        String cacheControl = request.cacheControl().toString();
        Response response = chain.proceed(request);
        if (isNetworkAvailable()) {
            //有网络时用请求的缓存策略替换响应的缓存头
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            //当没有网络的时候不做任何改变
            return response;
        }

    }

    /**
     * 检测网络连接状态
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                Myapplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo counts as offline, the same as one that reports it is not connected.
        return !(info == null || !info.isConnected());
    }
}
