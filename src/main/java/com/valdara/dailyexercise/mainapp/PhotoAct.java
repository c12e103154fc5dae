/*
 * Lists the device's images from MediaStore, both as one list and grouped by parent folder, once
 * the media read permission the current API level needs is granted. showDataFolders chains two
 * AsyncTasks. FetchMediaFilesTask queries every image, newest modified first, and records each
 * distinct parent directory in folderList; its callback then starts GetVideoFilesTask, which runs
 * one query per recorded folder and builds FolderWithFiles entries. The final callback fills a
 * vertical folder picker, with an "All Photos" entry at index 0, and a three-column grid. Tapping
 * a folder swaps the grid contents, and tapping an image opens ImageSlider.
 */
package com.valdara.dailyexercise.mainapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;
import com.valdara.dailyexercise.mainapp.File.ImageSlider;
import com.valdara.dailyexercise.mainapp.File.Utils.MediaFilesHolder;
import com.valdara.dailyexercise.mainapp.File.Utils.OnMediaFilesFetchedListener;
import com.valdara.dailyexercise.mainapp.socialTools.Model.FolderWithFiles;
import com.valdara.dailyexercise.mainapp.socialTools.adapter.AllVideosAdapter;
import com.valdara.dailyexercise.mainapp.socialTools.adapter.FolderAdapter;
import com.valdara.dailyexercise.mainapp.socialTools.listener.OnVideoFilesFetchedListener;
import com.valdara.dailyexercise.tool.AdLoaderBase;

import java.io.File;
import java.util.ArrayList;

public class PhotoAct extends AdLoaderBase {
    /**
     * Read only by onBackPressed for the "is_backpress_ads" flag; onCreate assigns it before any
     * click handler can fire.
     */
    public SharedPreferences preferences;
    /**
     * Set to true only on API 34+, when both media permissions come back granted in
     * onRequestPermissionsResult; it decides whether finishing sets result -1
     * (Activity.RESULT_OK).
     */
    public boolean isAllGrantedHere = false;

    /**
     * Replaced by the list the first task returns rather than filled in place, so adapters built
     * in an earlier load keep their old list.
     */
    public ArrayList<MediaFile> folderMediaFiles = new ArrayList<>();
    /**
     * After a load, index 0 is the "All Photos" entry, so a size above 1 means at least one real
     * folder exists.
     */
    public ArrayList<FolderWithFiles> mediaFolders = new ArrayList<>();
    /**
     * Distinct parent directory paths in order of first appearance, written on the first task's
     * background thread and read by the second task.
     */
    public ArrayList<String> folderList = new ArrayList<>();
    public RecyclerView foldersRv, rvTopFolder;
    public ProgressBar loading;
    public AllVideosAdapter vFileadapter;
    public FolderAdapter vFileadapterTwo;
    public TextView tvFolderNAme, tvHeadetText;
    public ImageView ivAvvey, back;
    public RelativeLayout relativeError, relative_folders;
    public TextView tvAddVideo;


