/*
 * Shows a list of audio files. onCreateViewHolder inflates one row layout, and onBindViewHolder
 * fills the name, extension, size and duration from the MediaFile at that position. Taps on the
 * row or its menu go to mOnItemClickListener with the row position and an action code. The list is
 * the caller's own, held by reference, so changes to it appear only after the caller notifies the
 * adapter. visib only decides the reported view type, which does not change the layout.
 */
package com.valdara.dailyexercise.downloader.ui.main.Adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.util.List;
import java.util.Locale;

/**
 * Flat list adapter for audio files. Every row uses the music_item_follow layout and reports
 * clicks through mOnItemClickListener.
 */
public class MusicFilesAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    /**
     * This is the caller's list itself, not a copy. It must be non-null, since getItemCount calls
     * size on it.
     */
    public List<MediaFile> videoList;
    public Context context;
    public int visib;
    public String typeprivate;
    public MusicFilesAdapter(List<MediaFile> videoList, Context context, int visib, String typeprivate) {
        this.videoList = videoList;
        this.context = context;
        this.visib = visib;
        this.typeprivate = typeprivate;
    }
    /**
     * Splits at the last dot. "a.tar.gz" gives {"a.tar", "gz"}, ".nomedia" gives {"", "nomedia"},
     * and a name with no dot gives {name, ""}. A null name throws NullPointerException.
     */
    public static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf('.');
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i + 1);
        }
        return new String[]{name, extension};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true here, because onCreateViewHolder only creates VideoViewHolder0.
        if (holder instanceof VideoViewHolder0) {

            VideoViewHolder0 vHolder = (VideoViewHolder0) holder;
            // splitFileName throws on a null display name, so every MediaFile needs one.
            String fileName = videoList.get(position).getDisplayName();
            String[] separatedName = splitFileName(fileName);
            String name = separatedName[0];// File name without extension
            String extension = separatedName[1];// File extension
            vHolder.videoName.setText(name);
            vHolder.video_type.setText(extension);
            String filesize = videoList.get(position).getSize();
            // A null or empty size leaves videoSize as it was. A non-numeric size is logged and
            // also leaves it as it was.
            if (filesize != null && !filesize.isEmpty()) {
                try {
                    long size = Long.parseLong(filesize);
                    // Turns the byte count into a short readable size in the context's locale.
                    String str = Formatter.formatFileSize(this.context, size);
                    vHolder.videoSize.setText(str);

                } catch ( Exception e) {
                    e.printStackTrace();

                }

            }
            try {
                // Parsing as a double accepts fractional text such as "1234.9", and the cast to
                // long truncates it to 1234 ms. A null or non-numeric duration clears the text, so
                // a recycled row does not keep the previous file's duration.
                double millSeconds = Double.parseDouble(videoList.get(position).getDuration());
                vHolder.videoDuration.setText(timeConversion((long) millSeconds));
            } catch (Exception e) {
                vHolder.videoDuration.setText("");
            }
            // Action code 0 means the overflow menu was tapped; code 1 means the row itself was
            // tapped.
            vHolder.menuMore.setOnClickListener(v -> {
                // The listener field is read when tapped, so a listener set after binding still
                // gets clicks. With none set, the tap is dropped.
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it follows any moves made since
                    // binding. It can be RecyclerView.NO_POSITION while the list is being laid out
                    // again.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                typeprivate.equals("private");
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), 1);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row gets the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item_follow, parent, false);
        return new MusicFilesAdapter.VideoViewHolder0(view);
    }

    public class VideoViewHolder0 extends RecyclerView.ViewHolder {
        public ImageView menuMore;
        public TextView videoName, videoSize, videoDuration;
        public RelativeLayout mainView;
        public ImageView thumbnail;
        public TextView video_type;

        /**
         * Each looked-up id should exist in music_item_follow. A missing view leaves its field
         * null, and binding throws for the ones it fills.
         */
        public VideoViewHolder0(View itemView) {
            super(itemView);
            menuMore = itemView.findViewById(R.id.video_menu_more);
            videoName = itemView.findViewById(R.id.video_name);
            videoSize = itemView.findViewById(R.id.video_size);
            videoDuration = itemView.findViewById(R.id.video_duration);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            mainView = itemView.findViewById(R.id.mainView);
            video_type = itemView.findViewById(R.id.video_type);
        }
    }

    /**
     * Converts milliseconds to clock text. 3,725,000 gives "01:02:05" and 125,000 gives "02:05".
     * Hours appear only once a full hour is reached, and the digits follow the default locale.
     */
    public String timeConversion(long value) {
        String songTimeInHour;
        int dur = (int) value;
        // For 3,725,000: hrs = 1, mns = 3725 % 60 = 2, scs = 5,000 / 1000 = 5. Anything under one
        // second gives 00:00.
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {

            songTimeInHour = String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {

            songTimeInHour = String.format(Locale.getDefault(), "%02d:%02d", mns, scs);

        }
        return songTimeInHour;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns visib for values 0 to 3 and 0 for anything else, the same for every position.
        if (visib == 0) {
            return 0;
        } else if (visib == 1) {
            return 1;
        } else if (visib == 2) {
            return 2;
        } else if (visib == 3) {
            return 3;
        }
        return 0;
    }

    /**
     * Receives the adapter position read at tap time and the action code chosen in
     * onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int s);
    }

    /**
     * This field may stay null, in which case every tap is ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    /**
     * Can be called before or after binding, since the click handlers read the field only when
     * tapped.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
