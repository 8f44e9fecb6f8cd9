package sh.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.view.FloatWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for the launcher and the tests: starts the local server, points the game's
 * URLs at it, starts MainActivity as Android would, lets the app's threads and clock run, starts
 * the app's own activities when it asks for them, and reaches the views of its windows by id name.
 */
public class AppDriver {

    /**
     * Index 0 is the first activity started and is never removed by followActivities; later ones
     * follow in start order.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * How many of the shown toasts events() has already reported.
     */
    private int toastsSeen;
    /**
     * Windows already reported by events(); pruned to those still shown.
     */
    private final List<Object> windowsSeen = new ArrayList<>();

    /**
     * A fresh device for one run: the local server reset and pointed at, the permissions granted,
     * and the statics that an earlier run in this JVM left holding its windows cleared.
     */
    public AppDriver() {
        // Done before any activity is built, so the app's first requests already go to the local
        // server.
        pointAtLocalServer();
        grantPermissions();
        // Static references from an earlier run would let the waits below see the old engine and
        // float window.
        EgretNativeAndroid.last = null;
        ReflectionHelpers.setStaticField(FloatWindow.class, "floatWindow", null);
    }

    /** Starts (or resets) the local server and points the hosts the code writes as constants at it. */
    public static void pointAtLocalServer() {
        LocalServer.start();
        // Called after start so each driver begins from the server's reset state.
        LocalServer.reset();
        // These statics are overwritten; a copy of the old value taken before this call keeps the
        // old host.
        AppConfig.versionUrl = LocalServer.url("/cdn/android/43/version.json");
        AppConfig.indexUrl = LocalServer.url("/cdn/20210225/android/test47/index43.html");
        AppConfig.resourceBaseUrl = LocalServer.url("/cdn/20210225/android/43/");
        UrlUtils.GET_TEMP_TOKEN = LocalServer.url("/chat/api/temporary/get_token");
    }

