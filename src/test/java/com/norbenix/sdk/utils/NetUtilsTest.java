package com.norbenix.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.HttpDownLoadCallBackListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies read in several pieces: JSON text as sent, and a download of unknown length. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    /**
     * UTF-8, where each Chinese character takes three bytes; the split below depends on that.
     */
    private static final byte[] JSON = "{\"errno\":0,\"msg\":\"登录成功\"}".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base takes the real port once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the JSON in two chunks, the second sent a moment later, split inside the first Chinese character
        server.createContext("/json", exchange -> {
            // The request body is read in full before replying, so a POST body is consumed.
            exchange.getRequestBody().readAllBytes();
            // A length of 0 means chunked transfer, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            // Bytes 0..17 are ASCII, so a split at 20 sends only two of the three bytes of "登" in
            // the first chunk.
            int split = 20; // "登" takes bytes 18..20
            out.write(JSON, 0, split);
            out.flush();
            // The pause makes the client receive the two chunks in separate reads, so text decoded
            // per read would break "登".
            pause();
            out.write(JSON, split, JSON.length - split);
            out.close();
        });
        // a file with no Content-Length (chunked)
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(file());
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void pause() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] file() {
        // Compared byte for byte with the saved file after the download.
        byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) 'z');
        return bytes;
    }

    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s of wall time; each turn idles the main looper so callbacks posted to
        // it run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static HttpCallBackListener into(List<Object> replies) {
        return new HttpCallBackListener() {
            @Override
            public void onSucsess(Object object) {
                // Only the msg field is recorded, so the assertion compares the decoded text.
                replies.add(((ResetPasswordBean) object).getMsg());
            }

            @Override
            public void onError(String errno, String msg) {
                replies.add("error " + errno);
            }

            @Override
            public void onLockOpen() {
            }
        };
    }

    @Test
    public void postAndGetDecodeChineseSplitAcrossReads() throws Exception {
        List<Object> replies = new ArrayList<>();
        NetUtils.postString(base + "/json", ResetPasswordBean.class, new HashMap<>(), into(replies));
        // The GET starts only after the POST has answered, so the order in replies is fixed.
        assertTrue(until(() -> replies.size() == 1));
        NetUtils.getString(base + "/json", ResetPasswordBean.class, new HashMap<>(), into(replies));
        assertTrue(until(() -> replies.size() == 2));
        assertEquals(List.of("登录成功", "登录成功"), replies);
    }

    @Test
    public void aDownloadWithoutContentLengthIsSavedAndReportedComplete() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pack.apk");
        List<String> events = new ArrayList<>();
        NetUtils.downFile(base + "/file", target.getPath(), new HttpDownLoadCallBackListener() {
            @Override
            public void onProgress(int fileLenght, int currentLenght) {
                // With no Content-Length, the expected "done 5000" means the reported total must
                // be the bytes actually read.
                if (currentLenght >= fileLenght) {
                    events.add("done " + fileLenght);
                }
            }

            @Override
            public void onError(String tag, String error) {
                events.add("error " + tag);
            }

            @Override
            public void onLockOpen() {
            }
        });
        assertTrue(until(() -> !events.isEmpty()));
        // Exactly one completion and no error event.
        assertEquals(List.of("done 5000"), events);
        assertArrayEquals(file(), Files.readAllBytes(target.toPath()));
    }
}
