// Stand-in for the Egret native runtime's org.egret.egretnativeandroid.EgretNativeAndroid, the web-game engine
// that sh.game.BaseActivity and MainActivity drive: no GL and no native code. It records the game URL, keeps the
// named JS->native callbacks, prints (and keeps) native->JS messages as "name: message" on standard output (what
// the game page would receive) and gives one FrameLayout as the game view. The host (launcher, tests) finds the
// live engine in `last` and hands it page messages with post(name, message).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The engine created last, for the host. */
    public static EgretNativeAndroid last;

    /** Launch options. */
    public Config config = new Config();
    /** The game URL given to initialize(String). */
    public String url;
    /** Every native->JS message, as printed. */
    public final List<String> sent = new ArrayList<>();

    private final Map<String, INativePlayer.INativeInterface> callbacks = new HashMap<>();
    private final FrameLayout view;

    public EgretNativeAndroid(Context context) {
        view = new FrameLayout(context);
        last = this;
    }

    /** OpenGL ES 2 check. */
    public boolean checkGlEsVersion() {
        // Always true in this stub, unlike Egret, which checks the device's OpenGL ES support.
        return true;
    }

    /** Starts the game at url. */
    public boolean initialize(String url) {
        // Only records the URL; the real engine loads and starts the game here.
        this.url = url;
        return true;
    }

    /** Registers the JS->native callback for name. */
    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        callbacks.put(name, callback);
    }

    /** Sends a native->JS message to the game page. */
    public void callExternalInterface(String name, String message) {
        sent.add(name + ": " + message);
        System.out.println(name + ": " + message);
    }

    /** The game view. */
    public FrameLayout getRootFrameLayout() {
        return view;
    }

    /** Host side: hands a message from the game page to the callback registered for name, on the main thread. */
    public void post(String name, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            INativePlayer.INativeInterface callback = callbacks.get(name);
            if (callback != null) {
                callback.callback(message);
            }
        });
    }

    /** Launch options, as sh.game.BaseActivity sets them. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
        public boolean immersiveMode;
        public boolean useCutout;
    }
}
