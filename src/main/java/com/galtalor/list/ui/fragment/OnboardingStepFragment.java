/*
 * Renders one onboarding page. The step arrives as a parcelable argument under
 * OnboardingFragment's key and is read back once the view exists, then fills the image, title and
 * description views.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.model.OnboadingStep;
import com.galtalor.list.utils.CommonUtils;

import roboguice.inject.InjectView;

public class OnboardingStepFragment extends WaitListBaseFragment {

	@InjectView(R.id.step_image)
	private ImageView imageView;
	@InjectView(R.id.step_title)
	private TextView title;
	@InjectView(R.id.step_description)
	private TextView description;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.onboard_step_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		final OnboadingStep onboardingData = getOnboadingData();
		// Without a step argument the views keep whatever the layout defines.
		if (onboardingData != null) {
			imageView.setImageResource(onboardingData.getImageResourceId());
			title.setText(onboardingData.getStepTitle());
			description.setText(onboardingData.getStepDescription());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * getArguments may be null if the fragment was not created by the onboarding adapter; how that
	 * case is handled is left to CommonUtils.
	 */
	private OnboadingStep getOnboadingData() {
		return (OnboadingStep) CommonUtils.getDataFromParcel(getArguments(), OnboardingFragment.ONBOARDING_FRAGMENT_DATA_KEY);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
