/*
 * Shows a four-page onboarding carousel. populateOnboardingData rebuilds the shared step list, and
 * an inner FragmentStatePagerAdapter turns each step into an OnboardingStepFragment that carries
 * the step as a parcelable argument. A CirclePageIndicator is bound to the pager and also carries
 * the page-change listener, which relabels the skip button on the last page. On first display the
 * action bar is hidden and skip sends an ON_BOARDING_COMPLETE intent to the listener. Once
 * onboarding has been shown, the skip button is made invisible and gets no click listener.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtalor.list.R;
import com.galtalor.list.model.OnboadingStep;
import com.galtalor.list.utils.CommonUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class OnboardingFragment extends WaitListBaseFragment implements View.OnClickListener {

	/**
	 * Argument key under which each page's step is stored; OnboardingStepFragment reads it back
	 * with the same key.
	 */
	public static final String ONBOARDING_FRAGMENT_DATA_KEY = "ONBOARDING_FRAGMENT_DATA_KEY";
	public static final String ON_BOARDING_COMPLETE = "ON_BOARDING_COMPLETE";

	@InjectView(R.id.viewPager)
	ViewPager viewPager;
	@InjectView(R.id.reservation_indicator)
	private CirclePageIndicator reservationViewPagerIndicator;
	private OnboardingAdapter onboardingAdapter;
	@InjectView(R.id.skip_onboarding_button)
	Button skipButton;
	/**
	 * The adapter reads this list directly rather than a copy, so clearing and refilling it
	 * changes what the pages show.
	 */
	List<OnboadingStep> onboardingDataSource = new ArrayList<OnboadingStep>();


	public static OnboardingFragment newInstance() {
		return new OnboardingFragment();
	}

	/**
	 * Non-static so it can read the enclosing fragment's onboardingDataSource on every call.
	 */
	class OnboardingAdapter extends FragmentStatePagerAdapter {

		public OnboardingAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int i) {
			OnboardingStepFragment stepFragment = null;
			// The check covers only a null list or a null element; i is expected to stay below
			// getCount, as the pager guarantees.
			if (onboardingDataSource != null && onboardingDataSource.get(i) != null) {
				OnboadingStep onboadingStep = onboardingDataSource.get(i);
				stepFragment = new OnboardingStepFragment();
				Bundle args = new Bundle();
				args.putParcelable(ONBOARDING_FRAGMENT_DATA_KEY, onboadingStep);
				stepFragment.setArguments(args);
			}
			return stepFragment;
		}

		@Override
		public int getCount() {
			return (onboardingDataSource != null) ? onboardingDataSource.size() : 0;
		}

		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged discard existing page fragments
		 * and rebuild them from the list.
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE: always recreate pages
			return POSITION_NONE;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_on_boarding_view_pager, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		// The list is filled before the adapter is attached, so the pager sees a count of four
		// from the start.
		populateOnboardingData();
		// A false status means onboarding has not yet been completed on this device.
		if (!CommonUtils.getOnboardingDisplayStatus(getActivity())) {
			skipButton.setOnClickListener(this);
			// First time it is getting launched.
			if (getActionBar() != null) {
				getActionBar().hide();
			}
		}
		else {
			// Onboarding was already completed, hide the skip button.
			skipButton.setVisibility(View.INVISIBLE);
		}
		// The adapter is kept across view recreation and uses the child fragment manager, so the
		// step pages belong to this fragment.
		if (onboardingAdapter == null) {
			onboardingAdapter = new OnboardingAdapter(getChildFragmentManager());
		}
		viewPager.setAdapter(onboardingAdapter);
		setViewPagerListener();
		reservationViewPagerIndicator.setFillColor(getResources().getColor(R.color.vp_page_indicators_color));
		reservationViewPagerIndicator.setPageColor(getResources().getColor(R.color.lightgray));
		reservationViewPagerIndicator.setStrokeColor(getResources().getColor(R.color.vp_page_indicators_color));
		reservationViewPagerIndicator.setSnap(true);
		// Binding the pager comes after the colours are set so the first draw already uses them.
		reservationViewPagerIndicator.setViewPager(viewPager);
	}

	private void setViewPagerListener() {
		if (reservationViewPagerIndicator != null && viewPager != null) {
			// The listener goes on the indicator, not the pager, because the indicator takes the
			// pager's listener slot when bound and forwards page events to this one.
			reservationViewPagerIndicator.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					final OnboardingAdapter adapter = (OnboardingAdapter) viewPager.getAdapter();
					if (adapter != null) {
						// With four steps, selecting position 3 gives 3 + 1 == 4 and shows "got
						// it"; positions 0 to 2 show "skip". Until a page change occurs, the label
						// comes from the layout.
						if (adapter.getCount() == position + 1) {
							skipButton.setText(getResources().getString(R.string.got_it));
						}
						else {
							skipButton.setText(getResources().getString(R.string.skip));
						}
					}
				}
			});
		}
	}


	/**
	 * Fills the list with the four steps in display order, so a recreated view shows them once.
	 */
	private void populateOnboardingData() {
		onboardingDataSource.clear();

		onboardingDataSource.add(new OnboadingStep(R.drawable.i_wh_icon_wait,
				getResources().getString(R.string.on_boarding_wait_title),
				getResources().getString(R.string.on_boarding_wait_description)));

		onboardingDataSource.add(new OnboadingStep(R.drawable.i_wh_icon_join,
				getResources().getString(R.string.on_boarding_join_title),
				getResources().getString(R.string.on_boarding_join_description)));

		onboardingDataSource.add(new OnboadingStep(R.drawable.i_wh_icon_managing,
				getResources().getString(R.string.on_boarding_manage_title),
				getResources().getString(R.string.on_boarding_manage_description)));

		onboardingDataSource.add(new OnboadingStep(R.drawable.i_wh_icon_notifications,
				getResources().getString(R.string.on_boarding_get_notifications_title),
				getResources().getString(R.string.on_boarding_get_notifications_description)));
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupActivity(activity);
	}

	private void setupActivity(Activity activity) {
		if (activity != null) {
			// The title is set as soon as the fragment attaches, before any view exists.
			activity.setTitle(R.string.action_bar_title_wait_host);
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.skip_onboarding_button) {
			final Intent intent = CommonUtils.getIntentWithAction(ON_BOARDING_COMPLETE);
			getListener().onFragmentInteraction(intent);
		}
	}
}
