/*
 * Lists saved statuses, reading the folder at StatusSaver.APP_DIR below Android 10 and
 * DCIM/AutoStatus from Android 10 on, and lets the user view, play, share or delete each entry.
 * getSavedFiles reads the folder on a plain background thread. It posts the result through
 * handlerData, which refills saveListModel and binds a new SavedFilesAdapter with this fragment as
 * its listener. Taps come back through the adapter's listener methods. Images open in a dialog
 * kept in alert, so onDestroyView can dismiss it; videos are sent to SmoothPlayerActivity.
 */
package com.valdara.dailyexercise.whatstool.WAFragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.BackClass.BackRunner;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.whatstool.StatusSaver;
import com.valdara.dailyexercise.whatstool.ModelStatus;
import com.valdara.dailyexercise.whatstool.SavedFilesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WASavedData extends Fragment implements SavedFilesAdapter.OnItemClickListener {
    public RecyclerView recyclerView;

    public ImageView emptyIc;

    public SwipeRefreshLayout swipeLay;
    public AlertDialog alert;
    public final List<ModelStatus> saveListModel = new ArrayList<>();
    public SavedFilesAdapter savedAdapter;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment. The loader relies on that being the main thread, where views may be touched.
     */
    public final Handler handlerData = new Handler();
    public final long MIN_CLICK_INTERVAL = 500;
    /**
     * Uptime of the last tap in onImageClick, updated even when the tap is dropped. Taps 500 ms or
     * less apart are therefore all ignored after the first.
     */
    public long mLastClickTime;

    public WASavedData() {
    }

    public void getSavedFiles() {
        if (swipeLay != null) {
            swipeLay.setRefreshing(false);
        }
        File saveDirectory = new File(StatusSaver.APP_DIR);
        // Only below Android 10 does a missing APP_DIR end the load early. On Android 10+
        // this directory is not consulted, and DCIM/AutoStatus is listed instead.
        if ((!saveDirectory.exists()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // On this early exit only the icon changes. saveListModel and any attached adapter
            // keep their previous contents.
            emptyIc.setVisibility(View.VISIBLE);
        } else {
            // The icon is hidden before the thread starts. The empty branch below makes it visible
            // again if nothing is found.
            emptyIc.setVisibility(View.GONE);
            new Thread(() -> {
                File[] listFiles;

                // Android 10+ keeps saved statuses under DCIM
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The path is the public DCIM directory plus AutoStatus. listFiles returns
                    // null when that directory is missing or unreadable, which leads to the empty
                    // branch.
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator + "AutoStatus");
                    listFiles = directory.listFiles();
                } else {
                    listFiles = saveDirectory.listFiles();
                }

                // Built apart and swapped in on the main thread, so two loads at once (the page
                // shown while its view is created) don't add each other's rows.
                List<ModelStatus> found = new ArrayList<>();

                if (listFiles != null && listFiles.length > 0) {
                    Arrays.sort(listFiles);
                    for (File file : listFiles) {
                        // Nothing is filtered here: every entry, whether video or image, is kept
                        // in sorted pathname order.
                        found.add(new ModelStatus(file, file.getName(), file.getAbsolutePath()));
                    }
                    handlerData.post(() -> {
                        saveListModel.clear();
                        saveListModel.addAll(found);
                        // Each non-empty load creates a fresh adapter over the same saveListModel
                        // list.
                        savedAdapter = new SavedFilesAdapter(saveListModel, this);
                        recyclerView.setAdapter(savedAdapter);
                        savedAdapter.notifyDataSetChanged();
                    });
                } else {
                    // When nothing is listed, the icon is shown, and the adapter already attached
                    // is told its list is now empty.
                    handlerData.post(() -> {
                        saveListModel.clear();
                        if (savedAdapter != null) {
                            savedAdapter.notifyDataSetChanged();
                        }
                        emptyIc.setVisibility(View.VISIBLE);
                    });
                }
            }).start();
        }
    }

    @Override
    public void onDeleteClick(ModelStatus status) {
        // The file on disk is deleted first. Only if that succeeds is the entry removed from
        // saveListModel (using equals) and the grid rebound. On failure the list is left unchanged
        // and a toast reports it.
        if (status.getFileStatus().delete()) {
            saveListModel.remove(status);
            // This uses whichever adapter is attached to recyclerView, which after a load is the
            // one bound to saveListModel.
            recyclerView.getAdapter().notifyDataSetChanged();
            Toast.makeText(requireActivity(), "File Deleted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "Unable to Delete File", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroyView() {
        // Only the image dialog is stored in alert. Dismissing it here keeps the dialog from
        // outliving the fragment's view.
        if (alert != null) {
            alert.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onImageClick(ModelStatus status) {
        // Ignore repeated taps within the click interval
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Videos go to SmoothPlayerActivity. Images open in the same full_screen_img
                // dialog that WAImagesData uses.
                if (status.isStatusVideo()) {
                    if (!getActivity().isFinishing()) {
                        // Background playback in BackRunner is paused before the player is
                        // started.
                        if (BackRunner.isPlaying) {
                            BackRunner.pausePlay();
                        }
                        Intent intent = new Intent(getActivity(), SmoothPlayerActivity.class);
                        if (BackRunner.isPlaying) {
                            BackRunner.pausePlay();
                        }
                        // Here filePath is an absolute path, whereas WAVideosData puts a Uri
                        // string under the same key.
                        intent.putExtra("filePath", status.getFileStatus().getAbsolutePath());
                        intent.putExtra("type_", "download");
                        intent.putExtra("fileName", status.getFileStatus().getName());
                        intent.putExtra("from_notif", 0);
                        startActivity(intent);
                    }
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_screen_img, null);
                    alertDialog.setView(view);
                    ImageView imageView = view.findViewById(R.id.img);
                    if (status.isStatusDocument()) {
                        Glide.with(getActivity())
                                .load(status.getDocumentDataFile().getUri())
                                .into(imageView);
                    } else {
                        Glide.with(getActivity())
                                .load(status.getFileStatus())
                                .into(imageView);
                    }
                    // The dialog is kept in a field, not a local, so onDestroyView can dismiss it.
                    // A later image tap replaces the reference.
                    alert = alertDialog.create();
                    alert.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.show();
                }
            }
        });


    }

    @Override
    public void onShareClick(ModelStatus status) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type follows isStatusVideo: video/mp4 for videos, and image/jpg for every other
        // entry.
        if (status.isStatusVideo()) {
            shareIntent.setType("video/mp4");
        } else {
            shareIntent.setType("image/jpg");
        }
        // FileProvider.getUriForFile throws IllegalArgumentException unless the authority matches
        // a declared provider and the file lies under that provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "com.valdara.dailyexercise.provider", status.getFileStatus()));
        startActivity(Intent.createChooser(shareIntent, "Share image"));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rvSave);
        emptyIc = view.findViewById(R.id.emptyFolder);
        swipeLay = view.findViewById(R.id.swipeLay);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), StatusSaver.GRID_COUNT));
        // The views are found before getSavedFiles runs. Its posts use recyclerView, and its
        // early-exit path sets emptyIc synchronously.
        getSavedFiles();

        swipeLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSavedFiles();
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
        return inflater.inflate(R.layout.frag_saved, container, false);
    }
}
