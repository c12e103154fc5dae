/*
 * Binds DownloadItem rows to a RecyclerView for the download lists. The owning fragment passes one
 * ClickListener, and the adapter checks or casts it to the narrower listener interfaces to route
 * pause, hide, menu and retry taps. The fragment must therefore implement whichever of those its
 * rows can trigger. submitList replaces the whole list and rebinds every row, and onBindViewHolder
 * derives the text, progress and button states from each DownloadInfo again because holders are
 * recycled between items.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a download list: name, state, progress, a pause/resume button for unfinished
 * downloads and a menu button (or a hide button when hideMode).
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    public interface ClickListener {
        void onItemClicked(@NonNull DownloadItem item);
    }

    /**
     * The pause button appears only when the listener also implements this interface, so its click
     * cast always succeeds.
     */
    public interface QueueClickListener {
        void onItemPauseClicked(@NonNull DownloadItem item);
    }

    /**
     * Required whenever hideMode is on or the popup has items other than retry_menu, because both
     * of those paths cast the listener to this type.
     */
    public interface FinishClickListener {
        void onItemMenuClicked(int menuId, @NonNull DownloadItem item);

        void onItemHideClicked(@NonNull DownloadItem item);
    }

    /**
     * Required when the menu resource contains retry_menu, because a tap on that item casts the
     * listener to this type.
     */
    public interface ErrorClickListener {
        void onItemResumeClicked(@NonNull DownloadItem item);
    }

    private final ClickListener listener;
    /**
     * The popup is inflated from this resource on each tap. The resource may or may not contain
     * retry_menu.
     */
    private final int menuRes;
    /**
     * When true, the menu button becomes a hide button and no popup is ever built.
     */
    private final boolean hideMode;
    /**
     * Holds the very list object passed to submitList, not a copy.
     */
    private List<DownloadItem> items = new ArrayList<>();

    public DownloadListAdapter(ClickListener listener, int menuRes, boolean hideMode) {
        this.listener = listener;
        this.menuRes = menuRes;
        this.hideMode = hideMode;
    }

    /**
     * Every row is rebound after the swap, with no diffing, so no per-item change animations run.
     */
    public void submitList(List<DownloadItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadItem item = items.get(position);
        DownloadInfo info = item.info;
        View v = holder.itemView;
        holder.name.setText(info.fileName);
        holder.status.setText(statusText(v, info));
        // Completed rows hide both the progress bar and the pause button.
        boolean completed = StatusCode.isStatusCompleted(info.statusCode);
        holder.progress.setVisibility(completed ? View.GONE : View.VISIBLE);
        // An unknown total (totalBytes <= 0) shows an indeterminate bar and skips the division.
        // Otherwise progress is downloadedBytes * 100 / totalBytes, so 250 of 1000 bytes gives 25.
        holder.progress.setIndeterminate(info.totalBytes <= 0);
        if (info.totalBytes > 0)
            holder.progress.setProgress((int) (info.downloadedBytes * 100 / info.totalBytes));
        // Visibility depends on both the row state and the listener type, so the cast in the click
        // lambda below is only reachable with a QueueClickListener.
        holder.pause.setVisibility(!completed && listener instanceof QueueClickListener ? View.VISIBLE : View.GONE);
        // Only STATUS_PAUSED shows "resume". Every other unfinished state, pending included, shows
        // "pause".
        holder.pause.setText(info.statusCode == StatusCode.STATUS_PAUSED ? R.string.resume : R.string.pause);
        holder.pause.setOnClickListener(b -> ((QueueClickListener) listener).onItemPauseClicked(item));
        // Listeners are set on every bind because a holder is reused for other items. Each lambda
        // captures this row's item.
        v.setOnClickListener(b -> listener.onItemClicked(item));
        holder.menu.setText(hideMode ? R.string.hide : R.string.more);
        holder.menu.setOnClickListener(b -> {
            // In hide mode a tap goes straight to onItemHideClicked and the popup is never
            // created.
            if (hideMode) {
                ((FinishClickListener) listener).onItemHideClicked(item);
                return;
            }
            PopupMenu popup = new PopupMenu(b.getContext(), b);
            popup.inflate(menuRes);
            // retry_menu is optional in the menu resource. When it is present, it is visible only
            // for error states.
            if (popup.getMenu().findItem(R.id.retry_menu) != null)
                popup.getMenu().findItem(R.id.retry_menu).setVisible(StatusCode.isStatusError(info.statusCode));
            popup.setOnMenuItemClickListener(menuItem -> {
                // Retry goes to ErrorClickListener. Every other menu id, such as delete, is passed
                // with its id to onItemMenuClicked.
                if (menuItem.getItemId() == R.id.retry_menu)
                    ((ErrorClickListener) listener).onItemResumeClicked(item);
                else
                    ((FinishClickListener) listener).onItemMenuClicked(menuItem.getItemId(), item);
                // Returning true marks the menu click as handled.
                return true;
            });
            popup.show();
        });
    }

    /**
     * Picks the status line in a fixed order: success shows the downloaded size, error shows
     * statusMsg or the numeric code when statusMsg is null, and paused and pending get their own
     * strings. Any other state shows "downloaded / total", for example 512 KB and 2 MB joined by "
     * / ", or only the downloaded size when the total is not known.
     */
    private static String statusText(View v, DownloadInfo info) {
        String size = Formatter.formatFileSize(v.getContext(), info.downloadedBytes);
        if (StatusCode.isStatusSuccess(info.statusCode))
            return size;
        if (StatusCode.isStatusError(info.statusCode))
            return v.getContext().getString(R.string.download_error, info.statusMsg == null ? String.valueOf(info.statusCode) : info.statusMsg);
        if (info.statusCode == StatusCode.STATUS_PAUSED)
            return v.getContext().getString(R.string.download_paused, size);
        if (info.statusCode == StatusCode.STATUS_PENDING)
            return v.getContext().getString(R.string.download_queued);
        return info.totalBytes > 0
                ? size + " / " + Formatter.formatFileSize(v.getContext(), info.totalBytes)
                : size;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding makes no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, status;
        final ProgressBar progress;
        final Button pause, menu;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.download_name);
            status = v.findViewById(R.id.download_status);
            progress = v.findViewById(R.id.download_progress);
            pause = v.findViewById(R.id.download_pause);
            menu = v.findViewById(R.id.download_menu);
        }
    }
}
