package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file rules the hot update rests on: the cache key of the index URL, folder copy and delete. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void directoryKeyDropsTheFileAndEscapesThePortColon() {
        assertEquals("https/cdn.game.example/20210225/android/test47/",
                FileUtils.toDirectoryKey("https://cdn.game.example/20210225/android/test47/index43.html"));
        assertEquals("http/127.0.0.1#0A8080/cdn/",
                FileUtils.toDirectoryKey("http://127.0.0.1:8080/cdn/index43.html"));
    }

    @Test
    public void copyFolderCopiesNestedFilesAndDeleteFolderRemovesTheTree() throws Exception {
        File from = tmp.newFolder("from");
        new File(from, "js/lib").mkdirs();
        Files.write(new File(from, "index.html").toPath(), "page".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(from, "js/lib/main.js").toPath(), "code".getBytes(StandardCharsets.UTF_8));
        File to = new File(tmp.getRoot(), "to/game");

        // A trailing slash on the source is accepted, and the missing parents of "to/game" are
        // created.
        assertTrue(FileUtils.copyFolder(from.getPath() + "/", to.getPath()));
        assertEquals("page", new String(Files.readAllBytes(new File(to, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals("code", new String(Files.readAllBytes(new File(to, "js/lib/main.js").toPath()), StandardCharsets.UTF_8));

        assertTrue(FileUtils.deleteFolder(to.getPath()));
        assertFalse(to.exists());
        assertFalse("a missing folder is reported as not deleted", FileUtils.deleteFolder(to.getPath()));
    }

    @Test
    public void copyFolderReportsAFailedNestedCopy() throws Exception {
        File from = tmp.newFolder("from");
        new File(from, "js/lib").mkdirs();
        Files.write(new File(from, "js/lib/main.js").toPath(), "code".getBytes(StandardCharsets.UTF_8));
        File to = tmp.newFolder("to");
        // A plain file named "js" stands where the nested folder must go. Copying js/lib/main.js
        // then fails, and copyFolder must return false rather than skip it.
        Files.write(new File(to, "js").toPath(), "a file where the folder goes".getBytes(StandardCharsets.UTF_8));

        assertFalse(FileUtils.copyFolder(from.getPath(), to.getPath()));
    }
}
