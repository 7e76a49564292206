/*
 * Feeds a ViewPager slideshow of shows: each page is inflated from a layout, tagged with its Show,
 * and filled with the show's URL image through the shared Universal Image Loader singleton. The
 * constructor builds the display options and initialises the loader only if no other code has, so
 * it must run before any page is instantiated. Tapping a page reads the Show back from the view's
 * tag and hands its URL and ID to the owning MainActivity.
 */
package lk.bhasha.hirutv.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.activities.MainActivity;
import lk.bhasha.hirutv.data.Show;
import lk.bhasha.hirutv.views.ImageViewPlus;

public class SlideShowAdapter extends PagerAdapter {

    /**
     * Cast from the constructor's Activity, so passing an activity of any other type throws
     * ClassCastException.
     */
    private MainActivity mActivity;
    private ArrayList<Show> imageList;
    private LayoutInflater inflater;
    /**
     * Used both to configure the image loader and to get the LayoutInflater for each page.
     */
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /** Opens the tapped show, except for show 26 which is not clickable **/
    View.OnClickListener slideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            // instantiateItem stores each page's Show as the tag of the clicked layout, so this
            // cast holds for every slide.
            Show item=(Show) v.getTag();

            String id = item.getShowID();

            // The ID string must parse as an int, so a null or non-numeric ID throws
            // NumberFormatException here on the UI thread; an ID such as "12" reaches the default
            // case and passes the URL and "12" to startIntent.
            switch(Integer.parseInt(id)) {
                case 26:
                    break;
                default:
                    mActivity.startIntent(item.getUrl(),id);
                    break;
            }
        }
    };

    public SlideShowAdapter(Activity activity, ArrayList<Show> imagelist, Context mChildContext) {
        this.mActivity = (MainActivity) activity;
        this.imageList = imagelist;
        mContext = mChildContext;

        imageLoader = ImageLoader.getInstance();

        // Missing or failing URLs fall back to the placeholder drawable, and images are kept
        // unscaled in full ARGB_8888 colour and cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500))
                .displayer(new SimpleBitmapDisplayer()).build();

        // The loader is a process-wide singleton, so init is skipped when it was already set up
        // elsewhere, and that earlier configuration is the one in force.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(mContext)
                    .memoryCache(new WeakMemoryCache()).threadPoolSize(10)
                    .denyCacheImageMultipleSizesInMemory().build());
        }
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewPlus img;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.component_slideshow, container, false);
        RelativeLayout layout = (RelativeLayout)viewLayout.findViewById(R.id.slideshowlayout);
        // The Show is stored on the clickable layout so the single shared listener can tell which
        // slide was tapped.
        layout.setTag(imageList.get(position));
        layout.setOnClickListener(slideClickListener);
        img = (ImageViewPlus) viewLayout.findViewById(R.id.img_slideshowImage);
        if (!imageList.get(position).equals("")) {
            if (imageLoader != null)
                try {
                // The load runs asynchronously; an exception thrown while starting it is printed
                // rather than propagated, so one bad item does not stop the pager from building
                // its pages.
                imageLoader.displayImage(imageList.get(position).getUrl(), img, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pager needs the page added to the container here, and the same view is returned as
        // the key that isViewFromObject compares by identity.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast works because instantiateItem returned the page view itself as the key object.
        container.removeView((View) object);

    }
}
