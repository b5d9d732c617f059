/*
 * Shows restaurants in a ViewPager with a sliding tab strip that opens on the nearby page.
 * Restaurant taps posted on the Otto bus become intents for the host listener. The pager and tabs
 * are wired once the view exists, and the title is set once the activity is available. A
 * get-in-line request is refused with a toast while the StateManager reports the user is already
 * on a waitlist or has a table ready.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.ui.components.SlidingTabLayout;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.events.GetInLineEvent;
import com.galtalor.list.ui.events.RestaurantDetailEvent;
import com.galtalor.list.ui.fragment.adapter.RestaurantPagerAdapter;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class RestaurantFragment extends WaitListBaseFragment {

    public static final String RESTAURANT_LIST_ACTION = "show_restaurant_list";

    @InjectView(R.id.sliding_tabs)
    private SlidingTabLayout tabs;
    @InjectView(R.id.view_pager)
    private ViewPager restaurantViewPager;

    @Inject
    private StateManager stateManager;

    /**
     * Pager positions: page 1 is the nearby list and page 0 is the recent list. setDefaultTab
     * selects the nearby one.
     */
    public static final int NEARBY_VIEW_INDEX = 1;
    public static final int RECENT_VIEW_INDEX = 0;

    public static RestaurantFragment newInstance() {
        return new RestaurantFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The injected views are used only after the super call, so setupViewPager and
        // setDefaultTab must follow it. The adapter also has to be attached before setCurrentItem
        // can select page 1.
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
        setDefaultTab();
    }

    private void setDefaultTab() {
        if (restaurantViewPager != null) {
            restaurantViewPager.setCurrentItem(NEARBY_VIEW_INDEX);
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActivity(getActivity());
    }

    private void setupViewPager() {

        // Pages are managed by the child fragment manager, so they belong to this fragment rather
        // than to the activity. The adapter gets the application context, not the activity.
        RestaurantPagerAdapter restaurantPagerAdapter = new RestaurantPagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        restaurantViewPager.setAdapter(restaurantPagerAdapter);
        tabs.setDistributeEvenly(true);
        final Resources resources = getResources();
        // Both colorizers ignore the position, so every tab gets the same indicator color and the
        // same title color list.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(final int position) {
                return resources.getColor(R.color.indicator);
            }
        });
        tabs.setTabStripColorizer(new SlidingTabLayout.TabStripColorizer() {

            @Override
            public ColorStateList getTextColor(final int position) {
                return resources.getColorStateList(R.color.tab_title_colors);
            }

        });
        // The tab strip is bound last, after the pager has its adapter and both colorizers are
        // set.
        tabs.setViewPager(restaurantViewPager);
    }

    private void setupActivity(Activity activity) {
        if (activity != null) {
            activity.setTitle(R.string.action_bar_title_restaurants);
        }
    }

    //region Events

    @Subscribe
    public void onRestaurantGetInLineTapped(GetInLineEvent event) {
        // Get-in-line is allowed in every state except ON_WAITLIST and TABLE_READY. For example,
        // SIGNED_IN opens the get-in-line screen, while ON_WAITLIST only shows the
        // already-in-waitlist toast.
        State currentState = stateManager.getCurrentState();
        if (!State.ON_WAITLIST.equals(currentState) && !State.TABLE_READY.equals(currentState)) {
            Intent intent = new Intent("show_get_in_line");
            intent.putExtra("restaurant", event.getRestaurant());
            getListener().onFragmentInteraction(intent);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.get_in_line_view_already_in_waitlist, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onRestaurantTapped(RestaurantDetailEvent event) {
        // The host listener receives only this intent, so the "show_restaurant" action and the
        // "restaurant" extra key are the whole contract with it.
        Intent restaurantDetailIntent = new Intent("show_restaurant");
        restaurantDetailIntent.putExtra("restaurant", event.getRestaurant());
        getListener().onFragmentInteraction(restaurantDetailIntent);
    }

    //endregion
}
