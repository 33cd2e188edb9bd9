/*
 * Stand-in for xUtils 2's HttpUtils (not served by any registry here): a real form POST (UTF-8)
 * on a background thread, with onStart first and the result delivered on the main thread.
 * When the system property "brileza.server" holds a base such as http://127.0.0.1:8080, it
 * replaces each URL's scheme and host and keeps its path and query.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    public static final String SERVER_PROPERTY = "brileza.server";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectTimeout = 15000;
    private int soTimeout = 15000;

    /**
     * The expiry is ignored: this stub keeps no response cache, while xUtils 2 caches GET results
     * for that long.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, target(url), params);
                    mainHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    static String target(String url) throws Exception {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        URI uri = new URI(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return base.replaceAll("/+$", "") + rest;
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(soTimeout);
        connection.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            byte[] form = (params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
        }
        int code = connection.getResponseCode();
        if (code >= 300) {
            throw new HttpException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