    /**
     * The device's shared storage with its DCIM folder, and what a person allows when the app asks:
     * the runtime permissions, all-files access and installs from this app.
     */
    public static void grantPermissions() {
        // The result of mkdirs is ignored, so a DCIM folder that already exists is fine.
        new File(ShadowEnvironment.addExternalDir("sdcard"), "DCIM").mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Installs from this app and all-files access are switched on in settings, not granted at
        // runtime, so each is set on its own.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    public MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Starts the app, agrees to the privacy notice through its page and waits for the game engine. */
    public MainActivity startAndAgree() throws Exception {
        MainActivity main = start();
        // 30 s for the privacy page to load; the engine gets 60 s below.
        assertTrue("the privacy notice shows", until(() -> pageUrl() != null, 30000));
        page("agreePrivacy");
        // Waits for the engine's url as well, not only for the engine object.
        assertTrue("the game engine starts", until(() -> EgretNativeAndroid.last != null && EgretNativeAndroid.last.url != null, 60000));
        return main;
    }

    /** The web layer's js_onload: the login dialog shows (on the register tab while no account is saved). */
    public void openLoginDialog() {
        js("{\"cmd\":\"js_onload\"}");
        // Either tab may show, depending on whether an account is already saved.
        assertTrue(until(() -> find("btn_register_login_in") != null || find("btn_password_login_in") != null, 30000));
    }

    /** The password tab: name, password, the agreement box, login. */
    public void passwordLogin(String name, String password) {
        // Switches tab only when the password login button is not already shown.
        if (find("btn_password_login_in") == null) {
            click("btn_password_register_layout_top");
        }
        type("et_pass_login_name", name);
        type("et_pass_login_password", password);
        // Clicked only when not selected, so a box that is already checked stays checked.
        if (!view("iv_check_password_private").isSelected()) {
            click("iv_check_password_private");
        }
        click("btn_password_login_in");
    }

    /** Starts the app and logs the demo account in with the password; returns js_login's body. */
    public JSONObject loginDemo() throws Exception {
        startAndAgree();
        openLoginDialog();
        passwordLogin(LocalServer.DEMO_USER, LocalServer.DEMO_PASSWORD);
        return jsLogin(1);
    }

    /** The body of the n-th js_login sent to the web layer, waiting up to 10 s for it; null if none. */
    public JSONObject jsLogin(int n) throws Exception {
        // The result of the wait is ignored; a login that never came is returned as null below.
        until(() -> sent("\"js_login\"").size() >= n, 10000);
        List<String> logins = sent("\"js_login\"");
        // n counts from 1; the "nativeToJs: " prefix is cut off before the JSON is parsed.
        return logins.size() < n ? null
                : new JSONObject(logins.get(n - 1).substring("nativeToJs: ".length())).getJSONObject("body");
    }

    /** The messages sent to the web layer that contain part. */
    public List<String> sent(String part) {
        List<String> found = new ArrayList<>();
        // Reads the most recent engine; it is null until the engine has started.
        for (String s : EgretNativeAndroid.last.sent) {
            if (s.contains(part)) {
                found.add(s);
            }
        }
        return found;
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action with System.exit trapped (the test JVM lives on); the exit status, or -1 if none. */
    public static int exitStatus(Action action) throws Exception {
        // The previous manager is restored in finally, whether the action returns or throws.
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // checkPermission allows everything, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the JVM from exiting; the code is kept for the caller.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (Exception e) {
            // what the trapped System.exit threw, perhaps wrapped, ends the action; anything else fails
            if (status[0] < 0) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    public MainActivity main() {
        // Cast to MainActivity, so start() must have been the first activity started.
        return (MainActivity) activities.get(0).get();
    }

    public Activity topActivity() {
        // The most recently started activity that has not finished.
        return activities.get(activities.size() - 1).get();
    }

    /** Lets the app work for about ms milliseconds: its threads run and the main looper's clock follows. */
    public void run(long ms) {
        // The do-while runs at least one step, even for 0 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds; false after timeoutMs. */
    public boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before stepping, so a condition already true returns at once
        // without running the app.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    private void step() {
        try {
            // The real sleep lets background threads progress; idleFor then moves the main looper
            // clock by the same 10 ms.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        followActivities();
    }

    /** Starts the app's own activities that it asked for, and drops the finished ones. */
    private void followActivities() {
        Intent intent;
        // Re-polled until empty, so starts queued by activities built inside this loop are
        // followed too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            // Intents without a component are only recorded and printed, never started.
            if (intent.getComponent() == null) {
                print("[activity] " + intent.getAction() + " " + intent.getData());
                continue;
            }
            try {
                // asSubclass throws ClassCastException, not caught here, if the named class is not
                // an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                print("[activity] start " + cls.getSimpleName() + " " + intent.getExtras());
                // Built with the intent, so the new activity's getIntent() and extras are the ones
                // it was started with.
                activities.add(Robolectric.buildActivity(cls, intent).setup());
            } catch (ClassNotFoundException e) {
                print("[activity] unknown " + intent.getComponent());
            }
        }
        // Walks backwards so a removal does not shift entries not yet visited, and stops above 0
        // so the first activity stays.
        for (int i = activities.size() - 1; i > 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = activities.remove(i);
                print("[activity] finish " + done.get().getClass().getSimpleName());
                // Gives the finished activity the rest of its lifecycle.
                done.pause().stop().destroy();
            }
        }
    }

    /** The windows on screen, bottom first. */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Dismissed or hidden windows are left out.
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                shown.add(v);
            }
        }
        return shown;
    }

    public View topWindow() {
        List<View> shown = windows();
        // Throws IndexOutOfBoundsException when no window is shown.
        return shown.get(shown.size() - 1);
    }

    /** The shown view with this id name, looked up from the top window down; null if none. */
    public View find(String idName) {
        List<View> found = findAll(idName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every shown view with this id name (list cells repeat ids), the top window's first. */
    public List<View> findAll(String idName) {
        List<View> found = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // 0 for an unknown name; the loop condition then skips every window and the list stays
        // empty.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> shown = windows();
        // From the top window down, so find() returns a view from the topmost window that has one.
        for (int i = shown.size() - 1; i >= 0 && id != 0; i--) {
            collect(shown.get(i), id, found);
        }
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // A view that is not shown hides its whole subtree, so its children are not searched.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, found);
            }
        }
    }

    public View view(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalArgumentException("no shown view " + idName);
        }
        return v;
    }

    public void click(String idName) {
        click(view(idName));
    }

    /**
     * Clicks the view; a view that takes no click picks its cell when it sits in a list or grid,
     * and otherwise gets a touch, or its window does.
     */
    public void click(View v) {
        // performClick returns false when no click listener ran.
        if (!v.performClick()) {
            View cell = v;
            // Climbs to the ancestor directly under the nearest AdapterView, if there is one.
            while (cell.getParent() instanceof View && !(cell.getParent() instanceof AdapterView)) {
                cell = (View) cell.getParent();
            }
            if (cell.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) cell.getParent();
                int position = list.getPositionForView(cell);
                list.performItemClick(cell, position, list.getItemIdAtPosition(position));
            } else if (!touch(v)) {
                // If the view does not take the down event, its window root gets the touch
                // instead.
                touch(v.getRootView());
            }
        }
        // One step lets the click's effects run before the caller looks again.
        step();
    }

    private static boolean touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at (1,1) in the view's own coordinates with the same time; only the down's
        // result is returned.
        boolean down = v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        return down;
    }

    /** Types into the EditText with this id name, or the first one inside it. */
    public void type(String idName, String text) {
        // Throws NullPointerException when the view holds no EditText.
        EditText edit = firstOf(view(idName), EditText.class);
        edit.setText(text);
        step();
    }

    public String text(String idName) {
        View v = view(idName);
        // A TextView, EditText included, is read directly; anything else is searched for its first
        // EditText.
        TextView t = v instanceof TextView ? (TextView) v : firstOf(v, EditText.class);
        return t.getText().toString();
    }

    /** Calls a method of the top page's "AndroidObject" interface with string arguments. */
    public Object page(String method, String... args) throws Exception {
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            WebView web = firstOf(shown.get(i), WebView.class);
            // The topmost page with the interface decides; a lower page is never tried even if
            // only it has the method.
            Object js = web == null ? null : shadowOf(web).getJavascriptInterface("AndroidObject");
            if (js != null) {
                for (Method m : js.getClass().getMethods()) {
                    // Matched by name and argument count only, with every argument passed as a
                    // String.
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        Object result = m.invoke(js, (Object[]) args);
                        step();
                        return result;
                    }
                }
                throw new IllegalArgumentException("the page interface has no " + method);
            }
        }
        throw new IllegalStateException("no page with AndroidObject is shown");
    }

    /** The web page loaded in the top window that shows one. */
    public String pageUrl() {
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            WebView web = firstOf(shown.get(i), WebView.class);
            if (web != null) {
                // The topmost WebView answers even if it has loaded nothing, in which case the
                // result can be null.
                return shadowOf(web).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** Presses back in the top window that takes keys (the float ball does not). */
    public void back() {
        List<View> shown = windows();
        View top = null;
        // Windows are listed bottom first, so the last one that takes keys ends up in top.
        for (View v : shown) {
            android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A window without WindowManager params is counted as taking keys.
            if (!(lp instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) lp).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = v;
            }
        }
        // Throws NullPointerException when no shown window takes keys.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step();
    }

    /** Sends a web-layer message to the native side, as the game page does. */
    public void js(String message) {
        // Always posts to the most recent engine; message is sent as raw JSON text.
        EgretNativeAndroid.last.post("jsToNative", message);
        step();
    }

    /** Every text view of the top window, with its id name. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collectTexts(topWindow(), out);
        return out.toString();
    }

    private void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // Views without an id are listed as "-".
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            out.append(name).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    public void png(String file) throws Exception {
        View top = topWindow();
        // A window not yet laid out has width or height 0, which createBitmap rejects, so the size
        // is at least 1×1.
        int w = Math.max(1, top.getWidth()), h = Math.max(1, top.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Toasts and windows that appeared since the last call, one line each. */
    public List<String> events() {
        List<String> lines = new ArrayList<>();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsSeen advances past each toast, so every toast is reported once.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            TextView tv = t.getView() == null ? null : firstOf(t.getView(), TextView.class);
            // A toast without a view falls back to the text of the latest toast.
            lines.add("[toast] " + (tv != null ? tv.getText() : ShadowToast.getTextOfLatestToast()));
        }
        for (View v : windows()) {
            if (!windowsSeen.contains(v)) {
                windowsSeen.add(v);
                lines.add("[window] " + v.getContext().getClass().getSimpleName() + " " + windowName(v));
            }
        }
        // Forgets windows that have closed, so a window shown again is reported again.
        windowsSeen.retainAll(windows());
        return lines;
    }

    private static String windowName(View v) {
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof android.view.WindowManager.LayoutParams
                ? String.valueOf(((android.view.WindowManager.LayoutParams) lp).getTitle()) : "";
    }

    public static <T extends View> T firstOf(View v, Class<T> type) {
        // The view itself counts first, then its children depth first in child order; null if none
        // match.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = firstOf(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
