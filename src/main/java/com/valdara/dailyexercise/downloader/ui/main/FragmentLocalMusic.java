/*
 * Lists the device's audio files from MediaStore in a RecyclerView and lets the user play, share
 * or inspect each one. Once the view exists and the audio read permission for the running Android
 * version is granted, showFolders queries the media store, replaces mediaFileList and binds a new
 * MusicFilesAdapter to it; a swipe-to-refresh repeats that whole step. Clicks report a position
 * into mediaFileList, so the adapter and the list must come from the same showFolders call. A tap
 * with code 0 opens a bottom sheet of actions, and code 1 starts playback through BackRunner.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import com.valdara.dailyexercise.downloader.ui.main.Adapter.MusicFilesAdapter;
import com.valdara.dailyexercise.downloader.ui.main.BackClass.BackRunner;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Silences the lint check on passing getColumnIndex results, which can be -1, straight to cursor
 * getters, as fetchMedias does.
 */
@SuppressLint("Range")
public class FragmentLocalMusic extends Fragment {

    /**
     * Replaced wholesale by each showFolders call; adapter positions and the bottom-sheet actions
     * index into whichever list is current.
     */
    public ArrayList<MediaFile> mediaFileList;
    public RecyclerView folders_rv;
    public RelativeLayout relative_folders;
    public ImageView img_menubar_main, img_private;
    public LinearLayout shortingMenu;
    /**
     * Gets the path of each row that fetchMedias keeps, on every call; this class never clears it.
     */
    public List<String> allFolderList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView tvHeadetText, relativeError;
    public MusicFilesAdapter adapter;

    /**
     * Fragments need a public no-argument constructor for recreation; starting with an empty list
     * keeps mediaFileList non-null before the first load.
     */
    public FragmentLocalMusic() {
        mediaFileList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every id that findViews looks up.
        return inflater.inflate(R.layout.fragment_video, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);


        // On API 33 and above audio access is READ_MEDIA_AUDIO, below it READ_EXTERNAL_STORAGE;
        // without the grant nothing is loaded and no refresh listener is set.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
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

    }

