package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.ui.events.DataRefreshEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import roboguice.inject.InjectView;

/**
 * Shows a progress indicator while data is loading and a retry button when loading fails.
 */

public class ProgressFragment<T> extends AbstractBaseFragment implements View.OnClickListener {

	// ~ Static fields/initializers
	// =========================================================================================
	/**
	 * To identify the fragment.
	 */
	public static final String NAME = "PROGRESS";

	// ~ Instance fields
	// =======================================================================================
	@InjectView(R.id.progress)
	private ProgressBar progressView;
	/**
	 * The retry button is shown instead of the progress bar after a failed load, but only while
	 * cancellable is false.
	 */
	@InjectView(R.id.retry_button)
	private Button retryButton;

	/**
	 * used to determine whether the retry button may be presented or not.
	 */
	private boolean cancellable;

	// ~ Constructor
	// =============================================================================================
	public static <T> ProgressFragment<T> newInstance() {
		// Defaults to cancellable, so the retry button is never shown.
		return newInstance(true);
	}

	public static <T> ProgressFragment<T> newInstance(boolean cancellable) {

		ProgressFragment<T> progress = new ProgressFragment<>();
		// This value is written to the saved state and read back in onCreate.
		progress.cancellable = cancellable;

		return progress;
	}

	// ~ Fragment callback methods
	// ===================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cancellable = savedInstanceState.getBoolean("cancellable");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		retryButton.setOnClickListener(this);
	}

	// ~ Subscriber callback methods
	// ==============================================================================
	@Subscribe
	public void dataAvailable(ModelAvailableEvent<T> event) {
		// The payload itself, not the wrapping event, is passed on.
		bus.post(event.getData());
		// Data is available, so the retry button is no longer presented.
		cancellable = true;
		bus.post(new LongRunningTaskFinishEvent());
	}

	@Subscribe
	public void dataUnavailable(ModelUnavailbleEvent event) {
		// Shows the failure message, then switches to retry and ends the long-running task.
		Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_LONG).show();
		setRetryState();
		bus.post(new LongRunningTaskFinishEvent());
	}

	@Subscribe
	public void handle(CoreNetworkException e) {
		// A network error only switches to retry; there is no toast and no finish event.
		setRetryState();
	}

	/**
	 * Used to provide activity, an indication whether a progress fragment can be cancelled or not.
	 * 
	 * @return
	 */
	public boolean isCancellable() {
		return cancellable;
	}

	/**
	 * Used to present the retry button in case there is no user model available and the webRequest
	 * operation fails.
	 * <br/>
	 * <p>
	 * This can occur if the module fails to even retrieve the model from the store/network.
	 */
	public void setRetryState() {
		// With cancellable true this leaves the progress bar showing.
		if (!isCancellable()) {
			progressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used to set the progressbar to visible and hide the retry button.
	 */
	public void setProgressState() {
		progressView.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("cancellable", cancellable);
	}

	// ~ Implementation of OnClickListener interface
	// ===========================================================
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.retry_button:
				onRefreshButtonTapped();
				break;
		}

	}

	private void onRefreshButtonTapped() {
		// ProfileFragment answers this event by reloading the profile.
		bus.post(new DataRefreshEvent());
	}
}
