package com.zalvotor.android.common.core.ui;

import android.content.Intent;

import com.squareup.otto.Bus;
import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;

public abstract class AbstractBaseFragment extends RoboFragment {
	@Inject
	public Bus bus;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with bus.unregister in onPause, so each visible period makes one call of each.
		bus.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		bus.unregister(this);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Intent data);
	}
}
