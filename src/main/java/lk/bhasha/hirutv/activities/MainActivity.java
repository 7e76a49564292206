/*
 * Builds the home screen of a TV app from a JSON feed that holds categories, slides, now/next
 * listings and programme lists. LoadAJson fetches that feed and a live-stream feed off the main
 * thread. setDataFromJson then copies the feed into parallel arrays, and the views are bound from
 * those arrays. After a successful parse the feed is cached and a has_run flag is set, so on later
 * launches offlineSupport fills the screen from the cache before the network answers. While the
 * activity is started, a Handler loop advances the slide pager every 4.5 seconds. A navigation
 * drawer opens the other activities, and two banner ads are shown, the lower one only while the
 * top banner is scrolled out of view.
 */
package lk.bhasha.hirutv.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.adapter.MenuListAdapter;
import lk.bhasha.hirutv.adapter.MusicVideoAdapter;
import lk.bhasha.hirutv.adapter.SlideShowAdapter;
import lk.bhasha.hirutv.adapter.TeledramaAdapter;
import lk.bhasha.hirutv.data.Show;
import lk.bhasha.hirutv.util.ConnectionDetector;
import lk.bhasha.hirutv.util.Deserializer;
import lk.bhasha.hirutv.util.HorizontalListView;
import lk.bhasha.hirutv.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Intent extra keys read by ProgramActivity; PRO_URL has the same value as the "pro_url"
     * literal used in several click handlers, so both forms set the same extra.
     */
    private static final String PRO_DESCRIPTION = "pro_description";
    private static final String PRO_ID = "pro_id";
    private static final String PRO_NAME = "pro_name";
    private static final String PRO_URL = "pro_url";
    // JSON array names
    private static final String TAG_ARRAY_CATEGORIES = "categories";
    /**
     * The first entry's streaming field of this array decides whether live watching is offered; 1
     * means live.
     */
    private static final String TAG_ARRAY_STREAMSTATUS = "streamStatus";

    private static final String TAG_ARRAY_MOSTPOPULAR = "mostpopularprograms";
    private static final String TAG_ARRAY_SLIDESHOW = "slideShowImages";
    private static final String TAG_ARRAY_NOWSHOWING = "nowNextShowing";
    private static final String TAG_ARRAY_TELEDRAMA = "teledramas";
    private static final String TAG_ARRAY_REALITY = "reality";
    private static final String TAG_ARRAY_ENTERTAINMENT = "entertainment";
    private static final String TAG_ARRAY_DOCUMENTARIES = "documentaries";
    private static final String TAG_ARRAY_OTHERS = "other";
    private static final String TAG_ARRAY_MUSIC = "musicvideos";

    // JSON field names
    private static final String TAG_CAT_NAMES = "categoryName";
    private static final String TAG_CAT_VIEWS = "views";
    private static final String TAG_STREAM = "streaming";
    private static final String TAG_SLID_ID = "programId";
    private static final String TAG_SLID_IMAGELINK = "imageLink";
    /**
     * Each category has its own set of field constants, but they all resolve to the same
     * programId, imageLink, programName, description and views keys.
     */
    private static final String TAG_ID = "programId";
    private static final String TAG_IMAGEURL = "imageLink";
    private static final String TAG_PROGRAMMENAME = "programName";
    private static final String TAG_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_DOC_PROGRAMMENAME = "programName";
    private static final String TAG_DOC_IMAGEURL = "imageLink";
    private static final String TAG_DOC_ID = "programId";
    private static final String TAG_DOC_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_DOC_VIEWS = "views";
    private static final String TAG_EN_ID = "programId";
    private static final String TAG_EN_IMAGEURL = "imageLink";
    private static final String TAG_EN_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_EN_PROGRAMMENAME = "programName";
    private static final String TAG_EN_VIEWS = "views";
    private static final String TAG_MP_ID = "programId";
    private static final String TAG_MP_IMAGEURL = "imageLink";
    private static final String TAG_MP_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_MP_PROGRAMMENAME = "programName";
    private static final String TAG_MP_VIEWS = "views";
    /**
     * Only the music entries carry a downloadLink, and only they keep programId as a string.
     */
    private static final String TAG_MU_DOWNLOAD = "downloadLink";
    private static final String TAG_MU_ID = "programId";
    private static final String TAG_MU_IMAGEURL = "imageLink";
    private static final String TAG_MU_PROGRAMMENAME = "programName";
    /**
     * Entries of nowNextShowing are read by position: index 0 fills the "now" views and index 1
     * the "next" views.
     */
    private static final String TAG_NOWSHOWING_PNAME = "programName";
    private static final String TAG_NOWSHOWING_PTIME = "programTime";
    private static final String TAG_OT_ID = "programId";
    private static final String TAG_OT_IMAGEURL = "imageLink";
    private static final String TAG_OT_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_OT_PROGRAMMENAME = "programName";
    private static final String TAG_OT_VIEWS = "views";
    private static final String TAG_T_ID = "programId";
    private static final String TAG_T_IMAGEURL = "imageLink";
    private static final String TAG_T_PROGRAMMEDESCRIPTION = "description";
    private static final String TAG_T_PROGRAMMENAME = "programName";
    private static final String TAG_T_VIEWS = "views";
    /**
     * Name of the private preferences file that holds the has_run flag.
     */
    public static final String SHEARED_PREFEREANCE = "hiru_tv";
    /**
     * Set to true once a fetched feed has parsed and been cached; onCreate checks it to decide
     * whether to show the cached feed first.
     */
    public static final String SHEARD_PREF_KEY_HAS_RUN = "has_run";
    /**
     * Set to this activity in onCreate and used as the context for adapters, intents and the cache
     * file.
     */
    public Context context;
    /**
     * Set by setDataFromJson when its latest parse failed, and read to skip binding views.
     */
    boolean parseFailed = false;
    /**
     * Formats view counts with the default locale's grouping, so 12345 is shown as "12,345" in an
     * English locale.
     */
    NumberFormat nf = NumberFormat.getInstance();

    /**
     * One horizontal list per category, each bound to an adapter over that category's parallel
     * arrays.
     */
    HorizontalListView teledrama_listview;
    HorizontalListView reality_listview;
    HorizontalListView entertainment_listview;
    HorizontalListView mostpopular_listview;
    HorizontalListView other_listview;
    HorizontalListView music_listview;
    JSONArray jarray_reality;

    /**
     * Opens LiveWatch when clicked; its image is switched to the "not live" drawable when the
     * stream status is not 1.
     */
    ImageView watch_now;
    ImageView img_you_tube_live;

    /**
     * The top banner container, filled by showAds.
     */
    private LinearLayout adLayout;
    private LinearLayout adLayout2;
    /**
     * The lower banner container, shown and hidden by the scroll listener.
     */
    private LinearLayout adLayoutBottom;
    private NestedScrollView mScrollView;

    /**
     * Application context, used only for the About activity intent.
     */
    private Context con;
    private ViewPager pager;
    private MainActivity activity;
    /**
     * Ad unit id given to both banners.
     */
    private static String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";

    ConnectionDetector cd;


    /**
     * Per-category view-count labels, filled from categories_views by fixed indexes.
     */
    TextView teledramas_views;
    TextView reality_views;
    TextView entertaintment_views;
    TextView documentaries_views;
    TextView mostpopular_views;
    TextView other_views;
    /**
     * Recreated on each background load.
     */
    ArrayList<HashMap<String, String>> jArrayList;
    /**
     * Written on the background thread by LoadAJson and read by the live button's click handler;
     * stays null if that fetch fails.
     */
    private JSONObject youtubeJsonObject;
    private ProgressBar progressBar;
    /**
     * Filled from the categories array. The bind code reads index 0 as documentaries, 1
     * entertainment, 2 other, 3 teledramas, 4 most popular and 5 reality.
     */
    private int[] categories_views = null;
    private String[] categories_name = null;
    /**
     * For each category the five arrays share one index, so teleName[i], teleUrls[i] and teleID[i]
     * belong to the same programme.
     */
    private String[] teleUrls = null;
    private String[] teleName = null;
    private String[] teleDescription = null;
    private int[] teleID = null;
    private int[] teleViews = null;
    private String[] realityUrls;
    private String[] realityNames;
    private String[] realityDescription;
    private int[] realityId;
    private int[] realityViews;
    private String[] enteraintmentUrls = null;
    private String[] enteraintmentName = null;
    private String[] enteraintmentDesc = null;
    private int[] enteraintmentID = null;
    private int[] enteraintmentViews = null;
    private String[] mostpopularUrls = null;
    private String[] mostpopularName = null;
    private String[] mostpopularDescription = null;
    private int[] mostpopularID = null;
    private int[] mostpopularViews = null;
    private String[] documentariesUrls = null;
    private String[] documentariesName = null;
    private String[] documentariesDescription = null;
    private int[] documentariesID = null;
    private int[] documentariesViews = null;
    private String[] othersUrls = null;
    private String[] othersName = null;
    private String[] othersDescription = null;
    private int[] othersID = null;
    private int[] othersViews = null;

    /**
     * musicID holds the string passed as the videoLink extra to the player.
     */
    private String[] musicUrls = null;
    private String[] musicName = null;
    private String[] musicDownload = null;
    private String[] musicID = null;
    TextView nowName;
    TextView nextName;
    private String[] nowNextName = null;
    private String[] nowNextTime = null;

    /**
     * Stream status values; only streaming[0] is read.
     */
    private int streaming[] = null;
    /**
     * Slide image links and ids, kept alongside the Show objects in showList.
     */
    private String[] slideImageUrl = null;
    private String[] slideID = null;

    ArrayList<String> list = new ArrayList<>();
    /**
     * The arrays from the most recent parse; they are reassigned on every call to setDataFromJson.
     */
    JSONArray jarray_categories = null;
    JSONArray jarray_stream = null;
    JSONArray jarray_mostpopular = null;
    JSONArray jarray_slide = null;
    JSONArray jarray_nowshowing = null;
    JSONArray jarray_entertainment = null;
    JSONArray jarray_teledrama = null;
    JSONArray jarray_documentaries = null;
    JSONArray jarray_others = null;
    JSONArray jarray_music = null;

    /**
     * Drawer icons, in the same order as the labels in mSlideList.
     */
    private int[] photo = null;
    /**
     * Gains one hidden img tag per slide each time the online feed is bound, and is never cleared
     * here.
     */
    String imagetag = "";

    /**
     * Stays null until a feed has been bound; next() returns early while it is null.
     */
    private SlideShowAdapter slideShowAdapter;
    TeledramaAdapter teledramaadapter;
    TeledramaAdapter realityAdapter;
    TeledramaAdapter entertaintmentadapter;
    TeledramaAdapter mostpopularadapter;
    TeledramaAdapter otheradapter;
    MusicVideoAdapter musicadapter;

    HorizontalListView documentaries_listview;
    TeledramaAdapter documentaryAdapter;
    TextView nowTime;
    TextView nextTime;

    /**
     * Slide models handed to SlideShowAdapter; setDataFromJson clears and refills this same list.
     */
    private ArrayList<Show> showList;
    private SharedPreferences sharedPreferenec;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mSlideList;

    /**
     * Refreshed in onCreate, onPostCreate and onPrepareOptionsMenu by asking ConnectionDetector.
     */
    Boolean isInternetPresent = false;

    private ProgressDialog pDialog;

    /**
     * Shows a dialog with a single OK button. status picks the success or fail icon, and the
     * button's listener does nothing beyond the dismissal that follows the click.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * The main feed, parsed by setDataFromJson.
     */
    private static String url = "http://www.tvfeed.example/json/tvappfeed.php";
    /**
     * The live-stream feed, whose YoutubeID field is passed to the player by the live button.
     */
    private static String you_tube_live_stram_url = "http://www.tvfeed.example/json/youtubefeed.php";
    /**
     * True while the bottom banner may be revealed on the next scroll event, and false once it has
     * been revealed until the top banner is fully visible again.
     */
    private boolean isAd = true;


    /**
     * Copies the feed into parallel arrays, one set per category, so that index i in every array
     * of a category describes the same programme. All required arrays are read before anything is
     * sized. A missing array or field throws JSONException, which sets parseFailed so the caller
     * skips binding views. Slides replace the contents of showList, which onCreate must create
     * before this runs.
     */
    public void setDataFromJson(JSONObject jobj) {
        // Reset first, so a failure from an earlier parse does not block a later successful one.
        parseFailed = false;
        try {
            // Every required array is fetched before any field array is resized. A missing key
            // throws here, which leaves the previous category arrays as they were. getJSONArray
            // throws instead of returning null.
            jarray_categories = jobj.getJSONArray(TAG_ARRAY_CATEGORIES);
            jarray_stream = jobj.getJSONArray(TAG_ARRAY_STREAMSTATUS);
            jarray_mostpopular = jobj.getJSONArray(TAG_ARRAY_MOSTPOPULAR);
            jarray_slide = jobj.getJSONArray(TAG_ARRAY_SLIDESHOW);
            jarray_nowshowing = jobj.getJSONArray(TAG_ARRAY_NOWSHOWING);
            jarray_teledrama = jobj.getJSONArray(TAG_ARRAY_TELEDRAMA);
            jarray_reality = jobj.getJSONArray(TAG_ARRAY_REALITY);
            jarray_documentaries = jobj.getJSONArray(TAG_ARRAY_DOCUMENTARIES);
            jarray_entertainment = jobj.getJSONArray(TAG_ARRAY_ENTERTAINMENT);
            jarray_documentaries = jobj.getJSONArray(TAG_ARRAY_DOCUMENTARIES);
            jarray_others = jobj.getJSONArray(TAG_ARRAY_OTHERS);
            jarray_music = jobj.getJSONArray(TAG_ARRAY_MUSIC);

            // Each field array is sized from its JSON array; a feed with 7 teledramas gives five
            // arrays of length 7.
            categories_views = new int[jarray_categories.length()];
            categories_name = new String[jarray_categories.length()];

            slideImageUrl = new String[jarray_slide.length()];
            slideID = new String[jarray_slide.length()];

            nowNextTime = new String[jarray_nowshowing.length()];
            nowNextName = new String[jarray_nowshowing.length()];

            teleUrls = new String[jarray_teledrama.length()];
            teleName = new String[jarray_teledrama.length()];
            teleDescription = new String[jarray_teledrama.length()];
            teleID = new int[jarray_teledrama.length()];
            teleViews = new int[jarray_teledrama.length()];

            realityUrls = new String[jarray_reality.length()];
            realityNames = new String[jarray_reality.length()];
            realityDescription = new String[jarray_reality.length()];
            realityId = new int[jarray_reality.length()];
            realityViews = new int[jarray_reality.length()];

            mostpopularUrls = new String[jarray_mostpopular.length()];
            mostpopularName = new String[jarray_mostpopular.length()];
            mostpopularDescription = new String[jarray_mostpopular.length()];
            mostpopularID = new int[jarray_mostpopular.length()];
            mostpopularViews = new int[jarray_mostpopular.length()];

            documentariesUrls = new String[jarray_documentaries.length()];
            documentariesName = new String[jarray_documentaries.length()];
            documentariesDescription = new String[jarray_documentaries.length()];
            documentariesID = new int[jarray_documentaries.length()];
            documentariesViews = new int[jarray_documentaries.length()];

            enteraintmentUrls = new String[jarray_entertainment.length()];
            enteraintmentName = new String[jarray_entertainment.length()];
            enteraintmentDesc = new String[jarray_entertainment.length()];
            enteraintmentID = new int[jarray_entertainment.length()];
            enteraintmentViews = new int[jarray_entertainment.length()];

            othersUrls = new String[jarray_others.length()];
            othersName = new String[jarray_others.length()];
            othersDescription = new String[jarray_others.length()];
            othersID = new int[jarray_others.length()];
            othersViews = new int[jarray_others.length()];

            musicUrls = new String[jarray_music.length()];
            musicName = new String[jarray_music.length()];
            musicDownload = new String[jarray_music.length()];
            musicID = new String[jarray_music.length()];

            streaming = new int[jarray_stream.length()];

            // A missing key or a value of the wrong type in any entry throws from here on, leaving
            // the arrays filled only up to that entry and parseFailed set.
            if (jarray_categories != null) {
                for (int i = 0; i < jarray_categories.length(); i++) {
                    JSONObject json_data = jarray_categories.getJSONObject(i);
                    categories_views[i] = json_data.getInt(TAG_CAT_VIEWS);
                    categories_name[i] = json_data.getString(TAG_CAT_NAMES);
                }
            }


            if (jarray_stream != null) {
                for (int i = 0; i < jarray_stream.length(); i++) {
                    JSONObject json_data = jarray_stream.getJSONObject(i);
                    streaming[i] = json_data.getInt(TAG_STREAM);
                }
            }

            if (jarray_slide != null) {
                // Clearing first keeps a second parse, such as the network feed after the cached
                // one, from duplicating slides.
                showList.clear();
                for (int i = 0; i < jarray_slide.length(); i++) {
                    Show show = new Show();
                    JSONObject json_data = jarray_slide.getJSONObject(i);
                    slideImageUrl[i] = json_data.getString(TAG_SLID_IMAGELINK);
                    show.setUrl(json_data.getString(TAG_SLID_IMAGELINK));
                    show.setShowID(json_data.getString(TAG_SLID_ID));
                    slideID[i] = json_data.getString(TAG_SLID_ID);
                    showList.add(show);
                }
            }

            if (jarray_nowshowing != null) {
                for (int i = 0; i < jarray_nowshowing.length(); i++) {
                    JSONObject json_data = jarray_nowshowing.getJSONObject(i);
                    nowNextTime[i] = json_data.getString(TAG_NOWSHOWING_PTIME);
                    nowNextName[i] = json_data.getString(TAG_NOWSHOWING_PNAME);
                }
            }

            if (jarray_teledrama != null) {
                for (int i = 0; i < jarray_teledrama.length(); i++) {
                    JSONObject json_data = jarray_teledrama.getJSONObject(i);
                    teleUrls[i] = json_data.getString(TAG_T_IMAGEURL);
                    teleName[i] = json_data.getString(TAG_T_PROGRAMMENAME);
                    teleDescription[i] = json_data.getString(TAG_T_PROGRAMMEDESCRIPTION);
                    teleID[i] = json_data.getInt(TAG_T_ID);
                    teleViews[i] = json_data.getInt(TAG_T_VIEWS);
                }
            }

            // Reality entries are read with the entertainment constants, which name the same keys.
            if (jarray_reality != null) {
                for (int i = 0; i < jarray_reality.length(); i++) {
                    JSONObject json_data = jarray_reality.getJSONObject(i);
                    realityUrls[i] = json_data.getString(TAG_EN_IMAGEURL);
                    realityNames[i] = json_data.getString(TAG_EN_PROGRAMMENAME);
                    realityDescription[i] = json_data.getString(TAG_EN_PROGRAMMEDESCRIPTION);
                    realityId[i] = json_data.getInt(TAG_EN_ID);
                    realityViews[i] = json_data.getInt(TAG_EN_VIEWS);
                }
            }

            if (jarray_mostpopular != null) {
                for (int i = 0; i < jarray_mostpopular.length(); i++) {
                    JSONObject json_data = jarray_mostpopular.getJSONObject(i);
                    mostpopularUrls[i] = json_data.getString(TAG_MP_IMAGEURL);
                    mostpopularName[i] = json_data.getString(TAG_MP_PROGRAMMENAME);
                    mostpopularDescription[i] = json_data.getString(TAG_MP_PROGRAMMEDESCRIPTION);
                    mostpopularID[i] = json_data.getInt(TAG_MP_ID);
                    mostpopularViews[i] = json_data.getInt(TAG_MP_VIEWS);
                }
            }

            if (jarray_documentaries != null) {
                for (int i = 0; i < jarray_documentaries.length(); i++) {
                    JSONObject json_data = jarray_documentaries.getJSONObject(i);
                    documentariesUrls[i] = json_data.getString(TAG_DOC_IMAGEURL);
                    documentariesName[i] = json_data.getString(TAG_DOC_PROGRAMMENAME);
                    documentariesDescription[i] = json_data.getString(TAG_DOC_PROGRAMMEDESCRIPTION);
                    documentariesID[i] = json_data.getInt(TAG_DOC_ID);
                    documentariesViews[i] = json_data.getInt(TAG_DOC_VIEWS);

                }
            }

            if (jarray_entertainment != null) {
                for (int i = 0; i < jarray_entertainment.length(); i++) {
                    JSONObject json_data = jarray_entertainment.getJSONObject(i);
                    enteraintmentUrls[i] = json_data.getString(TAG_EN_IMAGEURL);
                    enteraintmentName[i] = json_data.getString(TAG_EN_PROGRAMMENAME);
                    enteraintmentDesc[i] = json_data.getString(TAG_EN_PROGRAMMEDESCRIPTION);
                    enteraintmentID[i] = json_data.getInt(TAG_EN_ID);
                    enteraintmentViews[i] = json_data.getInt(TAG_EN_VIEWS);
                }
            }

            if (jarray_others != null) {
                for (int i = 0; i < jarray_others.length(); i++) {
                    JSONObject json_data = jarray_others.getJSONObject(i);
                    othersUrls[i] = json_data.getString(TAG_OT_IMAGEURL);
                    othersName[i] = json_data.getString(TAG_OT_PROGRAMMENAME);
                    othersDescription[i] = json_data.getString(TAG_OT_PROGRAMMEDESCRIPTION);
                    othersID[i] = json_data.getInt(TAG_OT_ID);
                    othersViews[i] = json_data.getInt(TAG_OT_VIEWS);
                }
            }
            if (jarray_music != null) {
                for (int i = 0; i < jarray_music.length(); i++) {
                    JSONObject json_data = jarray_music.getJSONObject(i);
                    musicUrls[i] = json_data.getString(TAG_MU_IMAGEURL);
                    musicName[i] = json_data.getString(TAG_MU_PROGRAMMENAME);
                    musicDownload[i] = json_data.getString(TAG_MU_DOWNLOAD);
                    musicID[i] = json_data.getString(TAG_MU_ID);
                }
            }

        } catch (JSONException e) {
            parseFailed = true;
            Toast.makeText(this, "some datas not loaded..", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Created in the constructor, which runs on the main thread, so its callbacks run there too.
     */
    protected final Handler handler;

    /**
     * Each run advances the slide pager and schedules itself again 4500 ms later, so it loops
     * until onStop removes it.
     */
    protected Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            next(slideShowAdapter, pager);
            handler.postDelayed(this, 4500);
        }
    };

    public MainActivity() {
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        context = this;
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_hiru_main);
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        cd = new ConnectionDetector(getApplicationContext());
        // Decides below whether LoadAJson is started or the no-connection dialog is shown.
        isInternetPresent = cd.isConnectingToInternet();
        // showList must exist before offlineSupport or LoadAJson call setDataFromJson, which
        // fills it with the slides.
        showList = new ArrayList<>();

        con = getApplicationContext();
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mSlideList = getResources().getStringArray(R.array.slide);


        photo = new int[]{R.drawable.btn_home, R.drawable.btn_watch_live_side_menu, R.drawable.btn_music_video
                , R.drawable.btn_program_lineup, R.drawable.btn_upload_videos, R.drawable.btn_about};

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        View header = getLayoutInflater().inflate(R.layout.component_drawer_header, null);
        View footer = getLayoutInflater().inflate(R.layout.component_drawer_footer, null);

        // The header takes list position 0, which is why DrawerItemClickListener subtracts one
        // from every position.
        mDrawerList.addHeaderView(header);
        mDrawerList.addFooterView(footer);


        MenuListAdapter mMenuAdapter = new MenuListAdapter(getApplicationContext(), mSlideList, photo);

        mDrawerList.setAdapter(mMenuAdapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        // Re-preparing the menu on each open and close lets onPrepareOptionsMenu hide the upload
        // item while the drawer is open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.setDrawerListener(mDrawerToggle);


        pager = (ViewPager) findViewById(R.id.pager);
        teledramas_views = (TextView) findViewById(R.id.t_views);
        reality_views = (TextView) findViewById(R.id.reality_views);
        entertaintment_views = (TextView) findViewById(R.id.e_views);
        documentaries_views = (TextView) findViewById(R.id.d_views);
        mostpopular_views = (TextView) findViewById(R.id.mp_views);
        other_views = (TextView) findViewById(R.id.o_views);

        // programme time textview
        nowTime = (TextView) findViewById(R.id.nowTime);

        watch_now = (ImageView) findViewById(R.id.watchnow_image);

        img_you_tube_live = (ImageView) findViewById(R.id.watch_image_youtube);

        nextTime = (TextView) findViewById(R.id.nextTime);
        nowName = (TextView) findViewById(R.id.nowName);
        nextName = (TextView) findViewById(R.id.nextName);

        teledrama_listview = (HorizontalListView) findViewById(R.id.listview);
        reality_listview = (HorizontalListView) findViewById(R.id.listview_reality);
        entertainment_listview = (HorizontalListView) findViewById(R.id.entertainment_listview);
        documentaries_listview = (HorizontalListView) findViewById(R.id.documentaries_listview);
        other_listview = (HorizontalListView) findViewById(R.id.other_list);
        music_listview = (HorizontalListView) findViewById(R.id.music_listview);
        mostpopular_listview = (HorizontalListView) findViewById(R.id.mostpopular_listview);

        adLayout2 = (LinearLayout) findViewById(R.id.admob_layout2);
        adLayoutBottom = (LinearLayout) findViewById(R.id.admob_layout_bottom);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView1);
        // Reveals the lower banner when the top banner leaves the viewport, and hides it when the
        // top banner is fully visible again or the end of the content is reached.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // hide is true when the top banner lies wholly inside the visible area.
                boolean hide = isViewVisible(adLayout2);
                if (!hide && isAd) {
                    // The lower AdView is created and loaded only on the first reveal; later
                    // reveals just make the container visible.
                    if (isFirstRunAd) {
                        showBottomAd();
                    }
                    isAd = false;
                    adLayoutBottom.setVisibility(View.VISIBLE);
                }

                if (hide) {
                    adLayoutBottom.setVisibility(View.GONE);

                    isAd = true;

                }
                // hide the bottom ad once the end of the scroll content is reached
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                // Distance from the viewport's bottom to the content's bottom. With content bottom
                // 3000, height 1200 and scrollY 1800 it is 0, so the banner is hidden.
                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                        .getScrollY()));

                if (diff == 0) {
                    adLayoutBottom.setVisibility(View.GONE);
                }
            }

        });


        // Lifts StrictMode's thread checks, so file and network calls are permitted on the main
        // thread, where offlineSupport reads the cache file.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        progressBar = (ProgressBar) findViewById(R.id.prg_main);
        // Tints the spinner; it stays visible until a feed has been bound or the load has failed.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.list_background_pressed), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);

        sharedPreferenec = getSharedPreferences(SHEARED_PREFEREANCE, MODE_PRIVATE);
        // has_run is only set after a fetched feed has been parsed and cached, so the first launch
        // skips the cached path.
        if (sharedPreferenec.getBoolean(SHEARD_PREF_KEY_HAS_RUN, false)) {
            offlineSupport();
        }
        if (isInternetPresent) {
            // Starts the background fetch; its result is parsed and bound in onPostExecute on the
            // main thread.
            new LoadAJson().execute();
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            } catch (Exception npe) {
                npe.printStackTrace();
            }
            // The first drawer item is checked only on a fresh start, not on recreation from saved
            // state.
            if (savedInstanceState == null) {
                selectItem(0);
            }
        } else {
            // Without a connection, any cached content bound above stays on screen under the
            // dialog.
            showAlertDialog(MainActivity.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }

        showAds();

    }

    /**
     * Binds the screen from the cached feed. Unlike the online path, it sets no item click
     * listeners, so the lists only respond after LoadAJson binds the fetched feed. If the cache
     * fails to parse, it returns before binding and leaves the spinner shown.
     */
    public void offlineSupport() {
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectItem(0);
        JSONObject jsObject = null;
        try {
            // A cache that fails to parse, here or in setDataFromJson, leaves the screen to the
            // online load.
            jsObject = new JSONObject(Deserializer.loadFromFile(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        setDataFromJson(jsObject);
        if (parseFailed) {
            return;
        }
        // The fixed index map of categories_views, the same one the online bind uses.
        teledramas_views.setText(nf.format(categories_views[3]));
        reality_views.setText(nf.format(categories_views[5]));
        entertaintment_views.setText(nf.format(categories_views[1]));
        other_views.setText(nf.format(categories_views[2]));
        documentaries_views.setText(nf.format(categories_views[0]));
        mostpopular_views.setText(nf.format(categories_views[4]));


        // The adapter receives showList itself, which later parses clear and refill.
        slideShowAdapter = new SlideShowAdapter(activity, showList, context);
        pager.setAdapter(slideShowAdapter);

        mostpopularadapter = new TeledramaAdapter(context, mostpopularUrls, mostpopularName, mostpopularViews);
        mostpopular_listview.setAdapter(mostpopularadapter);


        teledramaadapter = new TeledramaAdapter(context, teleUrls, teleName, teleViews);
        teledrama_listview.setAdapter(teledramaadapter);


        realityAdapter = new TeledramaAdapter(context, realityUrls, realityNames, realityViews);
        reality_listview.setAdapter(realityAdapter);


        entertaintmentadapter = new TeledramaAdapter(context, enteraintmentUrls, enteraintmentName, enteraintmentViews);
        entertainment_listview.setAdapter(entertaintmentadapter);


        documentaryAdapter = new TeledramaAdapter(context, documentariesUrls, documentariesName, documentariesViews);
        documentaries_listview.setAdapter(documentaryAdapter);


        otheradapter = new TeledramaAdapter(context, othersUrls, othersName, othersViews);
        other_listview.setAdapter(otheradapter);


        musicadapter = new MusicVideoAdapter(context, musicUrls, musicName, musicID);
        music_listview.setAdapter(musicadapter);


        // Needs at least two nowNextShowing entries: index 0 fills "now" and index 1 fills "next".
        nowName.setText(nowNextName[0]);
        nowTime.setText(nowNextTime[0]);
        nextName.setText(nowNextName[1]);
        nextTime.setText("NEXT - " + nowNextTime[1]);
        // Hidden only after a successful cached bind.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Posting at once makes the first advance immediate; next() ignores it while no slides are
     * bound.
     */
    public void onStart() {
        this.handler.post(this.timerRunnable);
        super.onStart();
    }

    /**
     * Removing the callback stops the self-reposting loop, so a later onStart does not start a
     * second one alongside it.
     */
    protected void onStop() {
        this.handler.removeCallbacks(this.timerRunnable);
        super.onStop();
    }

    /**
     * Moves the pager one page forward and wraps to the first page. With 5 slides, page 4 goes to
     * 0 and page 2 goes to 3.
     */
    public void next(SlideShowAdapter adapter, ViewPager pages) {
        if (adapter == null) {
            return;
        }
        final int nextpos;
        int currentpos = pages.getCurrentItem();
        if (currentpos == adapter.getCount() - 1) {
            nextpos = 0;
        } else {
            nextpos = currentpos + 1;
        }
        pages.setCurrentItem(nextpos, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.live_stream, menu);
        MenuItem mItem = menu.getItem(0);
        mItem.setIcon(getResources().getDrawable(R.drawable.actionuploaditem));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.watch_online) {
            startActivity(new Intent(context, UploadActivity.class));
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
            menu.findItem(R.id.watch_online).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * Called with 0 from onCreate and offlineSupport; the position counts the header view.
     */
    private void selectItem(int position) {
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the live-stream feed, then the main feed, on a background thread. onPostExecute then
     * parses, caches and binds the main feed on the main thread.
     */
    private class LoadAJson extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            jArrayList = new ArrayList<HashMap<String, String>>();

            JSONParser jsonParser = new JSONParser();

            // Assigned from the background thread; it is only read later, when the live button is
            // clicked.
            youtubeJsonObject = jsonParser.getJSONFromUrl(you_tube_live_stram_url);
            // onPostExecute treats a null result as a failed load.
            return jsonParser.getJSONFromUrl(url);
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            if (jsonObject == null) {
                showAlertDialog(MainActivity.this, "No Internet Connection",
                        "Something went wrong... ", false);
                progressBar.setVisibility(View.GONE);

            } else {

                // When the cached feed was shown first, this parse replaces its arrays and refills
                // showList.
                setDataFromJson(jsonObject);
                progressBar.setVisibility(View.GONE);
                // A feed that fails to parse is neither shown nor cached.
                if (parseFailed) {
                    return;
                }
                // The parsed feed is cached and the has_run flag is set, so the next launch can
                // fill the screen from this copy through offlineSupport before the network
                // answers.
                Deserializer.saveToFile(context, jsonObject.toString());
                SharedPreferences.Editor editor = sharedPreferenec.edit();
                editor.putBoolean(SHEARD_PREF_KEY_HAS_RUN, true);
                editor.apply();

                // Same fixed index map as in offlineSupport.
                teledramas_views.setText(nf.format(categories_views[3]));
                reality_views.setText(nf.format(categories_views[5]));
                entertaintment_views.setText(nf.format(categories_views[1]));
                other_views.setText(nf.format(categories_views[2]));
                documentaries_views.setText(nf.format(categories_views[0]));
                mostpopular_views.setText(nf.format(categories_views[4]));

                // onPostExecute already runs on the main thread, so runOnUiThread runs this at
                // once.
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // parseFailed is set when the last parse in setDataFromJson failed, and
                        // then none of the lists, slides or buttons are bound.
                        if (!parseFailed) {
                            for (String s : slideImageUrl) {
                                imagetag += " <img src=\"" + s + "\" width=100% height=100% style=\"display:none;\">";
                            }
                            slideShowAdapter = new SlideShowAdapter(activity, showList, context);
                            pager.setAdapter(slideShowAdapter);

                            mostpopularadapter = new TeledramaAdapter(context, mostpopularUrls, mostpopularName, mostpopularViews);
                            // The handlers read the outer arrays at click time, so they use
                            // whatever the latest parse stored at the clicked position.
                            mostpopular_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra("pro_url", mostpopularUrls[position]);
                                    intent.putExtra(PRO_NAME, mostpopularName[position]);
                                    intent.putExtra(PRO_DESCRIPTION, mostpopularDescription[position]);
                                    // The id is an int extra; startIntent parses a string id to
                                    // fill the same key.
                                    intent.putExtra(PRO_ID, mostpopularID[position]);
                                    startActivity(intent);
                                }
                            });
                            mostpopular_listview.setAdapter(mostpopularadapter);


                            teledramaadapter = new TeledramaAdapter(context, teleUrls, teleName, teleViews);
                            teledrama_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra("pro_url", teleUrls[position]);
                                    intent.putExtra(PRO_NAME, teleName[position]);
                                    intent.putExtra(PRO_DESCRIPTION, teleDescription[position]);
                                    intent.putExtra(PRO_ID, teleID[position]);
                                    startActivity(intent);
                                }
                            });
                            teledrama_listview.setAdapter(teledramaadapter);


                            realityAdapter = new TeledramaAdapter(context, realityUrls, realityNames, realityViews);
                            reality_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra(PRO_URL, realityUrls[position]);
                                    intent.putExtra(PRO_NAME, realityNames[position]);
                                    intent.putExtra(PRO_DESCRIPTION, realityDescription[position]);
                                    intent.putExtra(PRO_ID, realityId[position]);
                                    startActivity(intent);
                                }
                            });
                            reality_listview.setAdapter(realityAdapter);


                            entertaintmentadapter = new TeledramaAdapter(context, enteraintmentUrls, enteraintmentName, enteraintmentViews);
                            entertainment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra(PRO_URL, enteraintmentUrls[position]);
                                    intent.putExtra(PRO_NAME, enteraintmentName[position]);
                                    intent.putExtra(PRO_DESCRIPTION, enteraintmentDesc[position]);
                                    intent.putExtra(PRO_ID, enteraintmentID[position]);
                                    startActivity(intent);
                                }
                            });
                            entertainment_listview.setAdapter(entertaintmentadapter);


                            documentaryAdapter = new TeledramaAdapter(context, documentariesUrls, documentariesName, documentariesViews);
                            documentaries_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra("pro_url", documentariesUrls[position]);
                                    intent.putExtra(PRO_NAME, documentariesName[position]);
                                    intent.putExtra(PRO_DESCRIPTION, documentariesDescription[position]);
                                    intent.putExtra(PRO_ID, documentariesID[position]);
                                    startActivity(intent);
                                }
                            });
                            documentaries_listview.setAdapter(documentaryAdapter);


                            otheradapter = new TeledramaAdapter(context, othersUrls, othersName, othersViews);
                            other_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(getApplicationContext(), ProgramActivity.class);
                                    intent.putExtra("pro_url", othersUrls[position]);
                                    intent.putExtra(PRO_NAME, othersName[position]);
                                    intent.putExtra(PRO_DESCRIPTION, othersDescription[position]);
                                    intent.putExtra(PRO_ID, othersID[position]);
                                    startActivity(intent);
                                }
                            });
                            other_listview.setAdapter(otheradapter);

                            musicadapter = new MusicVideoAdapter(context, musicUrls, musicName, musicID);
                            // Music items open the YouTube player with the entry's programId
                            // string as the video link.
                            music_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(MainActivity.this, YouTubePlayerActivity.class);
                                    intent.putExtra("videoLink", musicID[position]);
                                    startActivity(intent);
                                }
                            });
                            music_listview.setAdapter(musicadapter);

                            img_you_tube_live.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // If the live feed did not load or has no YoutubeID field,
                                    // the player is started with an empty id.
                                    String youTubeId = "";
                                    try {
                                        if (youtubeJsonObject != null) {
                                            youTubeId = youtubeJsonObject.getString("YoutubeID");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Intent intent = new Intent(getApplicationContext(), YouTubePlayerActivity.class);

                                    intent.putExtra("videoLink", youTubeId);
                                    startActivity(intent);
                                }
                            });

                            // This handler is always attached; the branch below attaches an
                            // equivalent one when live, or swaps only the image when not live,
                            // leaving this handler in place.
                            watch_now.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(getApplicationContext(), LiveWatch.class);
                                    startActivity(intent);
                                }

                            });

                            nowName.setText(nowNextName[0]);
                            nowTime.setText(nowNextTime[0]);
                            nextName.setText(nowNextName[1]);
                            nextTime.setText("NEXT - " + nowNextTime[1]);
                            // Only the first stream status entry is consulted; a value of 1 means
                            // live.
                            if (streaming[0] == 1) {
                                watch_now.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), LiveWatch.class);
                                        startActivity(intent);
                                    }
                                });


                            } else {
                                watch_now.setImageResource(R.drawable.watchlivenot);
                            }
                        }
                    }
                };
                runOnUiThread(myRunnable);
            }

        }
    }

    /**
     * Maps drawer clicks, after removing the header offset, to the icons in photo. Position 1
     * gives pos 0 (home, closes drawer), 2 gives 1 (live), 3 gives 2 (music), 4 gives 3 (line-up),
     * 5 gives 4 (upload) and 6 gives 5 (about). The header yields -1 and the footer 6, both of
     * which fall to default.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // the drawer header takes position 0
            int pos = position - 1;
            switch (pos) {
                case 1:
                    // streaming is filled only by setDataFromJson, so before a feed, cached or
                    // fetched, has been parsed this item shows the offline toast.
                    if (streaming != null && streaming[0] == 1) {
                        Intent intent = new Intent(getApplicationContext(), LiveWatch.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "OffLine Mode!", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 2:
                    Intent in = new Intent(getApplicationContext(), MusiVideoClass.class);
                    startActivity(in);
                    break;
                case 3:
                    Intent linu = new Intent(getApplicationContext(), LineUp.class);
                    startActivity(linu);
                    break;
                case 4:
                    Intent intent1 = new Intent(getApplicationContext(), UploadActivity.class);
                    startActivity(intent1);
                    break;
                case 5:
                    Intent about = new Intent(con, AboutActivity.class);
                    startActivity(about);

                    break;

                case 0:
                    mDrawerLayout.closeDrawers();
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * Creates and loads the top banner into the admob_layout2 container, the same view the scroll
     * listener watches.
     */
    private void showAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLayout = (LinearLayout) findViewById(R.id.admob_layout2);
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ADMOB_ID);

        adLayout.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Cleared by showBottomAd, so the lower AdView is created only once per activity instance.
     */
    private boolean isFirstRunAd = true;

    /**
     * Adds a new banner to the lower container, shows the container and loads an ad.
     */
    private void showBottomAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLayoutBottom = (LinearLayout) findViewById(R.id.admob_layout_bottom);
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ADMOB_ID);
        adLayoutBottom.addView(mAdView);
        adLayoutBottom.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);
        isFirstRunAd = false;
    }

    /**
     * Opens ProgramActivity for a programme. id must be a decimal integer string, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    public void startIntent(String url, String id) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("pro_url", url);
        intent.putExtra(PRO_ID, Integer.parseInt(id));
        startActivity(intent);
    }

    /**
     * getDrawingRect gives the visible area in content coordinates, offset by the scroll. With
     * height 1200, a child at y 100 with height 50 is inside at scrollY 0, but not at scrollY 200,
     * because then 200 is not below 100. The child's y is relative to its own parent, so the check
     * assumes that parent spans the scroll content. Both edges are compared strictly.
     */
    private boolean isViewVisible(View child) {
        Rect scrollBounds = new Rect();
        mScrollView.getDrawingRect(scrollBounds);

        float top = child.getY();
        float bottom = top + child.getHeight();

        return scrollBounds.top < top && scrollBounds.bottom > bottom;

    }

    private void downloadYoutubeId() {
    }

}
