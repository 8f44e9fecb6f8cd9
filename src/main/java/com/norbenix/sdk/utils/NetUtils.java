/*
 * Sends form-encoded HTTP requests and file downloads, and reports results to listener callbacks.
 * Static entry points forward to one lazily created instance whose Handler is bound to the main
 * looper. post and get work on a new thread: they parse a 200 JSON body with fastjson into the
 * given class and post onSucsess or onError to the main thread, then call onLockOpen on the worker
 * thread. Every request overwrites the shared responseCode field. post, get and imageFile store
 * their connections in lisTask so that close() can disconnect them all together. imageFile runs on
 * the caller's thread and hands back the raw stream, while downLoadFile streams a URL into a file
 * and reports progress.
 */
package com.norbenix.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.HttpDownLoadCallBackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class NetUtils {
    /**
     * Created on the first getIntence call and then reused by every static entry point.
     */
    private static NetUtils instance = null;
    private Handler handler;
    /**
     * Starts at -1 and holds the last status code seen by any request; error callbacks read it
     * when they run.
     */
    private int responseCode = -1;
    /**
     * Each connection is stored under a fresh Object key, so entries never replace one another;
     * only close() removes them.
     */
    private final Map<Object, HttpURLConnection> lisTask = new ConcurrentHashMap<>();

    private NetUtils() {
        // Bound to the main looper, so Runnables posted from worker threads run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks instance again inside the lock so two threads racing on the first call still build
     * only one object.
     */
    public static NetUtils getIntence() {
        if (instance == null) {
            synchronized (NetUtils.class) {
                if (instance == null) {
                    instance = new NetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the request runs on its own thread and the result arrives through
     * callBackListener.
     */
    public static void postString(String path, final Class cls, Map<String, String> prams, HttpCallBackListener callBackListener) {
        getIntence().post(path, cls, prams, callBackListener);
    }

    /**
     * Fire-and-forget: there is no listener, and the response body is never read.
     */
    public static void postCrashError(String path, Map<String, String> prams) {
        getIntence().postCrash(path, prams);
    }

    public static void getString(String path, final Class cls, Map<String, String> prams, HttpCallBackListener callBackListener) {
        getIntence().get(path, cls, prams, callBackListener);
    }

    /**
     * Unlike the other entry points, this one blocks the calling thread until the response headers
     * arrive.
     */
    public static void getImageFileStream(String path, HttpCallBackListener callBackListener) {
        getIntence().imageFile(path, callBackListener);
    }

    private void post(final String path, final Class cls, final Map<String, String> prams, final HttpCallBackListener callBackListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // openPost has already written and closed the request body, so getResponseCode
                    // only waits for the reply.
                    HttpURLConnection connection = NetUtils.this.openPost(path, prams);
                    NetUtils.this.responseCode = connection.getResponseCode();
                    Log.e("string", "responseCode: " + NetUtils.this.responseCode);
                    // Follow redirects by re-posting the same parameters to the new location
                    while (NetUtils.this.responseCode == HttpURLConnection.HTTP_MOVED_TEMP || NetUtils.this.responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        // A missing Location header gives null, and new URL(null) throws, which
                        // lands in the catch below.
                        String newUrl = connection.getHeaderField("Location");
                        connection = NetUtils.this.openPost(newUrl, prams);
                        NetUtils.this.responseCode = connection.getResponseCode();
                        Log.e("string", "responseCode: " + NetUtils.this.responseCode);
                    }
                    // Only the final connection after any redirects is registered for close().
                    NetUtils.this.lisTask.put(new Object(), connection);
                    // Only 200 counts as success; a 204 or any other code takes the error branch.
                    if (NetUtils.this.responseCode == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream jsonbuffer = new ByteArrayOutputStream();
                        InputStream is = connection.getInputStream();
                        // Each read fills at most this many bytes; all chunks collect in
                        // jsonbuffer before any decoding.
                        byte[] b = new byte[1024768];
                        while (true) {
                            int len = is.read(b);
                            if (len != -1) {
                                jsonbuffer.write(b, 0, len);
                            } else {
                                is.close();
                                // 整体按 UTF-8 解码, 多字节字符不会在读取块的边界被拆开
                                String json = jsonbuffer.toString("UTF-8");
                                // An empty "data" string is turned into an object so it can be parsed
                                String data = json.replaceAll("\"data\":\"\"", "\"data\":{\"abc\":\"aaa\"}");
                                Log.e("string", "json=" + json);
                                Log.e("string", "data=" + data);
                                // For a body {"code":0,"data":""} the parsed text is
                                // {"code":0,"data":{"abc":"aaa"}}. A body that cannot map to cls
                                // throws here and is reported through showError.
                                final Object jsonObject = JSON.parseObject(data, cls);
                                // jsonObject is final so the Runnable can capture it; the listener
                                // receives it on the main thread.
                                NetUtils.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBackListener.onSucsess(jsonObject);
                                    }
                                });
                                break;
                            }
                        }
                    } else {
                        // The error body is read to the end, but only the status code reaches the
                        // listener.
                        StringBuilder errorbuffer = new StringBuilder();
                        // If the server sent no error body, getErrorStream returns null, read
                        // throws, and the catch reports it instead.
                        InputStream ise = connection.getErrorStream();
                        byte[] b2 = new byte[1024768];
                        while (true) {
                            int len2 = ise.read(b2);
                            if (len2 != -1) {
                                errorbuffer.append(new String(b2, 0, len2));
                            } else {
                                ise.close();
                                NetUtils.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For a 500 reply the listener gets code "500" and a
                                        // message that embeds 500.
                                        callBackListener.onError(NetUtils.this.responseCode + "", "网络错误,错误码:" + NetUtils.this.responseCode + ",请检查网络后重试");
                                    }
                                });
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    e.printStackTrace();
                    // showError is posted, so the error message also reaches the listener on the
                    // main thread.
                    NetUtils.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetUtils.this.showError(e, callBackListener);
                        }
                    });
                }
                // Runs on the worker thread after every outcome, and can run before the callback
                // posted above has run on the main thread.
                callBackListener.onLockOpen();
            }
        }).start();
    }

    private void postCrash(final String path, final Map<String, String> prams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = NetUtils.this.openPost(path, prams);
                    NetUtils.this.responseCode = connection.getResponseCode();
                    Log.e("string", "responseCode: " + NetUtils.this.responseCode);
                    // Follows redirects and then returns at the first status that is not 301 or
                    // 302; no callback reports the outcome.
                    while (true) {
                        if (NetUtils.this.responseCode != HttpURLConnection.HTTP_MOVED_TEMP && NetUtils.this.responseCode != HttpURLConnection.HTTP_MOVED_PERM) {
                            return;
                        }
                        String newUrl = connection.getHeaderField("Location");
                        connection = NetUtils.this.openPost(newUrl, prams);
                        NetUtils.this.responseCode = connection.getResponseCode();
                        Log.e("string", "responseCode: " + NetUtils.this.responseCode);
                    }
                } catch (Exception e) {
                    Log.e("string", "e: " + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void get(final String path, final Class cls, final Map<String, String> prams, final HttpCallBackListener callBackListener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = path + "?" + NetUtils.this.getPrams(prams);
                    HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
                    connect.setReadTimeout(30000);
                    connect.setConnectTimeout(30000);
                    connect.setDoInput(true);
                    connect.setUseCaches(true);
                    connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The connection is registered before the response is awaited, so close() can
                    // cut off a request that is still waiting.
                    NetUtils.this.lisTask.put(new Object(), connect);
                    NetUtils.this.responseCode = connect.getResponseCode();
                    if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream ins = connect.getInputStream();
                        byte[] b = new byte[1048576];
                        ByteArrayOutputStream jsonbuffer = new ByteArrayOutputStream();
                        while (true) {
                            int len = ins.read(b);
                            if (len != -1) {
                                jsonbuffer.write(b, 0, len);
                            } else {
                                ins.close();
                                // 整体按 UTF-8 解码, 多字节字符不会在读取块的边界被拆开
                                String json = jsonbuffer.toString("UTF-8");
                                // An empty "data" string is turned into an empty object so it can be parsed
                                String data = json.replaceAll("\"data\":\"\"", "\"data\":{}");
                                Log.e("string", "json=" + json);
                                Log.e("string", "data=" + data);
                                final Object jsonObject = JSON.parseObject(data, cls);
                                NetUtils.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBackListener.onSucsess(jsonObject);
                                    }
                                });
                                break;
                            }
                        }
                    } else {
                        StringBuilder errorbuffer = new StringBuilder();
                        InputStream ise = connect.getErrorStream();
                        byte[] b2 = new byte[1024768];
                        while (true) {
                            int len2 = ise.read(b2);
                            if (len2 != -1) {
                                errorbuffer.append(new String(b2, 0, len2));
                            } else {
                                ise.close();
                                Log.e("string", "jsone=" + errorbuffer);
                                NetUtils.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBackListener.onError(NetUtils.this.responseCode + "", "网络错误,错误码:" + NetUtils.this.responseCode + ",请检查网络后重试");
                                    }
                                });
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("string", "e=" + e);
                    e.printStackTrace();
                    NetUtils.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetUtils.this.showError(e, callBackListener);
                        }
                    });
                }
                callBackListener.onLockOpen();
            }
        }.start();
    }

    /**
     * Runs synchronously with 10 second timeouts, and all callbacks fire on the calling thread.
     */
    private void imageFile(String path, HttpCallBackListener callBackListener) {
        try {
            HttpURLConnection connect = (HttpURLConnection) new URL(path).openConnection();
            connect.setReadTimeout(10000);
            connect.setConnectTimeout(10000);
            connect.setDoInput(true);
            connect.setUseCaches(true);
            connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            this.lisTask.put(new Object(), connect);
            this.responseCode = connect.getResponseCode();
            if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) {
                StringBuilder errorbuffer = new StringBuilder();
                InputStream ise = connect.getErrorStream();
                byte[] b2 = new byte[1024768];
                while (true) {
                    int len2 = ise.read(b2);
                    if (len2 != -1) {
                        errorbuffer.append(new String(b2, 0, len2));
                    } else {
                        ise.close();
                        Log.e("string", "jsone=" + errorbuffer);
                        // Unlike post and get, the error body itself is passed as the message.
                        callBackListener.onError(this.responseCode + "", errorbuffer.toString());
                        break;
                    }
                }
            } else {
                InputStream data = connect.getInputStream();
                // The open stream is handed over as-is; nothing here closes it, so the listener
                // must read and close it.
                callBackListener.onSucsess(data);
            }
        } catch (Exception e) {
            Log.e("string", "e=" + e);
            e.printStackTrace();
            // Every exception is reported with the fixed code -200; showError is not used on this
            // path.
            callBackListener.onError("-200", "网络错误,请检查网络后重试");
        }
        // Called after success, error or exception alike, and after onSucsess has returned.
        callBackListener.onLockOpen();
    }

    public static void downFile(String apkPath, String fileName, HttpDownLoadCallBackListener callBackListener) {
        getIntence().downLoadFile(apkPath, fileName, callBackListener);
    }

    /**
     * Progress and error callbacks run on the download thread, not through handler. This
     * connection is not added to lisTask, so close() does not reach it.
     */
    private void downLoadFile(final String path, final String fileName, final HttpDownLoadCallBackListener callBackListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    // 不发请求体, 否则 GET 会被当作 POST 发出
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    // getContentLength returns an int, and -1 means the size is unknown.
                    int len = conn.getContentLength();
                    Log.e("HttpURLConnection", "文件的大小是:" + len);
                    // -1: 分块传输, 没有 Content-Length, 读完才知道大小
                    if (len != -1 && len <= 32) {
                        callBackListener.onError("-1", "没有可下载的安装文件");
                        return;
                    }
                    is = conn.getInputStream();
                    bis = new BufferedInputStream(is);
                    // Creates or truncates the target file; closing bos later also closes this
                    // stream.
                    FileOutputStream fous = new FileOutputStream(fileName);
                    bos = new BufferedOutputStream(fous);
                    int readLen = 0;
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int cur = bis.read(bArr);
                        if (cur == -1) {
                            break;
                        }
                        bos.write(bArr, 0, cur);
                        readLen += cur;
                        // With a known size, progress is reported after each chunk. If len is 3000
                        // and reads return 1024, 1024 and 952, the calls are (3000,1024),
                        // (3000,2048) and (3000,3000), with a flush before the last call.
                        if (callBackListener != null && len != -1) {
                            if (readLen >= len) {
                                bos.flush();
                            }
                            callBackListener.onProgress(len, readLen);
                        }
                    }
                    // With an unknown size there is one report at the end, using the byte count
                    // for both values; a 5000-byte body gives onProgress(5000,5000).
                    if (callBackListener != null && len == -1) {
                        bos.flush();
                        callBackListener.onProgress(readLen, readLen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including one from opening the file, is reported as -200 on the
                    // download thread.
                    callBackListener.onError("-200", "网络错误,请检查网络后重试");
                    Log.e("HttpURLConnection", "e=" + e.toString());
                } finally {
                    try {
                        // Closing bos flushes its remaining buffered bytes into the file before
                        // the file stream closes.
                        if (bis != null) {
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Encodes only the values, as UTF-8; keys go in as they are. A null value becomes the text
     * "null". For example, {a:"x y", b:null} gives "a=x+y&b=null", in the map's iteration order,
     * and the trailing "&" is cut at lastIndexOf.
     */
    private String getPrams(Map<String, String> prams) throws UnsupportedEncodingException {
        if (prams == null || prams.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : prams.entrySet()) {
            sb.append(entry.getKey() + "=");
            String val = entry.getValue() + "";
            String value = URLEncoder.encode(val, "UTF-8");
            sb.append(value + "&");
        }
        return sb.substring(0, sb.lastIndexOf("&")).toString();
    }

    /**
     * Disconnects and removes every registered connection. The ConcurrentHashMap iterator allows
     * requests on other threads to add entries while this loop runs. Requests started afterwards
     * register again.
     */
    public void close() {
        if (!this.lisTask.isEmpty()) {
            Iterator<Map.Entry<Object, HttpURLConnection>> iterator = this.lisTask.entrySet().iterator();
            while (iterator.hasNext()) {
                HttpURLConnection connection = iterator.next().getValue();
                if (connection != null) {
                    connection.disconnect();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sends the whole body before returning, so the caller only has to read the response or call
     * getResponseCode.
     */
    private HttpURLConnection openPost(String url, Map<String, String> prams) throws IOException {
        Log.e("string", "url: " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        String params = getPrams(prams);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setUseCaches(true);
        conn.setDoOutput(true);
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.writeBytes(params);
        dos.flush();
        dos.close();
        return conn;
    }

    /**
     * Same as openPost, except that TLS uses the socket factory of the given SSLContext and fixed
     * User-Agent and Charset headers are sent.
     */
    private HttpsURLConnection openPostHttps(SSLContext sslContext, String url, Map<String, String> prams) throws IOException {
        Log.e("string", "url: " + url);
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setSSLSocketFactory(sslContext.getSocketFactory());
        String params = getPrams(prams);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(true);
        conn.setDoOutput(true);
        String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)";
        conn.setRequestProperty("User-Agent", USER_AGENT);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.writeBytes(params);
        dos.flush();
        dos.close();
        return conn;
    }

    /**
     * The branches are checked from top to bottom and the first instanceof match picks the
     * message; every branch uses code -200. A SocketTimeoutException, for instance, gets the
     * timeout message even though it is also an IOException.
     */
    private void showError(Exception e, HttpCallBackListener callBackListener) {
        if (e instanceof SocketTimeoutException) {
            callBackListener.onError("-200", "请求超时,请检查或切换网络后重试");
        } else if (e instanceof ConnectTimeoutException) {
            callBackListener.onError("-200", "连接超时,请检查或切换网络后重试");
        } else if (e instanceof UnknownHostException) {
            callBackListener.onError("-200", "域名解析失败,请检查或切换网络后重试");
        } else if (e instanceof NoRouteToHostException) {
            callBackListener.onError("-200", "无法连接远程地址与端口,请检查或切换网络后重试");
        } else if ((e instanceof InterruptedIOException) || (e instanceof IOException)) {
            callBackListener.onError("-200", "连接失败,请检查或切换网络后重试");
        } else if (e instanceof SocketException) {
            callBackListener.onError("-200", "Socket异常,请检查或切换网络后重试");
        } else if (e instanceof ConnectException) {
            callBackListener.onError("-200", "请求连接失败,请检查或切换网络后重试");
        } else if (e instanceof JSONException) {
            callBackListener.onError("-200", "数据格式不正确,请检查或切换网络后重试");
        } else {
            callBackListener.onError("-200", "未知网络异常,请检查或切换网络后重试");
        }
    }
}
