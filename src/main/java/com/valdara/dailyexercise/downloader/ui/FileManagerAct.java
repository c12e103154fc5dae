/*
 * Shows a file-manager home screen: device storage usage, counts of videos, audio, images and
 * documents, and tiles that open other screens. On creation it binds the views and checks the
 * read-media permission that applies to the running API level. When that check passes,
 * getFileCount starts two background tasks that query MediaStore and write their counts into the
 * labels. Storage figures are computed and shown separately, whatever the permission state. Tile
 * clicks check permissions and request any that are missing under a request code;
 * onRequestPermissionsResult then reruns counting. The document count lives in
 * ExtraUtils.docFileList, a static list that cynkFileTask clears and refills on each run.
 */
package com.valdara.dailyexercise.downloader.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFile;
import com.valdara.dailyexercise.mainapp.File.StorageInfo;
import com.valdara.dailyexercise.mainapp.File.Utils.ExtraUtils;
import com.valdara.dailyexercise.mainapp.MediaAct;
import com.valdara.dailyexercise.mainapp.PasteLinkActivity;
import com.valdara.dailyexercise.mainapp.PhotoAct;
import com.valdara.dailyexercise.network.AdsListnerMain;
import com.valdara.dailyexercise.tool.AdLoaderBase;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FileManagerAct extends AdLoaderBase implements View.OnClickListener {

    /**
     * Default shared preferences for the app instance; only onBackPressed reads them here, to
     * decide whether leaving the screen shows an ad first.
     */
    public SharedPreferences preferences;
    public RelativeLayout urlDownloader, relDownloads, docRL, videoRL, musicRl, photoRL;

    public ImageView back_ic;
    /**
     * Count labels: LoadMediaCountsTask fills photo_no, music_no and video_no, and cynkFileTask
     * fills doc_no.
     */
    public TextView photo_no, music_no, video_no, doc_no;
    public TextView tvSdCardStatus;
    public TextView tvSdCardStorage;
    public TextView storePer;
    /**
     * Shows the used-storage percentage computed in displayStorageInfo.
     */
    public CircularProgressBar circularProgressBar;

    /**
     * Used twice by getFile: each entry's length sets the suffix length of one SQL clause, and the
     * whole array is passed as the selection arguments. Order and count must stay in step with
     * those clauses, and entries must stay uppercase because the query compares them against
     * UPPER(...).
     */
    public final String[] docType = {".PDF", ".TXT", ".DOC", ".DOCX",
            ".RTF", ".XLS", ".XLSX", ".CSV", ".PPT", ".PPTX", ".ZIP", ".RAR"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        // Preferences are taken from the application instance rather than this activity, so they
        // are the app-wide default file.
        preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        // Must run before getFileCount and displayStorageInfo, because the tasks' onPostExecute
        // and the storage display write into the views it assigns.
        findViews();

        // Hide the ad holder
        View adHolder = findViewById(R.id.ad_holder);
        // The null check lets this run with a layout that has no ad holder.
        if (adHolder != null) {
            adHolder.setVisibility(View.GONE);
        }
        
        // On API 34 and up, both branches need READ_MEDIA_VISUAL_USER_SELECTED. Counting therefore
        // starts whenever that permission is granted, even with partial media access, and is
        // skipped without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
            ) {
                getFileCount();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                getFileCount();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 33 checks only READ_MEDIA_VIDEO. API 23 to 32 checks READ_EXTERNAL_STORAGE. If
            // the check fails, counting waits for a later permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so counting starts at once.
            getFileCount();
        }

        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);

        // Runs whether or not counting started, so the storage gauge always fills.
        displayStorageInfo();

    }

    public final void displayStorageInfo() {

        loadBaseAd("id_ad_banner", "id_ad_native_s", false, 3);

        long totalStorage = StorageInfo.getTotalStorage(this);
        long availableStorage = StorageInfo.getAvailableStorage(this);
        long usedStorage = StorageInfo.getUsedStorage(this);

        // Example: 32 GB used of 64 GB gives 50.0.
        double percentageUsed = ((double) usedStorage / totalStorage) * 100;

        // The cast truncates, so 49.6 sets the bar to 49 and animates to it over 1500 ms.
        circularProgressBar.setProgressWithAnimation((int) percentageUsed, 1500L); // Set the value
        StorageInfo.formatStorageSize(this, totalStorage);
        String available = StorageInfo.formatStorageSize(this, availableStorage);
        String used = StorageInfo.formatStorageSize(this, usedStorage);

        tvSdCardStatus.setText(getString(R.string.available) + available);
        tvSdCardStorage.setText(getString(R.string.used) + used);
        // %.0f rounds, so the same 49.6 is shown as "50%" while the bar sits at 49.
        storePer.setText(String.format("%.0f", percentageUsed) + "%");
    }


    /**
     * Counts the three media collections off the UI thread and shows them when done. It holds no
     * state; each execute call queries again.
     */
    public class LoadMediaCountsTask extends AsyncTask<Void, Void, int[]> {
        @Override
        public int[] doInBackground(Void... voids) {
            // Result order is video, audio, images; onPostExecute reads the indexes in that same
            // order.
            return new int[]{
                    getMediaFilesCount(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                    getMediaFilesCount(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI),
                    getMediaFilesCount(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            };
        }

        @Override
        public void onPostExecute(int[] counts) {
            // Prefixing "" turns the int into text. TextView.setText(int) would treat a bare int
            // as a string resource id.
            video_no.setText("" + counts[0]);
            music_no.setText("" + counts[1]);
            photo_no.setText("" + counts[2]);
        }
    }

    /**
     * Assigns every view field and registers this activity as the click listener for the seven
     * tappable views, so all taps end up in onClick.
     */
    public final void findViews() {

        tvSdCardStatus = findViewById(R.id.tvSdCardStatus);
        tvSdCardStorage = findViewById(R.id.tvSdCardStorage);
        storePer = findViewById(R.id.storePer);

        circularProgressBar = findViewById(R.id.graph);
        urlDownloader = findViewById(R.id.urlDownloader);
        relDownloads = findViewById(R.id.relDownloads);
        docRL = findViewById(R.id.docRL);
        videoRL = findViewById(R.id.videoRL);
        musicRl = findViewById(R.id.musicRl);

        video_no = findViewById(R.id.video_no);
        photo_no = findViewById(R.id.photo_no);
        music_no = findViewById(R.id.music_no);
        doc_no = findViewById(R.id.doc_no);

        photoRL = findViewById(R.id.photoRL);
        back_ic = findViewById(R.id.back_ic);


        urlDownloader.setOnClickListener(this);
        docRL.setOnClickListener(this);
        videoRL.setOnClickListener(this);
        musicRl.setOnClickListener(this);
        photoRL.setOnClickListener(this);
        back_ic.setOnClickListener(this);
        relDownloads.setOnClickListener(this);

    }

    /**
     * Both tasks use AsyncTask's default serial executor, so the document scan finishes before the
     * media counts start. Each call queues a new pair, so onCreate followed by a permission result
     * runs the scans twice.
     */
    public final void getFileCount() {
        new cynkFileTask().execute();
        new LoadMediaCountsTask().execute();
    }

    /**
     * Refreshes the document count. onPreExecute ensures the shared list exists, doInBackground
     * rebuilds it through getFile, and onPostExecute shows its size on the UI thread.
     */
    public class cynkFileTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before the background scan, so the shared static list
            // exists before getFile() fills it.
            if (ExtraUtils.docFileList == null) {
                ExtraUtils.docFileList = new ArrayList<>();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            // Each run rebuilds the list from scratch. The list is cleared here, on the serial
            // executor, rather than on the UI thread, so a new run cannot clear it while an
            // earlier scan is still adding to it.
            ExtraUtils.docFileList.clear();
            getFile();
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reads the list only after doInBackground has returned, so the size reflects the
            // complete scan.
            doc_no.setText("" + ExtraUtils.docFileList.size());
        }
    }

    /**
     * Runs on cynkFileTask's background thread. It builds one suffix-match clause per docType
     * entry, queries the MediaStore files table sorted newest first, and appends each match whose
     * file still exists to ExtraUtils.docFileList.
     */
    public void getFile() {
        String str = "";

        // Build a selection that matches any of the document extensions at the end of the path
        int i = 0;
        // i walks docType. While i is in range, one clause is appended; once i passes the end, the
        // query runs and the method returns. The selection therefore always holds exactly
        // docType.length placeholders, matching the selection arguments.
        while (true) {
            String[] strArr = this.docType;
            if (i < strArr.length) {
                // The first clause gets no leading OR; every later one is joined with " OR ".
                if (i == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("UPPER(substr(");
                    sb.append(MediaStore.Files.FileColumns.DATA);

                    sb.append(",LENGTH(");
                    sb.append(MediaStore.Files.FileColumns.DATA);
                    sb.append(") - ");
                    // The SQLite substr start is LENGTH minus (extension length − 1), which keeps
                    // the last extension-length characters. For "/d/a.pdf" (8 chars) and ".PDF"
                    // (4), the start is 5, giving ".pdf", which UPPER turns into ".PDF".
                    sb.append(strArr[i].length() - 1);
                    sb.append(",LENGTH(");
                    sb.append(MediaStore.Files.FileColumns.DATA);
                    sb.append("))) = ?");
                    str = sb.toString();
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(str);
                    sb2.append(" OR UPPER(substr(");
                    sb2.append(MediaStore.Files.FileColumns.DATA);
                    sb2.append(",LENGTH(");
                    sb2.append(MediaStore.Files.FileColumns.DATA);
                    sb2.append(") - ");
                    // Same offset as the first clause. For ".DOCX" (5 chars) it keeps the last
                    // five characters, so "/d/Report.Docx" matches as ".DOCX".
                    sb2.append(strArr[i].length() - 1);
                    sb2.append(",LENGTH(");
                    sb2.append(MediaStore.Files.FileColumns.DATA);
                    sb2.append("))) = ?");
                    str = sb2.toString();
                }
                i++;
            } else {
                // Reached only after the loop has consumed every docType entry.
                ContentResolver contentResolver = getContentResolver();
                String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE};
                Cursor query = null;
                try {
                    // docType serves as the selection arguments, binding each ? in order to one
                    // uppercase extension. DATE_ADDED DESC puts the newest documents first in the
                    // list.
                    query = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, str, docType, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                    // If nothing matches, nothing is added. The list stays as doInBackground
                    // cleared it, and the label shows 0.
                    if (query != null && query.getCount() >= 1) {
                        int columnIndex = query.getColumnIndex(MediaStore.Files.FileColumns._ID);
                        int columnIndex2 = query.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        int columnIndex3 = query.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
                        query.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
                        int columnIndex5 = query.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                        int columnIndex6 = query.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                        int columnIndex7 = query.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                        while (query.moveToNext()) {
                            int i2 = query.getInt(columnIndex);
                            String title = query.getString(columnIndex7);
                            String mimeType = query.getString(columnIndex5);
                            String filePath = query.getString(columnIndex2);
                            // A File is built from the same DATA path to test whether it still
                            // exists and to take its name.
                            File file = new File(query.getString(columnIndex2));
                            String fileName = file.getName();

                            long fileSize = query.getLong(columnIndex6);
                            long dateAdded = query.getLong(columnIndex3);
                            // Only files present on disk are listed and counted.
                            if (file.exists()) {
                                ExtraUtils.docFileList.add(new PojoFile(i2, title, fileName, filePath, mimeType, fileSize, dateAdded, 0, false));
                            } else {
                                // Missing files are not counted. Instead, the media scanner is
                                // asked to rescan the path so the stale index entry can be
                                // refreshed.
                                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the query or iteration is printed and swallowed. Entries
                    // added before it stay in the list, and the label shows that partial count.
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor on success and on failure alike.
                    if (query != null && !query.isClosed()) {
                        query.close();
                    }
                }
                // This return is the only exit from the while (true) loop.
                return;
            }
        }
    }


    /**
     * Counts the rows in one MediaStore collection by querying only _ID with no filter. Returns 0
     * when the resolver gives no cursor, and always closes the cursor. Called from
     * LoadMediaCountsTask's background thread.
     */
    public final int getMediaFilesCount(Uri contentUri) {
        ContentResolver contentResolver = getContentResolver();
        String[] projection = {MediaStore.MediaColumns._ID};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, null, null, null);
            if (cursor != null) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 2020 comes from the video tile, 1010 from the music tile, and 999 from the photo tile
        // and onActivityResult. Every branch only reruns getFileCount; the user must tap the tile
        // again to open the screen.
        if (requestCode == 2020) {

            // On API 34 and up, the actual permission state is read again instead of grantResults.
            // Counting reruns whenever READ_MEDIA_VISUAL_USER_SELECTED is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                ) {
                    getFileCount();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            } else {
                // grantResults[0] belongs to the first permission requested: READ_MEDIA_VIDEO on
                // API 33, READ_EXTERNAL_STORAGE below. An interrupted request gives an empty
                // array, so nothing runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            }
        } else if (requestCode == 1010) {

            // The first result is READ_MEDIA_AUDIO on API 33 and up, or READ_EXTERNAL_STORAGE
            // below.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getFileCount();
            }
        } else if (requestCode == 999) {
            // Same rule as the 2020 branch, except the full-access case checks READ_MEDIA_IMAGES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                ) {
                    getFileCount();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            } else {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFileCount();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 444 is the request code openVideoScreen uses. After a successful return on API 34 and
        // up, if video access is held, the image and partial-access pair is requested under 999,
        // whose result reruns counting.
        if (requestCode == 444 && resultCode == RESULT_OK) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 999);
                }
            }
        } else if (requestCode == 555 && resultCode == RESULT_OK) {

            // Mirror of the 444 case for openPhotoScreen's 555, asking for the video pair. It
            // still uses 999, so the result goes through the 999 branch above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 999);

                }
            }
        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.urlDownloader) {
            // Shows any loaded ad first and opens the link-paste screen from the ad callback.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
                @Override
                public void onAdstatus(int i) {

                    // The callback can arrive after the activity has started finishing; starting a
                    // screen then is skipped.
                    if (isFinishing()) {
                        return;
                    }
                    // Posting to the UI thread means startActivity runs there, whichever thread
                    // delivers the callback.
                    FileManagerAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(FileManagerAct.this, PasteLinkActivity.class));
                        }
                    });
                }
            });


        } else if (id == R.id.docRL) {
            // The documents tile has no action
        } else if (id == R.id.videoRL) {

            // API 34 and up opens the screen with READ_MEDIA_VISUAL_USER_SELECTED alone, as in
            // onCreate. Otherwise it requests video plus partial access under 2020.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    openVideoScreen();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    openVideoScreen();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 2020);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                        openVideoScreen();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 2020);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openVideoScreen();
                    } else {
                        // WRITE_EXTERNAL_STORAGE is requested alongside READ, but only READ is
                        // checked before opening.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2020);
                    }
                }


            } else {
                openVideoScreen();
            }

        } else if (id == R.id.musicRl) {
            // There is no separate API 34 branch; READ_MEDIA_AUDIO covers API 33 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        openMusicScreen();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1010);
                    }
                } else {
                    // Below API 33, both read and write permission must be held to open music,
                    // while the video and photo tiles check read only.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openMusicScreen();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
                    }
                }
            } else {
                openMusicScreen();
            }

        } else if (id == R.id.photoRL) {
            // Same structure as the video tile, with READ_MEDIA_IMAGES and request code 999.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                ) {
                    openPhotoScreen();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    openPhotoScreen();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 999);

                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        openPhotoScreen();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 999);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openPhotoScreen();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                    }
                }

            } else {
                openPhotoScreen();
            }


        } else if (id == R.id.relDownloads) {
            // Downloads go through openFiles, which handles its own permission request.
            openFiles();
        } else if (id == R.id.back_ic) {
            // Routes the header back icon through the same ad-aware exit as the system back
            // action.
            onBackPressed();
        }
    }

    public final void openFiles() {

        // On API 29 and below, TedPermission requests read and write storage, with rationale and
        // denial texts, before opening downloads. Above API 29, no storage permission is requested
        // here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            TedPermission.create().setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Once the permission is granted, an ad may show, and MainActivity
                            // opens from its callback on the UI thread.
                            AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
                                @Override
                                public void onAdstatus(int i) {
                                    FileManagerAct.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(FileManagerAct.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }

                        // On denial, nothing opens and the screen stays as it is.
                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                        }
                    })
                    .setRationaleTitle(getString(R.string.storage_permission))
                    .setRationaleMessage(getString(R.string.please_allow_to_downloaded_video))
                    .setDeniedTitle(R.string.permission_denied)
                    .setDeniedMessage(getString(R.string.if_you_reject_permission))
                    .setGotoSettingButtonText(getResources().getString(R.string.settings))
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            // Same ad-then-open flow as the granted case, without the permission step.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
                @Override
                public void onAdstatus(int i) {
                    FileManagerAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FileManagerAct.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // getInt defaults to 0 when the key is absent, so the screen closes at once unless the
        // preference holds another value.
        if (preferences.getInt("is_backpress_ads", 0) == 0) {
            finish();
        } else {
            // With any non-zero value, finish runs from the ad callback, posted to the UI thread;
            // the callback argument is ignored.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(this, false, adShown -> {
                Objects.requireNonNull(this).runOnUiThread(this::finish);
            });
        }
    }

    /**
     * Opens the media screen with extra media=music. It uses startActivity, so no result comes
     * back, unlike the video and photo screens.
     */
    public final void openMusicScreen() {
        AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
            @Override
            public void onAdstatus(int i) {
                if (isFinishing()) {
                    return;
                }
                FileManagerAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(FileManagerAct.this, MediaAct.class).putExtra("media", "music"));
                    }
                });
            }
        });


    }

    public final void openVideoScreen() {

        AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
            @Override
            public void onAdstatus(int i) {

                if (isFinishing()) {
                    return;
                }

                FileManagerAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 444 is what onActivityResult checks when this screen
                        // returns.
                        FileManagerAct.this.startActivityForResult(new Intent(FileManagerAct.this, MediaAct.class).putExtra("media", "video"), 444);
                    }
                });
            }
        });


    }


    public final void openPhotoScreen() {

        AiBrosrApp.getInstance().ShowLoadedAdFunc(FileManagerAct.this, false, new AdsListnerMain() {
            @Override
            public void onAdstatus(int i) {

                if (isFinishing()) {
                    return;
                }

                FileManagerAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 555 ties this launch to the photo branch of
                        // onActivityResult.
                        FileManagerAct.this.startActivityForResult(new Intent(FileManagerAct.this, PhotoAct.class), 555);
                    }
                });
            }
        });


    }

    @Override
    public void onDestroy() {
        // Calls the base class's cleanupAds while the activity is still intact, before
        // super.onDestroy tears it down.
        cleanupAds();
        super.onDestroy();
    }
}
