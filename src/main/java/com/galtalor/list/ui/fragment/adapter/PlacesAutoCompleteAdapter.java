/*
 * Shows place predictions in an auto-complete dropdown, with a footer row after the last
 * prediction. Filtering does no local work: each constraint is posted on the bus as a
 * PlacesAutoCompleteEvent. The rows arrive later through updateResultList, which replaces the list
 * and appends a blank Prediction as the footer slot. getView binds the name and short address on
 * every row except the last. A tap on the name is forwarded to the list as an item click.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.galtalor.list.R;
import com.galtalor.list.api.events.PlacesAutoCompleteEvent;
import com.galtalor.list.model.place.Prediction;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<Prediction> implements Filterable {

    /**
     * Backs getCount and getItem instead of the ArrayAdapter's own storage. When it is non-empty,
     * its last element is the footer placeholder.
     */
    private ArrayList<Prediction> resultList = new ArrayList<Prediction>();
    private final Bus bus;

    public PlacesAutoCompleteAdapter(Context context, Bus bus, int textViewResourceId) {
        super(context, textViewResourceId);
        this.bus = bus;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Prediction getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        if (position != resultList.size() - 1) {
            row = mInflater.inflate(android.R.layout.simple_list_item_2, null);//2 line
        } else {
            // the last entry is the footer row
            row = mInflater.inflate(R.layout.auto_location_suggestion_list_footer_item, null);
        }
        // Binding is skipped for the footer and for predictions with no place name. With three
        // predictions plus the footer, positions 0 to 2 are bound and position 3 is the footer.
        if (position != resultList.size() - 1) {
            Prediction nameAddress = resultList.get(position);
            if (nameAddress != null && nameAddress.getPlaceName() != null) {
                TextView placeNameView = (TextView) row.findViewById(android.R.id.text1);
                placeNameView.setText(nameAddress.getPlaceName());
                placeNameView.setOnClickListener(new RestaurantSuggestionListItemClickListener(position, parent));
                String addressShort = nameAddress.getPlaceShortAddress();
                TextView placeAddress = (TextView) row.findViewById(android.R.id.text2);
                // The address line is hidden when the short address is null or empty.
                if (StringUtils.isEmpty(addressShort)) {
                    placeAddress.setVisibility(View.GONE);
                } else {
                    placeAddress.setVisibility(View.VISIBLE);
                    placeAddress.setText(nameAddress.getPlaceShortAddress());
                }
            }
        }
        return row;
    }

    /**
     * The places come back on the bus, so the filter only asks for them and has no rows of its own.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Returns empty results, because publishResults ignores them and only forwards the
                // constraint.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (constraint != null) {
                    autoCompletePlaces(constraint.toString());
                }
            }
        };
    }

    public void autoCompletePlaces(String constraint) {
        bus.post(new PlacesAutoCompleteEvent(constraint));
    }

    public void updateResultList(List<Prediction> nameAddressList) {
        resultList.clear();
        resultList.addAll(nameAddressList);
        // No footer is added to an empty result, so an empty reply shows no rows at all.
        if (!resultList.isEmpty()) {
            resultList.add(new Prediction());
        }
        notifyDataSetChanged();
    }

    /**
     * Turns a tap on the name text into an item click on the parent list with id 0, so the list's
     * own item click listener handles it. The parent must be an AbsListView or the cast fails.
     */
    public static class RestaurantSuggestionListItemClickListener implements View.OnClickListener {
        private int position;
        private ViewGroup parent;

        public RestaurantSuggestionListItemClickListener(int position, ViewGroup parent) {
            this.position = position;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            ((AbsListView) parent).performItemClick(v, position, 0);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
