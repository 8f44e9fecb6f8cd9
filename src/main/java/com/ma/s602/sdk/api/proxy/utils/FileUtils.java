package com.ma.s602.sdk.api.proxy.utils;

import android.os.Environment;

import java.io.File;

/**
 * 挂机客户端标记
 */
public class FileUtils {

    /**
     * 外部存储根目录下有 s602_guaji 标记文件时，本客户端仅供挂机使用，不能支付
     */
    public static boolean checkFile() {
        // Checks only that the path exists; a directory with that name counts too.
        return new File(Environment.getExternalStorageDirectory(), "s602_guaji").exists();
    }
}
