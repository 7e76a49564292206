/*
 * Supplies the drawer rows: position N shows titles[N] beside icons[N]. titles alone sets the
 * count, so icons must be at least as long as titles.
 */
package lk.bhasha.hirutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lk.bhasha.hirutv.R;

/**
 * Drawer rows, each an icon and a title. titles and icons share an index.
 */
public class MenuListAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private int[] icons;

    public MenuListAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    public int getCount() {
        return titles.length;
    }

    /**
     * The item is the title string, and the id is simply the position.
     */
    public Object getItem(int position) {
        return titles[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row offered by the ListView is reused with only its text and icon reset, so a
        // row is inflated only when none is offered.
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);

        ((TextView) row.findViewById(R.id.menu_title)).setText(titles[position]);
        ((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(icons[position]);
        return row;
    }
}
