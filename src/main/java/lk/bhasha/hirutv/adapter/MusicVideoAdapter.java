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

import lk.bhasha.hirutv.R;

/**
 * Music video rows of an image and a name, over parallel arrays that share an index.
 */
public class MusicVideoAdapter extends BaseAdapter {

    private Context activity;
    private String[] data, name, ids;
    public ImageLoader imageLoader;
    DisplayImageOptions options;

    public MusicVideoAdapter(Context a, String[] imageUrls, String[] names, String[] videoIds) {
        activity = a;
        data = imageUrls;
        name = names;
        ids = videoIds;
        imageLoader = ImageLoader.getInstance();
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
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return ids[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = LayoutInflater.from(activity).inflate(R.layout.music_list_item, parent, false);

        ((TextView) vi.findViewById(R.id.music_name)).setText(name[position]);
        imageLoader.displayImage(data[position], (ImageView) vi.findViewById(R.id.music_image), options);
        return vi;
    }
}
