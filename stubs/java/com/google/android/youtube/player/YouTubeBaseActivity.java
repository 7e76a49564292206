// Stand-in for the YouTube Android Player API, which no registry serves: activities that hold a
// YouTubePlayerView extend this class.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
