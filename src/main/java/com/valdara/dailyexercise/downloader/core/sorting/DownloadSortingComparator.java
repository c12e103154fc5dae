/*
 * Orders download items by the time they were added, oldest first for ASC and reversed for DESC.
 */
package com.valdara.dailyexercise.downloader.core.sorting;

import com.valdara.dailyexercise.downloader.ui.main.DownloadItem;

import java.util.Comparator;

public class DownloadSortingComparator implements Comparator<DownloadItem> {
    public final DownloadSorting sorting;

    public DownloadSortingComparator(DownloadSorting sorting) {
        this.sorting = sorting;
    }

    @Override
    public int compare(DownloadItem o1, DownloadItem o2) {
        int res = Long.compare(o1.info.dateAdded, o2.info.dateAdded);
        // Negating works because Long.compare returns only -1, 0 or 1, whose negatives fit in an
        // int.
        return sorting.direction == BaseSorting.Direction.ASC ? res : -res;
    }
}
