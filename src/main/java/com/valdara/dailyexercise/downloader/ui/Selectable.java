/*
 * Converts between an item's list position and its key, in both directions.
 */
package com.valdara.dailyexercise.downloader.ui;

public interface Selectable<T> {
    T getItemKey(int position);

    int getItemPosition(T key);
}
