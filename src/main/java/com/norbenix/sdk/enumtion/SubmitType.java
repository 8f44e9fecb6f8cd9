/*
 * Enumerates the three kinds of game-side events a caller can submit.
 */
package com.norbenix.sdk.enumtion;

public enum SubmitType {
    LOGIN_GAME,CREATE_ROLE,UPLEVEL_ROLE;
}
