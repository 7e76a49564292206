/*
 * Plays a live HTTP stream in a video view with playback controls. onCreate shows a buffering
 * dialog and points the view at the stream. The prepared listener then closes the dialog and
 * starts playback, while the error listener only closes it. onDestroy closes the dialog again so
 * it does not outlive the activity.
 */
package lk.bhasha.hirutv.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import lk.bhasha.hirutv.R;

public class LiveWatch extends Activity {
	private ProgressDialog progressDialog;
	String streamUrl = "http://cdncities.com/8012/8012/playlist.m3u8";	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_stream);
		
		final VideoView videoView = (VideoView) findViewById(R.id.videoView1);
        MediaController mc = new MediaController(LiveWatch.this);
        mc.setAnchorView(videoView);
        Uri video = Uri.parse(streamUrl);

        // Shown before setVideoURI so it is already visible while the stream prepares; the true
        // flag makes it indeterminate.
        progressDialog = ProgressDialog.show(LiveWatch.this, "", "Buffering...",
                true);

        videoView.setMediaController(mc);
        videoView.setVideoURI(video);
        Toast.makeText(getApplicationContext(), "Please wait few seconds to buffer video", Toast.LENGTH_LONG)
        		.show();
        
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressDialog.dismiss();
                // Playback starts only here, once the player has prepared the stream.
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                // Returning false leaves the error unhandled here, so VideoView falls back to its
                // default error handling.
                return false;
            }
        });
}

	@Override
	protected void onDestroy() {
		// Closing the dialog before super avoids leaking its window when the activity ends
		// mid-buffer.
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.live_stream, menu);
		return true;
	}
	
   @Override
   public void onBackPressed() {
    	super.onBackPressed();
    	finish();
      }

}
