/*
 * Shows the episode list of one TV program, with a header image, per-row thumbnails and share
 * actions. onCreate reads the program id from one of two sets of intent extras. It then shows any
 * cached episode JSON through offlineSupport and starts LoadEpisodes to fetch fresh JSON. Both
 * paths go through setDataFromJson, which fills the parallel pro_title, pro_play and pro_date
 * arrays that the adapter reads by position, so the adapter is only attached after a parse
 * succeeds. Tapping a row opens YouTubePlayerActivity, and a row's share button opens a popup
 * whose action builds a share intent.
 */
package lk.bhasha.hirutv.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.views.ImageViewPlus;
import lk.bhasha.hirutv.util.Deserializer;
import lk.bhasha.hirutv.util.JSONParser;
import lk.bhasha.sdk.SettRenderingEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramActivity extends AppCompatActivity {

    /**
     * Keys read from each object in the "episodes" array; setDataFromJson treats a missing key as
     * a failed parse.
     */
    private static final String TAG_ARRAY_EPISODES = "episodes";
    private static final String TAG_PRO_TITLE = "title";
    private static final String TAG_PRO_PLAY = "youtubeId";
    private static final String TAG_PRO_DESCIPTION = "description";
    private static final String TAG_PRO_DATE = "date";

    /**
     * Extra keys for a normal launch, where the program id arrives as an int.
     */
    private static final String PRO_ID = "pro_id";
    private static final String PRO_URL = "pro_url";
    private static final String PRO_NAME = "pro_name";
    private static final String PRO_DESCRIPTION = "pro_description";

    /**
     * EXTRA_PRO_ID is an intent extra holding the id as a string, while the other three are keys
     * read from the fetched JSON when isPush is set.
     */
    private static final String EXTRA_PRO_URLS = "imageLink";
    private static final String EXTRA_PRO_NAME = "programName";
    private static final String EXTRA_PRO_DESCRIPTION = "description";
    private static final String EXTRA_PRO_ID = "programId";

    String url, name, description;
    ImageView episode_view;
    boolean parseFailed = false;
    public ImageLoader imageLoader;
    SettRenderingEngine sett;
    /**
     * Being static, this is shared by every instance of the activity, and each onCreate that finds
     * an id overwrites it; LoadEpisodes reads it when it runs.
     */
    static int program_id;
    private ListView lv1;
    private ProgressBar progressBar;
    /**
     * Parallel arrays: index i in each describes the same episode. They stay null until
     * setDataFromJson replaces them with arrays sized to the episodes array.
     */
    private String[] pro_title = null;
    private String[] pro_play = null;
    private String[] pro_date = null;

    JSONArray jarray_episodes = null;
    private Toolbar toolbar;
    ImageViewPlus imageview;
    private ShareActionProvider provider;

    /**
     * Set when the intent has EXTRA_PRO_ID but not PRO_ID; url, name and description then come
     * from the response instead of the extras.
     */
    private boolean isPush = false;

    DisplayImageOptions options;

    private AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position indexes pro_play directly, so it relies on the adapter's rows
            // matching the array order.
            String videoLink = pro_play[i];

            Intent intent = new Intent(ProgramActivity.this, YouTubePlayerActivity.class);
            intent.putExtra("videoLink", videoLink);
            startActivity(intent);
        }
    };

    /**
     * getCount reads pro_play.length, so this adapter must not be attached before setDataFromJson
     * has filled the arrays; both places that attach it check parseFailed first.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pro_play.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View myView = layoutInflater.inflate(R.layout.sub_main_listitem, null);

            final TextView episodeTitleView = (TextView) myView.findViewById(R.id.episode_title);

            final TextView episodeDesc = (TextView) myView.findViewById(R.id.episode_dis);

            // The second text line shows the program name, the same on every row.
            episodeDesc.setText(name);

            String urlnew = "http://img.youtube.com/vi/" + pro_play[position] + "/default.jpg";
            episode_view = (ImageView) myView.findViewById(R.id.eimage);

            imageLoader.displayImage(urlnew, episode_view, options);
            Log.d(ProgramActivity.class.getSimpleName(), "UTube: " + urlnew);

            final Button buttonShare = (Button) myView.findViewById(R.id.share);
            final String header = pro_title[position];
            final String videoId = pro_play[position];

            // The date "0000-00-00" means no date and leaves the title bare; any other date adds a
            // prefix, so title "12" shows as "Episode  12" with two spaces from the extra " ".
            if (!pro_date[position].trim().equals("0000-00-00")) {
                episodeTitleView.setText("Episode " + " " + header);
            } else {
                episodeTitleView.setText(header);
            }

            // The click listener only receives the view, so the title and video id travel as view
            // tags that getPopup reads back.
            buttonShare.setTag(R.id.title, header);
            buttonShare.setTag(R.id.video_id, videoId);
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopup(v);
                }
            });
            return myView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar_hiru_sub_main);
        // The layout may lack this toolbar, in which case no support action bar is set up.
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // image loader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // One placeholder drawable is used while loading, for an empty URI and on failure, so a
        // row never shows a blank image slot.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .build();

        sett = new SettRenderingEngine(getApplicationContext());

        //Network connection on main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Permits all operations on the main thread for API levels above Gingerbread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        lv1 = (ListView) findViewById(R.id.include_common_list).findViewById(R.id.list_listview);

        progressBar = (ProgressBar) findViewById(R.id.include_common_list)
                .findViewById(R.id.prg_common_list);

        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.list_background_pressed),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // The spinner runs and the list stays hidden until offlineSupport or LoadEpisodes has data
        // to show.
        progressBar.setVisibility(View.VISIBLE);

        lv1.setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getExtras();

        // Two launch shapes: PRO_ID with an int id, or EXTRA_PRO_ID with the id as a string. If
        // neither is present, program_id keeps whatever value the static field already held.
        if (bundle.containsKey(PRO_ID)) {
            if (bundle.containsKey(PRO_URL)) {
                url = bundle.getString(PRO_URL);
            }

            if (bundle.containsKey(PRO_NAME)) {
                name = bundle.getString(PRO_NAME);
                getSupportActionBar().setTitle("");
            }

            if (bundle.containsKey(PRO_DESCRIPTION)) {
                description = bundle.getString(PRO_DESCRIPTION);
            }

            if (bundle.containsKey(PRO_ID)) {
                program_id = bundle.getInt(PRO_ID);
            }
        } else if (bundle.containsKey(EXTRA_PRO_ID)) {
            isPush = true;
            if (bundle.containsKey(EXTRA_PRO_ID)) {
                // Integer.valueOf throws NumberFormatException for a non-numeric string.
                program_id = Integer.valueOf(bundle.getString(EXTRA_PRO_ID));
            }
        }

        // The cache is read before the fetch starts, so saved episodes can appear before the
        // network answers.
        offlineSupport(program_id);

        new LoadEpisodes().execute();

        // Safe to assign after execute(): onPostExecute is posted to the main thread and cannot
        // run until onCreate returns.
        imageview = (ImageViewPlus) findViewById(R.id.teledrama_iv);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.menu_share);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        item.setVisible(true);

        // The action provider supplies the toolbar share button; doShareUpdate gives it its
        // intent.
        provider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        provider.setShareHistoryFileName("share_history.xml");

        doShareUpdate();

        return true;
    }

    private void doShareUpdate() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // If name is still null here, concatenation writes "null". For name "Foo" the text is
        // "Watch  Foo on  " followed by the store link.
        String tag = " " + name + " on ";

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch " + tag
                + " https://play.google.com/store/apps/details?id=lk.bhasha.hirutv");
        provider.setShareIntent(shareIntent);
    }

    /**
     * Fills the parallel episode arrays from the "episodes" array. Any missing key raises
     * JSONException, which sets parseFailed, shows a toast and finishes the activity. In that case
     * the arrays may be left partly filled.
     */
    public void setDataFromJson(JSONObject json) {
        // Reset so each call is judged on its own input, not on an earlier failure.
        parseFailed = false;
        if (json != null) {
            try {
                if (isPush) {
                    url = json.getString(EXTRA_PRO_URLS);
                    name = json.getString(EXTRA_PRO_NAME);
                    description = json.getString(EXTRA_PRO_DESCRIPTION);
                }

                // A missing "episodes" key throws here and is handled like any other missing key.
                jarray_episodes = json.getJSONArray(TAG_ARRAY_EPISODES);

                if (jarray_episodes != null) {
                    String[] pro_description = new String[jarray_episodes.length()];
                    pro_title = new String[jarray_episodes.length()];
                    pro_play = new String[jarray_episodes.length()];
                    pro_date = new String[jarray_episodes.length()];

                    for (int i = 0; i < jarray_episodes.length(); i++) {
                        JSONObject c = jarray_episodes.getJSONObject(i);

                        pro_description[i] = c.getString(TAG_PRO_DESCIPTION);
                        pro_title[i] = c.getString(TAG_PRO_TITLE);
                        pro_play[i] = c.getString(TAG_PRO_PLAY);
                        pro_date[i] = c.getString(TAG_PRO_DATE);
                    }
                }
            } catch (JSONException e) {
                parseFailed = true;
                Toast.makeText(ProgramActivity.this, "search not found..", Toast.LENGTH_LONG).show();
                finish();

                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the cached episode list for programId before the network fetch returns. An empty or
     * broken cache leaves the list hidden and the progress bar running, and one that lacks a key
     * closes the screen as setDataFromJson does.
     */
    public void offlineSupport(int programId) {
        JSONObject json = null;
        String result = Deserializer.loadEpisodeDataFromFile(this, programId);
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            setDataFromJson(json);
            // The activity is already finishing, so the views are left as they are.
            if (parseFailed) {
                return;
            }

            lv1.setVisibility(View.VISIBLE);
            lv1.setAdapter(adapter);

            progressBar.setVisibility(View.GONE);
        }
    }

    public void getPopup(final View v) {
        // Anchored to the tapped share button, whose tags hold the row's title and video id.
        PopupMenu popup = new PopupMenu(ProgramActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The listener ignores which menu item was chosen, so every item in context_menu
                // shares the same row.
                shareIt((String) v.getTag(R.id.title), (String) v.getTag(R.id.video_id));
                return true;
            }
        });

        popup.show();
    }

    public void shareIt(String header, String video_id) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String tag = " " + name + " Episode " + header + " ";
        String url = "https://www.youtube.com/watch?v=" + video_id;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Watch " + tag + url);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Fetches the episode list for the static program_id. When it parses, it caches the raw JSON
     * per program id, which offlineSupport reads on the next launch. A null result finishes the
     * activity, even if cached rows are already shown.
     */
    class LoadEpisodes extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and builds the query from program_id as it stands when the task
         * runs.
         */
        protected JSONObject doInBackground(String... args) {

            String episodeJsonUrl = "http://www.tvchannel.example/json/episodes.php?prog="
                    + Integer.toString(program_id);

            JSONParser jParser = new JSONParser();

            return jParser.getJSONFromUrl(episodeJsonUrl);
        }

        @Override
        protected void onPostExecute(final JSONObject json) {

            // Hidden whether or not the fetch succeeded, so on a parse failure nothing is shown
            // while the activity closes.
            progressBar.setVisibility(View.GONE);

            if (json != null) {
                setDataFromJson(json);

                if (!parseFailed) {
                    // Only responses that parsed are cached, so offlineSupport never reloads one
                    // that failed here.
                    Deserializer.episodDataSaveToFile(ProgramActivity.this, json.toString(), program_id);
                }

                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // at once rather than queueing it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The header image and list are left untouched for a result that did
                        // not parse.
                        if (!parseFailed) {
                            // url holds either the PRO_URL extra or, for push launches, the value
                            // just read from the response.
                            imageview.setImageUrl(url);

                            lv1.setVisibility(View.VISIBLE);
                            lv1.setAdapter(adapter);
                            lv1.setOnItemClickListener(itemClickListener);
                        }
                    }
                });
            } else {
                // A null result closes the screen even if offlineSupport has already filled the
                // list.
                finish();
            }
        }
    }

    /**
     * In landscape the player goes fullscreen only while playing. In portrait it always leaves
     * fullscreen, and other orientations change nothing.
     */
    public void onFullscreen(boolean b) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player.isPlaying()) {
                player.setFullscreen(true);
            } else {
                player.setFullscreen(false);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setFullscreen(false);
        }
    }

    @Override
    public void onDestroy() {
        // Released only if a player was set.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home/up closes the screen. Every item returns true, so the system never handles any item
        // itself.
        if (i == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Read by onFullscreen and onDestroy; only onDestroy checks it for null.
     */
    private YouTubePlayer player;
}
