package com.ma.s602.sdk.data.net;

import android.os.Handler;
import android.os.Looper;

import com.ma.s602.sdk.data.net.bean.CommCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的HTTP请求：表单POST或带参数的GET，在子线程请求，在主线程回调
 */
public class MyHttpUtils {
    private int connTimeOut;
    private int readTimeOut;
    private String url;
    /**
     * Keeps insertion order, so parameters are encoded in the order they were added. A repeated
     * key replaces the value but keeps its first position.
     */
    private Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyHttpUtils() {
    }

    /**
     * In milliseconds; 0, the default, means HttpURLConnection waits without limit.
     */
    public MyHttpUtils setConnTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public MyHttpUtils setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public MyHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public MyHttpUtils addParams(Map<String, Object> map) {
        // For duplicate keys the later map's value wins.
        params.putAll(map);
        return this;
    }

    public MyHttpUtils addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * 表单（application/x-www-form-urlencoded）POST
     */
    public void onExecuteByPost(final CommCallback<String> callback) {
        // Each call starts a new thread, and repeated calls on one instance send the same params.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request("POST", callback);
            }
        }).start();
    }

    /**
     * GET，参数拼在url后面
     */
    public void onExecute(final CommCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request("GET", callback);
            }
        }).start();
    }

    private void request(String method, final CommCallback<String> callback) {
        HttpURLConnection conn = null;
        try {
            String query = encodeParams();
            String requestUrl = url;
            // The query is appended only when it is non-empty. "a?x=1" with y=2 becomes
            // "a?x=1&y=2".
            if ("GET".equals(method) && !query.isEmpty()) {
                requestUrl = url + (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connTimeOut);
            conn.setReadTimeout(readTimeOut);
            if ("POST".equals(method)) {
                // For POST the encoded pairs form the body and the URL stays unchanged.
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, goes to onFailed.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + requestUrl);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            final String response = readAll(conn.getInputStream());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSucceed(response);
                }
            });
        } catch (IOException e) {
            // Only IOException reaches onFailed. A malformed url throws MalformedURLException,
            // which is one.
            postFailed(callback, e);
        } finally {
            if (conn != null) {
                // Runs after success or failure and releases the connection.
                conn.disconnect();
            }
        }
    }

    private void postFailed(final CommCallback<String> callback, final Throwable tr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(tr);
            }
        });
    }

    /**
     * key1=value1&key2=value2，UTF-8编码；值为null时传空字符串
     */
    private String encodeParams() throws UnsupportedEncodingException {
        // Example: a="x y" and b=null encode as "a=x+y&b=".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 only at the end of the stream.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
