/*
 * Pairs a column with a direction; dateAdded is the only column, and the comparator reads only the
 * direction.
 */
package com.valdara.dailyexercise.downloader.core.sorting;

public class DownloadSorting extends BaseSorting {
    public enum SortingColumns { dateAdded }

    public final SortingColumns column;

    public DownloadSorting(SortingColumns column, Direction direction) {
        super(direction);
        this.column = column;
    }
}
