// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry here): sends a request on its own
// thread with HttpURLConnection, which honours the JVM's proxy settings, and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request and which also
     * reports onStart and onLoading, this stub returns nothing and calls only onSuccess or
     * onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body = null;
                String msg;
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod(method.name());
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                    code = connection.getResponseCode();
                    msg = connection.getResponseMessage();
                    if (code >= 200 && code < 300) {
                        body = new String(readAll(connection.getInputStream()), "UTF-8");
                    }
                } catch (IOException e) {
                    msg = e.toString();
                }
                final String result = body;
                final HttpException error = new HttpException(code, msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(error, error.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /** Opens the url as the caller gave it: the caller percent-encodes what the user typed. */
    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
