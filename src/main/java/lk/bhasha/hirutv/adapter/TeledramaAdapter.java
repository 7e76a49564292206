/*
 * Binds three parallel arrays (image URLs, names and view counts) to list rows. getView reuses or
 * inflates a row, sets the title, shows the count in the default locale's number format, and
 * starts an asynchronous image load. The constructor initialises the shared image loader with
 * library defaults and builds display options that show a placeholder while loading, for an empty
 * URI and on failure.
 */
package lk.bhasha.hirutv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.NumberFormat;

import lk.bhasha.hirutv.R;
import lk.bhasha.sdk.SettRenderingEngine;

public class TeledramaAdapter extends BaseAdapter {

    private Context activity;
    private String[] data, name;
    private int[] views;
    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    SettRenderingEngine sett;

    DisplayImageOptions options;
    NumberFormat nf = NumberFormat.getInstance();

    /**
     * imageUrls, names and viewCounts must have the same length. getCount uses imageUrls' length,
     * so a shorter array throws in getView.
     */
    public TeledramaAdapter(Context a, String[] imageUrls, String[] names, int[] viewCounts) {
        super();
        views = viewCounts;
        activity = a;
        data = imageUrls;
        name = names;
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with default settings each time an
        // adapter is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .build();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        sett = new SettRenderingEngine(activity);
    }

    public int getCount() {
        return data.length;
    }

    /**
     * Returns the position itself rather than row data, so callers receive an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // The list passes back recycled rows, so every field below is set again for each position;
        // otherwise a row would keep another row's title, count or image.
        if (convertView == null)
            vi = inflater.inflate(R.layout.d_listitem, null);

        TextView ftitle = (TextView) vi.findViewById(R.id.dtitle);
        TextView fnoviews = (TextView) vi.findViewById(R.id.dviews);

        ImageView images = (ImageView) vi.findViewById(R.id.dimage);

        ftitle.setText(name[position]);
        // For example, a count of 12345 shows as 12,345 under an English locale.
        fnoviews.setText(nf.format(views[position]));
        imageLoader.displayImage(data[position], images, options);

        return vi;
    }
}
