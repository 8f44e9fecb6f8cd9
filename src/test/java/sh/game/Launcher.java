package sh.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric (the host of this Android code) so a person can use it from a
 * terminal. Not a test: surefire does not run it (its name does not end in Test). Commands, one a line:
 * <pre>
 *   {"cmd":...}          a web-layer message, handed to jsToNative
 *   send NAME MESSAGE    a web-layer message to the callback registered as NAME (e.g. sendToNative)
 *   type ID TEXT         types TEXT into the view with id name ID (or the first text field in it)
 *   click ID [N]         clicks the view with id name ID (looked up from the top window down; the N-th
 *                        of those, from 0, where list cells repeat the id)
 *   page METHOD [ARG]    calls METHOD of the top page's AndroidObject interface (ARG: the rest of the line)
 *   back                 presses back
 *   texts                prints the top window's texts with their id names
 *   png FILE             saves a PNG of the top window
 *   wait MS              lets the app work for MS milliseconds
 *   server SETTER [ARG]  sets a switch of the local server, e.g. "server setCaptcha true" (setters only)
 *   quit
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // The run goes through JUnit so that RobolectricTestRunner builds the Android environment
        // before run() starts.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric leaves its main thread running, so the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The app's log goes to standard error.
        ShadowLog.stream = System.err;
        AppDriver app = new AppDriver();
        app.start();

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        // Standard input is read on its own thread, so the loop below keeps running the app while
        // no line is typed.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    input.put(line);
                }
            } catch (Exception ignored) {
                // end of input
            }
            // End of input or a read error queues quit, so the loop ends. The queue is unbounded,
            // so add never blocks.
            input.add("quit");
        });
        // As a daemon, a reader blocked in readLine does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();

        while (true) {
            for (String event : app.events()) {
                System.out.println(event);
            }
            // With no command within 20 ms, the app gets 20 ms of work, so timers and posted tasks
            // advance while idle.
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                app.run(20);
                continue;
            }
            line = line.trim();
            if (line.equals("quit")) {
                return;
            }
            try {
                command(app, line);
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
        }
    }

    /** Calls one of the local server's switches; only its setters (billing stays unpaid). */
    private static void server(String setter, String arg) throws Exception {
        for (Method m : LocalServer.class.getMethods()) {
            if (m.getName().equals(setter) && setter.startsWith("set") && m.getParameterCount() == 1) {
                // no ARG clears a text switch
                Class<?> type = m.getParameterTypes()[0];
                // ARG is converted to the setter's parameter type. "server setVersions 6.5958.0
                // 6.5958.1" passes a two-element array, and Boolean.valueOf gives false for
                // anything but "true".
                Object value = arg == null ? null : type == int.class ? Integer.valueOf(arg)
                        : type == boolean.class ? Boolean.valueOf(arg) : type == String[].class ? arg.split("\\s+") : arg;
                // Wrapping in Object[] makes a String[] value one argument instead of being spread
                // as the varargs array.
                m.invoke(null, new Object[]{value});
                System.out.println("[server] " + setter + " " + (arg == null ? "" : arg));
                return;
            }
        }
        System.out.println("[error] no server switch " + setter);
    }

    private static void command(AppDriver app, String line) throws Exception {
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("{")) {
            app.js(line);
            return;
        }
        // With a limit of 3, the rest of the line stays whole: "type et_name a b" types "a b".
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "send":
                EgretNativeAndroid.last.post(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "type":
                app.type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "click":
                // N picks from every match of the id name. An N past the last match throws and is
                // reported as an error.
                app.click(parts.length > 2 ? app.findAll(parts[1]).get(Integer.parseInt(parts[2])) : app.view(parts[1]));
                break;
            case "page":
                // The page method gets one argument when ARG is given, otherwise none.
                String[] arg = parts.length > 2 ? new String[]{parts[2]} : new String[0];
                System.out.println("[page] " + app.page(parts[1], arg));
                break;
            case "back":
                app.back();
                break;
            case "texts":
                System.out.print(app.texts());
                break;
            case "png":
                app.png(parts[1]);
                System.out.println("[png] " + parts[1]);
                break;
            case "server":
                server(parts[1], parts.length > 2 ? parts[2] : null);
                break;
            case "wait":
                app.run(Long.parseLong(parts[1]));
                break;
            default:
                System.out.println("[error] unknown command: " + line);
        }
    }
}
