package com.galtalor.list.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtalor.list.R;

/**
 * The closed spinner and the dropdown rows share one layout, each showing spinnerValues[position]
 * from the fragment rather than the adapter's own items.
 */
public class TipCalculatorFragment$SplitSpinnerAdapter extends ArrayAdapter<String> {
	final TipCalculatorFragment fragment;
 
	public TipCalculatorFragment$SplitSpinnerAdapter(TipCalculatorFragment fragment, Context context, int resourceId,
			String[] objects) {
		super(context, resourceId, objects);
		this.fragment = fragment;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View row = fragment.getActivity().getLayoutInflater().inflate(R.layout.split_spinner, parent, false);
		TextView numberPeople = (TextView)row.findViewById(R.id.no_of_people);
		numberPeople.setText(fragment.spinnerValues[position]);
		return row;
	}
}
