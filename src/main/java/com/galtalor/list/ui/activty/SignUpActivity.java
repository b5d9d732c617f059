/*
 * Hosts the sign-up fragment in one container and finishes when the fragment reports success. It
 * works like the sign-in screen: a restored fragment is reused after recreation, bus begin and
 * finish events add and remove a progress fragment under a PROGRESS back-stack entry, and pausing
 * clears any leftover progress. Back plays a fade/push-down exit transition, while up simply
 * finishes.
 */
package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.SignUpFragment;
import com.zalvotor.android.common.core.ui.AbstractBaseActivity;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment.OnFragmentInteractionListener;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_signin_signup)
public class SignUpActivity extends AbstractBaseActivity implements OnFragmentInteractionListener {
   private void addActivityExitAnimation() {
      this.overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
   }

   /**
    * Removes the progress fragment and pops its PROGRESS entry; it does nothing when another
    * fragment is on top.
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
    * Re-attaches a restored fragment and creates a SignUpFragment only for an empty container.
    */
   private void setupView() {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      Fragment fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_navigation);
      if(fragment != null) {
         supportFragmentManager.beginTransaction().attach(fragment).commit();
      } else {
         supportFragmentManager.beginTransaction().replace(R.id.fragment_container_navigation, SignUpFragment.newInstance()).commit();
      }
   }

   public void onBackPressed() {
      super.onBackPressed();
      this.addActivityExitAnimation();
   }

   /**
    * Other actions are ignored.
    */
   public void onFragmentInteraction(Intent intent) {
      if("SIGN_UP_SUCCESS_ACTION".equals(intent.getAction())) {
         this.finish();
      }

   }

   @Subscribe
   public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent event) {
      // Each begin event adds a new progress fragment over the form.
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

   protected void onPause() {
      super.onPause();
      this.hideProgressFragment();
   }
}
