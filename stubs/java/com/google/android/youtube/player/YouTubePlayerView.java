// Stand-in for the YouTube Android Player API: no video is streamed. The view hands out a player
// that shows and logs the id it was asked to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private class Player implements YouTubePlayer {
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            playing = true;
            setText("Playing YouTube video " + videoId);
            Log.i("YouTubePlayer", "loadVideo " + videoId);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /**
         * Does nothing in this stub, whereas the real YouTube player switches into or out of
         * fullscreen.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void release() {
            playing = false;
            setText("");
        }
    }
}
