/*
 * Checks a remote version list, then downloads and applies each newer patch archive in order,
 * while hosting the Egret native runtime. When initialize runs, it sets up the runtime, reconciles
 * the stored version with the package version, and starts fetchVersionList on a worker thread.
 * dispatchVersionCheck then starts a chain of downloadVersion calls; each call downloads, extracts
 * and copies one patch and, on success, starts the next. currentVersion, latestVersion,
 * versionDatas and versionIndex are shared across these steps, and status reaches subclasses as
 * handler messages passed to handleUpdateMessage.
 */
package sh.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity{
    /**
     * Version the local game files are at; set in initialize, advanced after each applied patch
     * and persisted under the "version" key.
     */
    protected String currentVersion;
    /**
     * Versions that come after currentVersion in the remote list, in list order; a subList view of
     * the list parsed in fetchVersionList.
     */
    private List<String> versionDatas;
    /**
     * Last entry of versionDatas, or currentVersion when nothing newer exists; the patch chain
     * stops once currentVersion equals it.
     */
    protected String latestVersion;
    // 1 开始更新 2 更新中 3 更新成功 4 不需要更新 5 下载完成，开始解压 6 解压失败（检测或下载失败也发）
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler()
    {
        // The Handler is built without a Looper argument, so messages run on the thread that
        // constructs the activity, letting worker threads post status for UI code.
        @Override
        public void handleMessage(Message msg) {
            handleUpdateMessage(msg);
        }
    };

    /**
     * Hook for subclasses that receives every status code listed above and does nothing here; code
     * 2 carries a Bundle with "total" bytes so far and "contentLength".
     */
    protected void handleUpdateMessage(Message msg)
    {

    }

    /**
     * Reached when no patch is needed or when the last patch in the chain has been applied.
     */
    protected void notifyUpToDate()
    {
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * True when the remote list lacks currentVersion, in which case no patch is downloaded.
     */
    private boolean isChanged = false;
    /**
     * Index in versionDatas of the patch being downloaded; incremented only after a patch has been
     * copied into place.
     */
    private int versionIndex = 0;
    public static String TAG = "BaseActivity";
    public EgretNativeAndroid nativeAndroid;
    private String downloadDir;
    /**
     * Replaced by the preload path in initialize; every download and copy path is built under it.
     */
    private static String gameRootDir = "/sdcard/egretGame/";
    /**
     * Runs on a worker thread: posts code 1, fetches the JSON list, and fills versionDatas and
     * latestVersion before handing off to dispatchVersionCheck. A non-200 response or a URL, I/O
     * or JSON error posts code 6 instead.
     */
    private void fetchVersionList() {
        long time = System.currentTimeMillis();
        try {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            // Appending the current time gives each request a distinct URL, so an HTTP cache
            // cannot serve an earlier list.
            URL url = new URL(AppConfig.versionUrl + "?v=" + time);
            // 创建HttpURLConnection对象
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //3.设置请求参数
            urlConn.setRequestMethod("GET");
            //设置超时时间
            urlConn.setReadTimeout(5000);
            //4.获取服务器端响应码
            int code = urlConn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK)//HTTP_OK=200
            {
                //5.获取服务器端的响应数据
                InputStream is = urlConn.getInputStream();
                // The whole body is held in memory; ByteArrayOutputStream.toString decodes it with
                // the platform default charset.
                byte[] buff = new byte[512 * 1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = is.read(buff)) > -1) {
                    baos.write(buff, 0, len);
                }
                is.close();
                String data = baos.toString();
                JSONObject json = new JSONObject(data);
                // The array is treated as ascending, since every entry after currentVersion counts
                // as a pending patch.
                JSONArray versions = json.getJSONArray("version");
                List<String> vers = new ArrayList<String>();
                for (int i = 0; i < versions.length(); i++) {
                    String ver = (String) versions.get(i);
                    vers.add(ver);
                }
                // 全量更新
                isChanged = vers.indexOf(currentVersion) == -1;
                // Example: list [1.0.0, 1.0.1, 1.0.2] with currentVersion 1.0.1 gives versionDatas
                // [1.0.2] and latestVersion 1.0.2. If currentVersion is absent, indexOf returns
                // -1, so the sublist starts at 0 and covers the whole list, but isChanged is
                // already true.
                versionDatas = vers.subList(vers.indexOf(currentVersion)+1, vers.size());
                if (versionDatas.size() != 0)
                    latestVersion = versionDatas.get(versionDatas.size()-1);
                else
                    latestVersion = currentVersion;
                dispatchVersionCheck();
            } else {
                handler.sendEmptyMessage(6);
            }
            urlConn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * When isChanged is true, this only shows a toast and posts no status code, so
     * handleUpdateMessage hears nothing after code 1. Otherwise it starts the patch at
     * versionIndex or reports up to date, in both cases on the UI thread.
     */
    private void dispatchVersionCheck()
    {
        if (isChanged)
        {
            runOnUiThread(() -> Toast.makeText(BaseActivity.this, "更新内容较多，建议重新下载最新包", Toast.LENGTH_LONG).show());
        }else{
            runOnUiThread(() -> {
                if (!currentVersion.equals(latestVersion))
                    downloadVersion(versionDatas.get(versionIndex));
                else
                    notifyUpToDate();
            });
        }
    }

    /**
     * Called from onRequestPermissionsResult once every permission is granted. Either early return
     * leaves the version check unstarted. gameRootDir must be set before it becomes preloadPath,
     * and the callbacks are registered on nativeAndroid before initialize starts the runtime.
     */
    public void initialize(){
        gameRootDir = FileUtils.getPreloadPath(BaseActivity.this);
        nativeAndroid = new EgretNativeAndroid(BaseActivity.this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(BaseActivity.this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = -1;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        nativeAndroid.config.preloadPath = gameRootDir;
        registerNativeCallbacks();

        long time = System.currentTimeMillis();
        /// 初始化 runtime
        boolean isInit = nativeAndroid.initialize(AppConfig.indexUrl + "?v=" + time);
        if (!isInit) {
            Toast.makeText(BaseActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The "ddcq" store keeps the "isFirst" flag and the version the local files are at; on
        // first launch, the package version is written as the starting point.
        SharedPreferences sharedPreferences = getSharedPreferences("ddcq", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
        String verSaved = "";
        if (isFirst)
        {
            editor.putBoolean("isFirst", false);
            editor.putString("version", AppConfig.version);
            editor.apply();
            verSaved = AppConfig.version;
        }else
        {
            verSaved = sharedPreferences.getString("version", AppConfig.version);
        }
        Log.e(TAG, "包版本:" + verSaved + " 包默认版本" + AppConfig.version);
        String verApk = AppConfig.version;

        // Compares the first three dot-separated parts as integers, major first. Example: saved
        // 1.2.9 against package 1.3.0 has equal majors and 2 < 3, so isApkNewer is true. Either
        // string having fewer than three parts, or a non-numeric part, throws here.
        String[] versSaved = verSaved.split("\\.");
        String[] versApk = verApk.split("\\.");
        boolean isApkNewer = Integer.parseInt(versSaved[0]) < Integer.parseInt(versApk[0]) ||
            Integer.parseInt(versSaved[0]) == Integer.parseInt(versApk[0]) &&
            (Integer.parseInt(versSaved[1]) < Integer.parseInt(versApk[1]) ||
            Integer.parseInt(versSaved[1]) == Integer.parseInt(versApk[1]) &&
            Integer.parseInt(versSaved[2]) < Integer.parseInt(versApk[2]));
        // A newer installed package resets the stored version and deletes gameRootDir, so files
        // patched for an older version are not kept over the new package; a failed delete is only
        // logged.
        if (isApkNewer)
        {
            verSaved = AppConfig.version;
            editor.putString("version", verSaved);
            editor.apply();
            boolean rst = FileUtils.deleteFolder(gameRootDir);
            if (!rst)
            {
                Log.e(TAG, "delete file failed");
            }
        }
        currentVersion = verSaved;
        // Android forbids network calls on the UI thread, so the fetch runs on a new thread.
        new Thread(this::fetchVersionList).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A single denial shows a toast and skips initialize; an
        // empty grantResults array counts as no denial.
        if (100 == requestCode) {
            boolean isAnyDenied = false;
            int len = grantResults.length;
            for (int i = 0; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAnyDenied = true;
                }
            }
            if (isAnyDenied) {
                Toast.makeText(BaseActivity.this, "权限不足，无法正常运行!", Toast.LENGTH_LONG).show();
            } else {
                initialize();
            }
        }
    }
    /**
     * Relies on nativeAndroid already being created. "sendToNative" echoes each message back to
     * the page through "sendToJS", while the three @-prefixed names only log.
     */
    protected void registerNativeCallbacks(){
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    /**
     * Applies one patch, then chains to the next. The staging folder gameRootDir + key + version
     * is cleared and recreated, and change_<version>.zip is saved there as game.zip, extracted in
     * place and copied over the game folder. Network and file work run on a new thread; state
     * updates and the next call run on the UI thread.
     */
    private void downloadVersion(String version){

        downloadDir = gameRootDir + FileUtils.toDirectoryKey(AppConfig.indexUrl) + version + "/";
        File downFileDir = new File(downloadDir);
        FileUtils.deleteFolder(downloadDir);
        if(!downFileDir.exists())
            downFileDir.mkdirs();
        String verUrl = AppConfig.resourceBaseUrl + "change_" + version + ".zip" + "?v=" + System.currentTimeMillis();
        Log.i(TAG, "当前下载" + version);
        String tempZipFileName = downloadDir + "game.zip";
        Log.e(TAG, "tempZipFileName = " + tempZipFileName);
        File tempZipFile = new File(tempZipFileName);

        Runnable task = () -> {
            // 5 means success so far; an exception while streaming or closing sets -1, which leads
            // to code 6.
            int downloadResult = 5;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(verUrl);
                // 创建HttpURLConnection对象
                urlConnection = (HttpURLConnection) url.openConnection();
                //获取内容长度
                int contentLength  = urlConnection.getContentLength();
                //发送请求
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    // Opened in append mode, but the staging folder was just cleared, so the file
                    // starts empty.
                    fos = new FileOutputStream(tempZipFile, true);
                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;
                    long total = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // 更新UI
                        Bundle bd = new Bundle();
                        // Posted once per read of up to 4 KB, with total cast to int;
                        // contentLength is -1 when the server sends no length.
                        bd.putInt("total", (int) total);
                        bd.putInt("contentLength", contentLength);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.setData(bd);
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                downloadResult = -1;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    downloadResult = -1;
                }
            }

            if(downloadResult >0 ){
                Message msg =  new Message();
                msg.what = 5;
                handler.sendMessage(msg);
                // Extracts next to the zip, into the staging folder; code 5 was posted just
                // before.
                String targetDir = tempZipFile.getParent() + "/";
                Log.e(TAG, "targetDir = " + targetDir);
                try {
                    String targetCanonical = new File(targetDir).getCanonicalPath();
                    InputStream is = new FileInputStream(tempZipFile.getAbsolutePath());
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
                    ZipEntry entry;
                    while ((entry = zis.getNextEntry()) != null) {
                        byte[] data = new byte[4096];
                        String fileName = entry.getName();

                        File targetFile = new File(targetDir + fileName);
                        String entryCanonical = targetFile.getCanonicalPath();
                        // Rejects any entry whose canonical path falls outside the staging folder,
                        // such as a name with ../ segments. The IOException reaches the catch
                        // below, which clears the staging folder and posts 6.
                        if (!entryCanonical.equals(targetCanonical)
                                && !entryCanonical.startsWith(targetCanonical + File.separator)) {
                            zis.close();
                            throw new IOException("Zip entry outside target directory: " + fileName);
                        }
                        // Names ending in / are directory entries; file entries get their parent
                        // folders created first, since archives need not list directories.
                        if (fileName.endsWith("/")) {
                            targetFile.mkdirs();
                        } else {
                            // make sure the directory hierarchy does exist
                            File dir = new File(targetFile.getParent());
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            FileOutputStream fos1 = new FileOutputStream(targetFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos1, data.length);
                            int bytesRead = 0;
                            while ((bytesRead = zis.read(data, 0, data.length)) != -1) {
                                bos.write(data, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                        }
                    }
                    zis.close();
                    // The zip is deleted before the copy so that it does not land in the game
                    // folder.
                    tempZipFile.delete();
                    String srcPath = downloadDir;
                    String destPath = gameRootDir + FileUtils.toDirectoryKey(AppConfig.indexUrl);
                    // Merges the extracted files into the game folder. The staging folder is
                    // removed only after a successful copy, and a failed copy is handled like any
                    // other extraction error.
                    boolean copied = FileUtils.copyFolder(srcPath, destPath);
                    if (copied)
                    {
                        FileUtils.deleteFolder(srcPath);
                    } else
                    {
                        throw new IOException("Copy to game folder failed: " + destPath);
                    }
                    runOnUiThread(() -> {
                        // Runs on the UI thread, the same thread that read versionIndex in
                        // dispatchVersionCheck. Example: with versionDatas [1.0.2, 1.0.3],
                        // applying 1.0.2 sets versionIndex to 1, posts 3 and downloads 1.0.3;
                        // after 1.0.3, currentVersion matches latestVersion and code 4 is posted.
                        currentVersion = versionDatas.get(versionIndex);
                        SharedPreferences sharedPreferences = getSharedPreferences("ddcq", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The version is saved after each patch, so the next launch starts from
                        // the last applied one.
                        editor.putString("version", currentVersion);
                        editor.apply();
                        Log.i(TAG, "new version: " + currentVersion);
                        versionIndex ++;
                        if (!currentVersion.equals(latestVersion))
                        {
                            Message msg1 = new Message();
                            msg1.what = 3;
                            handler.sendMessage(msg1);
                            downloadVersion(versionDatas.get(versionIndex));
                        }else
                        {
                            notifyUpToDate();
                        }
                    });
                } catch (Exception e2) {
                    // An extraction or copy failure discards the staging folder and posts 6;
                    // currentVersion and versionIndex stay unchanged and the chain stops.
                    FileUtils.deleteFolder(downloadDir);
                    Message msg6 = new Message();
                    msg6.what = 6;
                    handler.sendMessage(msg6);
                    e2.printStackTrace();
                }
            } else {
                handler.sendEmptyMessage(6);
            }
        };
        new Thread(task).start();
    }
}