    /**
     * Every branch uses request code 999, which is the only code onRequestPermissionsResult
     * handles; below API 23 no request is made and images load at once.
     */
    public final void askForPermission() {
        int SDK_INT = Build.VERSION.SDK_INT;
        // Asking for both lets the user grant either full access or access to selected photos
        // only.
        if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            },999);

        } else if (SDK_INT >= Build.VERSION_CODES.M) {
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For Android 13+, request READ_MEDIA_IMAGES
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES},999);
            } else {
                // For Android 6 to Android 12 (API 23 to API 32), request READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },999);

            }
        } else {
            // For devices below Android 6, no runtime permissions, so just proceed to show data
            showDataFolders();
        }
    }

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout; the add
     * button starts hidden and only onCreate or a permission result shows it.
     */
    public final void findViews() {
        foldersRv = findViewById(R.id.folders_rv);
        loading = findViewById(R.id.loading);
        tvFolderNAme = findViewById(R.id.tvFolderNAme);
        ivAvvey = findViewById(R.id.ivAvvey);
        relativeError = findViewById(R.id.relative_error);
        tvHeadetText = findViewById(R.id.txtHeadetText);
        relative_folders = findViewById(R.id.relative_folders);
        rvTopFolder = findViewById(R.id.rvTopFolder);
        back= findViewById(R.id.back);
        tvAddVideo= findViewById(R.id.tvAddVideo);
        tvAddVideo.setVisibility(View.GONE);

        // Lets a user with selected-photos access request permissions again, for example to widen
        // the selection.
        tvAddVideo.setOnClickListener(v -> {
            askForPermission();
        });
        // The panel toggles only when real folders exist: with images in one folder, mediaFolders
        // holds 2 entries and the panel opens, but with no images it holds only "All Photos" and
        // nothing happens.
        tvFolderNAme.setOnClickListener(view -> {
            if (mediaFolders.size() > 1) {
                if (relative_folders.getVisibility() == View.VISIBLE) {
                    relative_folders.setVisibility(View.GONE);
                } else {
                    relative_folders.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the folder name, so either view opens or closes the folder list.
        ivAvvey.setOnClickListener(view -> {
            if (mediaFolders.size() > 1) {
                if (relative_folders.getVisibility() == View.VISIBLE) {
                    relative_folders.setVisibility(View.GONE);
                } else {
                    relative_folders.setVisibility(View.VISIBLE);
                }
            }
        });
        back.setOnClickListener(v-> {
            onBackPressed();
        });

    }
    /**
     * A missing preference reads as 0 and finishes at once; any other value first shows an ad
     * through the app instance, and the callback finishes on the UI thread because it may arrive
     * on another thread.
     */
    @Override
    public void onBackPressed() {
        if (preferences.getInt("is_backpress_ads", 0) == 0) {
            if (isAllGrantedHere) {
                Intent intent = new Intent();
                setResult(-1, intent);
            }
            finish();
        }else {
            AiBrosrApp.getInstance().ShowLoadedAdFunc(this, false,

                    actionresult ->runOnUiThread(() -> {
                if (isAllGrantedHere) {
                    Intent intent = new Intent();
                    setResult(-1, intent);
                }
                finish();
            })
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
        findViews();

        // Full access hides the add button; selected-photos access shows it so the user can
        // request more. When neither is granted, nothing is loaded and no request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Check for both `READ_MEDIA_IMAGES` and `READ_MEDIA_VISUAL_USER_SELECTED` permissions
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    == PackageManager.PERMISSION_GRANTED) {
                tvAddVideo.setVisibility(View.GONE);
                showDataFolders();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                tvAddVideo.setVisibility(View.VISIBLE);
                showDataFolders();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 33 needs only READ_MEDIA_IMAGES; API 23 to 32 needs READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    showDataFolders();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showDataFolders();
                }
            }
        } else {
            showDataFolders();
        }

        // Ad loading starts after the permission checks, whether or not images were loaded.
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }
    @Override
    public void onDestroy() {
        // Ads are released before the superclass tears down the activity.
        cleanupAds();
        super.onDestroy();
    }

    /**
     * On API 34+ the live permission state is checked instead of grantResults, because a
     * selected-photos grant can leave READ_MEDIA_IMAGES denied while access still exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 999) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        == PackageManager.PERMISSION_GRANTED) {
                    tvAddVideo.setVisibility(View.GONE);
                   isAllGrantedHere=true;
                    showDataFolders();

                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    tvAddVideo.setVisibility(View.VISIBLE);
                    showDataFolders();

                }
            } else {

                // Only the first entry counts: on API 30 a user who grants read and denies write
                // still gets images, since READ_EXTERNAL_STORAGE is first in the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDataFolders();

                }
            }

        }
    }
    /**
     * Can run more than once, from onCreate, from a permission result or after the add button, and
     * each run rebuilds both adapters from scratch.
     */
    public void showDataFolders() {
        // The lists are cleared first. folderList, to which fetchDataMedias only appends, is
        // cleared by FetchMediaFilesTask in the background, after any earlier load's tasks on the
        // same serial executor, so it is never cleared while an earlier task reads or fills it.
        folderMediaFiles.clear();
        mediaFolders.clear();
        relativeError.setVisibility(View.GONE);
        foldersRv.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        loadBaseAd(
                "local_photos_banner",
                "local_photos_native",
                false,
                3
        );

        // onPostExecute runs on the main thread, so the second task starts only after folderList
        // is complete.
        new FetchMediaFilesTask(this, mediaFiles -> {
            folderMediaFiles = mediaFiles;
            OnVideoFilesFetchedListener onVideoFilesFetchedListener = videoFiles -> {
                mediaFolders = videoFiles;
                loading.setVisibility(View.GONE);
                // The error view depends on the count of all images, not on how many folders were
                // found.
                if (folderMediaFiles.size() > 0) {
                    relativeError.setVisibility(View.GONE);
                    foldersRv.setVisibility(View.VISIBLE);
                } else {
                    relativeError.setVisibility(View.VISIBLE);
                    foldersRv.setVisibility(View.GONE);
                }
                // Inserted after the folder list is built, so the picker always shows it first; it
                // shares folderMediaFiles with the grid adapter.
                mediaFolders.add(0, new FolderWithFiles("All Photos", "All Photos", folderMediaFiles));
                vFileadapterTwo = new FolderAdapter(mediaFolders, this);
                rvTopFolder.setAdapter(vFileadapterTwo);
                rvTopFolder.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                vFileadapterTwo.notifyDataSetChanged();
                vFileadapterTwo.setOnItemClickListener((firstPos, from) -> {
                    // firstPos indexes mediaFolders including the "All Photos" entry at 0, and -1
                    // is ignored.
                    if (firstPos != -1) {
                        ArrayList<MediaFile> videoMediaList = mediaFolders.get(firstPos).getMediaFiles();
                        tvFolderNAme.setText(mediaFolders.get(firstPos).getFolderName());
                        vFileadapter.addList(videoMediaList, firstPos);
                        relative_folders.setVisibility(View.GONE);
                        vFileadapter.notifyDataSetChanged();
                    }
                });

                // The grid first shows every image, matching the "All Photos" entry.
                vFileadapter = new AllVideosAdapter(folderMediaFiles, this, 0, 0, false);
                foldersRv.setAdapter(vFileadapter);
                foldersRv.setLayoutManager(new GridLayoutManager(this, 3));
                vFileadapter.notifyDataSetChanged();
                // The list travels through the MediaFilesHolder singleton instead of the Intent;
                // only the index goes as an extra, so ImageSlider must read the holder.
                vFileadapter.setOnItemClickListener((position, videoMediaList) -> {
                    Intent intent1 = new Intent(this, ImageSlider.class);
                    MediaFilesHolder.getInstance().setMediaFiles(videoMediaList);
                    intent1.putExtra("position", position);
                    startActivity(intent1);
                });
            };

            // Both tasks use execute(), so they queue on the AsyncTask serial executor behind any
            // task from an earlier load.
            new GetVideoFilesTask(this, onVideoFilesFetchedListener).execute();

        }).execute();
    }

    /**
     * A non-static inner class, so it writes the activity's folderList directly.
     */
    public class FetchMediaFilesTask extends AsyncTask<Void, Void, ArrayList<MediaFile>> {
        public Context context;
        public OnMediaFilesFetchedListener listener;

        public FetchMediaFilesTask(Context context, OnMediaFilesFetchedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public ArrayList<MediaFile> doInBackground(Void... voids) {
            // Clearing and filling happen on the same background thread, so folderList holds only
            // this run's folders when the callback starts the second task.
            folderList.clear();
            return fetchDataMedias();
        }

        @Override
        public void onPostExecute(ArrayList<MediaFile> mediaFiles) {
            super.onPostExecute(mediaFiles);
            if (listener != null) {
                listener.onMediaFilesFetched(mediaFiles);
            }
        }

        /**
         * Returns an empty list when the context is null or the activity is finishing. The cast
         * assumes the context is a PhotoAct. If any row throws, the exception is printed and the
         * images gathered so far are returned, and the cursor is closed in every case.
         */
        public final ArrayList<MediaFile> fetchDataMedias() {
            ArrayList<MediaFile> mediaCList = new ArrayList<>();
            if (context == null || ((PhotoAct) context).isFinishing()) {
                return mediaCList;
            }
            Cursor cursor = null;
            try {
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String string = "date_modified DESC";
                // A null projection returns every column, and the sort string orders rows newest
                // modified first.
                cursor = context.getContentResolver().query(collection, null, null, null, string);

                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // Left empty below API 29, where the column is not read.
                        String duration = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            duration = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DURATION));
                        }
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        MediaFile mediaItem = new MediaFile(id, title, displayName, size, duration, data, dateAdded);
                        // contains is a linear scan, so each folder is recorded once, at its first
                        // (newest) image.
                        if (!folderList.contains(new File(data).getParent())) {
                            folderList.add(new File(data).getParent());
                        }
                        mediaCList.add(mediaItem);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return mediaCList;
        }
    }

    /**
     * Builds one FolderWithFiles per path in folderList, querying images the same way the first
     * task does.
     */
    public class GetVideoFilesTask extends AsyncTask<Void, Void, ArrayList<FolderWithFiles>> {
        public Context context;
        public OnVideoFilesFetchedListener listener;

        public GetVideoFilesTask(Context context, OnVideoFilesFetchedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public ArrayList<FolderWithFiles> doInBackground(Void... voids) {
            return getVideoFile();
        }

        @Override
        public void onPostExecute(ArrayList<FolderWithFiles> foldersWithFiles) {
            super.onPostExecute(foldersWithFiles);
            if (listener != null) {
                listener.onVideoFilesFetched(foldersWithFiles);
            }
        }

        /**
         * For each folder, a LIKE query on the data path matches any path containing the folder
         * string, including images in its subfolders. Rows are then kept only when their direct
         * parent's last segment equals the folder's own name. For
         * "/storage/emulated/0/DCIM/Camera", "/storage/emulated/0/DCIM/Camera/a.jpg" is kept,
         * while "/storage/emulated/0/DCIM/Camera/Sub/b.jpg" ends in "Sub" and is dropped.
         */
        public final ArrayList<FolderWithFiles> getVideoFile() {
            ArrayList<FolderWithFiles> folderVideos = new ArrayList<>();

            for (String folder : folderList) {
                ArrayList<MediaFile> singleFolderVideos = new ArrayList<>();
                // Text after the last slash: "/storage/emulated/0/DCIM" gives "DCIM", and a path
                // with no slash is used whole.
                String folderName = folder.substring(folder.lastIndexOf("/") + 1);
                Cursor cursor = null;

                try {
                    String[] selectionArgs = {"%" + folder + "%"};
                    String selection = MediaStore.Images.Media.DATA + " like?";
                    // No sort order is given, so images come in the provider's default order
                    // rather than by date.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                            String duration = "";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                duration = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DURATION));
                            }
                            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            MediaFile character = new MediaFile(id, title, displayName, size, duration, data, dateAdded);
                            File filer = new File(data);
                            // Keep only images whose direct parent folder has the same name
                            if (filer.getParent() != null) {
                                int pathSegmentIndex = filer.getParent().lastIndexOf("/");
                                String parentPath = filer.getParent();
                                String lastSegment = parentPath.substring(pathSegmentIndex + 1);

                                if (lastSegment.equals(folderName)) {
                                    singleFolderVideos.add(character);
                                }
                            } else {
                                // A path with no parent has no segment to compare, so it is kept.
                                singleFolderVideos.add(character);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // After an exception the folder is still added below, holding whatever images
                    // were read before the failure.
                    e.printStackTrace();
                }

                // There is no finally block, so the cursor is closed here after the try, including
                // after a caught exception.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                // A folder is added even when its filtered list is empty, so the picker can show
                // folders with no images.
                folderVideos.add(new FolderWithFiles(folder, folderName, singleFolderVideos));
            }
            return folderVideos;
        }
    }

}
