/*
 * Returns the first non-empty string from an ordered list of value providers; the shared instance
 * starts with one default provider.
 */
package com.qq.gdt.action.multioprocess.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序从已注册的提供器中获取第一个非空值
 */
public class ValueResolver {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built resolver with its
     * provider already added.
     */
    private volatile static ValueResolver instance;
    /**
     * Queried in insertion order; because addProvider is private, a resolver made with the public
     * constructor has no providers and resolve returns null.
     */
    private List<ValueProvider> providers;

    public ValueResolver() {
        this.providers = new ArrayList<ValueProvider>();
    }

    public static ValueResolver getInstance() {
        if (instance == null) {
            synchronized (ValueResolver.class) {
                if (instance == null) {
                    ValueResolver resolver = new ValueResolver();
                    // The default provider is added before the instance is published, so no
                    // caller sees it without the provider.
                    resolver.addProvider(new ProcessNameProvider()); //设置默认提供器
                    instance = resolver;
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个提供器
     */
    private void addProvider(ValueProvider valueSource) {
        providers.add(valueSource);
    }

    /**
     * 解析一个提供器提供的非空值
     */
    public String resolve() {
        // TextUtils.isEmpty treats null and "" alike. Example: providers giving "" then "x" yield
        // "x"; if every provider gives null or "", the result is null.
        for (ValueProvider valueSource : providers) {
            String value = valueSource.getValue();
            if (!TextUtils.isEmpty(value)) { //一但获取到了就返回
                return value;
            }
        }
        return null;
    }
}
