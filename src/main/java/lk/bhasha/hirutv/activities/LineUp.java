package lk.bhasha.hirutv.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.fragment.TabPageIndicator;
import lk.bhasha.hirutv.fragment.TestFragment;
import lk.bhasha.hirutv.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with the weekly lineup: one ListView page per day in a ViewPager, with page index 0 for
 * Sunday through 6 for Saturday.
 */
public class LineUp extends AppCompatActivity {
	ActionBar actionbar;
	ArrayList<HashMap<String,String>> list_sunday,list_monday,list_tuesday,list_wendsday
							,list_thursday,list_friday,list_saturday;
	/**
	 * Page titles in page order. getCount() returns this length, so it must match the seven pages
	 * added below and the 0..6 values chosen for todaynum.
	 */
	private static final String[] CONTENT = new String[] { "Sunday", "Monday", "Tuesday", "Wendsday", "Thursday", "Friday", "Saturday" };

    private Toolbar toolbar;
    private Context mContext;

   	// URL to get JSON array
	private static String url = "http://www.tvchannel.example/json/lineup.php";	
	// JSON Node names
	private static final String TAG_ARRAY_SLINEUP = "Sunday"; // tags for sunday  JSON Array
	private static final String TAG_ARRAY_MLINEUP = "Monday"; // tags for monday  JSON Array 
	private static final String TAG_ARRAY_TLINEUP = "Tuesday"; // tags for tuesday JSON ARRAY 
	private static final String TAG_ARRAY_WLINEUP = "Wednesday"; // tags for wednesday JSON ARRAY 
	private static final String TAG_ARRAY_THLINEUP = "Thursday"; // tags for thursday JSON ARRAY 
	private static final String TAG_ARRAY_FLINEUP = "Friday"; // tags for friday JSON ARRAY 
	private static final String TAG_ARRAY_SALINEUP = "Saturday"; // tags of saterday array  
	
	/**
	 * Every day uses the same row keys. The SimpleAdapter "from" arrays below must use the same
	 * strings as the map keys, or the rows render blank.
	 */
	private static final String TAG_SLINEUP_TIME = "time"; // tags of sunday lineup time
	private static final String TAG_SLINEUP_NAME = "name"; // tags of sunday lineup name
	private static final String TAG_SLINEUP_THUMB = "thumb"; // tags of sunday lineup thumbs
	private static final String TAG_MLINEUP_TIME = "time"; // tags of monday lineup time
	private static final String TAG_MLINEUP_NAME = "name"; // tags of monday lineup name
	private static final String TAG_MLINEUP_THUMB = "thumb"; // tags of monday lineup thumbs
	private static final String TAG_TLINEUP_TIME = "time"; // tags of tuesday lineup time
	private static final String TAG_TLINEUP_NAME = "name"; // tags of tuesday lineup name
	private static final String TAG_TLINEUP_THUMB = "thumb"; // tags of tuesday lineup thumbs
	private static final String TAG_WLINEUP_TIME = "time"; // tags of wednesday lineup time
	private static final String TAG_WLINEUP_NAME = "name"; // tags of wednesday lineup name
	private static final String TAG_WLINEUP_THUMB = "thumb"; // tags of wednesday lineup thumbs
	private static final String TAG_THLINEUP_TIME = "time"; // tags of thursday lineup time	
	private static final String TAG_THLINEUP_NAME = "name"; // tags of thursday lineup name
	private static final String TAG_THLINEUP_THUMB = "thumb"; // tags of thursday lineup thumbs
	private static final String TAG_FLINEUP_TIME = "time"; // tags of friday lineup time
	private static final String TAG_FLINEUP_NAME = "name"; // tags of friday lineup name
	private static final String TAG_FLINEUP_THUMB = "thumb"; // tags of friday lineup thumbs
	private static final String TAG_SALINEUP_TIME = "time"; // tags of saterday lineup time
	private static final String TAG_SALINEUP_NAME = "name"; // tags of saterday lineup name
	private static final String TAG_SALINEUP_THUMB = "thumb"; // tags of saterday lineup thumbs
	JSONArray jarray_sunday = null; //holds parsing sunday values
	JSONArray jarray_monday = null; // holds parsing monday values
	JSONArray jarray_tuesday = null; // holds parsing tuesday values 	
	JSONArray jarray_wendsday = null; // holds parsing wednesday values	
	JSONArray jarray_thursday = null; // holds parsing thursday values
	JSONArray jarray_friday = null; // holds parsing friday values
	JSONArray jarray_saterday = null; // holds parsing saterday values
	ArrayList<HashMap<String, String>> jArrayList;
	
