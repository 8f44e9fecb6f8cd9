/*
 * Single callback asking the implementer to reload its data.
 */
package com.norbenix.sdk.interfaces;

public interface RefrashDataListener {
    void onRefrash();
}
