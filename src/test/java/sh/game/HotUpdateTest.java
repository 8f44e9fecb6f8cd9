package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game hot update from the start: version list, each newer change_<v>.zip applied, version saved. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    private final AppDriver app = new AppDriver();
    private final List<String> tips = new ArrayList<>();

    /** Starts the app, records the update tips it shows and agrees to the privacy notice. */
    private MainActivity start() throws Exception {
        MainActivity main = app.start();
        // The listener is added before the privacy notice is agreed, so tips holds every change
        // from the version check on. The first test expects the checking tip as its first entry.
        main.txt_tip.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                tips.add(s.toString());
            }
        });
        // Wait until the privacy page has a URL before calling its interface.
        assertTrue(app.until(() -> app.pageUrl() != null, 30000));
        app.page("agreePrivacy");
        return main;
    }

    private String savedVersion() {
        return app.main().getSharedPreferences("ddcq", Context.MODE_PRIVATE).getString("version", null);
    }

    @Test
    public void twoNewerVersionsAreDownloadedUnzippedAndTheNewestSaved() throws Exception {
        MainActivity main = start();
        assertTrue(app.until(() -> "6.5957.3".equals(savedVersion()), 30000));
        // The version is saved before the last steps asserted below. These 50 ms let the download
        // folders go and the last tips arrive.
        app.run(50);

        File game = new File(FileUtils.getPreloadPath(main) + FileUtils.toDirectoryKey(AppConfig.indexUrl));
        assertTrue(new File(game, "resource/change_6.5957.2.json").isFile());
        assertTrue(new File(game, "resource/change_6.5957.3.json").isFile());
        // version.txt holds the version followed by a newline.
        assertEquals("6.5957.3\n", new String(Files.readAllBytes(new File(game, "version.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse("the download folders are removed", new File(game, "6.5957.2").exists() || new File(game, "6.5957.3").exists());

        assertEquals("正在检测版本信息", tips.get(0));
        // The progress tip carries a percentage with two decimals, e.g. "(37.50%)".
        assertTrue(tips.toString(), tips.stream().anyMatch(t -> t.matches("正在下载中\\(\\d+\\.\\d\\d%\\)")));
        // There is one unzip tip per applied change zip: 6.5957.2 and 6.5957.3 give 2.
        assertEquals(2, tips.stream().filter("正在解压资源包！"::equals).count());
    }

    @Test
    public void aCurrentVersionMissingFromTheListGivesTheToastAndNoDownload() throws Exception {
        // The app's own version is not in this list, so no change_ zip can be chosen and the
        // stored version stays AppConfig.version.
        LocalServer.setVersions("6.5958.0", "6.5958.1");
        start();
        assertTrue(app.until(() -> "更新内容较多，建议重新下载最新包".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertTrue(LocalServer.requests().stream().noneMatch(r -> r.path.contains("change_")));
        assertEquals(AppConfig.version, savedVersion());
    }

    private static final String FAILED = "解压失败，请重启再试！";

    /** The game folder the updates are copied into. */
    private static File gameDir() {
        // This is the same folder as FileUtils.getPreloadPath(main) plus the key in the first
        // test. It is built without the activity, so files can be planted before start().
        return new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "ddcq/preloadPath/version/" + FileUtils.toDirectoryKey(AppConfig.indexUrl));
    }

    /** What an earlier install left: the version its updates reached. */
    private static void storedVersion(String version) {
        // commit() writes synchronously, so the values are stored before the app reads them.
        // isFirst false makes this look like an earlier install.
        RuntimeEnvironment.getApplication().getSharedPreferences("ddcq", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirst", false).putString("version", version).commit();
    }

    /** The version check has ended with nothing (more) to download: the tip shown, then hidden. */
    private boolean upToDate() {
        // The non-empty check keeps an INVISIBLE tip from counting before the check has shown
        // anything.
        return !tips.isEmpty() && app.main().txt_tip.getVisibility() == View.INVISIBLE;
    }

    @Test
    public void aStoredVersionNewerThanThePackagesIsKeptWithItsGame() throws Exception {
        LocalServer.setVersions("6.5957.1", "6.5958.0");
        storedVersion("6.5958.0");
        File script = new File(gameDir(), "js/main.js");
        script.getParentFile().mkdirs();
        // The marker text shows whether the planted game file survived the check.
        Files.write(script.toPath(), "game 6.5958.0".getBytes(StandardCharsets.UTF_8));
        start();
        assertTrue(app.until(this::upToDate, 30000));
        assertEquals("6.5958.0", savedVersion());
        assertEquals("game 6.5958.0", new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
        assertTrue(LocalServer.requests().stream().noneMatch(r -> r.path.contains("change_")));
    }

    @Test
    public void anOlderStoredVersionIsResetToThePackagesAndSaved() throws Exception {
        LocalServer.setVersions("6.5957.1");
        // 6.5957.0 is older than every listed version, so the app falls back to its own
        // AppConfig.version.
        storedVersion("6.5957.0");
        start();
        assertTrue(app.until(this::upToDate, 30000));
        assertEquals(AppConfig.version, savedVersion());
    }

    @Test
    public void aVersionListThatCannotBeFetchedEndsInTheFailureTip() throws Exception {
        AppConfig.versionUrl = LocalServer.url("/cdn/android/44/version.json");
        start();
        assertTrue(tips.toString(), app.until(() -> tips.contains(FAILED), 30000));
    }

    @Test
    public void aDownloadThatCannotConnectEndsInTheFailureTip() throws Exception {
        // Port 0 binds a free port. Closing the socket leaves nothing listening there, so the
        // download connect is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.resourceBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/cdn/";
        }
        start();
        assertTrue(tips.toString(), app.until(() -> tips.contains(FAILED), 30000));
        assertEquals(AppConfig.version, savedVersion());
    }

    @Test
    public void anUpdateThatCannotBeCopiedIntoTheGameIsNotSaved() throws Exception {
        File blocker = new File(gameDir(), "resource");
        blocker.getParentFile().mkdirs();
        // A plain file takes the name the update's resource folder needs, so copying the update in
        // cannot succeed.
        Files.write(blocker.toPath(), "a file where the folder goes".getBytes(StandardCharsets.UTF_8));
        start();
        // Either outcome ends the wait, so a wrongly saved version fails the asserts below instead
        // of running out the 30 s.
        assertTrue(app.until(() -> tips.contains(FAILED) || "6.5957.3".equals(savedVersion()), 30000));
        assertEquals(AppConfig.version, savedVersion());
        assertTrue(tips.toString(), tips.contains(FAILED));
    }
}