	private String[] stime = null; // holds sunday lineup time
	private String[] sname = null; // holds sunday lineup name
	private String[] sthumb = null; // holds sunday lineup thumbs
	
	private String[] mtime = null; // holds monday lineup time
	private String[] mname = null; // holds monday lineup name
	private String[] mthumb = null; // holds monday lineup thumbs
	
	private String[] ttime = null; // holds tuesday lineup time
	private String[] tname = null; // holds tuesday lineup name
	private String[] tthumb = null; // holds tuesday lineup thumbs
	
	private String[] wtime = null; // holds wednesday lineup time
	private String[] wname = null; // holds wednesday lineup name
	private String[] wthumb = null; // holds wednesday lineup thumbs
	
	private String[] thtime = null; // holds thursday lineup time
	private String[] thname = null; // holds thursday lineup name
	private String[] ththumb = null; // holds thursday lineup thumbs
	
	private String[] ftime = null; // holds friday lineup time
	private String[] fname = null; // holds friday lineup name
	private String[] fthumb = null; // holds friday lineup thumbs
	
	private String[] satime = null; // holds saterday lineup time
	private String[] saname = null; // holds saterday lineup name
	private String[] sathumb = null; // holds saterday lineup thumbs
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		setContentView(R.layout.line_up);
		list_sunday = new ArrayList<HashMap<String,String>>();
		list_monday = new ArrayList<HashMap<String,String>>();
		list_tuesday = new ArrayList<HashMap<String,String>>();
		list_wendsday = new ArrayList<HashMap<String,String>>();
		list_thursday = new ArrayList<HashMap<String,String>>();
		list_friday = new ArrayList<HashMap<String,String>>();
		list_saturday = new ArrayList<HashMap<String,String>>();

        toolbar = (Toolbar) findViewById(R.id.toolbar_hiru_lineup);
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


