/*
 * Receives the x and y coordinates of a touch-down on a custom layout.
 */
package com.norbenix.sdk.interfaces;

public interface OnCustomLayoutActionTouchListener {
    void touchDown(float x, float y);
}
