package com.qq.gdt.action.multioprocess.a;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 默认提供器：当前进程名
 */
public class ProcessNameProvider implements ValueProvider {

    @Override
    public String getValue() {
        // Application.getProcessName() exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // 低版本从 /proc/self/cmdline 读取，进程名以 '\0' 结尾
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Names over 256 bytes are cut off. An empty read returns -1 and gives "".
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Null, not "", on any read failure.
            return null;
        }
    }
}
