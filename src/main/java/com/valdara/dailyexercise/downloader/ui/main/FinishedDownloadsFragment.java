/*
 * Shows finished downloads and handles their row actions. Deletion takes two steps:
 * onItemMenuClicked stores the item in downloadForDeletion and shows a tagged dialog, and the
 * dialog's button event, observed in onStart through the activity's shared dialog view model,
 * reads the checkbox and deletes. Hiding renames the file through the engine, so the base class's
 * name filters then place it in the private list.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.model.ChangeableParams;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.BaseAlertDialog;

import io.reactivex.functions.Predicate;

/**
 * Completed downloads (tab 0): a tap opens the file, the menu deletes it or retries a failed one.
 * With "from_" = "AddToHide" each row hides its file instead.
 */
public class FinishedDownloadsFragment extends DownloadsFragment
        implements DownloadListAdapter.FinishClickListener, DownloadListAdapter.ErrorClickListener {
    /**
     * The same tag is used to show the dialog, to find it again and to recognize its events.
     */
    static final String TAG_DELETE_DIALOG = "finished_delete_dialog";
    /**
     * Set only while the delete dialog is open and cleared after any event for that dialog, so a
     * later event with no pending item does nothing.
     */
    public DownloadInfo downloadForDeletion;

    public FinishedDownloadsFragment() {
        super(item -> StatusCode.isStatusCompleted(item.info.statusCode));
    }

    /**
     * Lets a subclass supply its own status filter while keeping this fragment's click and delete
     * handling.
     */
    protected FinishedDownloadsFragment(Predicate<DownloadItem> filter) {
        super(filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes again on every start because the base class clears its subscriptions in
        // onStop.
        subscribeAdapter();
        BaseAlertDialog.SharedViewModel dialogViewModel = new ViewModelProvider(activity).get(BaseAlertDialog.SharedViewModel.class);
        // The dialog view model is activity-scoped, so events from other dialogs arrive too and
        // are told apart by their tag.
        disposables.add(dialogViewModel.observeEvents().subscribe(event -> {
            BaseAlertDialog dialog = (BaseAlertDialog) getChildFragmentManager().findFragmentByTag(TAG_DELETE_DIALOG);
            if (!TAG_DELETE_DIALOG.equals(event.dialogTag) || downloadForDeletion == null || dialog == null)
                return;
            // Any other event type, such as cancel, only clears the pending item and dismisses the
            // dialog.
            if (event.type == BaseAlertDialog.EventType.POSITIVE_BUTTON_CLICKED) {
                // The checkbox comes from dialog_delete_downloads and decides whether the file on
                // disk is deleted along with the entry.
                CheckBox withFile = dialog.getDialog().findViewById(R.id.delete_with_file);
                viewModel.deleteDownload(downloadForDeletion, withFile.isChecked());
            }
            downloadForDeletion = null;
            dialog.dismiss();
        }));
    }

    @Override
    public void onItemClicked(@NonNull DownloadItem item) {
        // Only successful downloads open. Taps on other completed rows do nothing.
        if (StatusCode.isStatusSuccess(item.info.statusCode))
            openFile(activity, item.info);
    }

    @Override
    public void onItemMenuClicked(int menuId, @NonNull DownloadItem item) {
        // The tag lookup stops a second dialog from opening when the menu is tapped again while
        // one is showing.
        if (menuId == R.id.delete_menu && getChildFragmentManager().findFragmentByTag(TAG_DELETE_DIALOG) == null) {
            downloadForDeletion = item.info;
            BaseAlertDialog.newInstance(getString(R.string.deleting), getString(R.string.delete_selected_download),
                    R.layout.dialog_delete_downloads, getString(R.string.ok), getString(R.string.cancel),
                    null, false).show(getChildFragmentManager(), TAG_DELETE_DIALOG);
        }
    }

    @Override
    public void onItemResumeClicked(@NonNull DownloadItem item) {
        viewModel.resumeIfError(item.info);
    }

    /** Moves the file into the private folder: "clip.mp4" becomes "cliphidden11.mp4". */
    @Override
    public void onItemHideClicked(@NonNull DownloadItem item) {
        String name = item.info.fileName;
        int dot = name.lastIndexOf('.');
        ChangeableParams params = new ChangeableParams();
        // A name with no dot gets the mark at the end, so "notes" becomes "noteshidden11". Only
        // the last dot counts, so "a.tar.gz" becomes "a.tarhidden11.gz".
        params.fileName = dot < 0 ? name + HIDDEN_MARK : name.substring(0, dot) + HIDDEN_MARK + name.substring(dot);
        // Only the file name is changed. Because the list filters check names for HIDDEN_MARK, the
        // row moves lists once the engine emits the new name.
        engine.changeParams(item.info.id, params);
        // The toast is shown right away, without waiting for the engine to apply the change.
        Toast.makeText(activity, R.string.moved_to_private_folder, Toast.LENGTH_SHORT).show();
    }
}
