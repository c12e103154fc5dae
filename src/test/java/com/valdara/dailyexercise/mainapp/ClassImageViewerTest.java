/*
 * Writes an 8 by 8 PNG into the app's files directory and opens ClassImageViewer with that file's
 * URI and name as extras. It then checks that the action bar shows the name and that the image
 * view ends up with a drawable.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.valdara.dailyexercise.downloader.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ClassImageViewerTest {
    @Test
    public void imageViewerShowsTheImage() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Any decodable image will do; an ARGB_8888 bitmap compressed at quality 100 gives a
            // valid PNG file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClassImageViewer a = Robolectric.buildActivity(ClassImageViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassImageViewer.class)
                        .putExtra("file_uri", Uri.fromFile(png).toString()).putExtra("file_name", "p.png")).setup().get();
        assertEquals("p.png", a.getSupportActionBar().getTitle());
        // The drawable is not set by the time setup returns, so the condition is handed to
        // LocalHttpServer.awaitMain to wait for, not asserted once.
        LocalHttpServer.awaitMain(() -> a.imageView.getDrawable() != null);
    }
}
