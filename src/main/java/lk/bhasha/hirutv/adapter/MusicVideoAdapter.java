/*
 * Draws music video rows with their own layout while using TeledramaAdapter's imageLoader and
 * options. The row at position N shows names[N] and loads imageUrls[N] into its image view.
 */
package lk.bhasha.hirutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lk.bhasha.hirutv.R;

/**
 * Music video rows of an image and a name, over parallel arrays that share an index. Images load
 * as in TeledramaAdapter.
 */
public class MusicVideoAdapter extends TeledramaAdapter {

    private Context activity;
    private String[] data, name;

    public MusicVideoAdapter(Context a, String[] imageUrls, String[] names, String[] videoIds) {
        // The parent receives the image URLs and the names, together with a zero-filled int array
        // of the same length.
        super(a, imageUrls, names, new int[imageUrls.length]);
        activity = a;
        data = imageUrls;
        name = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new row is inflated only when the ListView offers no view to reuse.
        if (convertView == null)
            vi = LayoutInflater.from(activity).inflate(R.layout.music_list_item, parent, false);

        ((TextView) vi.findViewById(R.id.music_name)).setText(name[position]);
        imageLoader.displayImage(data[position], (ImageView) vi.findViewById(R.id.music_image), options);
        return vi;
    }
}
