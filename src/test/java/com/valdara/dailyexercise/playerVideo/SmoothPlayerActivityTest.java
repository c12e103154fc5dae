package com.valdara.dailyexercise.playerVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.valdara.dailyexercise.downloader.LocalHttpServer;

import com.valdara.dailyexercise.mainapp.ClassImageViewer;

import org.junit.Test;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmoothPlayerActivityTest {
    private static String played(String filePath) {
        SmoothPlayerActivity a = Robolectric.buildActivity(SmoothPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmoothPlayerActivity.class)
                        .putExtra("filePath", filePath).putExtra("fileName", "clip.mp4")
                        .putExtra("type_", "download").putExtra("from_notif", 0)).setup().get();
        assertEquals("clip.mp4", a.getSupportActionBar().getTitle());
        return shadowOf(a.videoView).getVideoURIString();
    }

    @Test
    public void playsPlainPathFileAndContentUris() {
        assertEquals("file:///sdcard/Download/clip.mp4", played("/sdcard/Download/clip.mp4"));
        assertEquals("file:///sdcard/Download/clip.mp4", played("file:///sdcard/Download/clip.mp4"));
        assertEquals("content://media/external/video/media/7", played("content://media/external/video/media/7"));
    }

    @Test
    public void imageViewerShowsTheImage() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClassImageViewer a = Robolectric.buildActivity(ClassImageViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassImageViewer.class)
                        .putExtra("file_uri", Uri.fromFile(png).toString()).putExtra("file_name", "p.png")).setup().get();
        assertEquals("p.png", a.getSupportActionBar().getTitle());
        LocalHttpServer.awaitMain(() -> a.imageView.getDrawable() != null);
    }
}
