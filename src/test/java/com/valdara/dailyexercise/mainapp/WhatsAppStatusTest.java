/*
 * Robolectric tests that drive the WhatsAppStatus screen from end to end: asking for the status
 * folder, the image, video and saved grids, saving into DCIM/AutoStatus, the player and share
 * intents, the tabs and closing. Before each test, the setup installs the providers from
 * StatusProviders and moves the clock past the tap debounce. Each test then lays out files with
 * make or grantStatuses before start() builds the activity. The helpers wait until a grid's
 * adapter holds an expected count, lay the grid out so its rows exist, and pull to refresh through
 * synthetic touches and manual draws. Two tests set SDK_INT to Android 9 to reach the File-based
 * path and restore it in finally.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.LocalConfigServer;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.whatstool.StatusSaver;
import com.valdara.dailyexercise.whatstool.ModelStatus;
import com.valdara.dailyexercise.whatstool.StatusProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {

    /**
     * The folder the app saves into. Because register points the public directories at the storage
     * root, this resolves to <external storage>/DCIM/AutoStatus, the same folder that
     * make("DCIM/AutoStatus", ...) writes.
     */
    private File saved;

    @Before
    public void providers() {
        // Must come before saved is computed, since it moves the public directory that
        // getExternalStoragePublicDirectory reads.
        StatusProviders.register();
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AutoStatus");
        // Taps closer than 500 ms to the last one (or to the clock's start) are dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private WhatsAppStatus start() {
        // Runs create, start and resume and returns the activity; each call builds a new instance,
        // which lets tests check what a second launch does.
        return Robolectric.buildActivity(WhatsAppStatus.class).setup().get();
    }

    /** Waits for a grid's list, then lays it out so its rows can be tapped. */
    private RecyclerView grid(WhatsAppStatus act, int id, int count) throws Exception {
        RecyclerView rv = act.findViewById(id);
        // Polls until the adapter exists and holds exactly count items; the assert below then
        // reports the actual count if the wait ended without reaching it.
        LocalConfigServer.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        assertEquals(count, rv.getAdapter().getItemCount());
        // Without a measure and layout pass the grid creates no view holders, so row() would find
        // none; exact 640×1200 specs give it a fixed size.
        rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 640, 1200);
        return rv;
    }

    private void pull(View swipe) {
        // All four events share this down and event time; only the action and the y coordinate
        // change, at x = 100.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y: down at 10, moves to 60 and 400, up at 400, a 390 px
        // pull meant to go past the distance that starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The spinner's animation, whose end calls the listener, runs as the view is drawn (at the
        // window's drawing time, which only a real frame would set).
        for (int i = 0; i < 3; i++) {
            // mAttachInfo.mDrawingTime is set by reflection to the current clock, so an animation
            // timed against it sees time pass between the three draws.
            ReflectionHelpers.setField(ReflectionHelpers.getField(swipe, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // The bitmap is thrown away; the draw only exists to step the animation, and the
            // one-second idle that follows runs whatever it posted.
            swipe.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Starts a load whose worker must leave the grid's list to the main thread, held meanwhile. */
    private void heldWhileLoading(RecyclerView rv, Runnable load) throws InterruptedException {
        // The count from before the load, against which a change made off the main thread would
        // show.
        int shown = rv.getAdapter().getItemCount();
        load.run();
        // Sleeps on the test thread for up to 100 × 10 ms without idling the main looper, so only
        // a worker touching the adapter directly could change the count during this time.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() == shown; i++) Thread.sleep(10);
        // An unchanged count shows the worker posted its update; it lands only when a later grid()
        // call idles the looper.
        assertEquals(shown, rv.getAdapter().getItemCount());
    }

    /** Counts the changes the grid's present adapter is told of. */
    private AtomicInteger told(RecyclerView rv) {
        AtomicInteger n = new AtomicInteger();
        // Watches only the adapter attached now, and counts only onChanged (notifyDataSetChanged),
        // not range notifications.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                n.incrementAndGet();
            }
        });
        return n;
    }

    private View row(RecyclerView rv, int pos, int id) {
        // Needs a prior grid() layout, otherwise findViewHolderForAdapterPosition gives null and
        // this throws.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void homeScreenEntryOpensStatusSaver() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        home.findViewById(R.id.statusSaver).performClick();
        // getNextStartedActivity removes the intent it returns, so each launch can be read only
        // once.
        assertEquals(WhatsAppStatus.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForTheStatusFolderAndReadsTheGrantedTree() throws Exception {
        WhatsAppStatus act = start();
        // On a first start with no grant, the screen opens the tree picker for a result.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker starts at the status folder's document on the primary volume of the
        // external-storage documents provider.
        assertEquals(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + StatusProviders.FOLDER),
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));

        // Made before the result arrives, so reading the granted tree finds exactly one image.
        StatusProviders.make(StatusProviders.FOLDER, "a.jpg");
        shadowOf(act).receiveResult(picker, WhatsAppStatus.RESULT_OK, new Intent().setData(StatusProviders.statusTree()));
        // The activity must persist the grant; it is the first and only persisted permission here.
        assertEquals(StatusProviders.statusTree(), act.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        grid(act, R.id.rvImage, 1);
        // Once granted, the screen asks no more.
        assertEquals(null, shadowOf(start()).getNextStartedActivityForResult());
    }

    @Test
    public void imagesTabShowsFullScreenAndSavesToDcim() throws Exception {
        // Two images (a.jpg, c.png), one video; .nomedia is in neither grid, so the image grid
        // expects 2.
        StatusProviders.grantStatuses("a.jpg", "b.mp4", "c.png", ".nomedia");
        WhatsAppStatus act = start();
        grid(act, R.id.rvImage, 2);
        // e.jpg is a real 30×20 picture; the others' bytes are no image.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(StatusProviders.make(StatusProviders.FOLDER), "e.jpg"));
        pull(act.findViewById(R.id.swipeLay));
        // After the refresh the provider lists files in name order (a, b, c, e), so e.jpg is
        // expected at image position 2.
        RecyclerView rv = grid(act, R.id.rvImage, 3);

        row(rv, 2, R.id.ivThumbnail).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        ImageView picture = full.findViewById(R.id.img);
        LocalConfigServer.idleUntil(() -> picture.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // 30 / 20 = 1.5; the shown bitmap may be scaled, but it must keep the picture's aspect
        // ratio.
        assertEquals(1.5, shown.getWidth() / (double) shown.getHeight(), 0.01);

        row(rv, 0, R.id.save).performClick();
        // The copy happens off the test thread, so the test waits for the file before reading it.
        LocalConfigServer.idleUntil(() -> new File(saved, "a.jpg").exists());
        // make writes each file's own name as its bytes, so equal text proves a byte copy.
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));
        Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The save posts a notification titled with the file name.
        assertEquals("a.jpg", n.extras.getString(Notification.EXTRA_TITLE));
        // Waiting on the grid again lets the rows rebind after the save, so the save button
        // reflects the saved folder.
        grid(act, R.id.rvImage, 3);
        // a.jpg now exists in the saved folder, so its save button hides; c.png at row 1 keeps it.
        assertEquals(View.GONE, row(rv, 0, R.id.save).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1, R.id.save).getVisibility());

        // A status held as a File (not a document) saves as well.
        File f = new File(StatusProviders.make("WhatsApp/Media/.Statuses", "f.jpg"), "f.jpg");
        // Called directly with a ModelStatus built on a File; the assert follows with no wait, so
        // this path copies before returning.
        StatusSaver.copyStatusFile(new ModelStatus(f, "f.jpg", f.getPath()), act, act.waImagesData.containerRL);
        assertEquals("f.jpg", new String(Files.readAllBytes(new File(saved, "f.jpg").toPath())));
    }

    @Test
    public void gridsChangeOnTheMainThreadAndEmptyWithTheFolder() throws Exception {
        StatusProviders.grantStatuses("a.jpg", "b.mp4");
        WhatsAppStatus act = start();
        RecyclerView images = grid(act, R.id.rvImage, 1), videos = grid(act, R.id.rvVideos, 1);
        // One more image and one more video, which the grids show only after the loads below.
        StatusProviders.make(StatusProviders.FOLDER, "c.jpg", "d.mp4");
        heldWhileLoading(images, act.waImagesData::getWAStatus);
        heldWhileLoading(videos, act.waVideosData::getWaStatus);
        // Both grids reach 2 once this wait idles the main looper and the posted updates run.
        grid(act, R.id.rvImage, 2);
        grid(act, R.id.rvVideos, 2);

        // Emptied since, the folder shows the empty icon over an empty grid.
        for (File f : StatusProviders.make(StatusProviders.FOLDER).listFiles()) f.delete();
        act.waImagesData.getWAStatus();
        act.waVideosData.getWaStatus();
        LocalConfigServer.idleUntil(() -> act.waImagesData.emptyIMG.getVisibility() == View.VISIBLE && act.waVideosData.emptyIC.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, act.waImagesData.emptyIMG.getVisibility());
        assertEquals(View.VISIBLE, act.waVideosData.emptyIC.getVisibility());
        // Both grids must be empty, not just covered by the icons.
        assertEquals(0, images.getAdapter().getItemCount() + videos.getAdapter().getItemCount());
    }

    @Test
    public void belowAndroid10GridsChangeOnTheMainThreadAndEmptyWithTheFolder() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT forced to 28 sends the screen through StatusSaver.STATUS_DIRECTORY as plain
        // Files instead of the granted tree.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            File dir = StatusSaver.STATUS_DIRECTORY;
            dir.mkdirs();
            // Empties the folder so only the files written below are counted.
            for (File f : dir.listFiles()) f.delete();
            // One byte each; only the names and extensions matter to the grids.
            for (String n : new String[]{"a.jpg", "b.mp4"}) Files.write(new File(dir, n).toPath(), new byte[1]);
            WhatsAppStatus act = start();
            RecyclerView images = grid(act, R.id.rvImage, 1), videos = grid(act, R.id.rvVideos, 1);
            for (String n : new String[]{"c.jpg", "d.mp4"}) Files.write(new File(dir, n).toPath(), new byte[1]);
            heldWhileLoading(images, act.waImagesData::getWAStatus);
            heldWhileLoading(videos, act.waVideosData::getWaStatus);
            images = grid(act, R.id.rvImage, 2);
            videos = grid(act, R.id.rvVideos, 2);

            // Emptied since, the folder empties the grids, and their adapters are told.
            AtomicInteger toldImages = told(images), toldVideos = told(videos);
            for (File f : dir.listFiles()) f.delete();
            act.waImagesData.getWAStatus();
            act.waVideosData.getWaStatus();
            LocalConfigServer.idleUntil(() -> toldImages.get() > 0 && toldVideos.get() > 0);
            assertTrue(toldImages.get() > 0);
            assertTrue(toldVideos.get() > 0);
        } finally {
            // Restored even on failure, so later tests in the same run see the real SDK level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void belowAndroid10AsksStoragePermissionWith641() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // A refusal closes the screen and keeps the app's data.
            WhatsAppStatus refused = start();
            // -1 is PERMISSION_DENIED for both permissions.
            refused.onRequestPermissionsResult(WhatsAppStatus.REQUEST_PERMISSIONS, WhatsAppStatus.PERMISSIONS, new int[]{-1, -1});
            assertTrue(refused.isFinishing());
            // A refusal only finishes the screen; the shadow records no clearing of user data.
            assertFalse(shadowOf((ActivityManager) refused.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());

            WhatsAppStatus act = start();
            // A fresh launch asks again, with the screen's own request code and permission list.
            ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
            assertEquals(WhatsAppStatus.REQUEST_PERMISSIONS, asked.requestCode);
            assertArrayEquals(WhatsAppStatus.PERMISSIONS, asked.requestedPermissions);

            StatusSaver.STATUS_DIRECTORY.mkdirs();
            // Placed before the grant so the grid that loads after it finds exactly one image.
            Files.write(new File(StatusSaver.STATUS_DIRECTORY, "old.jpg").toPath(), new byte[1]);
            // The shadow application must hold the permissions too, or a self-permission check
            // would still fail after the result.
            shadowOf(act.getApplication()).grantPermissions(WhatsAppStatus.PERMISSIONS);
            // 0 is PERMISSION_GRANTED for both.
            act.onRequestPermissionsResult(WhatsAppStatus.REQUEST_PERMISSIONS, WhatsAppStatus.PERMISSIONS, new int[]{0, 0});
            grid(act, R.id.rvImage, 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void videosTabPlaysAndSavesAndHidesSaveOfSavedOnes() throws Exception {
        // d.mp4 is already in the saved folder before the grant.
        StatusProviders.make("DCIM/AutoStatus", "d.mp4");
        // Videos b.mp4 and d.mp4 come in name order, so row 0 is the unsaved b and row 1 the saved
        // d.
        StatusProviders.grantStatuses("a.jpg", "b.mp4", "d.mp4", ".nomedia");
        WhatsAppStatus act = start();
        RecyclerView rv = grid(act, R.id.rvVideos, 2);
        assertEquals(View.VISIBLE, row(rv, 0, R.id.save).getVisibility());
        assertEquals(View.GONE, row(rv, 1, R.id.save).getVisibility());

        row(rv, 0, R.id.ivThumbnail).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(SmoothPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the document URI of b.mp4 inside the granted tree, as a string.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(StatusProviders.statusTree(), "primary:" + StatusProviders.FOLDER + "/b.mp4").toString(), play.getStringExtra("filePath"));
        assertEquals("b.mp4", play.getStringExtra("fileName"));

        row(rv, 0, R.id.save).performClick();
        // Read with no wait, so the video copy is done when the click returns.
        assertEquals("b.mp4", new String(Files.readAllBytes(new File(saved, "b.mp4").toPath())));
        // Waiting on the grid again rebinds the rows, after which b.mp4 counts as saved.
        grid(act, R.id.rvVideos, 2);
        assertEquals(View.GONE, row(rv, 0, R.id.save).getVisibility());
    }

    @Test
    public void savedTabRefreshesOpensSharesAndDeletes() throws Exception {
        // Two files already saved: x.jpg at row 0 and y.mp4 at row 1.
        StatusProviders.make("DCIM/AutoStatus", "x.jpg", "y.mp4");
        WhatsAppStatus act = start();
        act.tab3.performClick();
        grid(act, R.id.rvSave, 2);
        StatusProviders.make("DCIM/AutoStatus", "z.jpg");
        act.tab2.performClick();
        // Leaving the tab and coming back reloads the list, so z.jpg now shows as a third row.
        act.tab3.performClick();
        RecyclerView rv = grid(act, R.id.rvSave, 3);

        row(rv, 1, R.id.ivThumbnail).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(SmoothPlayerActivity.class.getName(), play.getComponent().getClassName());
        // A saved file plays from its absolute path, not from a content URI.
        assertEquals(new File(saved, "y.mp4").getAbsolutePath(), play.getStringExtra("filePath"));
        // The tap below comes within 500 ms of the last one and would be dropped without this.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(rv, 0, R.id.ivThumbnail).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        row(rv, 1, R.id.share).performClick();
        // The started intent is a chooser; the send intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider, whose external_files root maps to
        // external storage.
        assertEquals("content://com.valdara.dailyexercise.provider/external_files/DCIM/AutoStatus/y.mp4", stream.toString());

        // In the saved tab the save button deletes: row 0 is x.jpg.
        row(rv, 0, R.id.save).performClick();
        assertFalse(new File(saved, "x.jpg").exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // After the delete, rows are y.mp4 and z.jpg.
        rv = grid(act, R.id.rvSave, 2);
        // A file already gone stays listed.
        new File(saved, "z.jpg").delete();
        // Row 1 is z.jpg, deleted behind the screen's back, so the delete fails.
        row(rv, 1, R.id.save).performClick();
        assertEquals("Unable to Delete File", ShadowToast.getTextOfLatestToast());
        grid(act, R.id.rvSave, 2);

        // Emptied since, the folder empties the list, and its adapter is told.
        AtomicInteger told = told(rv);
        for (File f : saved.listFiles()) f.delete();
        act.waSavedData.getSavedFiles();
        LocalConfigServer.idleUntil(() -> told.get() > 0);
        // The reload tells the adapter exactly once.
        assertEquals(1, told.get());
    }

    @Test
    public void tabsSwitchByTapAndSwipeAndBackCloses() throws Exception {
        WhatsAppStatus act = start();
        int white = act.getColor(R.color.white);
        // A swipe ends in onPageSelected, which restyles the tabs.
        act.viewWAPager.beginFakeDrag();
        // Dragging left by 80% of the width passes the halfway point, so the pager settles on page
        // 1.
        act.viewWAPager.fakeDragBy(-act.viewWAPager.getWidth() * 0.8f);
        act.viewWAPager.endFakeDrag();
        assertEquals(1, act.viewWAPager.getCurrentItem());
        // The selected tab's text turns white and the others light_sub_text.
        assertEquals(white, act.tab2.getCurrentTextColor());
        assertEquals(act.getColor(R.color.light_sub_text), act.tab1.getCurrentTextColor());

        act.tab3.performClick();
        assertEquals(2, act.viewWAPager.getCurrentItem());
        assertEquals(white, act.tab3.getCurrentTextColor());
        assertEquals(act.getColor(R.color.light_sub_text), act.tab2.getCurrentTextColor());

        act.backIC.performClick();
        assertTrue(act.isFinishing());
        // With back-press ads on, it closes from the ad callback (no ad comes).
        PreferenceManager.getDefaultSharedPreferences(act).edit().putInt("is_backpress_ads", 1).commit();
        WhatsAppStatus second = start();
        second.backIC.performClick();
        // Idling runs the pending callbacks; the screen closes from them, not from the click
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }
}
