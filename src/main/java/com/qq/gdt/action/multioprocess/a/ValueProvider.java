package com.qq.gdt.action.multioprocess.a;

/**
 * 值提供器
 */
public interface ValueProvider {
    /**
     * A null or empty result lets ValueResolver move on to the next provider.
     */
    String getValue();
}
