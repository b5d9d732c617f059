/*
 * Entry screen that picks what to show from the StateManager state: the unauthenticated
 * sign-in/sign-up fragment, onboarding once after sign-in, or NavigationActivity after that.
 * Fragments report user choices through onFragmentInteraction as Intent actions, which this
 * activity turns into sign-in, sign-up and Facebook flows. The Facebook helper is created lazily
 * on the first Facebook tap, so every lifecycle hook that forwards to it checks for null first.
 * Bus subscribers react to state changes and sign-out, and show or reuse a progress fragment while
 * long tasks run.
 */
package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.socialmedia.facebook.Facebook;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.galtalor.list.ui.fragment.OnboardingFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.UnAuthenticatedFragment;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.NetworkReceiver;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import roboguice.RoboGuice;

/**
 * Launcher Activity to launch the onBoarding and the corresponding
 * un authenticated screen (sign up/sign in)
 *
 */

public class LauncherActivity extends WaitListBaseActivity
        implements AbstractBaseFragment.OnFragmentInteractionListener {


    /**
     * Private variables
     *
     */
	private Facebook facebook = null;
	/**
	 * Last state received through onStateChanged; the screen choice itself reads
	 * manager.getCurrentState().
	 */
	private StateManager.State currentState;
	
	@Inject
	private StateManager manager;

    @Inject
    private Bus bus;

    @Inject
    private NetworkReceiver networkReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

        Fabric.with(this, new Crashlytics());
	    startNextFragment();
	}

	
	/**
	 * Method to handle the state and launch desired fragment
	 *
	 */
	private void startNextFragment() {

		// Only UNAUTHENTICATED gets the sign-in screen; every other state, such as ON_WAITLIST,
		// counts as signed in.
		switch (manager.getCurrentState()) {

			case UNAUTHENTICATED:
				onUnauthenticated();
				break;
			default:
				onSignedIn();
				break;
		}
	}
	
	
	@Subscribe
	public void onStateChanged(StateManager.State state) {
		this.currentState = state;
		startNextFragment();
	}
	
	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();
		// Called here because fragment transactions are allowed once fragments have resumed, and
		// any screen change the notification triggers needs that.
		manager.notifyListeners();
	}

	
	/**
	 * Start UnAuthenticated screen
	 *
	 */
	private void onUnauthenticated() {

		setupView(R.id.activty_launcher_parent, UnAuthenticatedFragment.class);
	}


	/**
	 * After SignIn, show onboarding once, otherwise launch navigation activity
	 *
	 */
	private void onSignedIn() {

		// Until ON_BOARDING_COMPLETE sets the flag, every signed-in launch shows onboarding again.
		if (!CommonUtils.getOnboardingDisplayStatus(this)) {

			setupView(R.id.activty_launcher_parent, OnboardingFragment.class, null, false, false, FRAGMENT_REPLACE, false);
		} else {
			launchNavigationActivity();
		}
	}


	/**
	 * Launch navigation Activity.
	 *
	 */
	private void launchNavigationActivity(){

		Intent intent = new Intent(this, NavigationActivity.class);
		startActivity(intent);
		// Finishing removes the launcher from the back stack, so back from navigation does not
		// return here.
		finish();
	}


	@Override
	public void onFragmentInteraction(Intent intent) {


		if ("SIGN_IN_EMAIL_ACTION".equals(intent.getAction())) {

			startActivity(new Intent(this, SignInActivity.class));
			addActivityPushTransitions();
		} else if ("SIGN_UP_ACTION".equals(intent.getAction())) {

			Intent signUpIntent = new Intent(this, SignUpActivity.class);
			// Passes on the parcelable the fragment attached as "userData"; the cast selects the
			// Parcelable overload of putExtra.
			signUpIntent.putExtra("userData", (Parcelable) intent.getParcelableExtra("userData"));
			startActivity(signUpIntent);
			addActivityPushTransitions();
		} else if (Facebook.SIGN_IN_WITH_FACEBOOK.equals(intent.getAction())){
			onSignInWithFacebook();
		} else if ("ON_BOARDING_COMPLETE".equals(intent.getAction())){
			CommonUtils.setOnboardingDisplayStatusTrue(this);
			launchNavigationActivity();
		}

	}

	
	/**
	 * Method to initialise facebook variable, if facebook is null
	 */
	private void initFacebook(){

		if(facebook == null){
			// Obtained from the RoboGuice injector so its constructor receives an injected
			// Context; later taps reuse the same instance.
			facebook = RoboGuice.getInjector(this).getInstance(Facebook.class);
		}
	}
	

	private void onSignInWithFacebook() {

		initFacebook();
		facebook.loginToFaceBook();
	}

	
	@Subscribe
	public void onPostSignOut(PostSignoutEvent postSignoutEvent) {

		// There is nothing to log out of if the user never tapped Facebook sign-in in this
		// activity.
		if (facebook != null) {
			facebook.logOutFromFaceBook();
		}

	}
	
	
	@Override
	protected void onStart() {

		super.onStart();
		// The status callback is attached only between onStart and onStop, which removes it again.
		if (facebook != null) {
			facebook.addStatusCallBacks();
		}
	}

	
	@Override
	protected void onStop() {

		super.onStop();
		if(facebook != null){
			facebook.removeStatusCallBacks();
		}
	}

	
	@Subscribe
	public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent longRunningTaskBeginEvent) {

        FragmentManager fm = getSupportFragmentManager();

        // If a progress fragment already fills the container, its state is reset instead of
        // stacking a second one on the back stack.
        if (fm.findFragmentById(R.id.activty_launcher_parent) instanceof ProgressFragment) {

            ProgressFragment frg = (ProgressFragment) fm.findFragmentById(R.id.activty_launcher_parent);

            if (!frg.isDetached()) {
                frg.setProgressState();
            }
        } else {

            // Cancellable events get the default progress fragment; others get the variant built
            // with false.
            ProgressFragment frag = longRunningTaskBeginEvent.isCancellable() ? ProgressFragment.newInstance() :
                    ProgressFragment.newInstance().newInstance(false);
            fm.beginTransaction().add(R.id.activty_launcher_parent, frag).addToBackStack("PROGRESS").commit();
        }
	}


	@Subscribe
	public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent longRunningTaskFinishEvent) {

        hideProgressFragment();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		if (facebook != null) {
			facebook.saveSessionStateOnSaveInstanceState(outState);
		}
	}

	
	/**
	 * Override activity on result for facebook
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Hands login results to the active session so it can finish opening and fire the status
		// callback.
		if(facebook != null) {
			facebook.updateSessionInfoOnActivityResult(requestCode, resultCode, data);
		}
	}

}
