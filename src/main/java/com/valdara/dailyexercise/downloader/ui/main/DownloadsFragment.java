/*
 * Serves as the base for the download list tabs. onAttach fetches the activity-scoped view model,
 * the engine and the file facade. onCreateView builds the adapter from the "from_" argument. A
 * subclass then calls subscribeAdapter or subscribeHideFileAdapter, as FinishedDownloadsFragment
 * does in onStart, which joins the engine's download list with the search query and pushes
 * filtered, sorted rows to the adapter on the main thread. onStop clears every subscription, so a
 * subclass must subscribe again on each start. openFile is a static helper that picks a viewer by
 * MIME type.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.system.FileSystemFacade;
import com.valdara.dailyexercise.downloader.core.system.SystemFacadeHelper;
import com.valdara.dailyexercise.downloader.core.utils.Utils;
import com.valdara.dailyexercise.mainapp.ClassImageViewer;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * A list of downloads: those the fragment's filter keeps that match the search, sorted as the
 * activity's DownloadsViewModel says. Argument "from_": "1" the private folder's list,
 * "AddToHide" the list to hide files from.
 */
public abstract class DownloadsFragment extends Fragment implements DownloadListAdapter.ClickListener {
    /** Put before the extension of a hidden file's name. */
    public static final String HIDDEN_MARK = "hidden11";

    /**
     * Set in onAttach. The cast requires the host to be an AppCompatActivity.
     */
    public AppCompatActivity activity;
    /**
     * Scoped to the activity, so every tab shares one search query and one sorting.
     */
    public DownloadsViewModel viewModel;
    public DownloadEngine engine;
    public FileSystemFacade fs;
    /**
     * Holds the subscriptions made while the fragment is started. clear() in onStop disposes them
     * but leaves the container usable for the next start.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public DownloadListAdapter adapter;
    public View emptyView;
    /**
     * Supplied by the subclass constructor, it decides which statuses this tab lists.
     */
    private final Predicate<DownloadItem> fragmentDownloadsFilter;

    public DownloadsFragment(Predicate<DownloadItem> fragmentDownloadsFilter) {
        this.fragmentDownloadsFilter = fragmentDownloadsFilter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        viewModel = new ViewModelProvider(activity).get(DownloadsViewModel.class);
        engine = DownloadEngine.getInstance(context);
        fs = SystemFacadeHelper.getFileSystemFacade(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_download_list, container, false);
        // A missing arguments bundle or key counts as neither "1" nor "AddToHide", so the normal
        // popup is used and hide mode stays off.
        String from = getArguments() == null ? "" : getArguments().getString("from_", "");
        // A "from_" value of "1" swaps in the hidden-item popup, and "AddToHide" turns the menu
        // button into a hide button.
        adapter = new DownloadListAdapter(this, from.equals("1") ? R.menu.hidden_item_popup
                : R.menu.download_item_popup, from.equals("AddToHide"));
        RecyclerView list = v.findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        emptyView = v.findViewById(R.id.empty_view_download_list);
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing here stops adapter updates while the fragment is not visible.
        disposables.clear();
    }

    /** Lists the downloads that are not in the private folder. */
    public void subscribeAdapter() {
        // Hidden files are recognized only by HIDDEN_MARK appearing somewhere in the file name.
        subscribe(item -> !item.info.fileName.contains(HIDDEN_MARK));
    }

    /** Lists the downloads of the private folder. */
    public void subscribeHideFileAdapter() {
        subscribe(item -> item.info.fileName.contains(HIDDEN_MARK));
    }

    /**
     * Rebuilds the whole list whenever the engine emits or the search query changes. combineLatest
     * drops the query value, and getDownloadFilter reads the current query again at each rebuild,
     * as getSorting does for the order; this is why setSort with force re-emits the query.
     * combineLatest waits for one value from each source, and the query processor starts with an
     * empty string, so only the engine gates the first list. The steps run in order: search filter
     * on DownloadInfo, the tab's status filter, the hidden or unhidden filter, then sorting.
     */
    private void subscribe(Predicate<DownloadItem> listFilter) {
        disposables.add(Flowable.combineLatest(viewModel.observerAllInfoAndPieces(),
                        viewModel.observeSearchQuery(), (list, query) -> list)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(list -> Flowable.fromIterable(list)
                        .filter(viewModel.getDownloadFilter())
                        .map(DownloadItem::new)
                        .filter(fragmentDownloadsFilter)
                        .filter(listFilter)
                        .sorted(viewModel.getSorting())
                        .toList())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(activity)))
                .subscribe(items -> {
                    // Runs on the activity's main executor, so the adapter and the empty view can
                    // be touched here.
                    adapter.submitList(items);
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }));
    }

    /** Opens a finished download: a video in the player, an image in the viewer, else a chooser. */
    public static void openFile(Activity activity, DownloadInfo info) {
        // When the facade returns no URI, a plain dirPath + "/" + fileName string is passed on
        // instead.
        Uri file = SystemFacadeHelper.getFileSystemFacade(activity).getFileUri(info.dirPath, info.fileName);
        String path = file != null ? file.toString() : info.dirPath + "/" + info.fileName;
        // The image check runs before the video check, and both match substrings of mimeType, so
        // image/png and video/mp4 each reach their branch. mimeType must not be null.
        if (info.mimeType.contains("image")) {
            Intent intent = new Intent(activity, ClassImageViewer.class);
            intent.putExtra("file_uri", path);
            intent.putExtra("file_name", info.fileName);
            intent.putExtra("type_", "download");
            activity.startActivity(intent);
        } else if (info.mimeType.contains("video")) {
            Intent intent = new Intent(activity, SmoothPlayerActivity.class);
            intent.putExtra("filePath", path);
            intent.putExtra("type_", "download");
            intent.putExtra("fileName", info.fileName);
            intent.putExtra("from_notif", 0);
            activity.startActivity(intent);
        } else {
            // For other types, a null intent from createOpenFileIntent shows a toast instead of a
            // chooser.
            Intent openIntent = Utils.createOpenFileIntent(activity.getApplicationContext(), info);
            if (openIntent != null)
                activity.startActivity(Intent.createChooser(openIntent, activity.getString(R.string.open_using)));
            else
                Toast.makeText(activity, R.string.file_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
