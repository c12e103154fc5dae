/*
 * Holds the ascending or descending direction shared by the sort settings.
 */
package com.valdara.dailyexercise.downloader.core.sorting;

public class BaseSorting {
    public enum Direction { ASC, DESC }

    public final Direction direction;

    public BaseSorting(Direction direction) {
        this.direction = direction;
    }
}
