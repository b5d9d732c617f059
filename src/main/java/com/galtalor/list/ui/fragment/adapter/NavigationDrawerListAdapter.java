/*
 * Feeds a ListView-style navigation drawer from a fixed array of titles, one text row per entry,
 * and shows a highlight bar on the row the list reports as checked.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtalor.list.R;

import java.util.Arrays;

public class NavigationDrawerListAdapter extends BaseAdapter {

    private String[] navDrawerItems;
    private Context context;

    public NavigationDrawerListAdapter(Context context, String[] navDrawerItems) {
        this.context = context;
        // Copies the array so later changes to the caller's array do not alter the drawer; a null
        // array throws here.
        this.navDrawerItems = Arrays.copyOf(navDrawerItems, navDrawerItems
                .length);

    }

    @Override
    public int getCount() {
        return navDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is offered; a recycled one is rebound
        // below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.navigation_drawer_item,
                    null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.item_title);

        txtTitle.setText(navDrawerItems[position]);

        // The bar is shown or hidden on every bind, so a recycled row never keeps a stale
        // highlight. Parents that are not an AbsListView leave the bar as inflated.
        if (parent instanceof AbsListView) {
            AbsListView listView = (AbsListView) parent;
            boolean isItemChecked = listView.isItemChecked(position);
            int highlightVisibility = isItemChecked ? View.VISIBLE : View.GONE;
            convertView.findViewById(R.id.item_highlight_bar).setVisibility(highlightVisibility);
        }

        return convertView;
    }

}
