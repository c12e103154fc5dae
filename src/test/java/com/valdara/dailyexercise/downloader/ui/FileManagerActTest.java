/*
 * Tests FileManagerAct through Robolectric: how it is opened from the home screen, the media
 * counts and storage ring it fills from MediaStoreTestProvider and ShadowStatFs, the permission
 * requests behind each media tile, and the screens the other entries open. Clicks are checked
 * through the activity's started intents, and next skips intents that have no component. Counts
 * are filled in asynchronously, so the tests wait with awaitUi before asserting them.
 */
package com.valdara.dailyexercise.downloader.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;

import com.valdara.dailyexercise.MediaStoreTestProvider;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;
import com.valdara.dailyexercise.mainapp.MediaAct;
import com.valdara.dailyexercise.mainapp.PasteLinkActivity;
import com.valdara.dailyexercise.mainapp.PhotoAct;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFile;
import com.valdara.dailyexercise.mainapp.File.Utils.ExtraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import static com.valdara.dailyexercise.MediaStoreTestProvider.awaitUi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActTest {

    static void grant(String... permissions) {
        // Grants on the application shadow, so checks made by any activity in the test see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The next screen started, skipping the permission dialogs. */
    static Intent next(Activity activity) {
        Intent intent;
        do {
            // Each call removes an intent from the queue, so repeated next calls step through the
            // screens in the order they were started.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void homeScreenEntryOpensFileManager() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        home.findViewById(R.id.tvFileManager).performClick();
        assertEquals(FileManagerAct.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void storageRingCountsAndDocumentScan() throws Exception {
        // 100 blocks in total, 25 free and 25 available, so 75 blocks are used. That gives "75%"
        // and the sizes asserted below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        // Media type values match the provider's URI mapping: 3 video, 2 audio, 1 image, 0 other.
        store.add("Movies", "a.mp4", 3, "video/mp4", 1000L);
        store.add("Movies", "b.mp4", 3, "video/mp4", 1000L);
        store.add("Music", "c.mp3", 2, "audio/mpeg", 1000L);
        store.add("DCIM", "d.jpg", 1, "image/jpeg", null);
        File pdf = store.add("Documents", "report.pdf", 0, "application/pdf", null);
        store.add("Documents", "notes.TXT", 0, "text/plain", null);
        // A row whose file was never written. The document count of 2 shows that such a row is
        // left out.
        store.addRow(new File(Environment.getExternalStorageDirectory(), "gone.docx"), 0, "application/msword", null);
        grant(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

        FileManagerAct act = Robolectric.buildActivity(FileManagerAct.class).setup().get();
        // Waits on the photo count as the sign that the background load has finished, then checks
        // all three counts.
        awaitUi(() -> act.photo_no.getText().toString().equals("1"));
        assertEquals("2", act.video_no.getText().toString());
        assertEquals("1", act.music_no.getText().toString());
        assertEquals("1", act.photo_no.getText().toString());

        // notes.TXT is counted even though its extension is upper case.
        assertEquals("2", act.doc_no.getText().toString());
        assertEquals(2, ExtraUtils.docFileList.size());
        // notes.TXT was added after report.pdf and has the larger date_added (1006 against 1005).
        // It is at index 0, so the PDF is at index 1.
        PojoFile newest = ExtraUtils.docFileList.get(1);
        assertEquals(pdf.getPath(), newest.path);
        // getExtension returns the stored MIME type, not a file suffix.
        assertEquals("application/pdf", newest.getExtension());
        assertEquals("text/plain", ExtraUtils.docFileList.get(0).getExtension());

        assertEquals("75%", act.storePer.getText().toString());
        assertEquals(act.getString(R.string.available) + Formatter.formatFileSize(act, 25L * ShadowStatFs.BLOCK_SIZE), act.tvSdCardStatus.getText().toString());
        assertEquals(act.getString(R.string.used) + Formatter.formatFileSize(act, 75L * ShadowStatFs.BLOCK_SIZE), act.tvSdCardStorage.getText().toString());
        // Lets the ring's progress animation finish on the looper clock before its final value is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(75f, act.circularProgressBar.getProgress(), 0.01f);
    }

    @Test
    public void tilesAskForPermissionUntilGrantedAndPartialAccessIsEnough() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        store.add("Movies", "a.mp4", 3, "video/mp4", 1000L);
        FileManagerAct act = Robolectric.buildActivity(FileManagerAct.class).setup().get();
        // With no media permission granted, the counts show "-" instead of a number.
        assertEquals("-", act.video_no.getText().toString());

        act.videoRL.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        // Each tile asks with its own request code: 2020 for video, 1010 for music, 999 for
        // photos. Video asks for full access and user-selected access together.
        assertEquals(2020, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, request.requestedPermissions);
        act.musicRl.performClick();
        assertEquals(1010, shadowOf(act).getLastRequestedPermission().requestCode);
        act.photoRL.performClick();
        assertEquals(999, shadowOf(act).getLastRequestedPermission().requestCode);
        // While permission is missing, a tile click only asks again and opens no screen.
        assertNull(next(act));

        // the user allows only some photos and videos
        grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The results are -1 (denied) for full video access and 0 (granted) for user-selected
        // access. The activity treats partial access as enough and loads the video count.
        act.onRequestPermissionsResult(2020, request.requestedPermissions, new int[]{-1, 0});
        awaitUi(() -> act.video_no.getText().toString().equals("1"));
        assertEquals("1", act.video_no.getText().toString());
        act.videoRL.performClick();
        Intent video = next(act);
        assertEquals(MediaAct.class.getName(), video.getComponent().getClassName());
        assertEquals("video", video.getStringExtra("media"));
        act.photoRL.performClick();
        assertEquals(PhotoAct.class.getName(), next(act).getComponent().getClassName());
        // Partial visual access does not cover audio, so the music tile still opens nothing.
        act.musicRl.performClick();
        assertNull(next(act));

        grant(Manifest.permission.READ_MEDIA_AUDIO);
        act.musicRl.performClick();
        assertEquals("music", next(act).getStringExtra("media"));

        // back from the video screen with videos granted: photos are asked for next
        grant(Manifest.permission.READ_MEDIA_VIDEO);
        // Result code 444, coming back from the video screen with videos now granted, leads
        // straight to the photo request with code 999.
        act.onActivityResult(444, Activity.RESULT_OK, null);
        request = shadowOf(act).getLastRequestedPermission();
        assertEquals(999, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, request.requestedPermissions);
    }

    @Test
    public void linkDownloadsDocumentsAndBackTiles() {
        FileManagerAct act = Robolectric.buildActivity(FileManagerAct.class).setup().get();
        act.urlDownloader.performClick();
        assertEquals(PasteLinkActivity.class.getName(), next(act).getComponent().getClassName());
        act.relDownloads.performClick();
        assertEquals(MainActivity.class.getName(), next(act).getComponent().getClassName());
        // No media permission is granted in this test, and the documents tile opens no screen.
        act.docRL.performClick();
        assertNull(next(act));
        act.back_ic.performClick();
        assertTrue(act.isFinishing());
    }
}
