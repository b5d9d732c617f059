/*
 * Hosts the sign-in flow in one fragment container. On first creation it installs the sign-in
 * fragment; fragment callbacks then either finish the activity on success or open password
 * recovery in a separate activity. Bus events add a progress fragment over the form under a
 * PROGRESS back-stack entry, and the finish event or pausing removes it. Back adds a
 * fade/push-down exit transition, while up simply finishes.
 */
package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventForgotPassword;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.fragment.ForgotPasswordFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.SignInFragment;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.ui.AbstractBaseActivity;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment.OnFragmentInteractionListener;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_signin_signup)
public class SignInActivity extends AbstractBaseActivity implements OnFragmentInteractionListener {
   @Inject
   private AnalyticsManager analyticsManager;

   private void addActivityExitAnimation() {
      this.overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
   }

   /**
    * Besides removing the fragment, it pops the back-stack entry recorded when the fragment was
    * added, so no stale entry is left. It does nothing when another fragment is on top.
    */
   private void hideProgressFragment() {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      Fragment fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_navigation);
      if(fragment instanceof ProgressFragment) {
         supportFragmentManager.beginTransaction().remove(fragment).commit();
         supportFragmentManager.popBackStack();
      }

   }

   /**
    * After recreation the restored fragment is already in the container and is only re-attached;
    * only an empty container gets a new SignInFragment, which avoids a duplicate form.
    */
   private void setupView() {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      Fragment fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_navigation);
      if(fragment != null) {
         supportFragmentManager.beginTransaction().attach(fragment).commit();
      } else {
         supportFragmentManager.beginTransaction().replace(R.id.fragment_container_navigation, SignInFragment.newInstance()).commit();
      }
   }

   /**
    * The email from the intent is attached only to the analytics event; the recovery screen is
    * started without it.
    */
   private void showForgotPasswordView(Intent intent) {
      String email = intent.getStringExtra("email");
      this.analyticsManager.trackEvent(new EventForgotPassword(email));
      SingleFragmentActivity.startActivityWithFragment(this, ForgotPasswordFragment.class);
   }

   public void onBackPressed() {
      super.onBackPressed();
      this.addActivityExitAnimation();
   }

   /**
    * On success the activity finishes and returns to whichever screen started it.
    */
   public void onFragmentInteraction(Intent intent) {
      if("SIGN_IN_SUCCESS_ACTION".equals(intent.getAction())) {
         this.finish();
      } else if("FORGOT_PASSWORD_ACTION".equals(intent.getAction())) {
         this.showForgotPasswordView(intent);
      }

   }

   @Subscribe
   public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent event) {
      // Every begin event adds a progress fragment over the form under PROGRESS, so
      // hideProgressFragment can pop that entry.
      this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_navigation, ProgressFragment.newInstance()).addToBackStack("PROGRESS").commit();
   }

   @Subscribe
   public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent event) {
      this.hideProgressFragment();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case android.R.id.home:
         this.finish();
         break;
      default:
      }

      return super.onOptionsItemSelected(item);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupView();
   }

   /**
    * Clears any progress still showing so it is gone when the user comes back.
    */
   protected void onPause() {
      super.onPause();
      this.hideProgressFragment();
   }
}
