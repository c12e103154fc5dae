/*
 * Single-method callback, usable as a lambda, that reports two int ids and a path.
 */
package com.valdara.dailyexercise.network;

public interface VideoStoreListener {
    /**
     * Reports a moved file with its id, a removal id, and its path.
     */
    void onFileMoved(int id, int remove_id,String path);
}
