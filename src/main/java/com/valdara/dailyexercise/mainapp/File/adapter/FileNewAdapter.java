/*
 * Shows files as RecyclerView rows with name, extension, path, size, date and a type icon, and
 * gives each row a tap action and an overflow bottom sheet. onBindViewHolder fills a row from the
 * PojoFile at the holder's position. It wires listeners that do one of three things: report back
 * through OnItemDataClickListener with the position and extension, call shareFile, or open an info
 * dialog built from the file on disk. The list is shared by reference with the caller and replaced
 * whole by update. The listener is optional and set after construction, and every callback checks
 * it for null.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFile;
import com.valdara.dailyexercise.mainapp.File.Utils.ExtraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class FileNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for strings, drawables, inflation and starting activities; shareFile also casts it to
     * AppCompatActivity.
     */
    public Context mContext;
    /**
     * Null until setOnItemClickListener is called; while null, row taps and the sheet's open
     * action do nothing.
     */
    public OnItemDataClickListener mOnItemDataClickListener;
    /**
     * Backs every row; getItemCount and onBindViewHolder read it directly, so changes to it need a
     * notify call before they show.
     */
    public ArrayList<PojoFile> pojoFileFoolWombatArrayList;

    /**
     * Keeps the caller's list itself, so later edits by the caller reach the adapter but only show
     * after a notify call.
     */
    public FileNewAdapter(Context context, ArrayList<PojoFile> pojoFileFoolWombatArrayList) {
        this.mContext = context;
        this.pojoFileFoolWombatArrayList = pojoFileFoolWombatArrayList;
    }

    /**
     * Deletes dir and everything under it depth-first, stopping at the first failure, so part of
     * the tree may remain. A null dir gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // list() returns names only, so each child is rebuilt as a File under dir before
            // recursing.
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            // The directory itself is deleted last because File.delete fails on a directory that
            // still has entries.
            return dir.delete();
        } else {
            // Plain files are deleted directly; a path that does not exist gives false because
            // delete fails.
            return dir != null && dir.delete();
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder1, int i) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolderJackel = (ViewHolder) holder1;
        // The item comes from the holder's current adapter position. The click handlers re-read it
        // when tapped, so they follow rows that move after binding.
        final int position = viewHolderJackel.getAdapterPosition();
        final PojoFile modelFile = pojoFileFoolWombatArrayList.get(position);

        // Takes the text after the last dot, so "/a/b.pdf" gives "pdf". With no dot, lastIndexOf
        // is -1 and the whole path becomes the extension.
        final String ext = modelFile.getPath().substring((modelFile.getPath().lastIndexOf(".") + 1));
        // The format string R.string.file_nameval_friend receives the title and the derived
        // extension as its two arguments.
        viewHolderJackel.txtFileName.setText(mContext.getString(R.string.file_nameval_friend, modelFile.getTitle(), ext));
        viewHolderJackel.tvPath.setText(modelFile.getPath());

        // getDate_added is read as seconds, which is the unit dateFormatter expects.
        String dynamicText = mContext.getString(R.string.doc_str_file_size, ExtraUtils.bytesToHuman(modelFile.getSize()), ExtraUtils.dateFormatter(modelFile.getDate_added()));
        viewHolderJackel.txtFileSize.setText(dynamicText);

        // The icon depends only on the extension text, the same value used in the row title and in
        // the click callbacks.
        viewHolderJackel.imgFile.setImageDrawable(ContextCompat.getDrawable(mContext,
                ExtraUtils.getSuitableDrawable(ext)));
        viewHolderJackel.itemView.setOnClickListener(view -> {
            if (mOnItemDataClickListener != null) {
                // Read at click time; this is NO_POSITION (-1) if the row has been removed since
                // binding.
                mOnItemDataClickListener.onItemClick(view, holder1.getAdapterPosition(), ext);
            }
        });
        viewHolderJackel.ivMore.setOnClickListener(v -> {
            // Each tap on the overflow icon builds a fresh bottom sheet with open, share and info
            // actions.
            final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
            // The sheet's view is inflated with no parent, since the dialog supplies its own
            // container through setContentView.
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialogview_bullfrog_for_app_yellow, null);
            dialog.setContentView(dialogView);

            // The sheet repeats the row's icon and size text, but its name line shows getTitle
            // alone, while the row passes title and extension to a format string.
            ImageView icon = dialogView.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, ExtraUtils.getSuitableDrawable(ext)));

            ((TextView) dialogView.findViewById(R.id.txt_name)).setText(modelFile.getTitle());
            String dynamicTexts = mContext.getString(R.string.doc_str_file_size, ExtraUtils.bytesToHuman(modelFile.getSize()), ExtraUtils.dateFormatter(modelFile.getDate_added()));
            ((TextView) dialogView.findViewById(R.id.txtFileSize)).setText(dynamicTexts);

            // Opening from the sheet reports the same position and extension as a plain row tap,
            // so the listener handles both alike.
            dialogView.findViewById(R.id.ll_open_doc).setOnClickListener(view -> {
                // The sheet is dismissed before the listener runs so it does not stay open over
                // whatever the listener starts.
                dialog.dismiss();
                if (mOnItemDataClickListener != null) {
                    mOnItemDataClickListener.onItemClick(view, holder1.getAdapterPosition(), ext);
                }
            });
            // Share closes the sheet first, then hands the model captured at bind time to
            // shareFile.
            dialogView.findViewById(R.id.ll_share).setOnClickListener(view -> {
                dialog.dismiss();
                shareFile(modelFile);
            });

            // Size and modification time come from the file on disk, not from the model, so they
            // can differ from the row text.
            dialogView.findViewById(R.id.ll_info).setOnClickListener(view -> {
                dialog.dismiss();
                // A separate plain Dialog holds the details; the bottom sheet has already been
                // dismissed.
                final Dialog dialog1 = new Dialog(mContext);
                // requestWindowFeature has to run before setContentView, because the window
                // rejects feature requests once content is added.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window background is made transparent so that only the layout's own drawing
                // is visible.
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // findViewById on the dialog only finds these views after setContentView has
                // installed the layout.
                dialog1.setContentView(R.layout.file_information_data_red);
                dialog1.show();
                final TextView info_header_txt, info_header_fullname_txt, info_header_path_txt, info_header_modification_date_txt, info_header_modification_file_size_txt;
                String path = modelFile.getPath();
                File file = new File(path);
                // File.length() is 0 for a missing file, so the dialog then shows "0 byte".
                String size = ExtraUtils.bytesToHuman(file.length());
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "dd MMMM yyyy, hh:mm a", Locale.getDefault());
                // lastModified is in milliseconds, unlike the seconds passed to dateFormatter. The
                // pattern uses a 12-hour clock with an AM/PM marker.
                String lastModDate = dateFormat.format(file.lastModified());

                info_header_txt = dialog1.findViewById(R.id.info_header_txt);
                info_header_fullname_txt = dialog1.findViewById(R.id.info_header_fullname_txt);
                info_header_path_txt = dialog1.findViewById(R.id.info_header_path_txt);
                info_header_modification_date_txt = dialog1.findViewById(R.id.info_header_modification_date_txt);
                info_header_modification_file_size_txt = dialog1.findViewById(R.id.info_header_modification_file_size_txt);
                // The header and full-name lines both show the on-disk name, which includes the
                // extension, while the path line shows the absolute path.
                info_header_txt.setText(file.getName());

                info_header_fullname_txt.setText(file.getName());
                info_header_path_txt.setText(file.getAbsolutePath());
                info_header_modification_date_txt.setText(lastModDate);
                info_header_modification_file_size_txt.setText(size);
            });
            // Shown only after all three actions are wired, so no tap can reach an unset listener.
            dialog.show();

        });
    }

    /**
     * Shares the file through the FileProvider. Null data is ignored and failures are only logged.
     * mContext must be an AppCompatActivity for the cast to succeed.
     */
    public void shareFile(PojoFile data) {
        // A null model ends the call quietly, with nothing shown to the user.
        if (data == null) {
            return;
        }

        try {
            // ACTION_SEND carries a single EXTRA_STREAM URI; the type is set from
            // data.getExtension(), so the chooser's targets depend on what that getter returns.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            // getUriForFile throws IllegalArgumentException when this path lies outside the
            // provider's configured roots; the outer catch absorbs it.
            File shareFile = new File(data.getPath());
            // This authority is a fixed string, while openPDFDoc builds its authority from the
            // package name. Both must match the provider in the manifest.
            Uri fileUri = FileProvider.getUriForFile((AppCompatActivity) mContext, "com.valdara.dailyexercise.provider", shareFile);
            // set type
            shareIntent.setType(data.getExtension());
            // add data
            shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
            // Lets the receiving app read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //start activity
            try {
                // The chooser title comes from R.string.menu_share_bomb; the inner catch covers a
                // failure to start the chooser, such as no matching activity.
                mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.menu_share_bomb)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Swaps the list reference and rebinds all rows.
     */
    public void update(ArrayList<PojoFile> arrayUpdate) {
        // After this call the adapter no longer sees the old list; edits to it are ignored, and
        // edits to arrayUpdate are picked up.
        pojoFileFoolWombatArrayList = arrayUpdate;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return pojoFileFoolWombatArrayList.size();
    }

    /**
     * Ids are plain positions, so they do not follow items when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the layout params are resolved.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_files_data_red, viewGroup, false));
    }

    /**
     * Replaces any earlier listener; passing null turns off the tap and open callbacks.
     */
    public void setOnItemClickListener(final OnItemDataClickListener mItemClickListener) {
        this.mOnItemDataClickListener = mItemClickListener;
    }

    /**
     * onItemClick receives the file extension as its last argument.
     */
    public interface OnItemDataClickListener {
        /**
         * Called from both the row tap and the sheet's open action.
         */
        void onItemClick(View view, int position, String carV);

        void onRefreshClick(View view, int position, String aut);
    }

    /**
     * Looks up the row's views once, so binding only has to set their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFileName;
        public TextView tvPath;
        public TextView txtFileSize;
        public RelativeLayout linMAin;
        public ImageView imgFile;
        public ImageView ivMore;

        public ViewHolder(View view) {
            super(view);
            txtFileName = view.findViewById(R.id.txtFileName);
            tvPath = view.findViewById(R.id.tvPath);
            txtFileSize = view.findViewById(R.id.txtFileSize);
            // linMAin holds the view with id llClickable; clicks are bound to itemView, not to it.
            linMAin = view.findViewById(R.id.llClickable);
            imgFile = view.findViewById(R.id.imgFile);
            ivMore = view.findViewById(R.id.ivMore);
            // Being selected is what lets a marquee-ellipsized TextView scroll a long name.
            txtFileName.setSelected(true);
        }
    }
}
