/*
 * Single-method callback, usable as a lambda, that passes one int status.
 */
package com.valdara.dailyexercise.network;

public interface ProxyListener {
    /**
     * Single integer status change callback; the values are set by the caller.
     */
    void onStatusChange(int status);
}
