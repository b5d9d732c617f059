/*
 * Supplies the pager with one page fragment per booking in the owner's upcomingEventDataSource,
 * which is read live on every call. Reservations get UpcomingReservationFragment and all other
 * bookings get UpcomingWaitlistFragment. Each page receives its booking as a parcelable argument.
 */
package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtalor.list.model.UpcomingEvent;
import com.galtalor.list.model.UpcomingReservation;

class UpcomingEventPageAdapter extends FragmentStatePagerAdapter {

	final UpcomingEventFragment owner;

	public UpcomingEventPageAdapter(UpcomingEventFragment owner,
			FragmentManager fm) {
		super(fm);
		this.owner = owner;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		if (owner.upcomingEventDataSource != null && owner.upcomingEventDataSource.get(position) != null) {
			UpcomingEvent upcomingEvent = owner.upcomingEventDataSource.get(position);
			if(upcomingEvent instanceof UpcomingReservation){
				fragment = new UpcomingReservationFragment();
			}
			else{
				fragment = new UpcomingWaitlistFragment();
			}
			// The booking travels under UPCOMING_EVENT_DATA_KEY, where both the base page and its
			// subclasses read it back.
			Bundle detailBundle = new Bundle();
			detailBundle.putParcelable(UpcomingEventItemFragment.UPCOMING_EVENT_DATA_KEY, upcomingEvent);
			fragment.setArguments(detailBundle);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so calling notifyDataSetChanged after
		// refilling the list changes the number of pages.
		return owner.upcomingEventDataSource != null ? owner.upcomingEventDataSource.size() : 0;
	}

	// POSITION_NONE: pages are recreated whenever the data set changes
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
