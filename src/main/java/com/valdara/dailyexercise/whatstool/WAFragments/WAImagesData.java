/*
 * Loads the status entries that are not videos into a grid, opens a tapped entry in a full-screen
 * dialog, and hands a save request to StatusSaver. getWAStatus chooses a loader by SDK level.
 * executeNewData or executeOldData lists the files on a one-shot background executor. On the main
 * thread the loader then refills the shared modelStatuses list, sets emptyIMG and binds a fresh
 * WAImageAdapter with this fragment as its listener. onViewCreated must find the views before the
 * first load, because the posted updates use recyclerView and emptyIMG with no null checks.
 */
package com.valdara.dailyexercise.whatstool.WAFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.UriPermission;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.whatstool.StatusSaver;
import com.valdara.dailyexercise.whatstool.ModelStatus;
import com.valdara.dailyexercise.whatstool.WAImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of status images. On Android 10+ it reads the first persisted document tree; below that it
 * lists STATUS_DIRECTORY directly. Each load clears modelStatuses and binds a new
 * WAImageAdapter over it.
 */
public class WAImagesData extends Fragment implements WAImageAdapter.OnItemClickListener {

    /**
     * Each WAImageAdapter is built over this one list. It is cleared and refilled only inside
     * main-thread posts, never on the loader threads.
     */
    public final List<ModelStatus> modelStatuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public WAImageAdapter imageAdapter;

    public ImageView emptyIMG;
    public RelativeLayout containerRL;
    public SwipeRefreshLayout swipeLay;
    /**
     * Uptime in milliseconds of the last tap seen by onItemClick, counting taps that were dropped.
     * It starts at 0, so the first tap passes the interval check.
     */
    public long mLastClickTime;
    /**
     * Milliseconds. A tap that comes 500 ms or less after the previous one is dropped; a tap that
     * comes 501 ms after it goes through.
     */
    public final long MIN_CLICK_INTERVAL = 500;

    public WAImagesData() {
    }

