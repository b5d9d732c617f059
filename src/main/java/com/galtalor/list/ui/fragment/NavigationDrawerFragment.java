package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.ui.fragment.adapter.NavigationDrawerListAdapter;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Drawer menu fragment. The host activity must implement NavigationDrawerCallbacks, or onAttach
 * throws. The host must call setUp before any configuration change or menu click reaches this
 * fragment, because those paths use mDrawerToggle without a null check.
 */
public class NavigationDrawerFragment extends WaitListBaseFragment {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Per the design guidelines, you should show the drawer on launch until the
	 * user manually expands it. This shared preference tracks this.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	/**
	 * Rate-app and sign-out positions trigger the callback but never become the selection. The
	 * check mark and saved position stay on the last screen item, and the drawer is not closed.
	 */
	private static final int RATE_APP_POSITION = 5;
	private static final int SIGN_OUT_POSITION = 6;

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout drawerLayout;

	private ListView drawerListView;
	private View fragmentContainerView;

	/**
	 * Index into R.array.slider_items. It starts at 0 and is restored from saved state in
	 * onCreate.
	 */
	private int currentSelectedPosition = 0;
	private boolean userLearnedDrawer;
	private boolean fromSavedInstanceState;
	private NavigationDrawerListAdapter adapter;
	private String[] sliderItemTitles;
	@InjectView(R.id.version_number_textview)
	private TextView versionTextView;
	@Inject
	private PackageInfo packageInfo;


	/**
	 * Registered in setUp and removed in onDestroy. It keeps the drawer indicator in step with the
	 * activity back stack.
	 */
	private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {

		@Override
		public void onBackStackChanged() {
			setActionBarArrowDependingOnFragmentsBackStack();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// Only a restored instance sets fromSavedInstanceState. That stops setUp from opening the
		// drawer again after a rotation.
		if (savedInstanceState != null) {
			currentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			fromSavedInstanceState = true;
		}

		// Select either the default item (0) or the last selected item.
		selectItem(currentSelectedPosition);

		// Loaded after the selectItem call above. That call sees null titles, so it only records
		// the position and does not notify the activity.
		sliderItemTitles = getResources().getStringArray(R.array.slider_items);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);

		String versionName = packageInfo.versionName;
		versionTextView.setText(getString(R.string.drawer_version_number, versionName));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);

		drawerListView = (ListView) view
				.findViewById(R.id.navigation_drawer_list);
		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});

		adapter = new NavigationDrawerListAdapter(getActivity()
				.getApplicationContext(), sliderItemTitles);

		drawerListView.setAdapter(adapter);
		// selectItem ran in onCreate before this list existed, so the restored check mark is
		// applied here.
		drawerListView.setItemChecked(currentSelectedPosition, true);
		
		return view;
	}


	/**
	 * fragmentId is the id of the activity view that holds this fragment. The drawer open and
	 * close calls pass that view.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				this.drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				setActionBarArrowDependingOnFragmentsBackStack();

				// After detach, getActivity() would not return the host.
				if (isAdded()) {
					getActivity().invalidateOptionsMenu(); 
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				performOnDrawerOpenAction(isAdded());
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer,
		// per the navigation drawer design guidelines.
		if (!userLearnedDrawer && !fromSavedInstanceState) {
			this.drawerLayout.openDrawer(fragmentContainerView);
		}

		// Defer code dependent on restoration of previous instance state.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		this.drawerLayout.setDrawerListener(mDrawerToggle);

		// Paired with the removal in onDestroy.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

	}


	/**
	 * The drawer indicator shows only at the root. With one or more entries, the toggle is
	 * bypassed and the home press pops a fragment in onOptionsItemSelected.
	 */
	final void setActionBarArrowDependingOnFragmentsBackStack() {
		final int backStackEntryCount = getActivity().getSupportFragmentManager()
				.getBackStackEntryCount();
		mDrawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
	}

	/**
	 * Null-checked so both methods work before setUp: this one returns false, and closeDrawer does
	 * nothing.
	 */
	public boolean isDrawerOpen(int drawerGravity) {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerGravity);
	}

	public void closeDrawer(int drawerGravity) {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerGravity);
		}
	}

	/**
	 * Stored once, on the first open. The preference is written asynchronously by apply.
	 */
	final void performOnDrawerOpenAction(boolean isFragmentAdded) {
		if (!userLearnedDrawer) {
			// The user manually opened the drawer; store this flag to
			// prevent auto-showing
			// the navigation drawer automatically in the future.
			userLearnedDrawer = true;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
					.apply();
		}

		if (isFragmentAdded) {
			getActivity().invalidateOptionsMenu(); 
		}
	}

	/**
	 * When callbacks fire, position must be a valid index into sliderItemTitles, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	final void selectItem(int position) {
		if (position == RATE_APP_POSITION || position == SIGN_OUT_POSITION) {
			if (drawerListView != null) {
				drawerListView.setItemChecked(currentSelectedPosition, true);
			}
		} else {
			currentSelectedPosition = position;
			if (drawerListView != null) {
				drawerListView.setItemChecked(position, true);
			}
			if (drawerLayout != null) {
				drawerLayout.closeDrawer(fragmentContainerView);
			}
		}
		// sliderItemTitles is null during onCreate, and mCallbacks is null after onDetach. In both
		// cases the activity is not notified.
		if (mCallbacks != null && sliderItemTitles != null) {
			mCallbacks.onNavigationDrawerItemSelected(position, sliderItemTitles[position]);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrown with a message that names the required interface.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops selectItem from calling the activity once it has detached.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only screen selections are saved, never the rate-app or sign-out positions.
		outState.putInt(STATE_SELECTED_POSITION, currentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While the indicator is enabled, the toggle handles the press first. A home press with a
		// non-empty back stack pops the child back stack of the fragment_container_navigation fragment first, then
		// the activity's. The press is consumed even when fragment_container_navigation holds no fragment.
		if (!mDrawerToggle.isDrawerIndicatorEnabled() || !mDrawerToggle.onOptionsItemSelected(item)) {
			if (item.getItemId() == android.R.id.home && getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0) {
				Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation);
				if (fragment != null) {
					FragmentManager childfragmentManager = fragment.getChildFragmentManager();
					if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
						childfragmentManager.popBackStackImmediate();
					} else {
						getActivity().getSupportFragmentManager().popBackStackImmediate();
					}
				}
			} else {
				return super.onOptionsItemSelected(item);
			}

		}
		return true;
	}


	@Override
	public void onDestroy() {
		getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
		super.onDestroy();
	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int which, String justSelected);
	}


	/**
	 * Needs setUp to have run, since drawerLayout is used directly. The same applies to
	 * unlockNavigationDrawer.
	 */
	public void lockNavigationDrawer() {
		// Lock mode: locked closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void unlockNavigationDrawer() {
		// Lock mode: unlocked
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

}
