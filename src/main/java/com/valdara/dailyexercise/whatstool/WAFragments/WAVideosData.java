/*
 * Loads video statuses into a grid and, for each tap, either saves the video through StatusSaver
 * or plays it in SmoothPlayerActivity. getWaStatus chooses executeNewData (document tree, Android
 * 10+) or executeOldData (STATUS_DIRECTORY) by SDK level. Each loader lists files on a one-shot
 * executor. On the main thread it then refills the shared videoModelList, sets emptyIC and binds a
 * fresh VideoAdapter with this fragment as its listener. The views must be found in onViewCreated
 * before the first load, because the posted updates use them without null checks.
 */
package com.valdara.dailyexercise.whatstool.WAFragments;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.BackClass.BackRunner;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.whatstool.StatusSaver;
import com.valdara.dailyexercise.whatstool.ModelStatus;
import com.valdara.dailyexercise.whatstool.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of status videos, read the same way as WAImagesData: the first persisted tree on Android
 * 10+, and STATUS_DIRECTORY below that. A tap either saves the video or opens
 * SmoothPlayerActivity.
 */
public class WAVideosData extends Fragment implements VideoAdapter.OnItemClickListener {

    /**
     * Each VideoAdapter is built over this one list. It is changed only inside main-thread posts.
     */
    public final List<ModelStatus> videoModelList = new ArrayList<>();
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public ImageView emptyIC;
    public RelativeLayout containerRL;
    public SwipeRefreshLayout swipeLay;

    public WAVideosData() {
    }


