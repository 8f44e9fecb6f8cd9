package com.norbenix.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.interfaces.UnZipCallbackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    // 存放 .finfor 设备标识文件的候选目录
    private static String rootDataPathOne = Environment.getExternalStorageDirectory().getPath() + "/temp";
    private static String rootDataPathtWO = Environment.getExternalStorageDirectory().getPath() + "/Android";
    private static String rootDataPathThree = Environment.getExternalStorageDirectory().getPath() + "/DCIM";
    private static String rootDataPathFour = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.mm";
    private static String rootDataPathFive = Environment.getExternalStorageDirectory().getPath() + "/com.tencent.mtt";

    /*遍历文件夹下所有文件*/
    public static void deleteFiles(File dir) {
        // 判断文件夹是否存在
        if (dir.exists()) {
            if (dir.isDirectory()) {
                // 获取文件夹下所有文件
                File[] tmp = dir.listFiles();
                if (tmp == null || tmp.length < 1) {
                    dir.delete();
                } else {
                    for (int i = 0; i < tmp.length; i++) {
                        if (!tmp[i].isDirectory()) {
                            //删除文件
                            tmp[i].delete();
                        } else {
                            deleteFiles(tmp[i]);
                        }
                    }
                    dir.delete();
                }
            } else {
                dir.delete();
            }
        }
    }


    private static String getFinforDeviceId() {
        StringBuilder stringBuilder = new StringBuilder();
        File file1 = new File(rootDataPathOne);
        File file2 = new File(rootDataPathtWO);
        File file3 = new File(rootDataPathThree);
        File file4 = new File(rootDataPathFour);
        File file5 = new File(rootDataPathFive);
        ArrayList<File> arrayList = new ArrayList<>();
        arrayList.add(file1);
        arrayList.add(file2);
        arrayList.add(file3);
        arrayList.add(file4);
        arrayList.add(file5);

        File file = null;
        for (int i = 0; i < arrayList.size(); i++) {
            File rootFileLocal = arrayList.get(i);
            if (file != null) {
                break;
            }
            if (rootFileLocal.exists()) {
                File[] files = rootFileLocal.listFiles();
                if (files == null || files.length == 0) {
                    Log.e("FileUtils", "getStringBuilderDevice file1.listFiles 获取为空");
                    continue;
                }

                for (int j = 0; j < files.length; j++) {
                    File f = files[j];
                    if (f.getAbsolutePath().endsWith(".finfor")) {
                        file = f;
                        break;
                    }
                }
            }
        }

        if (file != null && file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                String str = null;
                while ((str = reader.readLine()) != null) {
                    stringBuilder.append(str);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return MD5Util.MD5(CommUtils.getUniquePsuedoID() + System.currentTimeMillis());
            } catch (IOException ex) {
                ex.printStackTrace();
                return MD5Util.MD5(CommUtils.getUniquePsuedoID() + System.currentTimeMillis());
            }
        } else {
            String md5String = MD5Util.MD5(CommUtils.getUniquePsuedoID() + System.currentTimeMillis());
            stringBuilder.append(md5String);//.finfor   md5(uuid + 当前系统时间    )
            for (int i = 0; i < arrayList.size(); i++) {
                File rootFileLocal = arrayList.get(i);
                writeToData(rootFileLocal, md5String, md5String);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 读取每台设备的专属ID 文件
     */
    public static String readMyOnlyDeviceId(Activity context) {
        String deviceId = SharedPreferencesUtils.getString(context, "deviceToken");
        boolean isHaveSDper = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 所有文件访问权限是特殊权限, 不经运行时权限检查
            int ssPermission = Environment.isExternalStorageManager() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (PackageManager.PERMISSION_GRANTED == ssPermission) {
                //有权限
                isHaveSDper = true;
            } else {
                isHaveSDper = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ssPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (PackageManager.PERMISSION_GRANTED == ssPermission) {
                //有权限
                isHaveSDper = true;
            } else {
                isHaveSDper = false;
            }
        }

        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            if (isHaveSDper) {
                deviceId = getFinforDeviceId();
            } else {
                //创建临时deviceId
                deviceId = MD5Util.MD5(CommUtils.getUniquePsuedoID() + System.currentTimeMillis());
            }
        } else {
            if (isHaveSDper) {
                deviceId = saveFinforFile(deviceId);
            }
        }
        SharedPreferencesUtils.setString(context, "deviceToken", deviceId);
        return deviceId;
    }

    private static String saveFinforFile(String deviceId) {
        StringBuilder stringBuilder = new StringBuilder();
        File file1 = new File(rootDataPathOne);
        File file2 = new File(rootDataPathtWO);
        File file3 = new File(rootDataPathThree);
        File file4 = new File(rootDataPathFour);
        File file5 = new File(rootDataPathFive);
        ArrayList<File> arrayList = new ArrayList<>();
        arrayList.add(file1);
        arrayList.add(file2);
        arrayList.add(file3);
        arrayList.add(file4);
        arrayList.add(file5);

        File file = null;
        for (int i = 0; i < arrayList.size(); i++) {
            File rootFileLocal = arrayList.get(i);
            if (file != null) {
                break;
            }
            if (rootFileLocal.exists()) {
                File[] files = rootFileLocal.listFiles();
                if (files == null || files.length == 0) {
                    Log.e("FileUtils", "getStringBuilderDevice file1.listFiles 获取为空");
                    continue;
                }

                for (int j = 0; j < files.length; j++) {
                    File f = files[j];
                    if (f.getAbsolutePath().endsWith(".finfor")) {
                        file = f;
                        break;
                    }
                }
            }
        }

        if (file != null && file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                String str = null;
                while ((str = reader.readLine()) != null) {
                    stringBuilder.append(str);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return deviceId;
            } catch (IOException ex) {
                ex.printStackTrace();
                return deviceId;
            }
        } else {
            stringBuilder.append(deviceId);
            for (int i = 0; i < arrayList.size(); i++) {
                File rootFileLocal = arrayList.get(i);
                writeToData(rootFileLocal, deviceId, deviceId);
            }
        }
        return stringBuilder.toString();
    }

    public static void unZipFile(String zipFile, String locationPath, UnZipCallbackListener listener) {

        try {
            File zip = new File(zipFile);
            if (zip.exists()) {
                Log.e("zipFile", "zipFile: " + zip.getAbsolutePath());
                //新建的输入流
                FileInputStream fis = new FileInputStream(zip);
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze = null;

                //循环遍历
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    // 只解压根目录下的 .dex 和所有 .so
                    if (fileName.endsWith(".dex") && !fileName.contains("/") || fileName.endsWith(".so")) {
                        String absolutePath = locationPath + File.separator + fileName;
                        Log.e("zipFile", "copyFilePath: " + absolutePath);
                        //获取文件路径信息
                        File fileOut;
                        String[] split = fileName.split("/");
                        // 根目录下的 .so 直接放在 libs 下
                        String soDir = split.length > 1 ? split[split.length - 2] : "";

                        boolean isSo = fileName.endsWith(".so");
                        if (isSo) {
                            File soFolder = new File(locationPath + "/libs" + File.separator + soDir);
                            if (!soFolder.exists()) {
                                soFolder.mkdirs();
                            }
                            fileOut = new File(locationPath + "/libs" + File.separator + soDir + File.separator + split[split.length - 1]);
                            Log.e("zipFile", "fileOut: " + fileOut.getAbsolutePath());
                            if (!fileOut.exists()) {
                                fileOut.createNewFile();
                            } else {
                                fileOut.delete();
                                fileOut.createNewFile();
                            }
                        } else {
                            fileOut = new File(absolutePath);
                            if (!fileOut.exists() && !fileOut.isDirectory()) {
                                //执行到此 表示文件没解压缩过 或者所在文件夹也就是存到本包私有目录下的文件夹不存在,需要创建该文件夹
                                fileOut.createNewFile();
                            } else {
                                //之前已经解压缩了,之前的文件存在,要覆盖上次的文件
                                //最好的方式是删除之前的,因为之前可能已经被损坏.
                                fileOut.delete();
                                fileOut.createNewFile();
                            }
                        }
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileOut));
                        BufferedInputStream bis = new BufferedInputStream(zis);
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, count);
                        }
                        bos.flush();
                        bos.close();
                    }
                }
                zis.close();
                if (listener != null) {
                    listener.callBackOk();
                }
            } else {
                Log.e("zipFile", "!zipFile.exists()");
                if (listener != null) {
                    listener.callBackError();
                }
            }
        } catch (Exception e) {
            Log.e("zipFile", "unZip: " + e);
            if (listener != null) {
                listener.callBackError();
            }
            e.printStackTrace();
        }
    }


    private static boolean writeToData(File dir, String fileName, String value) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File finforFile = new File(dir.getAbsolutePath() + "/" + fileName + ".finfor");
        try {
            if (!finforFile.exists()) {
                finforFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(finforFile);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(value);
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
