/*
 * Plays one YouTube video. The video id arrives in the "videoLink" extra, and the player view is
 * initialized with the API key. On success the video is loaded and starts playing; on failure a
 * long toast shows the initialization result.
 */
package lk.bhasha.hirutv.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import lk.bhasha.hirutv.R;

/**
 * Plays the YouTube video whose id comes in the "videoLink" extra.
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private String videoLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        videoLink = getIntent().getStringExtra("videoLink");

        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player has brought back its own state after re-creation,
        // so loading the video again would restart it from the beginning.
        if (!wasRestored) {
            player.loadVideo(videoLink);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Error initializing YouTube player: " + result, Toast.LENGTH_LONG).show();
    }
}
