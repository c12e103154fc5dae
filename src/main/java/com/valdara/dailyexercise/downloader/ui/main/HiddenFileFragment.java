/*
 * Lists completed downloads and lets the user open, delete or move each one out of the private
 * folder. Item clicks are routed by mime type to an image viewer, the built-in video player or a
 * system chooser. Deletion takes two steps: a menu click stores the item in downloadForDeletion
 * and shows a tagged alert dialog, and the activity-scoped dialog view model later delivers the
 * button event that deletes or cancels. Moving an item out renames the download through the engine
 * while a non-cancelable loading dialog stays up for a delay based on file size.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.exception.FileAlreadyExistsException;
import com.valdara.dailyexercise.downloader.core.model.ChangeableParams;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.utils.Utils;
import com.valdara.dailyexercise.downloader.ui.BaseAlertDialog;
import com.valdara.dailyexercise.mainapp.ClassImageViewer;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import io.reactivex.disposables.Disposable;

public class HiddenFileFragment extends DownloadsFragment implements DownloadListAdapter.FinishClickListener, DownloadListAdapter.ErrorClickListener {

    /**
     * Bundle key under which the pending deletion survives recreation, written in
     * onSaveInstanceState and read back in onActivityCreated.
     */
    public static final String TAG_DOWNLOAD_FOR_DELETION = "download_for_deletion";
    /**
     * Builds the fragment with an empty argument bundle; no arguments are read back in the code
     * here.
     */
    public static HiddenFileFragment newInstance() {
        HiddenFileFragment fragment = new HiddenFileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scoped to the activity, so the alert dialog and this fragment share one instance and button
     * events flow from one to the other.
     */
    public BaseAlertDialog.SharedViewModel dialogViewModel;
    /**
     * Download chosen from the menu and awaiting confirmation; null when no delete dialog is
     * pending.
     */
    public DownloadInfo downloadForDeletion;

    public HiddenFileFragment() {
        // only completed downloads are listed here
        super(filteredList -> StatusCode.isStatusCompleted(filteredList.info.statusCode));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation this restores the pending item and reattaches to a delete dialog the
        // fragment manager already restored, so its button clicks still find deleteDownloadDialog
        // non-null.
        if (savedInstanceState != null) {
            downloadForDeletion = savedInstanceState.getParcelable(TAG_DOWNLOAD_FOR_DELETION);
        }
        deleteDownloadDialog = (BaseAlertDialog) getChildFragmentManager().findFragmentByTag(TAG_DELETE_DOWNLOAD_DIALOG);
        dialogViewModel = new ViewModelProvider(activity).get(BaseAlertDialog.SharedViewModel.class);
    }

    @Override
    public void onItemClicked(@NonNull DownloadItem item) {
        // The path is the directory joined to the file name with a slash; the mime checks are
        // substring tests, so image/png goes to the viewer, video/mp4 to the player, and
        // application/pdf to the chooser.
        String path = item.info.dirPath+"/"+item.info.fileName;
        if (item.info.mimeType.contains("image")) {
            openImageInViewer(path);
        } else if (item.info.mimeType.contains("video")) {
            openinBuiltPlayer(path, item.info.fileName);
        } else {
            openOtherFileType(item);
        }
    }

    @Override
    public void onItemResumeClicked(@NonNull DownloadItem item) {
        viewModel.resumeIfError(item.info);
    }

    @Override
    public void onItemMenuClicked(int menuId, @NonNull DownloadItem item) {
        if (menuId == R.id.delete_menu) {
            // Kept in a field rather than handed to the dialog because the confirmation arrives
            // later through the event stream, possibly after recreation.
            downloadForDeletion = item.info;
            showDeleteDownloadDialog();
        }else if (menuId == R.id.removeFromPrivet) {
            showLoading();
            // The rename is requested right after the spinner appears, so the spinner covers it
            // from the moment of the click.
            removeFromPrivateFolder(item);
            // larger files get a longer loading delay
            int delayTime = 800;
            long filesizeInBytes = item.info.totalBytes;
            // The value is in megabytes: 314,572,800 bytes divided by 1,048,576 gives 300, which
            // is not above 300 but is above 200, so the delay is 1600 ms; anything up to 200 keeps
            // 800 ms.
            double fileSizeInKB = filesize_in_megaBytes(filesizeInBytes);
            if (300 < fileSizeInKB) {
                delayTime = 2500;
            } else if (200 < fileSizeInKB) {
                delayTime = 1600;
            }
           // The loading dialog closes when the chosen delay ends, and the toast is skipped if the
           // activity is gone or finishing by then.
           new Handler().postDelayed(() -> {
               stopLoading();
               if (getActivity() != null && !getActivity().isFinishing()) {
                   Toast.makeText(getActivity(), "successfully transfer", Toast.LENGTH_SHORT).show();
               }
           }, delayTime);
        }
    }

    @Override
    public void onItemHideClicked(@NonNull DownloadItem item) {

    }
    /**
     * Converts a byte count to megabytes by dividing by 1024 × 1024; an input of zero yields 0.
     */
    public static double filesize_in_megaBytes(double filesizeinBytes) {
        double filesizeinMb = filesizeinBytes / (1024 * 1024);
        return filesizeinMb;
    }

    public BaseAlertDialog deleteDownloadDialog;
    public static final String TAG_DELETE_DOWNLOAD_DIALOG = "delete_download_dialog";
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        try {
            // A null pending item is stored as null and reads back as null in onActivityCreated.
            outState.putParcelable(TAG_DOWNLOAD_FOR_DELETION, downloadForDeletion);
        }catch (Exception e){

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeHideFileAdapter();
        subscribeAlertDialog();
    }

    private void subscribeAlertDialog() {
        Disposable disposable = dialogViewModel.observeEvents().subscribe(event -> {
            // Ignores events from other dialogs and any event that arrives when no delete dialog
            // is attached.
            if (event.dialogTag == null || !event.dialogTag.equals(TAG_DELETE_DOWNLOAD_DIALOG) || deleteDownloadDialog == null) return;
            switch (event.type) {
                case POSITIVE_BUTTON_CLICKED:
                    Dialog dialog = deleteDownloadDialog.getDialog();
                    if (dialog != null && downloadForDeletion != null) {
                        // The checkbox comes from the custom dialog layout and decides whether the
                        // file is removed along with the download record.
                        CheckBox checkBox = dialog.findViewById(R.id.delete_with_file);
                        deleteDownload(downloadForDeletion, checkBox.isChecked());
                    }
                // There is no break above, so a positive click also runs this branch: the pending
                // item is cleared and the dialog dismissed after either button.
                case NEGATIVE_BUTTON_CLICKED:
                    downloadForDeletion = null;
                    deleteDownloadDialog.dismiss();
            }
        });
        disposables.add(disposable);
    }

    public final void showDeleteDownloadDialog() {
        // Does nothing once the fragment is detached, since the child fragment manager needs an
        // attached fragment.
        if (!isAdded()) return;
        FragmentManager fm = getChildFragmentManager();
        // The tag lookup prevents a second dialog when one is already showing, including one
        // restored after recreation.
        if (fm.findFragmentByTag(TAG_DELETE_DOWNLOAD_DIALOG) == null) {
            deleteDownloadDialog = BaseAlertDialog.newInstance(getString(R.string.deleting), getString(R.string.delete_selected_download),
                    R.layout.dialog_delete_downloads, getString(R.string.ok), getString(R.string.cancel),
                    null, false);

            deleteDownloadDialog.show(fm, TAG_DELETE_DOWNLOAD_DIALOG);
        }
    }
    public final void openImageInViewer(String imagePath) {
      try {
          Intent intent1 = new Intent(getActivity(), ClassImageViewer.class);
          // The plain path string goes under the "file_uri" key, with an empty name and the
          // "download" type marker.
          intent1.putExtra("file_uri", imagePath);
          intent1.putExtra("file_name", "");
          intent1.putExtra("type_", "download");
          startActivity(intent1);
      }catch (Exception e){
          e.printStackTrace();
      }
    }
    public final void openinBuiltPlayer(String videoPath,String videoName) {
        if (getActivity()==null || getActivity().isFinishing()) return;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent(getActivity(), SmoothPlayerActivity.class);
        intent.putExtra("filePath", videoPath);
        intent.putExtra("type_", "download");
        intent.putExtra("fileName", videoName);
        intent.putExtra("from_notif", 0);
        startActivity(intent);
    }
    public final void openOtherFileType(DownloadItem item) {
        // When no intent can be built, the user sees a "file not available" toast instead of the
        // chooser.
        Intent openIntent = Utils.createOpenFileIntent(activity.getApplicationContext(), item.info);
        if (openIntent != null) {
            startActivity(Intent.createChooser(openIntent, getString(R.string.open_using)));
        }
        else {
            Toast.makeText(activity.getApplicationContext(), getString(R.string.file_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    public final void removeFromPrivateFolder(DownloadItem item) {
        // Every occurrence of the "hidden11" marker is removed from the name, and the stripped
        // name is sent as the new file name.
        String filename = item.info.fileName.replace("hidden11","");
        try {
            // echoFileErrors is true here, so the existence check is skipped and the exception is
            // not thrown on this path.
            applyChangedParams(true, item, "", filename);
        } catch (FileAlreadyExistsException e) {
            e.printStackTrace();
        }
    }
    public void applyChangedParams(boolean echoFileErrors, DownloadItem item, String description, String filename) throws FileAlreadyExistsException {
        DownloadInfo info = item.info;
        ChangeableParams params = makeParams(description, filename);
        // The collision check runs only when echoFileErrors is false and a new directory or name
        // is set; otherwise the change goes straight to the engine, keyed by the download id.
        if (!echoFileErrors && (params.dirPath != null || params.fileName != null))
        {
            if (checkFileExists(params, info)) {
                throw new FileAlreadyExistsException();
            }
        }
        engine.changeParams(info.id, params);
    }
    public final ChangeableParams makeParams(String description, String filename) {
        // Only description and fileName are set, so dirPath stays null and checkFileExists falls
        // back to the download's current directory.
        ChangeableParams params = new ChangeableParams();
        params.description = description;
        params.fileName = filename;
        return params;
    }
    public final boolean checkFileExists(ChangeableParams params, DownloadInfo info) {
        // Each null parameter falls back to the download's current value; a non-null URI from the
        // file system facade means the target already exists.
        String filename = params.fileName == null ? info.fileName : params.fileName;
        Uri dir = params.dirPath == null ? info.dirPath : params.dirPath;
        return fs.getFileUri(dir, filename) != null;
    }
    /**
     * A single loading dialog, created on the first showLoading call and reused by later calls.
     */
    public Dialog dialog;
    public final void showLoading() {
        // Nothing is shown for a finishing activity; the dialog is non-cancelable, so only
        // stopLoading closes it, and show is skipped if it is already visible.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog==null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.loadingdailog);
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    public final void stopLoading() {
        try {
            // Uses the same finishing guard as showLoading, and dismiss runs only on a dialog that
            // is showing.
            if (activity.isFinishing()) {
                return;
            }
            if (dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void deleteDownload(DownloadInfo info, boolean withFile) {
        // Passes the checkbox state through unchanged as the withFile flag.
        viewModel.deleteDownload(info, withFile);
    }
}
