/*
 * Confirmation-dialog listener for a reservation page: a press on the positive button cancels
 * through the owner's cancelTable, and other buttons do nothing here.
 */
package com.galtalor.list.ui.fragment;

import android.content.DialogInterface;

class UpcomingReservationCancelListener implements DialogInterface.OnClickListener {

	final UpcomingReservationFragment owner;

	UpcomingReservationCancelListener(UpcomingReservationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.cancelTable();
		}
	}
}