    public void getWaStatus() {
        // The spinner is stopped before loading, because neither loader touches swipeLay. The null
        // check covers a call made before onViewCreated.
        if (swipeLay != null) {
            swipeLay.setRefreshing(false);
        }
        // Android 10+ reads statuses through the persisted document tree permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            executeNewData();
        } else {
            // When STATUS_DIRECTORY is missing below Android 10, only a toast is shown. The grid
            // and emptyIC keep whatever the previous load left.
            if (StatusSaver.STATUS_DIRECTORY.exists()) {
                executeOldData();
            } else {
                Toast.makeText(getActivity(), "No File Found", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void onItemClick(ModelStatus status, int action, View view) {
        // 1 means save, anything else plays the video
        if (action == 1) {
            // The activity is checked before posting, because StatusSaver.copyStatusFile receives
            // it as its activity argument.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The save path uses the view passed by the adapter, not containerRL. Callers
                    // sending action 1 must pass a RelativeLayout, or the cast throws
                    // ClassCastException.
                    StatusSaver.copyStatusFile(status, getActivity(), (RelativeLayout) view);
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                }
            });

        } else {
            String fileUri;
            String fileName;
            if (status.isStatusDocument()) {
                fileUri = status.getDocumentDataFile().getUri().toString();
                fileName = StatusSaver.getFileName(getActivity(), status.getDocumentDataFile().getUri());
            } else {
                fileUri = Uri.fromFile(status.getFileStatus()).toString();
                fileName = StatusSaver.getFileName(getActivity(), Uri.fromFile(status.getFileStatus()));
            }
            // Any BackRunner playback is paused before the player opens, even if the activity
            // check below then returns early.
            if (BackRunner.isPlaying) {
                BackRunner.pausePlay();
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), SmoothPlayerActivity.class);
                    // These are the same extras as the video path in WASavedData, except that
                    // filePath carries a Uri string instead of an absolute path.
                    intent.putExtra("filePath", fileUri);
                    intent.putExtra("type_", "download");
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("from_notif", 0);
                    startActivity(intent);
                }
            });

        }


    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views are found before getWaStatus runs, because the loaders' posts write to
        // recyclerView and emptyIC directly.
        recyclerView = view.findViewById(R.id.rvVideos);
        containerRL = view.findViewById(R.id.video_container);
        swipeLay = view.findViewById(R.id.swipeLay);
        emptyIC = view.findViewById(R.id.emptyFolder);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), StatusSaver.GRID_COUNT));
        getWaStatus();
        // Pull-to-refresh reruns the load on a new executor. When runs overlap, the post that runs
        // last decides the list.
        swipeLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWaStatus();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.frag_videos, container, false);
    }


    /**
     * Unlike the image loader, entries are not filtered for null names or .nomedia, so
     * isStatusVideo alone decides what is kept. The list is built apart and swapped in on the
     * main thread, where the adapter reads it; with no persisted permission it is empty.
     */
    public final void executeNewData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The context is read here on the calling thread. requireContext throws
        // IllegalStateException when the fragment is detached, before any background work starts.
        Context context = requireContext();
        executor.execute(() -> {
            Handler handler = new Handler(Looper.getMainLooper());
            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
            DocumentFile fromTreeUri;
            List<ModelStatus> found = new ArrayList<>();
            // With no persisted grant, found stays empty and the final post shows emptyIC without
            // a toast.
            if (persistedUriPermissions != null && persistedUriPermissions.size() > 0) {
                // Only the grant at index 0 is read. Any further granted trees are ignored.
                fromTreeUri = DocumentFile.fromTreeUri(context, persistedUriPermissions.get(0).getUri());
                if (fromTreeUri == null) {
                    handler.post(() ->
                            Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show());
                    // This return posts only the toast. videoModelList, the adapter and emptyIC
                    // stay as the previous load left them.
                    return;
                }
                DocumentFile[] listFiles = fromTreeUri.listFiles();

                // An empty folder (or one that cannot be read) shows the toast, then the empty
                // grid and emptyIC below.
                if (listFiles.length == 0) {
                    handler.post(() ->
                            Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show());
                }
                for (DocumentFile file : listFiles) {
                    ModelStatus status = new ModelStatus(file);
                    if (status.isStatusVideo()) {
                        found.add(status);
                    }

                }
            }
            handler.post(() -> {
                videoModelList.clear();
                videoModelList.addAll(found);

                if (videoModelList.size() == 0) {
                    emptyIC.setVisibility(View.VISIBLE);
                } else {
                    emptyIC.setVisibility(View.GONE);
                }
                // A new adapter is created for each load over the same videoModelList. It also
                // gets containerRL and this fragment as its click listener.
                videoAdapter = new VideoAdapter(videoModelList, containerRL, this);
                recyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
            });
        });
        // shutdown lets the submitted task finish and then lets the executor's thread stop. No
        // further tasks are accepted.
        executor.shutdown();

    }

    public final void executeOldData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Context context = requireContext();

        executor.execute(() -> {

            Handler handler = new Handler(Looper.getMainLooper());

            // listFiles returns null when the directory cannot be read, which takes the else
            // branch just like an empty folder.
            File[] listFiles = StatusSaver.STATUS_DIRECTORY.listFiles();
            // Built apart and swapped in on the main thread, where the adapter reads the list.
            List<ModelStatus> found = new ArrayList<>();
            if (listFiles != null && listFiles.length > 0) {
                // Files are sorted by pathname, so a.mp4 comes before b.mp4. The Android 10+ path
                // keeps the order that listFiles returns.
                Arrays.sort(listFiles);
                for (File file : listFiles) {
                    ModelStatus status = new ModelStatus(file, file.getName(), file.getAbsolutePath());
                    // There is no extension or .nomedia filter here, unlike the image loader;
                    // isStatusVideo alone decides what is kept.
                    if (status.isStatusVideo()) {
                        found.add(status);
                    }
                }
                handler.post(() -> {
                    videoModelList.clear();
                    videoModelList.addAll(found);

                    if (videoModelList.size() <= 0) {
                        emptyIC.setVisibility(View.VISIBLE);
                    } else {
                        emptyIC.setVisibility(View.GONE);
                    }
                    // Each non-empty load creates a fresh adapter over the same videoModelList.
                    videoAdapter = new VideoAdapter(videoModelList, containerRL, this);
                    recyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();

                });
            } else {
                // Here the list is emptied and a toast is shown, and emptyIC is left as it was.
                // The image fragment, by contrast, also shows its empty icon.
                handler.post(() -> {
                    videoModelList.clear();
                    // The attached adapter, if there is one, keeps its binding and is told the
                    // shared list is now empty.
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show();
                });
            }
        });
        executor.shutdown();

    }

}
