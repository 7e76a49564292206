/*
 * Builds the music video list from the cached home feed. The feed's "musicvideos" array is split
 * into three parallel arrays holding each entry's image link, name and programId, and these feed
 * MusicVideoAdapter. A tap on row N starts YouTubePlayerActivity with the programId at index N as
 * the "videoLink" extra, which that activity loads as a YouTube video id.
 */
package lk.bhasha.hirutv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.adapter.MusicVideoAdapter;
import lk.bhasha.hirutv.util.Deserializer;

/**
 * Lists the music videos of the cached home feed. A tap plays the video.
 */
public class MusiVideoClass extends AppCompatActivity {

    private static final String TAG_ARRAY_MUSIC = "musicvideos";
    private static final String TAG_MU_ID = "programId";
    private static final String TAG_MU_IMAGEURL = "imageLink";
    private static final String TAG_MU_PROGRAMMENAME = "programName";

    /**
     * These start empty so the adapter and the click handler still get arrays when the feed cannot
     * be parsed.
     */
    private String[] musicUrls = new String[0];
    private String[] musicName = new String[0];
    private String[] musicID = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Music Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Deserializer returns "" when no feed was saved, and new JSONObject("") throws
        // JSONException. The arrays then stay empty and the list shows no rows. If one entry lacks
        // a key, the loop stops there: the arrays keep their full length, but that entry's unset
        // slots and all later ones stay null.
        try {
            JSONArray jarray_music = new JSONObject(Deserializer.loadFromFile(this)).getJSONArray(TAG_ARRAY_MUSIC);
            musicUrls = new String[jarray_music.length()];
            musicName = new String[jarray_music.length()];
            musicID = new String[jarray_music.length()];
            for (int i = 0; i < jarray_music.length(); i++) {
                JSONObject json_data = jarray_music.getJSONObject(i);
                musicUrls[i] = json_data.getString(TAG_MU_IMAGEURL);
                musicName[i] = json_data.getString(TAG_MU_PROGRAMMENAME);
                musicID[i] = json_data.getString(TAG_MU_ID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView list = (ListView) findViewById(R.id.music_list);
        list.setAdapter(new MusicVideoAdapter(this, musicUrls, musicName, musicID));
        // The row position is a valid index into musicID because the adapter was built from the
        // same arrays, in the same order.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MusiVideoClass.this, YouTubePlayerActivity.class);
                intent.putExtra("videoLink", musicID[position]);
                startActivity(intent);
            }
        });
    }
}