		// The lineup is fetched below on the UI thread. This policy lets that network call proceed
		// instead of being rejected by StrictMode's default main-thread checks.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		jArrayList = new ArrayList<HashMap<String,String>>();
		// Blocking fetch: onCreate does not continue until the whole lineup has arrived or failed.
		JSONObject jobject = new JSONParser().getJSONFromUrl(url); 		
		// A failed fetch shows the connection error and leaves every day's list empty.
		if (jobject == null) {
			Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
			jobject = new JSONObject();
		}
		// Each day has its own try block, so a missing or malformed day leaves only that day's
		// list empty. The other days still load.
		try { 
			// Getting JSON Array from URL
			jarray_sunday = jobject.getJSONArray(TAG_ARRAY_SLINEUP); // JSONArray for sunday lineup
			// Arrays are sized to the day's entry count. Entry i lands at index i in both arrays
			// and at position i in list_sunday.
			sname = new String[jarray_sunday.length()];
			stime = new String[jarray_sunday.length()];
			if(jarray_sunday != null){
				 for(int i = 0;i < jarray_sunday.length();i++){
					 // getJSONObject/getString throw JSONException if an entry is not an object or
					 // lacks a key. The loop stops there, but rows already added stay in the list.
					 JSONObject jsonobject = jarray_sunday.getJSONObject(i);
					 sname[i] = jsonobject.getString(TAG_SLINEUP_NAME);
					 stime[i] = jsonobject.getString(TAG_SLINEUP_TIME);					 				 					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_SLINEUP_NAME,sname[i]);
				  	 hmap.put(TAG_SLINEUP_TIME,stime[i]);				 
				  	 list_sunday.add(hmap);
				 }
		 	}			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		 
		try { 
			// Getting JSON Array from URL
			jarray_monday = jobject.getJSONArray(TAG_ARRAY_MLINEUP); // JSONArray for monday lineup	
			mname = new String[jarray_monday.length()];
			mtime = new String[jarray_monday.length()];
			if(jarray_monday != null){
				 for(int i = 0;i < jarray_monday.length();i++){
					 JSONObject jsonobject = jarray_monday.getJSONObject(i);					 
					 mname[i] = jsonobject.getString(TAG_MLINEUP_NAME);
					 mtime[i] = jsonobject.getString(TAG_MLINEUP_TIME);			 				 					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					 
					 hmap.put(TAG_MLINEUP_NAME,mname[i]);
				  	 hmap.put(TAG_MLINEUP_TIME,mtime[i]);				 
				  	 list_monday.add(hmap);
				 }
		 	}			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try { 
			// Getting JSON Array from URL
			jarray_tuesday = jobject.getJSONArray(TAG_ARRAY_TLINEUP); // JSONArray for tuesday lineup
			tname = new String[jarray_tuesday.length()];
			ttime = new String[jarray_tuesday.length()];			
			if(jarray_tuesday != null){
				 for(int i = 0;i < jarray_tuesday.length();i++){
					 JSONObject jsonobject = jarray_tuesday.getJSONObject(i);
					 tname[i] = jsonobject.getString(TAG_TLINEUP_NAME);
					 ttime[i] = jsonobject.getString(TAG_TLINEUP_TIME);						 				 					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_TLINEUP_NAME,tname[i]);
				  	 hmap.put(TAG_TLINEUP_TIME,ttime[i]);				 
				  	 list_tuesday.add(hmap);
				 }
		 	}			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try { 
			// Getting JSON Array from URL
			jarray_wendsday = jobject.getJSONArray(TAG_ARRAY_WLINEUP); // JSONArray for wendsday lineup
			wname = new String[jarray_wendsday.length()];
			wtime = new String[jarray_wendsday.length()];
			if(jarray_wendsday != null){
				 for(int i = 0;i < jarray_wendsday.length();i++){
					 JSONObject jsonobject = jarray_wendsday.getJSONObject(i);
					 wname[i] = jsonobject.getString(TAG_WLINEUP_NAME);
					 wtime[i] = jsonobject.getString(TAG_WLINEUP_TIME);						 				 					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_WLINEUP_NAME,wname[i]);
				  	 hmap.put(TAG_WLINEUP_TIME,wtime[i]);				 
				  	 list_wendsday.add(hmap);
				 }
		 	}			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try { 
			// Getting JSON Array from URL
			jarray_thursday = jobject.getJSONArray(TAG_ARRAY_THLINEUP); // JSONArray for thursday lineup
			thname = new String[jarray_thursday.length()];
			thtime = new String[jarray_thursday.length()];
			if(jarray_thursday != null){
				 for(int i = 0;i < jarray_thursday.length();i++){
					 JSONObject jsonobject = jarray_thursday.getJSONObject(i);
					 thname[i] = jsonobject.getString(TAG_THLINEUP_NAME);
					 thtime[i] = jsonobject.getString(TAG_THLINEUP_TIME);
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_THLINEUP_NAME,thname[i]);
				  	 hmap.put(TAG_THLINEUP_TIME,thtime[i]);				 
				  	 list_thursday.add(hmap);
				 }
		 	}					
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try { 
			// Getting JSON Array from URL
			jarray_friday = jobject.getJSONArray(TAG_ARRAY_FLINEUP); // JSONArray for friday lineup
			fname = new String[jarray_friday.length()];
			ftime = new String[jarray_friday.length()];
			if(jarray_friday != null){
				 for(int i = 0;i < jarray_friday.length();i++){
					 JSONObject jsonobject = jarray_friday.getJSONObject(i);
					 fname[i] = jsonobject.getString(TAG_FLINEUP_NAME);
					 ftime[i] = jsonobject.getString(TAG_FLINEUP_TIME);
					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_FLINEUP_NAME,fname[i]);
				  	 hmap.put(TAG_FLINEUP_TIME,ftime[i]);				 
				  	 list_friday.add(hmap);
				 }
		 	}			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
				
		try { 
			// Getting JSON Array from URL
			jarray_saterday = jobject.getJSONArray(TAG_ARRAY_SALINEUP); // JSONArray for saturday lineup
			saname = new String[jarray_saterday.length()];
			satime = new String[jarray_saterday.length()];
			if(jarray_saterday != null){
				 for(int i = 0;i < jarray_saterday.length();i++){
					 JSONObject jsonobject = jarray_saterday.getJSONObject(i);
					 saname[i] = jsonobject.getString(TAG_SALINEUP_NAME);
					 satime[i] = jsonobject.getString(TAG_SALINEUP_TIME);					 				 					 
					 HashMap<String, String> hmap = new HashMap<String, String>();					
					 hmap.put(TAG_SALINEUP_NAME,saname[i]);
				  	 hmap.put(TAG_SALINEUP_TIME,satime[i]);
				  					 
				  	 list_saturday.add(hmap);
				 }
		 	}
			else{
				Toast.makeText(getApplicationContext(), "Connection error...",
						Toast.LENGTH_LONG).show();
						
			}
		}
		catch(JSONException e){
			e.printStackTrace();			
		}		
		
		// "from" keys and "to" ids pair up by position: name goes to R.id.pn and time goes to
		// R.id.pt. The same pairing is repeated for every day.
		SimpleAdapter ls = new SimpleAdapter(mContext, list_sunday, R.layout.line_up_item,
			       new String[]{TAG_SLINEUP_NAME,TAG_SLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

	    SimpleAdapter lm = new SimpleAdapter(mContext, list_monday, R.layout.line_up_item,
		       new String[]{TAG_MLINEUP_NAME,TAG_MLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

	    SimpleAdapter lt = new SimpleAdapter(mContext, list_tuesday, R.layout.line_up_item,
			       new String[]{TAG_TLINEUP_NAME,TAG_TLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

        SimpleAdapter lw = new SimpleAdapter(mContext, list_wendsday, R.layout.line_up_item,
	       new String[]{TAG_WLINEUP_NAME,TAG_WLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

	    SimpleAdapter lth = new SimpleAdapter(mContext, list_thursday, R.layout.line_up_item,
		       new String[]{TAG_THLINEUP_NAME,TAG_THLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

	    SimpleAdapter lf = new SimpleAdapter(mContext, list_friday, R.layout.line_up_item,
			       new String[]{TAG_FLINEUP_NAME,TAG_FLINEUP_TIME}, new int[]{R.id.pn,R.id.pt});

	    SimpleAdapter lsa = new SimpleAdapter(mContext, list_saturday, R.layout.line_up_item,
				       new String[]{TAG_SALINEUP_NAME,TAG_SALINEUP_TIME}, new int[]{R.id.pn,R.id.pt});
		    
		ListView sunday_lv = new ListView(mContext);
		ListView monday_lv = new ListView(mContext);
		ListView tuesday_lv = new ListView(mContext);
		ListView wendsday_lv = new ListView(mContext);
		ListView thursday_lv = new ListView(mContext);
		ListView friday_lv = new ListView(mContext);
		ListView saterday_lv = new ListView(mContext);
		
		
		
		// Populating a List of items in page view
		Vector<View> pages = new Vector<View>();
		// Insertion order is the page order. It must follow CONTENT and the todaynum mapping,
		// starting with Sunday at index 0.
		pages.add(sunday_lv);		
		pages.add(monday_lv);
		pages.add(tuesday_lv);
		pages.add(wendsday_lv);
		pages.add(thursday_lv);
		pages.add(friday_lv);
		pages.add(saterday_lv);
		
		
		
		 // Initializing the custom pager adapter
		CustomAdapter custom_adp = new CustomAdapter(mContext, pages);
		// Getting  the pager from the layout
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Setting the pager with the adapter
		pager.setAdapter(custom_adp);
		sunday_lv.setAdapter(ls);
		monday_lv.setAdapter(lm);
		tuesday_lv.setAdapter(lt);
		wendsday_lv.setAdapter(lw);
		thursday_lv.setAdapter(lth);
		friday_lv.setAdapter(lf);
		saterday_lv.setAdapter(lsa);
		
		// Runs after pager.setAdapter so the indicator works with a pager that already has its
		// pages and titles.
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);  
 	// open the page for the current day
		int todaynum = 0;
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7). The switch maps it
		// to a page index of day - 1, e.g. Wednesday (4) gives page 3.
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		switch (day) {
			
			case Calendar.SUNDAY:
				// Current day is Sunday
				todaynum = 0;
				break;
			case Calendar.MONDAY:
				todaynum = 1;
				// Current day is Monday
				break;
			case Calendar.TUESDAY:
				todaynum = 2;
				// Current day is Tuesday
				break;
			
			case Calendar.WEDNESDAY:
				todaynum = 3;
				// Current day is Wednesday
				break;
			case Calendar.THURSDAY:
				todaynum = 4;
				// Current day is Thursday
				break;
				
			case Calendar.FRIDAY:
				todaynum = 5;
				// Current day is Friday
				break;
			case Calendar.SATURDAY:
				todaynum = 6;
				// Current day is Saturday
				break;
		}	
		// Opens today's page, e.g. on a Friday DAY_OF_WEEK is 6 and page 5 is shown.
		pager.setCurrentItem(todaynum);
	}
	/**
	 * Every menu item, including home/up, closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.finish();
		return true;
	}
	

	
	/**
	 * Pager over pre-built views. The same View instance is reused each time a page is shown
	 * again. The Vector keeps every page, so removing one from the container does not lose it.
	 */
	class CustomAdapter extends PagerAdapter{
		private Context  mContext;
		private Vector<View> pages;
		
		public CustomAdapter(Context context,Vector<View> _pages){
			mContext = context;
			pages = _pages;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,int position){
			
			// A View can have only one parent. This add works again later only because destroyItem
			// removed the view first.
			View page = pages.get(position);
			container.addView(page);
			return page;
		}
		@Override
		public int getCount(){
				// Page count comes from CONTENT, not from pages.size(). If CONTENT had more
				// entries than pages, pages.get(position) would throw for the extra positions.
				return CONTENT.length;
		}
		
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as the key, so the key matches when it
			// is that same view.
			return view.equals(object);
		}	
		@Override
		public void destroyItem(ViewGroup container,int position,Object object){	
			container.removeView((View)object);			
		}
		
		public Fragment getItem(int position) {
            return TestFragment.newInstance(CONTENT[position % CONTENT.length]);
        }
		
	    @Override
	    public CharSequence getPageTitle(int position) {
	        // The modulo keeps any non-negative position within 0..6, e.g. 9 % 7 = 2 gives
	        // "Tuesday".
	        return CONTENT[position % CONTENT.length];
	    }
	}

    /**
     * The argument is ignored. Any setTitle call sets "Lineup" on the framework action bar, not on
     * the support toolbar used above.
     */
    @Override
    public void setTitle(CharSequence title) {
		this.getActionBar().setTitle("Lineup");
	}
}
