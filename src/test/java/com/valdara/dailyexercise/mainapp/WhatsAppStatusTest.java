package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.LocalConfigServer;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.whatstool.StatusProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {

    private File saved;

    @Before
    public void providers() {
        StatusProviders.register();
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AutoStatus");
        // Taps closer than 500 ms to the last one (or to the clock's start) are dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private WhatsAppStatus start() {
        return Robolectric.buildActivity(WhatsAppStatus.class).setup().get();
    }

    /** Waits for a grid's list, then lays it out so its rows can be tapped. */
    private RecyclerView grid(WhatsAppStatus act, int id, int count) throws Exception {
        RecyclerView rv = act.findViewById(id);
        LocalConfigServer.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        assertEquals(count, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 640, 1200);
        return rv;
    }

    private View row(RecyclerView rv, int pos, int id) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void homeScreenEntryOpensStatusSaver() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        home.findViewById(R.id.statusSaver).performClick();
        assertEquals(WhatsAppStatus.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForTheStatusFolderAndReadsTheGrantedTree() throws Exception {
        WhatsAppStatus act = start();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + StatusProviders.FOLDER),
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));

        StatusProviders.make(StatusProviders.FOLDER, "a.jpg");
        shadowOf(act).receiveResult(picker, WhatsAppStatus.RESULT_OK, new Intent().setData(StatusProviders.statusTree()));
        assertEquals(StatusProviders.statusTree(), act.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        grid(act, R.id.rvImage, 1);
        // Once granted, the screen asks no more.
        assertEquals(null, shadowOf(start()).getNextStartedActivityForResult());
    }

    @Test
    public void imagesTabShowsFullScreenAndSavesToDcim() throws Exception {
        StatusProviders.grantStatuses("a.jpg", "b.mp4", "c.png", ".nomedia");
        WhatsAppStatus act = start();
        RecyclerView rv = grid(act, R.id.rvImage, 2);

        row(rv, 0, R.id.ivThumbnail).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertTrue(full.findViewById(R.id.img) != null);

        row(rv, 0, R.id.save).performClick();
        LocalConfigServer.idleUntil(() -> new File(saved, "a.jpg").exists());
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));
        Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("a.jpg", n.extras.getString(Notification.EXTRA_TITLE));
        grid(act, R.id.rvImage, 2);
        assertEquals(View.GONE, row(rv, 0, R.id.save).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1, R.id.save).getVisibility());
    }
}
