/*
 * Holds the downloads screen state that all tabs of one activity share: a sorting comparator and a
 * search query kept in a BehaviorProcessor. Fragments combine observerAllInfoAndPieces with
 * observeSearchQuery and, on each emission, call getDownloadFilter and getSorting to build their
 * lists. The remaining methods forward user actions to the DownloadEngine singleton.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.sorting.BaseSorting;
import com.valdara.dailyexercise.downloader.core.sorting.DownloadSorting;
import com.valdara.dailyexercise.downloader.core.sorting.DownloadSortingComparator;

import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/** The download list of the downloads screen, its search filter and its sorting. */
public class DownloadsViewModel extends AndroidViewModel {
    private final DownloadEngine engine;
    /**
     * Sorts newest first by date added until setSort replaces it.
     */
    private DownloadSortingComparator sorting = new DownloadSortingComparator(new DownloadSorting(
            DownloadSorting.SortingColumns.dateAdded, BaseSorting.Direction.DESC));
    /**
     * Starts with an empty string, and setSearchQuery never pushes null, so getValue is never null
     * here.
     */
    private final BehaviorProcessor<String> searchQuery = BehaviorProcessor.createDefault("");

    public DownloadsViewModel(@NonNull Application application) {
        super(application);
        engine = DownloadEngine.getInstance(application);
    }

    public Flowable<List<DownloadInfo>> observerAllInfoAndPieces() {
        return engine.observeAllInfo();
    }

    /** Emits the search query on every change, so that the lists filter again. */
    public Flowable<String> observeSearchQuery() {
        // onBackpressureLatest keeps only the newest query if a subscriber falls behind.
        return searchQuery.onBackpressureLatest();
    }

    /**
     * Sorting is read only when a list is rebuilt. With force, the current query is re-emitted so
     * subscribers rebuild at once in the new order. Without it, the new order applies from the
     * next emission.
     */
    public void setSort(DownloadSortingComparator sorting, boolean force) {
        this.sorting = sorting;
        if (force)
            searchQuery.onNext(searchQuery.getValue());
    }

    public DownloadSortingComparator getSorting() {
        return sorting;
    }

    public void setSearchQuery(String query) {
        // A null query becomes an empty string and surrounding spaces are trimmed, so " clip "
        // searches for "clip".
        searchQuery.onNext(query == null ? "" : query.trim());
    }

    public void resetSearch() {
        setSearchQuery("");
    }

    /** Keeps the items whose file name holds the search query (case-insensitive). */
    public Predicate<DownloadInfo> getDownloadFilter() {
        // The query is captured when the predicate is created, not each time it runs, so each
        // rebuild must call this method again.
        String query = searchQuery.getValue().toLowerCase(Locale.ROOT);
        return info -> info.fileName.toLowerCase(Locale.ROOT).contains(query);
    }

    public void pauseResumeDownload(DownloadInfo info) {
        // Only STATUS_PAUSED resumes. Every other status is sent to pauseDownload.
        if (info.statusCode == StatusCode.STATUS_PAUSED)
            engine.resumeDownload(info.id);
        else
            engine.pauseDownload(info.id);
    }

    public void resumeIfError(DownloadInfo info) {
        engine.resumeIfError(info.id);
    }

    public void deleteDownload(DownloadInfo info, boolean withFile) {
        engine.deleteDownloads(withFile, info);
    }
}
