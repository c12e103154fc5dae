/*
 * Lists the device's videos from MediaStore, either as one flat list with the newest first or
 * grouped by parent folder. onViewCreated binds the views and, if the read permission for the
 * running API level is granted, loads the flat list and installs a swipe-to-refresh handler that
 * reloads whichever view flag selects. A row tap opens SmoothPlayerActivity directly or opens a
 * bottom sheet whose actions play the video, share it through the FileProvider or show a
 * properties dialog. The cursor queries run on the main thread and store results in public list
 * fields, and the dialogs and listeners index those lists by position, so each list must match the
 * adapter that shows it.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Adapter.VideoFilesAdapter;
import com.valdara.dailyexercise.downloader.ui.main.Adapter.VideoFolderAdapter;
import com.valdara.dailyexercise.downloader.ui.main.Model.FolderWithFiles;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * getColumnIndex can return -1, and passing that to getString trips lint's Range check. The check
 * is suppressed for the whole class.
 */
@SuppressLint("Range")
public class FragmentLocalVideo extends Fragment {
    /**
     * Recreated by each showFolders call. Its positions index mediaFileList.
     */
    public VideoFilesAdapter adapter;
    public RecyclerView folders_rv;
    public ImageView img_menubar_main, img_private;
    public RelativeLayout relative_folders;
    /**
     * The flat list behind adapter. showOptionsSheet, showPropertiesDialog and the player intents
     * all index into it by position.
     */
    public List<MediaFile> mediaFileList = new ArrayList<>();
    public List<String> allFolderList = new ArrayList<>();
    /**
     * Per-folder groups built by getVideoFile. showFolderPropertiesDialog indexes it first by
     * folder and then by file.
     */
    public List<FolderWithFiles> mediaFolders = new ArrayList<>();
    /**
     * Parent directories collected by fetchFolderMedias. getVideoFile runs one query for each
     * entry.
     */
    public List<String> folderList = new ArrayList<>();
    public List<MediaFile> folderMediaFiles = new ArrayList<>();
    public VideoFolderAdapter vFileadapter;
    public TextView tvHeadetText, relativeError;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts at 0, so a refresh reloads the flat list until this is changed.
     */
    public int flag = 0;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FragmentLocalVideo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    /**
     * Builds a new bottom sheet for the item at position in mediaFileList, with play, share and
     * properties actions. The listeners capture position and use it again when tapped. Returns
     * without showing anything when the activity is gone or finishing, since the dialog needs a
     * live window.
     */
    public final void showOptionsSheet(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme);
        // Inflated with a null parent because setContentView places the view in the sheet's own
        // container.
        View view = getLayoutInflater().inflate(R.layout.video_bs_layout_biology, null);

        dialog.setContentView(view);
        TextView txt_info, txt_play, txt_share;
        LinearLayout linear_bottom;

