/*
 * Holds the feed, upload and media URL strings and builds feed query URLs from a language code
 * plus a category or item id.
 */
package lk.bhasha.hirutv.util;

public class Links 
{
	public static final String BASE_URL = "http://www.news-portal.example/";
	public static final String news_hotTop = BASE_URL+"newsapp_json_feed.php";
	public static final String ALL_ENGLISH = BASE_URL+"appfeeds.php?lang=en";
	public static final String ALL_SINHALA = BASE_URL+"appfeeds.php?lang=sn";
	public static final String ALL_TAMIL = BASE_URL+"appfeeds.php?lang=tm";
	public static final String VIDEO_CATEGORY = BASE_URL+"jsonnewsmaincatlist.php";
	public static final String VIDEO_NEWS = BASE_URL+"jsonnewslist.php?catid=";
	public static final String GENERAL_LINK = BASE_URL+"appfeeds.php?";

	public static final String UPLOAD = "http://tv-portal.example/json/uploadFiles.php";
	public static final String YOUTUBE = "http://www.youtube.com/watch?v=";

	/**
	 * Language codes meant for getUrl and getSingleNews; the ALL_SINHALA and ALL_TAMIL feeds put
	 * "sn" and "tm" in their query instead.
	 */
	public static final String ENGLISH = "en";
	public static final String TAMIL = "ta";
	public static final String SINHALA = "si";

	// News category ids used in feed requests
	public static final int GENERAL =  2;
	public static final int INTERNATIONAL =  3;
	public static final int SPORTS = 4;
	public static final int BUSINESS = 5;
	public static final int ENTERTAINMENT = 6;

	public static final String DEFAULT_PIC = "http://sdk-vendor.example/test/rathu.png";

	/**
	 * For example, getUrl(ENGLISH, SPORTS) gives BASE_URL + "appfeeds.php?lang=en&cat=4".
	 */
	public static String getUrl(String lang,int cat)
	{
		return GENERAL_LINK +"lang="+ lang + "&cat=" + cat;
	}

	/**
	 * getVideoUrl(7) appends the id directly and gives BASE_URL + "jsonnewslist.php?catid=7".
	 */
	public static String getVideoUrl(int id) {
		return VIDEO_NEWS + id;
	}

	/**
	 * getSingleNews("en", "123") gives BASE_URL + "appfeeds.php?lang=en&id=123".
	 */
	public static String getSingleNews(String lang, String id) {
		return GENERAL_LINK+"lang="+ lang + "&id=" + id;
	}

}
