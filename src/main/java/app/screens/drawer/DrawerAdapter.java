/*
 * Adapts a growing list of DrawerItem objects to a drawer ListView and also serves as its click
 * listener. Each row is a simple_list_item_1 text view showing the item's labelId, reusing the
 * recycled view when one is given. A click runs the item at that position and then closes the
 * drawer at the start edge.
 */
package app.screens.drawer;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the label of each added drawer item; a click runs the item and closes the drawer.
 */
public class DrawerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public final Context context;
    public final DrawerLayout drawerLayout;
    public final List<DrawerItem> items = new ArrayList<DrawerItem>();

    public DrawerAdapter(Context context, DrawerLayout drawerLayout, ListView drawerList) {
        this.context = context;
        this.drawerLayout = drawerLayout;
    }

    public void add(DrawerItem item) {
        items.add(item);
        // notifyDataSetChanged makes the list redraw after each add; new items go to the end, so
        // the order of add calls fixes each item's position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since this class never removes or reorders items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) convertView;
        if (label == null) {
            label = (TextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        label.setText(items.get(position).labelId);
        return label;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).run();
        drawerLayout.closeDrawer(Gravity.START);
    }
}
