/*
 * Stand-in for RxVolley 1.1.x's RxVolley (not served by Maven Central) and its Builder. It sends real HTTP requests through OkHttp on a background
 * thread and calls the callback back on the Android main thread. Method 0 is GET (the fields go in
 * the query string), 1 is POST (a form, multipart when there is a file). The retry policy, when
 * set, gives the time allowed per try and how often a timed-out request is tried again; without
 * one the builder's timeout holds and nothing is tried again. Nothing is cached. Files are read
 * before anything is sent, so a missing one fails the request without using a connection.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {

    private static final int GET = 0;
    private static final int POST = 1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * A cached pool starts a thread for each waiting request, so requests never queue, whereas
     * Volley, which RxVolley builds on, runs them on a fixed number of network threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxVolley");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static class Builder {

        private int timeout = 10000;
        private DefaultRetryPolicy retryPolicy;
        private String url;
        private HttpParams params = new HttpParams();
        private int httpMethod = GET;
        private HttpCallback callback = new HttpCallback();

        /** In milliseconds. */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /** Nothing is cached here either way. */
        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        /** 0 GET, 1 POST. */
        public Builder httpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            if (callback != null) {
                this.callback = callback;
            }
            return this;
        }

        /** Sends the request. */
        public void doTask() {
            final HttpCallback cb = callback;
            final Handler main = new Handler(Looper.getMainLooper());
            onMain(main, new Runnable() {
                @Override
                public void run() {
                    cb.onPreStart();
                }
            });
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Runnable answer;
                    try {
                        final Response response = execute();
                        final int code = response.code();
                        final String message = response.message();
                        final byte[] body = response.body().bytes();
                        final Map<String, String> headers =
                                new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                        for (String name : response.headers().names()) {
                            headers.put(name, response.header(name));
                        }
                        response.close();
                        answer = new Runnable() {
                            @Override
                            public void run() {
                                if (code >= 200 && code < 300) {
                                    cb.onSuccess(headers, body);
                                } else {
                                    cb.onFailure(new VolleyError(code, message));
                                }
                            }
                        };
                    } catch (final Exception e) {
                        answer = new Runnable() {
                            @Override
                            public void run() {
                                cb.onFailure(new VolleyError(-1, String.valueOf(e.getMessage())));
                            }
                        };
                    }
                    main.post(answer);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFinish();
                        }
                    });
                }
            });
        }

        private Response execute() throws IOException {
            Request request = buildRequest();
            int tryTimeout = retryPolicy != null ? retryPolicy.getInitialTimeoutMs() : timeout;
            int retries = retryPolicy != null ? retryPolicy.getMaxNumRetries() : 0;
            while (true) {
                OkHttpClient client = CLIENT.newBuilder()
                        .connectTimeout(tryTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(tryTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(tryTimeout, TimeUnit.MILLISECONDS)
                        .build();
                try {
                    return client.newCall(request).execute();
                } catch (SocketTimeoutException e) {
                    // Only a timeout is tried again here, whereas Volley's network layer also
                    // tries a 401 or 403 answer again under the same retry policy.
                    if (retries-- <= 0) {
                        throw e;
                    }
                    tryTimeout += (int) (tryTimeout * retryPolicy.getBackoffMultiplier());
                }
            }
        }

        private Request buildRequest() throws IOException {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("Invalid URL: " + url);
            }
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            if (httpMethod == POST) {
                builder.url(httpUrl).post(buildBody());
            } else {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                // RxVolley appends the fields to the URL as written (the app URL-encodes some
                // values itself, e.g. region names), so existing %XX escapes are kept.
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    urlBuilder.addEncodedQueryParameter(param.getKey(), param.getValue());
                }
                builder.url(urlBuilder.build()).get();
            }
            return builder.build();
        }

        private RequestBody buildBody() throws IOException {
            if (params.getFiles().isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                return form.build();
            }
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(mediaType, java.nio.file.Files.readAllBytes(file.getValue().toPath())));
            }
            return multipart.build();
        }

        /** Runs at once on the main thread, or is posted to it from elsewhere. */
        private static void onMain(Handler main, Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                main.post(task);
            }
        }
    }
}
