package com.valdara.dailyexercise.mainapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.utils.Utils;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.tool.UtilsForApp;

/**
 * The user pastes or types a link and downloads it into the chosen download folder; the
 * downloads screen then opens on the queued tab. Extra "link" fills the field.
 */
public class PasteLinkActivity extends AppCompatActivity {
    public EditText edtLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paste_link);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        edtLink = findViewById(R.id.edtLink);
        String link = getIntent().getStringExtra("link");
        if (link != null)
            edtLink.setText(link);
        findViewById(R.id.btnDownload).setOnClickListener(v -> download(edtLink.getText().toString().trim()));
    }

    public final void download(String link) {
        if (!UtilsForApp.IsValidUrl(link)) {
            Toast.makeText(this, R.string.invalid_link, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!link.contains("://"))
            link = "http://" + link;
        String fileName = Utils.getFileNameFromUrl(link);
        DownloadInfo info = new DownloadInfo(Uri.parse(RepositoryHelper.getSettingsRepository(this).saveDownloadsIn()), link, fileName);
        info.mimeType = Utils.getMimeTypeFromFileName(fileName);
        DownloadEngine.getInstance(this).addDownload(info);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("InProgress", true);
        startActivity(intent);
        finish();
    }
}
