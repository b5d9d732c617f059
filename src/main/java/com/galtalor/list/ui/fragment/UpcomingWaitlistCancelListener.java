/*
 * Confirmation-dialog listener for a wait list page: only the positive button triggers the owner's
 * cancelTable, and other buttons do nothing here.
 */
package com.galtalor.list.ui.fragment;

import android.content.DialogInterface;

class UpcomingWaitlistCancelListener implements DialogInterface.OnClickListener{

	final UpcomingWaitlistFragment owner;
	
	UpcomingWaitlistCancelListener(UpcomingWaitlistFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			owner.cancelTable();
		}
	}

}
