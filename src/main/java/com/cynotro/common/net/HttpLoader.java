/*
 * Each load runs on a thread from one shared cached pool, so requests run side by side. code and
 * text start as -1 and null and stay so for a null request or an empty url. deliver then picks the
 * callback by whether text was read, not by the status.
 */
package com.cynotro.common.net;

import com.cynotro.common.io.StreamUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Sends one ApiResult over HttpURLConnection on a worker thread and calls back on the main thread:
 * onSuccess(status, text) for a 2xx answer, onFailure(status) for any other status, and
 * onFailure(-1) when the request could not be built or no answer came.
 */
public class HttpLoader {

    /**
     * Milliseconds, applied separately to connecting and to each read, so a whole request can take
     * longer.
     */
    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public void load(final ApiResult request, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String text = null;
                if (request != null && !TextUtils.isEmpty(request.url)) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(request.url).openConnection();
                        connection.setConnectTimeout(TIMEOUT);
                        connection.setReadTimeout(TIMEOUT);
                        // Because this header is set by hand, the body comes back still
                        // compressed, so the gzip case is unwrapped below.
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        if (request.method == ApiResult.METHOD_POST) {
                            // A null body is sent as empty; the length counts UTF-8 bytes, not
                            // characters, so "中" counts as 3.
                            byte[] body = (request.body == null ? "" : request.body).getBytes("UTF-8");
                            connection.setRequestMethod("POST");
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                            connection.setFixedLengthStreamingMode(body.length);
                            OutputStream out = connection.getOutputStream();
                            out.write(body);
                            // The body is written and closed before getResponseCode, which sends
                            // the request and waits for the answer.
                            out.close();
                        } else {
                            connection.setRequestMethod("GET");
                        }
                        code = connection.getResponseCode();
                        // A non-2xx status leaves text null, so the caller gets onFailure with
                        // that status; an empty 2xx body gives "" and still counts as success.
                        if (code >= 200 && code < 300) {
                            InputStream in = connection.getInputStream();
                            if ("gzip".equals(connection.getContentEncoding())) {
                                in = new GZIPInputStream(in);
                            }
                            text = StreamUtils.readString(in);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Also reached on a timeout or a bad gzip header; any partial text is
                        // dropped.
                        code = -1;
                        text = null;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                deliver(callback, code, text);
            }
        });
    }

    private static void deliver(final HttpCallback callback, final int code, final String text) {
        // Without a callback the request still ran; only its answer is dropped.
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    callback.onSuccess(code, text);
                } else {
                    callback.onFailure(code);
                }
            }
        });
    }
}