    /**
     * The spinner is stopped at once, before any loading, because the loaders finish
     * asynchronously and never touch swipeLay. The null check covers a call made before
     * onViewCreated has run.
     */
    public void getWAStatus() {
        if (swipeLay != null) {
            swipeLay.setRefreshing(false);
        }
        // Android 10+ reads statuses through the persisted document tree permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            executeNewData();
        } else {
            // When STATUS_DIRECTORY is missing below Android 10, only a toast is shown. The grid
            // and emptyIMG keep whatever the previous load left.
            if (StatusSaver.STATUS_DIRECTORY.exists()) {
                executeOldData();
            } else {
                Toast.makeText(getActivity(), "No File Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(ModelStatus status) {

        // Ignore repeated taps within the click interval
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        // The time is stored even for dropped taps, so a burst keeps being ignored until there is
        // a gap longer than 500 ms. For example, with taps at 1000, 1300 and 1600 ms, only the
        // first opens a dialog.
        mLastClickTime = currentTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        // This check comes before posting because both the dialog builder and Glide need a live
        // activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // From a UI callback, runOnUiThread runs the Runnable immediately instead of queueing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_screen_img, null);
                alertDialog.setView(view);
                ImageView imageView = view.findViewById(R.id.img);
                // Document entries come from the Android 10+ tree and are loaded by content Uri.
                // Plain entries come from STATUS_DIRECTORY and are loaded from their File.
                if (status.isStatusDocument()) {
                    Glide.with(getActivity())
                            .load(status.getDocumentDataFile().getUri())
                            .into(imageView);
                } else {
                    Glide.with(getActivity())
                            .load(status.getFileStatus())
                            .into(imageView);
                }
                Dialog dialog = alertDialog.create();
                // The animation and the no-title feature are set on the created dialog before
                // show(), because requestWindowFeature has to be called before the window content
                // is shown.
                dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The transparent window background leaves only the inflated full_screen_img
                // layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    @Override
    public void onSaveClick(ModelStatus status) {
        // The activity is checked twice: once here before posting, and again inside the Runnable,
        // because it may start finishing between the post and the run.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // StatusSaver does the saving and receives containerRL as its view. Afterwards
                // every row of the current adapter is rebound.
                StatusSaver.copyStatusFile(status, getActivity(), containerRL);
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up before getWAStatus runs, because the loaders' main-thread posts
        // write to recyclerView and emptyIMG directly.
        recyclerView = view.findViewById(R.id.rvImage);
        emptyIMG = view.findViewById(R.id.emptyFolder);
        containerRL = view.findViewById(R.id.image_container);
        swipeLay = view.findViewById(R.id.swipeLay);
        recyclerView.setHasFixedSize(true);
        // The column count comes from StatusSaver.GRID_COUNT. The layout manager is set once here
        // and is kept across later adapter swaps.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), StatusSaver.GRID_COUNT));

        getWAStatus();
        // Pull-to-refresh reruns the same load, and each run gets its own executor. If two
        // refreshes overlap, both post their results, and whichever post runs last decides the
        // list.
        swipeLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWAStatus();
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.frag_images, container, false);
    }


    /**
     * Each call runs on its own single-thread executor. The list is built apart and swapped in on
     * the main thread, where the adapter reads it; with no persisted tree permission it is empty.
     */
    public final void executeNewData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The context is read here on the calling thread. requireContext throws
        // IllegalStateException when the fragment is detached, so such a call fails before any
        // background work starts.
        Context context = requireContext();
        executor.execute(() -> {

            Handler handler = new Handler(Looper.getMainLooper());

            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();

            DocumentFile fromTreeUri;
            List<ModelStatus> found = new ArrayList<>();

            // With no persisted grant, execution skips to the final post with found empty. That
            // post shows emptyIMG and no toast.
            if (persistedUriPermissions != null && persistedUriPermissions.size() > 0) {

                // Only the first persisted grant is read. With two granted trees, the tree at
                // index 0 is listed and the other is ignored.
                fromTreeUri = DocumentFile.fromTreeUri(context, persistedUriPermissions.get(0).getUri());
                if (fromTreeUri == null) {
                    // Returning here posts only the toast. modelStatuses, the adapter and emptyIMG
                    // stay as the previous load left them.
                    handler.post(() ->
                            Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show());
                    return;
                }
                DocumentFile[] listFiles = fromTreeUri.listFiles();


                // An empty folder (or one that cannot be read) shows the toast, then the empty
                // grid and emptyIMG below.
                if (listFiles.length <= 0) {
                    handler.post(() -> {
                        Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show();
                    });
                }
                for (DocumentFile file : listFiles) {
                    if (file != null && file.getName() != null) {
                        // Any name containing .nomedia anywhere is skipped, for example both
                        // .nomedia and x.nomedia.bak.
                        if (!file.getName().contains(".nomedia")) {
                            ModelStatus status = new ModelStatus(file);

                            // Everything that isStatusVideo rejects is kept. This path therefore
                            // has no extension check, unlike the .jpg filter in executeOldData.
                            if (!status.isStatusVideo()) {
                                found.add(status);
                            }
                        }
                    }
                }
            }
            handler.post(() -> {
                modelStatuses.clear();
                modelStatuses.addAll(found);
                if(modelStatuses.size() <= 0){
                    emptyIMG.setVisibility(View.VISIBLE);
                }else{
                    emptyIMG.setVisibility(View.GONE);
                }
                // Every load builds a new adapter over the same modelStatuses list and passes this
                // fragment to receive its clicks.
                imageAdapter = new WAImageAdapter(modelStatuses, containerRL, this);
                recyclerView.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();

            });

        });
        // shutdown lets the task already submitted run to the end and then lets the executor's
        // thread stop. No further tasks are accepted.
        executor.shutdown();

    }

    public final void executeOldData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Context context = requireContext();
        executor.execute(() -> {
            Handler handler = new Handler(Looper.getMainLooper());
            File[] listFiles = StatusSaver.STATUS_DIRECTORY.listFiles();

            // Built apart and swapped in on the main thread, where the adapter reads the list.
            List<ModelStatus> found = new ArrayList<>();
            if (listFiles != null && listFiles.length > 0) {
                // Files are sorted by pathname, so a.jpg comes before b.jpg. The Android 10+ path
                // keeps the order that listFiles returns.
                Arrays.sort(listFiles);
                for (File file : listFiles) {
                    if (!file.getName().contains(".nomedia")) {
                        ModelStatus status = new ModelStatus(file, file.getName(), file.getAbsolutePath());
                        if (!status.isStatusVideo()) {
                            // Only names ending in lowercase .jpg are kept: a.jpg passes, while
                            // a.JPG and a.jpeg do not.
                            if (status.getTitleStatus().endsWith(".jpg")) {
                                found.add(status);
                            }
                        }
                    }
                }
                handler.post(() -> {
                    modelStatuses.clear();
                    modelStatuses.addAll(found);
                    if(modelStatuses.size() == 0){
                        emptyIMG.setVisibility(View.VISIBLE);
                    }else{
                        emptyIMG.setVisibility(View.GONE);
                    }
                    imageAdapter = new WAImageAdapter(modelStatuses, containerRL, this);
                    recyclerView.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                });
            } else {
                // When nothing is listed, the attached adapter, if there is one, keeps its binding
                // and is told the shared list is now empty. No new adapter is created on this
                // path.
                handler.post(() -> {
                    modelStatuses.clear();
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    emptyIMG.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "No File Found", Toast.LENGTH_SHORT).show();
                });
            }

        });
        executor.shutdown();

    }

}
