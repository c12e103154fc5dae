/*
 * Wraps the system folder picker as an activity result contract, so a screen can launch it and
 * receive the chosen folder.
 */
package com.valdara.dailyexercise.downloader.core.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

public class FileSystemContracts {
    /** Folder picker starting at the given folder; answers the chosen tree uri or null. */
    public static class OpenDirectory extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // The start folder is only a hint to the picker. The persistable grant lets
            // FileSystemFacade.takePermissions keep access to the chosen tree after a restart.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, input);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // A cancel and a missing result both give null, so callers need to check only for
            // null.
            return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        }
    }
}
