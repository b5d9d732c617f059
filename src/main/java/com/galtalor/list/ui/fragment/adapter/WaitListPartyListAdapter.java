/*
 * Shows one row per Party in the given list, with its description padded by two spaces each side.
 * Completed parties get a strike-through paint flag and the last row gets a white background. A
 * null list yields zero rows.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.model.Party;

import java.util.List;

public class WaitListPartyListAdapter extends BaseAdapter {

	private Context context;
	private List<Party> waitListPartyList;

	public WaitListPartyListAdapter(List<Party> waitListPartyList, Context context) {
		this.waitListPartyList = waitListPartyList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return waitListPartyList != null ? waitListPartyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Party at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row, so the paint flag and background set below start from
		// the layout's defaults and never carry over from another party.
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.wait_list_party_item, null);
		TextView partyDescriptionView = (TextView) view.findViewById(R.id.party_description);

		if (waitListPartyList != null) {
			Party party = waitListPartyList.get(position);
			if (party != null) {
				String description = party.getDescription();
				if (description != null) {
					partyDescriptionView.setText(expandStrike(description));
					if (party.isCompleted()) {
						partyDescriptionView.setPaintFlags(partyDescriptionView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					}

				}
			}
			// True only for the final row: with 4 parties, position 3.
			if (waitListPartyList.size() - 1 == position) {
				partyDescriptionView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}

		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the list not to assume that every item is enabled.
		return false;
	}

	private String expandStrike(String description) {
		// Padding means the strike-through drawn for completed parties extends past both ends of
		// the text.
		return "  " + description + "  ";
	}

}
