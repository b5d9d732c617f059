/*
 * Hosts one fragment whose class name arrives in the launching intent's extras, put there by
 * startActivityWithFragment; onCreate applies an optional theme from the same extras and then
 * reattaches or instantiates that fragment in a single container. Fragments call
 * onFragmentInteraction to push a profile screen onto the back stack or pop it again. Event-bus
 * subscribers add a progress fragment over the content when a long task begins, and the base
 * class's hideProgressFragment removes it when the task finishes or the activity pauses. A
 * sign-out event logs out through the injected facebook object, an unauthenticated state finishes
 * the activity, and onDestroy flushes analytics.
 */
package com.galtalor.list.ui.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.Window;

import com.galtalor.list.R;
import com.galtalor.list.socialmedia.facebook.Facebook;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.galtalor.list.ui.fragment.ProfileFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;
import com.squareup.otto.Subscribe;

import roboguice.inject.ContentView;

/**
 * Activity that wraps a single fragment.
 */

@ContentView(R.layout.activity_single_fragment)
public class SingleFragmentActivity extends WaitListBaseActivity
        implements AbstractBaseFragment.OnFragmentInteractionListener {

    /**
     * Extra key holding the fully qualified fragment class name, which setupView reads to know
     * what to instantiate.
     */
    public static final String CONTAINING_FRAGMENT_NAME = "FRAGMENT_CLASS";
    /**
     * Extra key holding a style resource id; initView falls back to the default app theme when the
     * extras lack it.
     */
    public static final String THEME_RESOURCE_ID = "THEME_ID";

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private Facebook facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the superclass sets up the content view, so
        // this call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        Bundle intentContentBundle = getIntent().getExtras();
        // Runs before setupView, so the theme is in place before the fragment transaction is
        // committed.
        initView(intentContentBundle);

        setupView(intentContentBundle);
    }

    private void initView(Bundle intentContentBundle) {

        // Initialize theme.
        if (intentContentBundle != null) {
            // A launch without THEME_ID gets WaitListAppTheme_Default; a launch with no extras at
            // all never calls setTheme.
            int themeId = intentContentBundle.getInt(THEME_RESOURCE_ID, R.style.WaitListAppTheme_Default);
            this.setTheme(themeId);
        }
    }

    /**
     * Resurrects the fragment that this activity is supposed to contain.
     * After resurrecting, there will always be only one fragment in this activity.
     *
     * @param bundle Passed to fragment that is resurrected.
     */
    private void setupView(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment containedFragment;

        // First check if a fragment already exists in this activity.
        containedFragment = fragmentManager.findFragmentById(R.id.fragment_container_single_fragment);
        // After a configuration change the FragmentManager restores the old fragment into the
        // container, so it is reattached rather than created again, which keeps a single fragment.
        if (containedFragment != null) {
            fragmentManager.beginTransaction().attach(containedFragment).commit();
        } else {
            // a contained fragment hasn't been created yet with this view.
            if (bundle == null) {
                // Without extras there is no class name, so the container stays empty.
                return;
            }
            // Resurrect the previously contained fragment.
            String fragmentName = bundle.getString(CONTAINING_FRAGMENT_NAME);
            if (fragmentName != null) {
                // The whole extras bundle, including the class-name and theme keys, becomes the
                // fragment's arguments.
                containedFragment = Fragment.instantiate(this, fragmentName, bundle);
                containedFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fragment_container_single_fragment, containedFragment)
                        .commit();
            }
        }
    }

    /**
     * Fragments interaction with activity
     */
    @Override
    public void onFragmentInteraction(final Intent intent) {
        // The intent action is the only thing checked; any other action is ignored.
        if ("PROFILE_ACTION".equals(intent.getAction())) {
            // The back-stack entry lets onBackPressed return to the replaced fragment; the four
            // animations are enter, exit, pop-enter and pop-exit.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, android.R.anim.fade_in, R.anim.slide_out_right)
                    .replace(R.id.fragment_container_single_fragment, new ProfileFragment(), "PROFILE").addToBackStack("PROFILE").commit();
        } else if("PROFILE_UPDATE_SUCCESSFUL_ACTION".equals(intent.getAction())) {
            // Goes through this class's onBackPressed, which pops the profile screen and returns
            // to the fragment it replaced.
            onBackPressed();
        }
    }

    /**
     * Starts SingleFragmentActivity that will contain the given fragment.
     */
    public static void startActivityWithFragment(Context from, Class<? extends Fragment> toFragmentType) {
        startActivityWithFragment(from, toFragmentType, Bundle.EMPTY);
    }

    /**
     * Starts SingleFragmentActivity that will contain the given fragment.
     */
    public static void startActivityWithFragment(Context from, Class<? extends Fragment> toFragmentType, Bundle bundle) {
        if (from != null) {
            // Only identity with Bundle.EMPTY is checked: the shared constant is swapped for a new
            // Bundle, while any other bundle the caller passes gets the class-name entry written
            // into it directly.
            if (bundle == Bundle.EMPTY) {
                bundle = new Bundle();
            }
            bundle.putString(CONTAINING_FRAGMENT_NAME, toFragmentType.getName());
            // pass on to the activity.
            Intent intent = new Intent(from, SingleFragmentActivity.class).putExtras(bundle);
            // NEW_TASK lets a Context that is not an activity, such as the application context,
            // start this activity; a null context starts nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up button behaves like back, and the event still reaches the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent state) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProgressFragment fragment = null;
        // A progress fragment already on top is reused and its state refreshed, so a second begin
        // event does not stack another one.
        if (fragmentManager.findFragmentById(R.id.fragment_container_single_fragment) instanceof ProgressFragment) {
            fragment = (ProgressFragment) fragmentManager.findFragmentById(R.id.fragment_container_single_fragment);
            if (!fragment.isDetached()) {
                fragment.setProgressState();
            }
        } else {
            // Cancellable tasks use the no-argument factory; others use newInstance(false).
            if (state.isCancellable()) {
                fragment = ProgressFragment.newInstance();
            } else {
                ProgressFragment.newInstance();
                fragment = ProgressFragment.newInstance(false);
            }
            // Progress is added over the content rather than replacing it, and gets a back-stack
            // entry that hideProgressFragment pops later.
            fragmentManager.beginTransaction().add(R.id.fragment_container_single_fragment, fragment).addToBackStack("PROGRESS").commit();
        }
    }

    @Subscribe
    public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent state) {
        hideProgressFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress fragment is removed whenever the activity pauses, even if its task has not
        // finished.
        hideProgressFragment();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container_single_fragment);
        // More than one entry means profile and progress screens are stacked; with one entry the
        // default handling pops it, and with none it finishes the activity.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            fragmentManager.popBackStack();
            // When progress covers a profile screen, one back press drops both: entries PROFILE
            // then PROGRESS (count 2) pop the progress first, then the profile found by its tag.
            if (fragment instanceof ProgressFragment) {
                Fragment profileFragment = fragmentManager.findFragmentByTag("PROFILE");
                if (profileFragment instanceof ProfileFragment) {
                    fragmentManager.beginTransaction().remove(profileFragment).commit();
                    fragmentManager.popBackStack();
                }
            }
        } else {
            super.onBackPressed();
        }
        // The exit animation and keyboard hiding run on every back press, including presses that
        // only pop a fragment.
        addActivityExitAnimation();
        CommonUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    private void addActivityExitAnimation() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Subscribe
    public void onStateChanged(final StateManager.State state) {
        // Only UNAUTHENTICATED acts; every other state is ignored.
        if (StateManager.State.UNAUTHENTICATED.equals(state)) {
            onUnauthenticated();
        }
    }

    /**
     * Event fired when the user is unauthenticated. This might happen during logout.
     */
    private void onUnauthenticated() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Analytics are flushed before the superclass tears the activity down.
        analyticsManager.flushData();
        super.onDestroy();
    }

    @Subscribe
    public void onPostSignOut(final PostSignoutEvent event) {
        // Log out from facebook
        if(facebook != null) {
            facebook.logOutFromFaceBook();
        }
    }
}
