/*
 * Feeds a pager with two fragment pages, recent restaurants at position 0 and nearby restaurants
 * at position 1, with titles read from string resources. Any other position gives a null fragment
 * and an empty title.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtalor.list.R;
import com.galtalor.list.ui.fragment.NearbyRestaurantsFragment;
import com.galtalor.list.ui.fragment.RecentRestaurantsFragment;

public class RestaurantPagerAdapter extends FragmentPagerAdapter {
	
	private Context context;

	public RestaurantPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		
		if (context != null) {
			// Keeping the application context rather than the one passed in means the adapter does
			// not hold an activity reachable.
			this.context = context.getApplicationContext();
		}
	}

	@Override
	public int getCount() {
		// Must match the cases handled in getItem and getPageTitle.
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = RecentRestaurantsFragment.newInstance();
			break;
		case 1:
			fragment = NearbyRestaurantsFragment.newInstance();
			break;
		default:
			fragment = null;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Stays empty when no context was given or the position has no case.
		CharSequence text = "";

		if (context != null) {
			switch (position) {
			case 0:
				text = context.getString(R.string.recent_lists_section_label);
				break;
			case 1:
				text = context.getString(R.string.nearby_section_label);
				break;
			default:
				text = "";
			}
		}
		return text;
	}

}