    /**
     * postion is an index into mediaFileList as it stood when the item was tapped.
     */
    public final void showOptionsSheet(int postion) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            // create a bottom sheet dialog
            BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme);
            // inflate bottom sheet layout
            View view = getLayoutInflater().inflate(R.layout.video_bs_layout_biology, null);


            dialog.setContentView(view);


            TextView txt_info, txt_share, txt_play;
            LinearLayout linear_bottom;


            txt_info = view.findViewById(R.id.txt_info);
            txt_share = view.findViewById(R.id.txt_share);
            txt_play = view.findViewById(R.id.txt_play);
            linear_bottom = view.findViewById(R.id.linear_bottom);


            txt_info.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            txt_share.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            txt_play.setText(getResources().getString(R.string.play_music));
            txt_play.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));


            view.findViewById(R.id.bs_play).setOnClickListener(view1 -> {

                // Hands over the whole current list together with the index, not just the one
                // file.
                BackRunner.playMusic(requireActivity(), mediaFileList, postion);

                dialog.dismiss();
            });
            view.findViewById(R.id.bs_share).setOnClickListener(view12 -> {
                try {

                    // The authority must match a FileProvider declared for the app; getUriForFile
                    // throws if the path lies outside the provider's configured paths, which the
                    // catch below absorbs while the sheet still closes.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.valdara.dailyexercise.provider", new File(mediaFileList.get(postion).getPath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Lets the receiving app read the content URI, since it cannot open the raw
                    // file path.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("audio/*"); // Set the MIME type to audio

                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    getActivity().startActivity(Intent.createChooser(share, "Share Audio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });

            view.findViewById(R.id.bs_properties).setOnClickListener(view14 -> {
                // Closing the sheet first keeps the properties dialog from stacking on top of it.
                dialog.dismiss();
                showPropertiesDialog(postion);
            });

            dialog.show();

        }


    }

    /**
     * Must run before showFolders or refreshlayout, which use these fields.
     */
    public final void findViews(View view) {

        folders_rv = view.findViewById(R.id.folders_rv);
        relative_folders = view.findViewById(R.id.relative_folders);
        tvHeadetText = view.findViewById(R.id.txtHeadetText);
        relativeError = view.findViewById(R.id.empty_view_download_list);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_videos);
    }

    /**
     * Returns a fresh list of every audio row with a non-null duration, ordered by modification
     * date, newest first. A null context or a finishing activity gives an empty list.
     */
    public final ArrayList<MediaFile> fetchMedias(Context context) {
        ArrayList<MediaFile> songs = new ArrayList<>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The cast means the context passed in must be an AppCompatActivity, or this throws
        // ClassCastException.
        if (context != null && !((AppCompatActivity) context).isFinishing()) {

            // A null projection asks for all columns, so the indices below are looked up by name
            // on each row.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                // From before-first, moveToNext lands on row one and returns false on an empty
                // result, so the do-while body only runs when at least one row exists.
                if (cursor.moveToNext()) {
                    do {
                        // Get the value of the music at this position
                        int id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int albumIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                        int sizeIdx = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                        int durationIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        int artIdIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int date = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);


                        // get values from columnns
                        String gotId = cursor.getString(id);
                        String gotTitle = cursor.getString(titleIdx);
                        String album = cursor.getString(albumIdx);
                        String size = cursor.getString(sizeIdx);
                        String duration = cursor.getString(durationIdx);
                        String path = cursor.getString(artIdIdx);
                        String date_added = cursor.getString(date);


                        // Rows without a duration are left out of both songs and allFolderList.
                        if (duration != null) {
                            MediaFile mMediaFiles = new MediaFile(gotId, gotTitle, album, size, duration, path,date_added);
                            allFolderList.add(path);
                            songs.add(mMediaFiles);
                        }


                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        return songs;
    }

    /**
     * Builds a text summary from the stored MediaFile fields. For a path
     * /storage/emulated/0/Music/a.mp3 the path line shows /storage/emulated/0/Music and the format
     * line shows mp3. A name without a dot shows whole, since lastIndexOf gives -1 and the
     * substring starts at 0.
     */
    public final void showPropertiesDialog(int position) {

        long sizes = 0;
        String height = "0";
        String width = "0";
        String resolution;
        String format;

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Properties");
        String fileName = "File: " + mediaFileList.get(position).getDisplayName();
        String pathh = mediaFileList.get(position).getPath();
        int lastSlashIndex = pathh.lastIndexOf("/");
        String pathName = "path: " + pathh.substring(0, lastSlashIndex);
        String sizee = mediaFileList.get(position).getSize();
        if (sizee != null) {
            // The size column holds bytes; when it is null, sizes stays 0 and is formatted as zero
            // bytes.
            sizes = Long.parseLong(sizee);
        }
        String sizeFold = "Size : " + Formatter.formatFileSize(getContext(), sizes);
        String fileFormat = mediaFileList.get(position).getDisplayName();
        format = "Format : " + fileFormat.substring(fileFormat.lastIndexOf(".") + 1);
        try {

            // If setDataSource throws, the exception is caught and width and height keep "0"; the
            // retriever is released either way.
            if (mediaFileList.get(position).getPath() != null && !mediaFileList.get(position).getPath().isEmpty()) {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource(mediaFileList.get(position).getPath());
                    height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                } finally {
                    metaRetriever.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Audio has no video width or height, for which extractMetadata returns null; that shows
        // as 0.
        resolution = "Resolution : " + (width != null ? width : "0") + "x" + (height != null ? height : "0");
        alert.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        String duration;
        if (mediaFileList.get(position).getDuration() != null) {
            // Duration is stored as a millisecond string; parsing through Double also accepts a
            // decimal form, which the cast truncates, so "185000" shows as 03:05.
            duration = "Length : " + timeConversion((long) Double.parseDouble(mediaFileList.get(position).getDuration()));
        } else {
            duration = "Length : null";
        }

        alert.setMessage(fileName + "\n\n" + pathName + "\n\n" + sizeFold + "\n\n" + duration + "\n\n" + format + "\n\n" + resolution);

        AlertDialog dialog = alert.create();

        // Buttons are only available from getButton once the dialog has been created, so their
        // colours are set when it shows.
        dialog.setOnShowListener(dialog1 -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
        });
        dialog.show();

    }


    /**
     * Each call re-queries the store on the calling thread and builds a new adapter rather than
     * updating the old one.
     */
    public final void showFolders() {

        relative_folders.setVisibility(View.VISIBLE);

        mediaFileList = fetchMedias(getActivity());

        // Shows the empty-state view only when the query kept no rows.
        if (mediaFileList.size() > 0) {
            relativeError.setVisibility(View.GONE);
        } else {
            relativeError.setVisibility(View.VISIBLE);
        }


        adapter = new MusicFilesAdapter(mediaFileList, getContext(), 0, "folder");
        folders_rv.setAdapter(adapter);
        folders_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener((position, name) -> {


            // RecyclerView reports -1 (NO_POSITION) for an item no longer bound to the adapter, so
            // such clicks are ignored.
            if (position != -1) {
                MediaFile currentFile = mediaFileList.get(position);

                if (name == 0) {
                    showOptionsSheet(position);
                } else if (name == 1) {


                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // runOnUiThread runs the task at once when already on the main thread and
                        // posts it otherwise.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BackRunner.playMusic(requireActivity(), mediaFileList, position);


                            }
                        });
                    }
                }


            }
        });

    }

    /**
     * Turns milliseconds into mm:ss, adding an hours field only from one hour up. For 3,725,000
     * ms: hrs = 1, mns = 62 % 60 = 2, scs = 5,000 / 1000 = 5, giving 01:02:05.
     */
    public String timeConversion(long value) {
        String songTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {
            songTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.getDefault(), "%02d:%02d", mns, scs);
        }
        return songTime;
    }

    /**
     * Registers the listener once; each swipe runs the full reload on the main thread before the
     * spinner is stopped.
     */
    public final void refreshlayout() {

        swipeRefreshLayout.setOnRefreshListener(() -> {
            showFolders();
            swipeRefreshLayout.setRefreshing(false);
        });

    }


}