        txt_info = view.findViewById(R.id.txt_info);
        txt_share = view.findViewById(R.id.txt_share);
        txt_play = view.findViewById(R.id.txt_play);
        linear_bottom = view.findViewById(R.id.linear_bottom);
        String videoFormat[] = {"3gp", "f4v", "m4v", "mov", "mp4"};
        // Everything after the last dot is taken as the extension, so "clip.mp4" gives "mp4". A
        // name with no dot yields the whole name, since lastIndexOf returns -1 and the +1 makes it
        // 0.
        String fileFormat = mediaFileList.get(position).getDisplayName().substring(mediaFileList.get(position).getDisplayName().lastIndexOf(".") + 1);
        // Look for the file extension among the known video formats
        for (String formatCorrect : videoFormat) {
            if (fileFormat.equalsIgnoreCase(formatCorrect)) {
                break;
            }
        }
        // All three labels get the same theme color each time the sheet is built.
        txt_info.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
        txt_share.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
        txt_play.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));

        view.findViewById(R.id.bs_play).setOnClickListener(view1 -> {
            // Ensure getActivity() is not null before using it
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Click callbacks arrive on the main thread, where runOnUiThread runs the block at
                // once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), SmoothPlayerActivity.class);
                        // position indexes mediaFileList, so the list must not be replaced
                        // between showing the sheet and the tap.
                        intent.putExtra("filePath", mediaFileList.get(position).getPath());
                        // The "type_" and "from_notif" extras are the same ones that openFile and
                        // showFolders pass, so the player starts the same way from each entry
                        // point.
                        intent.putExtra("type_", "download");
                        intent.putExtra("fileName", mediaFileList.get(position).getDisplayName());
                        intent.putExtra("from_notif", 0);
                        startActivity(intent);
                        // The sheet is dismissed only after the player activity has been started.
                        dialog.dismiss();
                    }
                });
            }
        });

        view.findViewById(R.id.bs_share).setOnClickListener(view12 -> {
            try {
                MediaFile file = mediaFileList.get(position);
                MediaFile model = file;
                File sharefile = new File(model.getPath());
                // The authority must match the FileProvider declared in the manifest. A file
                // outside its configured roots throws IllegalArgumentException, which is caught
                // below, and the sheet still closes.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.valdara.dailyexercise.provider", sharefile);
                Intent sharedintent = new Intent(Intent.ACTION_SEND);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
                // without holding storage permission itself.
                sharedintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharedintent.setType("video/*");
                sharedintent.putExtra(Intent.EXTRA_STREAM, uri);
                getActivity().startActivity(Intent.createChooser(sharedintent, "Share Video"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.dismiss();

        });


        view.findViewById(R.id.bs_properties).setOnClickListener(view1 -> {
            // The sheet is dismissed before the properties dialog opens, so the two are not shown
            // together.
            dialog.dismiss();
            showPropertiesDialog(position);
        });

        dialog.show();
    }

    /**
     * Must run before showFolders, showDataFolders or refreshlayout, because all of them use these
     * fields.
     */
    public final void findViews(View view) {
        folders_rv = view.findViewById(R.id.folders_rv);
        relative_folders = view.findViewById(R.id.relative_folders);
        tvHeadetText = view.findViewById(R.id.txtHeadetText);
        relativeError = view.findViewById(R.id.empty_view_download_list);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_videos);
    }


    /**
     * Queries every external video, newest modification first, and maps each row to a MediaFile
     * with all seven columns read as strings. It runs synchronously on the calling thread, which
     * is the main thread when called from showFolders.
     */
    public final List<MediaFile> fetchMedias(Context contexts) {

        List<MediaFile> tempMediaFiles = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The context must be an AppCompatActivity, or this cast throws ClassCastException. With a
        // null or finishing context, the method returns an empty list without querying.
        if (contexts == null || ((AppCompatActivity) contexts).isFinishing()) {
            return tempMediaFiles;
        }
        // A null projection returns every column, although only seven are read below.
        Cursor cursor = contexts.getContentResolver().query(uri, null, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");

        // On a fresh cursor, moveToNext lands on the first row. An empty result skips the loop and
        // returns an empty list.
        if (cursor != null && cursor.moveToNext()) {
            do {

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                // The constructor takes id, title, display name, size, duration, path and date
                // added, in that order.
                MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, dateAdded);
                // Every fetched path is appended to allFolderList, which is not replaced, so each
                // refetch adds the same paths again unless the list is cleared elsewhere.
                allFolderList.add(path);
                tempMediaFiles.add(mediaItem);
            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }
        return tempMediaFiles;
    }

    /**
     * Runs the same query and order as fetchMedias, but uses the fragment's own activity and also
     * records each video's parent directory in folderList for getVideoFile to read. The sort key
     * uses the Images constant, which names the same date_modified column as the Video one.
     */
    public final List<MediaFile> fetchFolderMedias() {

        List<MediaFile> allfolderMedias = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        if (getActivity() == null || getActivity().isFinishing()) {
            return allfolderMedias;
        }
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null,
                null, sortOrder);

        if (cursor != null && cursor.moveToNext()) {
            do {

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, dateAdded);

                String mImagePath = path;
                int start = mImagePath.lastIndexOf("/");
                String tempFolderName = new File(path).getParent();
                // folderList keeps each parent directory once, in the order it is first seen.
                // Because the query sorts by modification time, the folder holding the newest
                // video comes first. The list is appended to and not reset here, so folders found
                // on earlier calls stay in it.
                if (!folderList.contains(tempFolderName)) {
                    String t = new File(path).getParent();
                    folderList.add(t);
                }
                // Every video is returned, whether or not its folder was new.
                allfolderMedias.add(mediaItem);
            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return allfolderMedias;
    }

    /**
     * Builds one FolderWithFiles for each entry of folderList, running a separate LIKE query per
     * folder, so the cost grows with the number of folders. Returns an empty list when the
     * activity is gone or finishing.
     */
    public List<FolderWithFiles> getVideoFile() {
        List<FolderWithFiles> allFolders = new ArrayList<>();
        if (getActivity() == null || getActivity().isFinishing()) {
            return allFolders;
        }
        for (int i = 0; i < folderList.size(); i++) {
            Cursor cursor;
            String folderPath = folderList.get(i);
            int start = folderPath.lastIndexOf("/");
            // start + 1 skips the slash, so /storage/emulated/0/Movies gives "Movies". A path with
            // no slash gives -1 + 1 = 0 and keeps the whole string.
            String folderName = folderPath.substring(start + 1);
            List<MediaFile> allAbsoluteFolderFiles = new ArrayList<>();
            // The LIKE pattern also matches subfolders and any path that merely contains this
            // folder path. The folder-name check below narrows the results to files whose parent
            // directory has the same last segment. For example, querying /sdcard/Movies returns
            // /sdcard/Movies/Trips/a.mp4, but its parent name is "Trips", so it is dropped. Any %
            // or _ in a folder path acts as a wildcard here.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.DATA + " like?", new String[]{"%" + folderList.get(i) + "%"}, null);
            // Check if the cursor is not null before using it
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));


                    MediaFile mediaItem = new MediaFile(id, title, display_name, size, duration, path, dateAdded);


                    int startItem;
                    String parentFolder = new File(path).getParent();

                    // A path with no parent directory is kept without the name check.
                    if (parentFolder != null) {
                        startItem = parentFolder.lastIndexOf("/");
                        String checkFolder = "";
                        checkFolder = parentFolder.substring(startItem + 1);
                        if (checkFolder.equals(folderName)) {
                            allAbsoluteFolderFiles.add(mediaItem);
                        }
                    } else {
                        allAbsoluteFolderFiles.add(mediaItem);
                    }

                } while (cursor.moveToNext());
            }
            // Close the cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // An entry is added even if no file passed the name check, so mediaFolders can be
            // non-empty while every folder in it has zero files.
            FolderWithFiles folderWithFiles = new FolderWithFiles(folderName, allAbsoluteFolderFiles);
            // Folders are added in folderList order, so the newest folder stays first.
            allFolders.add(folderWithFiles);
        }
        return allFolders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        // The views are bound before this check, so later refresh code has them even if loading is
        // skipped here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // From API 33, video access is granted through READ_MEDIA_VIDEO rather than
        // READ_EXTERNAL_STORAGE. Without the permission, nothing loads, the swipe listener is not
        // installed, and the empty view keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                // Only the flat list is loaded at start, which matches flag's initial value of 0.
                showFolders();
                refreshlayout();
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showFolders();
                refreshlayout();
            }
        }

    }


    /**
     * The first index selects the folder in mediaFolders, and the second selects the video within
     * that folder.
     */
    public final void showFolderPropertiesDialog(int folderPosition, int videoPosition) {

        String filepath = "";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Properties");
        // Both indexes must be valid for the current mediaFolders, because each field is looked up
        // again through them.
        String name = "File: " + mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getDisplayName();
        filepath = mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getPath();
        int start = filepath.lastIndexOf("/");
        String sizeText = mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getSize();
        // A null size shows as 0 bytes, and a size that is not a number throws
        // NumberFormatException.
        long sizeBytes = sizeText != null ? Long.parseLong(sizeText) : 0; // Default to 0 if sizeText is null
        String size = "Size : " + Formatter.formatFileSize(getContext(), sizeBytes);
        String fileFormat = mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getDisplayName();
        fileFormat = "Format : " + fileFormat.substring(fileFormat.lastIndexOf(".") + 1);
        // The resolution comes from the file's own metadata rather than from MediaStore.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getPath());
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String resolution = "Resolution : " + width + "x" + height;

        alertDialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());

        // Keeps only the directory part of the path, as showPropertiesDialog does.
        filepath = "path: " + filepath.substring(0, start);

        String durationText = mediaFolders.get(folderPosition).getMediaFiles().get(videoPosition).getDuration();
        // Length is formatted by timeVidConversion here, but by timeConversion in
        // showPropertiesDialog.
        String time = "Length : " + timeVidConversion(durationText != null ? (long) Double.parseDouble(durationText) : 0);
        // The sections appear in this order, separated by blank lines: file, path, size, length,
        // format, resolution.
        String alertInfo = name + "\n\n" + filepath + "\n\n" + size + "\n\n" + time + "\n\n" + fileFormat + "\n\n" + resolution;
        alertDialogBuilder.setMessage(alertInfo);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Button colors are set in the show listener because the buttons only exist once the
        // dialog has been shown.
        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
        });

        alertDialog.show();
    }

    /**
     * videoPosition indexes mediaFileList, the flat list shown by showFolders.
     */
    public final void showPropertiesDialog(int videoPosition) {

        String filepath = "";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Properties");
        String name = "File: " + mediaFileList.get(videoPosition).getDisplayName();
        filepath = mediaFileList.get(videoPosition).getPath();
        int start = filepath.lastIndexOf("/");
        String sizeText = mediaFileList.get(videoPosition).getSize();
        // As in showFolderPropertiesDialog, a null size shows as 0 bytes and a non-numeric size
        // throws NumberFormatException.
        long sizeBytes = sizeText != null ? Long.parseLong(sizeText) : 0; // Default to 0 if sizeText is null
        String size = "Size : " + Formatter.formatFileSize(getContext(), sizeBytes);
        String fileFormat = mediaFileList.get(videoPosition).getDisplayName();
        // The format is the text after the last dot with its case kept, so "clip.MP4" gives "MP4".
        fileFormat = "Format : " + fileFormat.substring(fileFormat.lastIndexOf(".") + 1);

        MediaMetadataRetriever retriever;
        // Width and height show "0" when the path is empty, the retriever throws, or
        // extractMetadata returns null for an absent key. The retriever is released either way.
        String height = "0";
        String width = "0";
        try {
            if (mediaFileList.get(videoPosition).getPath()!=null && !mediaFileList.get(videoPosition).getPath().isEmpty()) {
                retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mediaFileList.get(videoPosition).getPath());
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resolution = "Resolution : " + (width != null ? width : "0") + "x" + (height != null ? height : "0");

        alertDialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());

        // start is the last slash, so this keeps only the directory. For example,
        // /storage/emulated/0/Movies/a.mp4 becomes "path: /storage/emulated/0/Movies". A path with
        // no slash makes start -1 and substring throws.
        filepath = "path: " + filepath.substring(0, start);

        // The duration column is read as a string, so it is parsed as a double and then truncated
        // to whole milliseconds. A null duration shows as 0.
        String durationText = mediaFileList.get(videoPosition).getDuration();
        String time = "Length : " + timeConversion(durationText != null ? (long) Double.parseDouble(durationText) : 0);
        String alertInfo = name + "\n\n" + filepath + "\n\n" + size + "\n\n" + time + "\n\n" + fileFormat + "\n\n" + resolution;
        alertDialogBuilder.setMessage(alertInfo);
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
        });

        alertDialog.show();
    }

    /**
     * Reloads the per-folder view: it refetches the folders, rebuilds the groups and puts in a new
     * VideoFolderAdapter.
     */
    public final void showDataFolders() {
        relative_folders.setVisibility(View.VISIBLE);
        // fetchFolderMedias must run before getVideoFile, because getVideoFile builds one entry
        // per path it reads from folderList.
        folderMediaFiles = fetchFolderMedias();
        mediaFolders = getVideoFile();
        if (mediaFolders.size() > 0) {
            relativeError.setVisibility(View.GONE);
        } else {
            relativeError.setVisibility(View.VISIBLE);

        }
        vFileadapter = new VideoFolderAdapter(mediaFolders,getContext(),0,"folder");
        folders_rv.setAdapter(vFileadapter);
        // The layout manager is set after the adapter, and RecyclerView lays out once both are
        // present.
        folders_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        vFileadapter.notifyDataSetChanged();
        vFileadapter.setOnItemClickListener((firstPos,secondPos,type)->{
            if (firstPos != -1) {
                MediaFile mediaFile = mediaFolders.get(firstPos).getMediaFiles().get(secondPos);
            }
        });
    }

    /**
     * Reloads the flat list on the main thread: it fetches all videos, shows or hides the empty
     * view and binds a new VideoFilesAdapter. The click listener indexes mediaFileList, the same
     * list this adapter is built from.
     */
    public final void showFolders() {
        relative_folders.setVisibility(View.VISIBLE);
        // Passing getActivity() satisfies fetchMedias' cast to AppCompatActivity, and a null
        // activity gives an empty list.
        mediaFileList = fetchMedias(getActivity());
        // The empty view shows only when the query returned no videos.
        if (mediaFileList.size() > 0) {
            relativeError.setVisibility(View.GONE);
        } else {
            relativeError.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every reload rather than updating the old one, so click
        // listeners are set again each time.
        adapter = new VideoFilesAdapter(mediaFileList,getContext(),0,"folder");
        folders_rv.setAdapter(adapter);
        folders_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((firstPos,secondPos)->{
            if (firstPos != -1) {
                // The item is read when the tap happens, so it is whatever sits at that position
                // in the current list.
                MediaFile mediaFile = mediaFileList.get(firstPos);
                // secondPos 0 opens the options sheet for the item, and 1 opens the player
                // directly.
                if (secondPos==0){
                    showOptionsSheet(firstPos);
                }else if (secondPos==1){
                    // The activity is checked again because the tap can arrive after the activity
                    // has begun finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getActivity(), SmoothPlayerActivity.class);
                                    intent.putExtra("filePath", mediaFile.getPath());
                                    intent.putExtra("type_", "download");
                                    intent.putExtra("fileName", mediaFile.getDisplayName());
                                    intent.putExtra("from_notif", 0);
                                    startActivity(intent);
                                }
                            });
                    }
                }
            }
        });
    }

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss when there is at least one hour. Leftover
     * milliseconds are dropped, so 59,999 ms shows as 00:59.
     */
    public String timeConversion(long value) {
        String songTime;
        // Narrowing to int wraps for values above Integer.MAX_VALUE ms (about 596 hours). For
        // example, 3,725,000 ms gives "01:02:05" and 65,000 ms gives "01:05". Hours are only shown
        // when they are at least 1.
        int dur = (int) value;
        // Hours are not capped, so 360,000,000 ms shows as "100:00:00". Minutes are reduced modulo
        // 60 and seconds taken within the current minute.
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {
            // The default locale can format digits with non-ASCII numerals. timeVidConversion pins
            // Locale.ENGLISH instead.
            songTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.getDefault(), "%02d:%02d", mns, scs);
        }
        return songTime;
    }
    /**
     * Uses the same arithmetic as timeConversion. For example, 5,400,000 ms gives 1 hour and 90 %
     * 60 = 30 minutes, which is "01:30:00".
     */
    public String timeVidConversion(long value) {
        String songTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;
        if (hrs > 0) {
            songTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.ENGLISH, "%02d:%02d", mns, scs);
        }
        return songTime;
    }

    /**
     * Installs the pull-to-refresh handler. swipeRefreshLayout must already have been bound by
     * findViews.
     */
    public final void refreshlayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // flag 0 reloads the flat video list, and any other value reloads the per-folder view.
            if (flag == 0) {
                showFolders();
            } else {
                showDataFolders();
            }
            // Both reloads run synchronously on the main thread, so the spinner can be cleared as
            // soon as they return.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

}
