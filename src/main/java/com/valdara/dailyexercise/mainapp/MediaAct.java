/*
 * Lists the device's audio or video files from MediaStore, chosen by the "media" intent extra, and
 * drives a mini player bar for audio played through BackRunner's static player. onCreate binds the
 * views, then setHeadTitle runs loadMusic or loadVideos. Those loaders fill the shared
 * mediaFileList field, install a fresh RecyclerView adapter and hook swipe-to-refresh to rebuild
 * the same listing. Row taps, the option sheets and the properties dialog all index into
 * mediaFileList by position, so they read whatever list the last load stored. A Handler re-posts a
 * runnable every 200 ms that calls musicViewShow, which mirrors BackRunner's isPlaying, isPaused,
 * isStopped, list and position onto the bar, seek bar and rotating panel; onResume starts that
 * loop, and onPause and onDestroy stop it and the player. Video listing depends on media or
 * storage permissions, requested with code 999 and rechecked in onRequestPermissionsResult, which
 * loads again on success.
 */
package com.valdara.dailyexercise.mainapp;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Adapter.MusicFilesAdapter;
import com.valdara.dailyexercise.downloader.ui.main.Adapter.VideoFilesAdapter;
import com.valdara.dailyexercise.downloader.ui.main.Adapter.VideoFolderAdapter;
import com.valdara.dailyexercise.downloader.ui.main.BackClass.BackRunner;
import com.valdara.dailyexercise.downloader.ui.main.Model.FolderWithFiles;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;
import com.valdara.dailyexercise.network.AdsListnerMain;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.tool.AdLoaderBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Extends AdLoaderBase, whose loadBaseAd and cleanupAds are called in onCreate and onDestroy.
 * Implements OnClickListener so the header back button and the bar's play, next, previous and
 * close buttons share one onClick.
 */
public class MediaAct extends AdLoaderBase implements View.OnClickListener {
    /**
     * Loaded once in onCreate and reused by slideUp and slideDown each time the bar is shown or
     * hidden.
     */
    public Animation slideUpAnimation, slideDownAnimation;
    public TextView songTitleTextView;
    public ImageView playPauseBtn, nextBtn, prevBtn, img_private, close, imgBack, img_menubar_main;
    public RelativeLayout musicBar, rotate_panel;
    public ProgressBar loading;
    public RelativeLayout relative_folders;
    public RecyclerView folders_rv;
    public SeekBar seekBar;
    public TextView tvHeadetText, relativeError, headingTitle, tvAddVideo;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SharedPreferences preferences;
    /**
     * Value of the "media" extra. "video" and "music" each pick a listing in setHeadTitle, and the
     * field stays null when the intent has no extras.
     */
    public String type;

    /**
     * Created on the main thread in onCreate, so the polling runnable runs there. The runnable
     * re-posts itself every 200 ms until stopPeriodicExecution removes it.
     */
    public Handler handler;
    public Runnable runnable;
    /**
     * Built lazily by startInfiniteRotation and set back to null by releaseRotationAnimator, so
     * null means the next start creates a new animator.
     */
    public ObjectAnimator rotateAnimation;
    /**
     * Set only when both READ_MEDIA_VIDEO and READ_MEDIA_VISUAL_USER_SELECTED end up granted on
     * API 34 and above; onBackPressed then returns RESULT_OK to the caller.
     */
    public boolean isAllGrantedHere = false;

    /**
     * The list behind the flat music or video adapter. showFolders and showVideoFolders replace it
     * on each load, and every position passed to the sheets, the dialog and playback indexes into
     * it.
     */
    public ArrayList<MediaFile> mediaFileList = new ArrayList<>();
    /**
     * Receives the path of each row that fetchMedias and fetchVideoMedias turn into a MediaFile.
     */
    public List<String> allFolderList = new ArrayList<>();
    /**
     * Per-folder groups built by getVideoFile; VideoFolderAdapter positions index into it.
     */
    public List<FolderWithFiles> mediaFolders = new ArrayList<>();
    /**
     * Distinct parent directories of the video files. fetchFolderVideoMedias fills it, adding an
     * entry only when absent, and getVideoFile walks it.
     */
    public List<String> folderList= new ArrayList<>();
    public List<MediaFile> folderMediaFiles= new ArrayList<>();
    public MusicFilesAdapter adapter;
    public VideoFolderAdapter vFileadapter;
    /**
     * Selects what a video swipe refresh rebuilds: 0 rebuilds the flat list with showVideoFolders,
     * and any other value rebuilds the grouped one with showVideoDataFolders.
     */
    public int flag =0;

