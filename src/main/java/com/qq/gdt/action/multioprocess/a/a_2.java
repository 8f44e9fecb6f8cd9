package com.qq.gdt.action.multioprocess.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序从已注册的提供器中获取第一个非空值
 */
public class a_2 {

    /**
     * Volatile so the double-checked lock below never hands out a half-built instance.
     */
    private volatile static a_2 a;
    private List<b_2> b;

    public a_2() {
        this.b = new ArrayList<b_2>();
    }

    public static a_2 a() {
        if (a == null) {
            synchronized (a_2.class) {
                if (a == null) {
                    a_2 instance = new a_2();
                    // The default provider is added before the instance is published, so no
                    // caller sees it without the provider.
                    instance.a(new c_2()); //设置默认提供器
                    a = instance;
                }
            }
        }
        return a;
    }

    /**
     * 添加一个提供器
     */
    private void a(b_2 valueSource) {
        b.add(valueSource);
    }

    /**
     * 解析一个提供器提供的非空值
     */
    public String b() {
        // Providers are tried in the order they were added, so earlier ones take priority.
        for (b_2 valueSource : b) {
            String value = valueSource.a();
            if (!TextUtils.isEmpty(value)) { //一但获取到了就返回
                return value;
            }
        }
        // Null when there are no providers or all return empty.
        return null;
    }
}
