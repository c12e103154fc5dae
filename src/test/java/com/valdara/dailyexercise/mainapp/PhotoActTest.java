/*
 * Tests the photo browser against a fake MediaStore installed by MediaStoreTestProvider. Images
 * are seeded into folders, read permissions are granted through the application shadow, and
 * PhotoAct loads the images asynchronously, so each test waits with awaitUi before using the
 * adapter. The first test walks from the full grid through the folder picker to the image slider.
 * The second covers no permission, partial user-selected access with its prompt for full access,
 * and the back button's result.
 */
package com.valdara.dailyexercise.mainapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdara.dailyexercise.MediaStoreTestProvider;
import com.valdara.dailyexercise.mainapp.File.ImageSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.valdara.dailyexercise.MediaStoreTestProvider.awaitUi;
import static com.valdara.dailyexercise.MediaStoreTestProvider.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoActTest {

    /**
     * Grants on the application shadow, so the permission checks of any activity built afterwards
     * see them.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void gridFolderPickerAndSlider() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        // Three images in two folders. The picker later shows three rows, and row 1 selects
        // Camera, which holds two of them.
        store.add("DCIM/Camera", "a.jpg", 1, "image/jpeg", null);
        store.add("Pictures", "b.jpg", 1, "image/jpeg", null);
        store.add("DCIM/Camera", "c.jpg", 1, "image/jpeg", null);
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        PhotoAct act = Robolectric.buildActivity(PhotoAct.class).setup().get();
        awaitUi(() -> act.vFileadapter != null);

        // All three images show, and tvAddVideo stays hidden because full READ_MEDIA_IMAGES access
        // was granted.
        assertEquals(3, act.vFileadapter.getItemCount());
        assertEquals(View.GONE, act.tvAddVideo.getVisibility());
        act.tvFolderNAme.performClick();
        assertEquals(View.VISIBLE, act.relative_folders.getVisibility());
        assertEquals(3, act.rvTopFolder.getAdapter().getItemCount());
        // Choosing a folder renames the header, closes the picker and filters the grid, all in the
        // same click.
        row(act.rvTopFolder, 1).performClick();
        assertEquals("Camera", act.tvFolderNAme.getText().toString());
        assertEquals(View.GONE, act.relative_folders.getVisibility());
        assertEquals(2, act.vFileadapter.getItemCount());

        // Row 1 of the filtered grid is c.jpg, the second Camera image, so the slider holds only
        // the two Camera images and opens at position 1.
        row(act.foldersRv, 1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageSlider.class.getName(), next.getComponent().getClassName());
        ImageSlider slider = Robolectric.buildActivity(ImageSlider.class, next).setup().get();
        assertEquals(2, slider.viewPager.getAdapter().getItemCount());
        assertEquals(1, slider.viewPager.getCurrentItem());
        assertTrue(slider.images.get(1).getPath().endsWith("Camera/c.jpg"));
    }

    @Test
    public void partialAccessAsksForMoreAndRefusedLoadsNothing() throws Exception {
        MediaStoreTestProvider.install();
        // With no permission, the activity shows no spinner and never creates the adapter.
        PhotoAct refused = Robolectric.buildActivity(PhotoAct.class).setup().get();
        assertEquals(View.GONE, refused.loading.getVisibility());
        assertNull(refused.vFileadapter);

        // With only user-selected access the images still load, but the add prompt and the error
        // bar stay visible.
        grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        PhotoAct act = Robolectric.buildActivity(PhotoAct.class).setup().get();
        awaitUi(() -> act.vFileadapter != null);
        assertEquals(View.VISIBLE, act.tvAddVideo.getVisibility());
        assertEquals(View.VISIBLE, act.relativeError.getVisibility());
        act.tvAddVideo.performClick();
        // Tapping the prompt asks for both permissions under request code 999.
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(999, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, request.requestedPermissions);

        grant(Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric shows no permission dialog, so the result is delivered by hand. The grant
        // must come first so the activity's check then sees full access and hides the prompt; 0 is
        // PERMISSION_GRANTED.
        act.onRequestPermissionsResult(999, request.requestedPermissions, new int[]{0, 0});
        assertEquals(View.GONE, act.tvAddVideo.getVisibility());
        // Back finishes the activity with RESULT_OK.
        act.back.performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }
}
