/*
 * Lets the user pick a video, copies the picked content into the app's cache directory and uploads
 * that copy. A pick sets videoFile in onActivityResult. The upload button reads videoFile and,
 * when it is set, runs UploadTask, which posts the file off the main thread and hands the server's
 * reply to showResult back on the main thread. Pressing upload before a successful pick shows the
 * failure dialog and sends no request.
 */
package lk.bhasha.hirutv.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.util.AlertDialogManager;
import lk.bhasha.hirutv.util.HttpConnector;
import lk.bhasha.hirutv.util.Links;
import lk.bhasha.hirutv.util.Utils;

/**
 * Picks a video, copies it to the cache and posts it to the upload service as the multipart part
 * "file". The server's answer is shown in a dialog.
 */
public class UploadActivity extends AppCompatActivity {

    /**
     * This request code ties the chooser's result back to onActivityResult.
     */
    private static final int PICK_VIDEO = 1;

    /**
     * This is set only after a copy finishes. If a later copy fails, it keeps the previous pick,
     * or stays null.
     */
    private File videoFile;
    private TextView chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upload Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chosen = (TextView) findViewById(R.id.txt_chosen);

        findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_VIDEO);
            }
        });

        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoFile == null) {
                    showResult(null);
                } else {
                    new UploadTask().execute(videoFile);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no content URI.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The cache copy is named after the last segment of the content URI, so two picks whose
        // URIs end the same way write to the same file.
        File file = new File(getCacheDir(), data.getData().getLastPathSegment());
        // try-with-resources closes both streams even when the copy throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            Utils.CopyStream(in, out);
            videoFile = file;
            chosen.setText(file.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response means nothing was uploaded.
     */
    private void showResult(String response) {
        // The null case covers both pressing upload with no video chosen and an upload for which
        // postMultipart returned null.
        if (response == null) {
            new AlertDialogManager().showAlertDialog(this, "Upload failed",
                    "No video was uploaded. Choose a video and try again.", false);
        } else {
            new AlertDialogManager().showAlertDialog(this, "Upload", response, true);
        }
    }

    private class UploadTask extends AsyncTask<File, Void, String> {

        /**
         * Runs on a background thread. The single file passed to execute becomes the part named
         * "file" of a multipart body.
         */
        @Override
        protected String doInBackground(File... files) {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(files[0]));
            return new HttpConnector().postMultipart(Links.UPLOAD, entity);
        }

        /**
         * Runs back on the main thread, where the dialog can be shown.
         */
        @Override
        protected void onPostExecute(String response) {
            showResult(response);
        }
    }
}
