package com.zalvotor.android.common.core.ui;

import android.content.Intent;

import com.b.b.b_2;
import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;

public abstract class AbstractBaseFragment extends RoboFragment {
	@Inject
	public b_2 bus;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with bus.b in onPause, so each visible period makes one call of each.
		bus.a(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		bus.b(this);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Intent data);
	}
}
