/*
 * Creates a new fragment whenever the pager asks for a page: position 0 gets
 * FinishedDownloadsFragment and every other position gets QueuedDownloadsFragment. getItemCount
 * fixes the pager at exactly two pages.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** Tab 0: completed downloads, tab 1: queued ones. */
public class DownloadListPagerAdapter extends FragmentStateAdapter {
    public DownloadListPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? new FinishedDownloadsFragment() : new QueuedDownloadsFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