    public VideoFilesAdapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        // Uses the application instance's default preferences; onBackPressed reads
        // "is_backpress_ads" from them.
        preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("media");
        }
        // Views must be bound before setHeadTitle, because the loaders it triggers write to
        // folders_rv, loading, relativeError and tvAddVideo.
        findViews();

        // Both animations must exist before the polling runnable starts, since musicViewShow can
        // call slideUp on its first run.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // Sets the heading and, for "video" or "music", runs the matching loader straight away.
        setHeadTitle(type);

        handler = new Handler();
        // Each run refreshes the bar and schedules itself 200 ms later, giving a polling loop that
        // only removeCallbacks ends.
        runnable = new Runnable() {
            @Override
            public void run() {
                musicViewShow();
                handler.postDelayed(this, 200);
            }
        };
        // The first run comes 500 ms after this. onResume calls it again, and the removeCallbacks
        // inside keeps that second call from starting a second loop.
        startPeriodicExecution();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for drags and for the progress each poll sets. When the player is
                // within 200 ms of its duration the next track starts: with duration 180000 and
                // position 179850, the position is past 179800, so BackRunner.next runs.
                if (BackRunner.mediaPlayer != null && BackRunner.mediaPlayer.getCurrentPosition() >= BackRunner.mediaPlayer.getDuration() - 200) {
                    BackRunner.next(MediaAct.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
                // Progress is in milliseconds because each poll sets the max to the player's
                // duration, so it maps straight to seekTo.
                BackRunner.mediaPlayer.seekTo(p1.getProgress());
            }
        });
        loadBaseAd("local_videos_banner","local_videos_native",false,3);
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }

    public final void setHeadTitle(String type) {
        // Objects.equals accepts a null type. Null, like any other unknown value, gets the generic
        // media title and loads nothing.
        if (Objects.equals(type, "video")) {
            headingTitle.setText(R.string.videos);
            loadVideos();
        } else if (Objects.equals(type, "music")) {
            headingTitle.setText(R.string.music);
            loadMusic();
        } else {
            headingTitle.setText(R.string.media);
        }
    }

    /**
     * Looks up every view used later and wires the clicks. tvAddVideo starts hidden, and
     * loadVideos shows it only when access is limited to user-selected media.
     */
    public final void findViews() {
        folders_rv = findViewById(R.id.folders_rv);
        relative_folders = findViewById(R.id.relative_folders);
        loading = findViewById(R.id.loading);
        tvHeadetText = findViewById(R.id.txtHeadetText);
        relativeError = findViewById(R.id.empty_view_download_list);
        headingTitle = findViewById(R.id.headingTitle);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_videos);
        imgBack = findViewById(R.id.imgBack);
        songTitleTextView = findViewById(R.id.currentSongTitle);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setProgress(0);

        playPauseBtn = findViewById(R.id.play_pause_btn);
        nextBtn = findViewById(R.id.next_btn);
        prevBtn = findViewById(R.id.prev_btn);
        rotate_panel = findViewById(R.id.rotate_panel);
        musicBar = findViewById(R.id.music_bar);
        close = findViewById(R.id.close);
        tvAddVideo = findViewById(R.id.tvAddVideo);
        tvAddVideo.setVisibility(View.GONE);
        tvAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests access again so the user can widen limited media access.
                askForPermission();
            }
        });

        // All five go to this activity's onClick, which tells them apart by id or by view
        // identity.
        imgBack.setOnClickListener(this);
        playPauseBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * Only checks permissions and never requests them; when the check for the running API level
     * fails, nothing is loaded or shown. askForPermission makes the request, and its result calls
     * back here.
     */
    public final void loadVideos() {
        if(!isFinishing()) {
            // On API 34 and above, the two branches differ only in tvAddVideo's visibility. Either
            // way, the files the app can see are listed and swipe refresh is hooked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        == PackageManager.PERMISSION_GRANTED ) {
                    // full access granted
                    tvAddVideo.setVisibility(View.GONE);
                        showVideoFolders();
                    refreshVideolayout();

                }else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        == PackageManager.PERMISSION_GRANTED){
                    // only user-selected media granted, offer to add more
                    tvAddVideo.setVisibility(View.VISIBLE);
                    showVideoFolders();
                            refreshVideolayout();
                }
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                    // permission already granted
                    showVideoFolders();
                    refreshVideolayout();
                }
            }else{
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // permission already granted
                    showVideoFolders();
                    refreshVideolayout();
                }
            }
        }
    }

    /**
     * Audio loads with no permission check here; fetchMedias queries MediaStore directly.
     */
    public final void loadMusic() {
        if (!isFinishing()){
               showFolders();
            refreshlayout();
        }
    }

    /**
     * Replaces any earlier refresh listener. The reload runs synchronously on the main thread, so
     * the spinner is cleared straight after it.
     */
    public final void refreshlayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> {

                showFolders();

                swipeRefreshLayout.setRefreshing(false);

        });
    }

    /**
     * Reads flag when the gesture happens, not when the listener is set.
     */
    public final void refreshVideolayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> {

            if(flag == 0){
                showVideoFolders();
            } else {
                showVideoDataFolders();
            }

            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Request code 999 is the one onRequestPermissionsResult waits for. Below API 23, permissions
     * are granted at install, so the code goes straight to loadVideos.
     */
    public final void askForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 999);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Inside the API 23 branch, API 33 asks for READ_MEDIA_VIDEO and lower levels ask for
            // both external storage permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 999);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            }
        } else {
            loadVideos();
        }
    }

    /**
     * Loads all audio and shows the empty view when none is found. Each call installs a new
     * MusicFilesAdapter and layout manager.
     */
    public final void showFolders() {
        relative_folders.setVisibility(View.VISIBLE);
        // Replaces the shared list, so positions later passed by the adapter, sheet or dialog
        // refer to this result.
        mediaFileList = fetchMedias((MediaAct.this));
        if (mediaFileList.size() >0) {
            relativeError.setVisibility(View.GONE);
        } else {
            relativeError.setVisibility(View.VISIBLE);
        }

        adapter = new MusicFilesAdapter(mediaFileList, this, 0, "folder");
        folders_rv.setAdapter(adapter);
        folders_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new MusicFilesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int mainPos, final int secoPos) {
                // mainPos -1 is ignored. secoPos 0 opens the options sheet, 1 plays the row once
                // ShowLoadedAdFunc calls back, and other values do nothing.
                if (mainPos != -1) {
                    final MediaFile fin = mediaFileList.get(mainPos);
                    if (secoPos == 0) {
                        showOptionsSheet(mainPos);
                    }else if (secoPos == 1){
                        // Playback waits for the callback whatever adstatus holds. runOnUiThread
                        // lets that callback arrive on any thread, and the isFinishing check drops
                        // it if the activity is closing.
                        AiBrosrApp.getInstance().ShowLoadedAdFunc(MediaAct.this, false, new AdsListnerMain() {
                            @Override
                            public void onAdstatus(int adstatus) {
                                if(!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hands BackRunner the whole list and the index so
                                            // next and previous can step through it; the polling
                                            // loop then shows the bar.
                                            BackRunner.playMusic(MediaAct.this, mediaFileList, mainPos);
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Loads all videos, toggles between the list and the empty view, and installs a new
     * VideoFilesAdapter.
     */
    public final void showVideoFolders() {
        relative_folders.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        mediaFileList = fetchVideoMedias((MediaAct.this));
        loading.setVisibility(View.GONE);
        if (mediaFileList.size() >0) {
            folders_rv.setVisibility(View.VISIBLE);
            relativeError.setVisibility(View.GONE);
        } else {
            folders_rv.setVisibility(View.GONE);
            relativeError.setVisibility(View.VISIBLE);
        }

        videoAdapter = new VideoFilesAdapter(mediaFileList, this, 0, "folder");
        folders_rv.setAdapter(videoAdapter);
        folders_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videoAdapter.notifyDataSetChanged();
        videoAdapter.setOnItemClickListener(new VideoFilesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int mainPos, final int secoPos) {
                if (mainPos != -1) {
                    // Captured at tap time, so the intent uses this row even if the list is
                    // reloaded while the ad is up.
                    final MediaFile mediaFile = mediaFileList.get(mainPos);
                    if (secoPos == 0) {
                            showVideoOptionsSheet(mainPos);

                    }else if (secoPos == 1){
                        AiBrosrApp.getInstance().ShowLoadedAdFunc(MediaAct.this, false, new AdsListnerMain() {
                            @Override
                            public void onAdstatus(int adstatus) {
                                if(!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SmoothPlayerActivity receives the absolute path and
                                            // display name, along with type_ "download" and
                                            // from_notif 0.
                                            Intent intent = new Intent(MediaAct.this, SmoothPlayerActivity.class);
                                            intent.putExtra("filePath", mediaFile.getPath());
                                            intent.putExtra("type_", "download");
                                            intent.putExtra("fileName", mediaFile.getDisplayName());
                                            intent.putExtra("from_notif", 0);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Builds the grouped view. fetchFolderVideoMedias must run first because it fills folderList,
     * which getVideoFile walks to make one FolderWithFiles per folder.
     */
    public final void showVideoDataFolders() {
        relative_folders.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        folderMediaFiles = fetchFolderVideoMedias();
                mediaFolders = getVideoFile();
        loading.setVisibility(View.GONE);
        if (mediaFolders.size() >0) {
            folders_rv.setVisibility(View.VISIBLE);
            relativeError.setVisibility(View.GONE);
        } else {
            folders_rv.setVisibility(View.GONE);
            relativeError.setVisibility(View.VISIBLE);
        }

        vFileadapter = new VideoFolderAdapter(mediaFolders, this, 0, "folder");
        folders_rv.setAdapter(vFileadapter);
        folders_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        vFileadapter.notifyDataSetChanged();

        vFileadapter.setOnItemClickListener(new VideoFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int mainPos, final int secoPos, final int flag) {

                if (mainPos != -1) {
                    final MediaFile mediaFile = mediaFolders.get(mainPos).getMediaFiles().get(secoPos);
                }
            }
        });
    }


    /**
     * Queries every column of external audio, newest date_modified first, and keeps only rows
     * whose duration is not null. mcontext must be an AppCompatActivity because it is cast for the
     * isFinishing check; a null or finishing context yields an empty list.
     */
    public final ArrayList<MediaFile> fetchMedias(Context mcontext) {
        ArrayList<MediaFile> mediaFileList = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (mcontext != null) {
            if(!((AppCompatActivity) mcontext).isFinishing()) {
                cursor = mcontext.getContentResolver().query(uri, null, null, null, "date_modified DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Every value is read as a string, so size, duration and date are parsed
                        // later where needed. The last MediaFile argument comes from DATE_ADDED.
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String date_modified = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                        if (duration != null) {
                            MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, date_modified);
                            allFolderList.add(path);
                            mediaFileList.add(mediaItem);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mediaFileList;
    }

    /**
     * Same query over external video, but without the duration filter, so every row becomes a
     * MediaFile. A null duration then reaches showVideoPropertiesDialog, which prints it as
     * "null".
     */
    public final ArrayList<MediaFile> fetchVideoMedias(Context mContext) {
        ArrayList<MediaFile> mediaFileList = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (mContext != null) {
            if(!((AppCompatActivity) mContext).isFinishing()) {
                cursor = mContext.getContentResolver().query(uri, null, null, null, "date_modified DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                        String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        String date_modified = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                        MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, date_modified);
                        allFolderList.add(path);
                        mediaFileList.add(mediaItem);


                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mediaFileList;
    }

    /**
     * Returns every video, newest first. As a side effect, it adds each distinct parent directory
     * to folderList in the order first met; for /sdcard/Movies/a.mp4 and /sdcard/Movies/b.mp4,
     * only /sdcard/Movies is added.
     */
    public final List<MediaFile> fetchFolderVideoMedias() {
        List<MediaFile> mediaFileList = new ArrayList<>();
        Cursor cursor = null;
        if(!isFinishing()) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            cursor = getContentResolver().query(uri, null, null, null, "date_modified DESC");
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String date_modified = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, date_modified);
                    //  since i am storing all the folders in arraylist of string
                    //  this if statement is checking if current folder is already in arraylist or not
                    //  if its already there skip else add the folder
                    int lastSlash = path.lastIndexOf("/");
                    if (!folderList.contains(new File(path).getParent())) {
                        folderList.add(new File(path).getParent());
                    }
                    mediaFileList.add(mediaItem);
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mediaFileList;
    }

    /**
     * Runs one MediaStore query per entry of folderList and returns one FolderWithFiles per entry,
     * with an empty item list if nothing matched. The result is empty while the activity is
     * finishing.
     */
    public List<FolderWithFiles> getVideoFile() {
        ArrayList<FolderWithFiles> foldersList= new ArrayList<>();
        if(!isFinishing()) {
            Cursor cursor;
            for (int checkFolder = 0; checkFolder < folderList.size(); checkFolder++) {
                String currentFolderName = "";
                // The group name is the last path segment, e.g. "Movies" for
                // /storage/emulated/0/Movies.
                currentFolderName = folderList.get(checkFolder).substring(folderList.get(checkFolder).lastIndexOf("/") + 1);

                ArrayList<MediaFile> mediaItems = new ArrayList<>();
                // LIKE with % on both sides matches any path containing the folder string, so
                // files in subfolders come back too, e.g. /storage/emulated/0/Movies/Trips/x.mp4
                // for the Movies folder. They are filtered out below.
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " like?", new String[]{"%" + folderList.get(checkFolder) + "%"}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String title = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
                        String display_name = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                        String size = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                        String duration = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                        String path = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                        String date_modified = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
                        MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, date_modified);
                        File mFile = new File(path);
                        // Keeps a row only when the last segment of its own parent equals the
                        // group name, so the Trips file above is dropped. A path with no parent is
                        // kept unfiltered.
                        if (mFile.getParent() != null) {
                            int lastSlash = mFile.getParent().lastIndexOf("/");
                            String parentName = mFile.getParent().substring(lastSlash + 1);
                            if (parentName.equals(currentFolderName)) {
                                mediaItems.add(mediaItem);

                            }
                        } else {
                            mediaItems.add(mediaItem);
                        }
                    } while (cursor.moveToNext());

                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                FolderWithFiles folderWithFiles = new FolderWithFiles(currentFolderName, mediaItems);
                foldersList.add(folderWithFiles);
            }
        }

        return foldersList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 999, the one askForPermission uses, is handled.
        if (requestCode == 999) {
            // On API 34 and above, the live permission state is read instead of grantResults, so a
            // user who granted only selected media still gets the partial listing.
            // isAllGrantedHere is set only for full access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        == PackageManager.PERMISSION_GRANTED) {
                    isAllGrantedHere = true;
                    loadVideos();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        == PackageManager.PERMISSION_GRANTED) {
                    loadVideos();
                }
            } else {
                // Below API 34, only the first result is checked: READ_MEDIA_VIDEO on API 33, and
                // READ_EXTERNAL_STORAGE below it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //  permission granted
                    loadVideos();
                }
            }
        }
    }

    /**
     * Options sheet for the video at position in mediaFileList: play after the ad, share,
     * properties.
     */
    public final void  showVideoOptionsSheet(final int position) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Inflates the bottom-sheet layout that the music sheet also uses; that sheet changes only
        // the play label.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        View view1 = getLayoutInflater().inflate(R.layout.video_bs_layout_biology, null);
        bottomSheetDialog.setContentView(view1);
        TextView infotext = view1.findViewById(R.id.txt_info);
        TextView sharetext = view1.findViewById(R.id.txt_share);
        TextView playtext = view1.findViewById(R.id.txt_play);
        LinearLayout linearLayout = view1.findViewById(R.id.linear_bottom);
        String[] videoList = new String[]{"3gp", "f4v", "m4v", "mov", "mp4"};
        String extn = mediaFileList.get(position).getDisplayName().substring(mediaFileList.get(position).getDisplayName().lastIndexOf(".") + 1);
        boolean boolvideoExt = false;
        for (int y = 0; y < videoList.length; y++) {
            if (extn.equalsIgnoreCase(videoList[y])) {
                boolvideoExt = true;
                break;
            }
        }
        infotext.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        sharetext.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        playtext.setTextColor(ContextCompat.getColor(this, R.color.textColor));

        view1.findViewById(R.id.bs_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiBrosrApp.getInstance().ShowLoadedAdFunc(MediaAct.this, false, new AdsListnerMain() {
                    @Override
                    public void onAdstatus(int adstatus) {

                        if(!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MediaAct.this, SmoothPlayerActivity.class);
                                    // mediaFileList is read when this runs, after the ad callback.
                                    // The sheet is dismissed only once the player has been
                                    // started.
                                    intent.putExtra("filePath", mediaFileList.get(position).getPath());
                                    intent.putExtra("type_", "download");
                                    intent.putExtra("fileName", mediaFileList.get(position).getDisplayName());
                                    intent.putExtra("from_notif", 0);
                                    startActivity(intent);
                                    bottomSheetDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        });


        view1.findViewById(R.id.bs_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The authority must match a FileProvider declared in the manifest.
                    // getUriForFile throws when the path is outside that provider's configured
                    // roots; the catch swallows this, and the sheet is dismissed either way.
                    Uri uri = FileProvider.getUriForFile(MediaAct.this,
                            "com.valdara.dailyexercise.provider",
                            new File(mediaFileList.get(position).getPath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Video"));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                bottomSheetDialog.dismiss();
            }
        });

        view1.findViewById(R.id.bs_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the sheet, then opens the properties dialog for the same position.
                bottomSheetDialog.dismiss();
                showVideoPropertiesDialog(position);
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Builds a properties dialog for mediaFileList at position: name, folder, size, length,
     * format and resolution.
     */
    public final void showVideoPropertiesDialog(int position) {
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String fileName = "";
            String filePath = "";
            String fileSize = "";
            String fileResolution = "";
            String fileFormat = "";

            // set title of dialog

            builder.setTitle("Properties");

            fileName = "File: " + mediaFileList.get(position).getDisplayName();
            filePath = mediaFileList.get(position).getPath();
            // Marks where the folder part ends; /storage/emulated/0/Movies/a.mp4 gives the folder
            // /storage/emulated/0/Movies below.
            int lastSlash = filePath.lastIndexOf("/");
            long sizee = 0;
            String size = mediaFileList.get(position).getSize();
            // A null size counts as 0 bytes; a non-numeric string would make parseLong throw
            // NumberFormatException.
            if (size != null) {
                sizee = Long.parseLong(size);
            }
            // formatFileSize picks the unit and the locale's number style, so 1536000 bytes reads
            // as about 1.5 MB.
            String formatedSize = Formatter.formatFileSize(this, sizee);
            fileSize = "Size : " + formatedSize;

            String str = mediaFileList.get(position).getDisplayName();
            int indexOfDot = 0;
            indexOfDot = str.lastIndexOf(".");
            // The format is the text after the last dot of the display name. With no dot,
            // indexOfDot is -1 and the whole name is used.
            fileFormat = "Format : " + str.substring((indexOfDot + 1));


            // values that could not be read, or that the file lacks (no video stream), show "0"
            String videoheight = "0";
            String videowidth = "0";
            try {
                if (!(mediaFileList.get(position).getPath() == null || mediaFileList.get(position).getPath().isEmpty())) {
                    // The retriever is released in finally even when setDataSource throws; the
                    // outer catch then leaves both values as they were.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(mediaFileList.get(position).getPath());
                        videoheight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        videowidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // extractMetadata returns null when a key is absent, hence the null checks. A 1080p
            // clip gives "Resolution : 1920x1080".
            fileResolution = "Resolution : " + (videowidth != null ? videowidth : "0") + "x" + (videoheight != null ? videoheight : "0");

            builder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());

            String folderText = "path: " + filePath.substring(0, lastSlash);
            String lengthText = "";
            if (mediaFileList.get(position).getDuration() != null) {
                // Duration is in milliseconds and is parsed through Double, so a decimal string
                // also works; 95000 becomes "01:35".
                lengthText = "Length : " + videoTimeConversion((long) Double.parseDouble(mediaFileList.get(position).getDuration()));
            } else {
                lengthText = "Length : " + null;
            }

            String body = fileName + "\n\n" + folderText + "\n\n" + fileSize + "\n\n" + lengthText + "\n\n" + fileFormat + "\n\n" + fileResolution;

            builder.setMessage(body);
            AlertDialog alertDialog = builder.create();
            // Button colours are set in the show listener because getButton returns the buttons
            // only after the dialog has been shown.
            alertDialog.setOnShowListener(dialog -> {
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLACK);
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.DKGRAY);
            });
            alertDialog.show();


        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, adding the hour field only when there
     * is at least one hour. For 3725000: 1 h, 62 % 60 = 2 min and 5000 / 1000 = 5 s, giving
     * "01:02:05". The cast binds to duration, so the value becomes an int before each division.
     */
    public String videoTimeConversion(long duration) {
        int hrs = (int) duration / 3600000;
        int mns = (int) duration / 60000 % 60;
        int scs = (int) duration % 60000 / 1000;
        if (hrs > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", mns, scs);
        }
    }

    public final void showOptionsSheet(final int position) {
        if (isFinishing()) {
            return;
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        View view1 = getLayoutInflater().inflate(R.layout.video_bs_layout_biology, null);
        bottomSheetDialog.setContentView(view1);
        TextView infotext = view1.findViewById(R.id.txt_info);
        TextView sharetext = view1.findViewById(R.id.txt_share);
        TextView playtext = view1.findViewById(R.id.txt_play);
        LinearLayout linearLayout = view1.findViewById(R.id.linear_bottom);
        infotext.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        sharetext.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        playtext.setText(getResources().getString(R.string.play_music));
        playtext.setTextColor(ContextCompat.getColor(this, R.color.textColor));


        view1.findViewById(R.id.bs_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays without the ad step that the row's own play action goes through.
                BackRunner.playMusic(MediaAct.this, mediaFileList, position);
                bottomSheetDialog.dismiss();
            }
        });

        view1.findViewById(R.id.bs_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = FileProvider.getUriForFile(MediaAct.this,
                            "com.valdara.dailyexercise.provider",
                            new File(mediaFileList.get(position).getPath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Audio"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                bottomSheetDialog.dismiss();
            }
        });

        view1.findViewById(R.id.bs_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetDialog.dismiss();
                showVideoPropertiesDialog(position);
            }
        });

        bottomSheetDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Back and close are matched by id; the three player buttons are matched by object
        // identity.
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
        else if (view.equals(playPauseBtn)) {
            BackRunner.pausePlay();
        }
        else if (view.equals(prevBtn)) {
            BackRunner.previous(this);
        }
        else if (view.equals(nextBtn)) {
            BackRunner.next(this);
        }else if (view.getId() == R.id.close) {
            // Clearing isPlaying keeps the next poll of musicViewShow out of the playing branch,
            // which would otherwise slide the bar up again.
            BackRunner.isPlaying = false;
            BackRunner.stopMedia();
            slideDown();
        }
    }

    /**
     * Opens the file at position in mediaFileList in another app's audio player. An index outside
     * the list, a missing file or no matching app each ends in a toast instead.
     */
    public void playAudioFileAtPosition(Context context, int position) {

        if (position >= 0 && position < mediaFileList.size()) {

            String audioPath = mediaFileList.get(position).getPath();
            File audioFile = new File(audioPath);

            if (audioFile.exists()) {
                // A file:// URI may not leave the app, so the file goes out through the
                // FileProvider declared in the manifest, with read access for the player.
                Uri filepath = FileProvider.getUriForFile(context, "com.valdara.dailyexercise.provider", audioFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(filepath, "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No app found to play the audio file", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Audio file not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Continues a paused animator from its current angle. Does nothing when there is no animator
     * or it is not paused.
     */
    public void resumeInfiniteRotation(View view) {

        if (rotateAnimation != null && rotateAnimation.isPaused()) {
            rotateAnimation.resume();
        }
    }

    /**
     * Creates the animator on first use, turning the view from 0 to 360 degrees every 5000 ms and
     * repeating; later calls only start it when it is not running.
     */
    public void startInfiniteRotation(View view) {

        if (rotateAnimation == null) {
            rotateAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
            rotateAnimation.setDuration(5000); // Duration for one revolution in milliseconds
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(null); // Linear interpolator for constant speed
        }

        if (!rotateAnimation.isRunning()) {
            rotateAnimation.start();
        }
    }

    /**
     * Pauses rather than ends, so the panel keeps its angle and the rotation resumes from there.
     */
    public void stopInfiniteRotation(View view) {

        if (rotateAnimation != null && rotateAnimation.isRunning()) {
            rotateAnimation.pause();
        }
    }

    /**
     * cancel stops the animator, and setting it to null makes the next start build a new one bound
     * to the view passed then.
     */
    public final void releaseRotationAnimator() {

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    @Override
    public void onDestroy() {
        // Player and animator are released only when BackRunner has a player. Polling is stopped
        // in every case before super.
        cleanupAds();
        if (BackRunner.mediaPlayer != null) {
            BackRunner.stopMedia();
            releaseRotationAnimator();
        }
        stopPeriodicExecution();
        super.onDestroy();
    }

    /**
     * Runs on every poll and copies BackRunner's state onto the bar. The handler already runs on
     * the main thread, so runOnUiThread runs the body at once; the finishing and destroyed check
     * keeps it away from torn-down views.
     */
    public final void musicViewShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    // Playing: shows the bar if hidden, enables skipping, syncs the seek bar to
                    // the player in milliseconds, updates the title and spins the panel.
                    if (BackRunner.isPlaying) {

                        if(musicBar.getVisibility() != View.VISIBLE){
                            slideUp();
                        }

                        nextBtn.setEnabled(true);
                        prevBtn.setEnabled(true);
                        seekBar.setMax(BackRunner.mediaPlayer.getDuration());
                        // Setting progress here can trigger the seek bar listener, which is where
                        // the near-end skip happens.
                        seekBar.setProgress(BackRunner.mediaPlayer.getCurrentPosition());

                        if (!(songTitleTextView.getText() == BackRunner.list.get(BackRunner.position).getTitle())) {
                            // Selects the title view; it is deselected again when playback pauses
                            // or stops.
                            songTitleTextView.setSelected(true);
                            songTitleTextView.setText(BackRunner.list.get(BackRunner.position).getTitle());
                        }

                        startInfiniteRotation(rotate_panel);
                        if (rotateAnimation != null && rotateAnimation.isPaused()) {
                            resumeInfiniteRotation(rotate_panel);
                        }
                        playPauseBtn.setImageResource(R.drawable.pause2);
                    } else if (BackRunner.isStopped || BackRunner.isPaused) {
                        playPauseBtn.setImageResource(R.drawable.play);
                        songTitleTextView.setSelected(false);
                        stopInfiniteRotation(rotate_panel);
                        if (BackRunner.isStopped) {
                            nextBtn.setEnabled(false);
                            prevBtn.setEnabled(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * musicViewShow calls this only while the bar is not visible, so the animation does not replay
     * on every poll.
     */
    public void slideUp() {
        musicBar.startAnimation(slideUpAnimation);
        musicBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the close button; the bar is set to GONE right after the slide-down animation
     * starts.
     */
    public void slideDown() {
        musicBar.startAnimation(slideDownAnimation);
        musicBar.setVisibility(View.GONE);
    }

    /**
     * Stops playback, then finishes at once when "is_backpress_ads" is 0, or after the ad callback
     * otherwise. RESULT_OK is set only when isAllGrantedHere is true.
     */
    @Override
    public void onBackPressed() {

        if (BackRunner.mediaPlayer != null) {
            BackRunner.stopMedia();
            releaseRotationAnimator();
        }
        // A missing key reads as 0, so without that preference no ad is shown on back.
        if (preferences.getInt("is_backpress_ads", 0) == 0) {
            if (isAllGrantedHere) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        } else {
            // Finishing waits for the callback and runs on the UI thread whatever status it
            // reports.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(MediaAct.this, false, integer -> runOnUiThread(() -> {
                if (isAllGrantedHere) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
            }));



        }
    }

    @Override
    public void onResume() {
        // Restarts the polling loop that onPause stopped.
        super.onResume();
        startPeriodicExecution();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops BackRunner's player, hides the bar and drops the animator.
        // Polling then stops until onResume.
        if (BackRunner.mediaPlayer != null) {
            BackRunner.stopMedia();
            musicBar.setVisibility(View.GONE);
            releaseRotationAnimator();
        }
        stopPeriodicExecution();
    }

    /**
     * Removing first ensures calls from onCreate and onResume never leave two chains posting the
     * same runnable.
     */
    public final void startPeriodicExecution() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable); // Stop if already running
            handler.postDelayed(runnable, 500); // Start periodic execution
        }
    }

    /**
     * Does nothing while handler or runnable is null.
     */
    public final void stopPeriodicExecution() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable); // Stop the periodic execution
        }
    }

}
