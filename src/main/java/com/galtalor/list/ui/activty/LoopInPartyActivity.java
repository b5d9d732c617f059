/*
 * Hosts the party-invite fragment and lets it pick phone numbers from contacts. The fragment's
 * class name and arguments arrive as intent extras, and on recreation the existing fragment is
 * reattached instead of a new one being made. When the fragment asks for a contact, its row
 * position becomes the request code of a phone picker. The chosen number is then read from the
 * contacts provider and handed back to the fragment with that position.
 */
package com.galtalor.list.ui.activty;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.fragment.LoopInYourPartyFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import roboguice.inject.ContentView;

/**
 * RoboGuice reads this annotation to set the layout, so onCreate does not call setContentView.
 */
@ContentView(R.layout.activity_loop_in_party)
public class LoopInPartyActivity extends WaitListBaseActivity
        implements AbstractBaseFragment.OnFragmentInteractionListener {

    /**
     * This holds only one pending pick at a time. A new request overwrites it before the earlier
     * result arrives. It is kept in the saved state, so a pick still open on recreation reaches
     * its row.
     */
    private int contactRequestCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            contactRequestCode = savedInstanceState.getInt("contactRequestCode");
        }

        Bundle extras = getIntent().getExtras();
        setupView(extras);
    }


    private void setupView(Bundle extras) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.activity_loop_in_party);

        // A fragment already in the container means the activity was recreated; attaching it
        // avoids adding a duplicate.
        if (fragment != null) {

            fragmentManager.beginTransaction().attach(fragment).commit();
        } else if (extras != null) {

            String fragmentClass = extras.getString("FRAGMENT_CLASS");

            if (fragmentClass != null) {
                // All extras, FRAGMENT_CLASS included, become the fragment's arguments; without
                // that extra nothing is shown.
                Fragment newFragment = Fragment.instantiate(this, fragmentClass, extras);
                fragmentManager.beginTransaction().replace(R.id.activity_loop_in_party, newFragment).commit();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contactRequestCode", contactRequestCode);
    }


    @Override
    public void onFragmentInteraction(Intent intent) {

        if ("LOOP_IN_PARTY_CONTACT".equals(intent.getAction())) {

            showContactScreen(intent);
        } else if ("LOOP_IN_PARTY_SUCCESS".equals(intent.getAction())) {

            finish();
        }
    }


    /**
     * Start contact list selection screen with fragment selected intent
     * from the loop in you party fragment
     */
    private void showContactScreen(Intent intent) {

        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Example: tapping row 2 starts the picker with request code 2; a missing extra falls back
        // to 0.
        contactRequestCode = intent.getIntExtra("LOOP_IN_PARTY_CONTACT_POSITION", 0);
        startActivityForResult(contactIntent, contactRequestCode);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up finishes the activity, and the item is still passed on to super.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Handle activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Only the code of the latest pick is accepted; with row 2 pending, a result for code
            // 2 goes on to onContactSelected.
            if (requestCode == contactRequestCode) {

                onContactSelected(data);
            }
        }
    }


    /**
     * Update callback on contact selected
     */
    private void onContactSelected(Intent contactData) {

        final Uri uri = contactData.getData();
        // The picker returns a URI for one phone row, so the first cursor row is the one chosen.
        Cursor c = getContentResolver().query(uri, null, null, null, null);

        if (c == null) {
            return;
        }

        try {
            if (!c.isClosed()) {

                if (c.moveToFirst()) {

                    // For phone rows DATA holds the number; the OrThrow variant fails with
                    // IllegalArgumentException if the column is absent.
                    int phoneIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA);
                    String number = c.getString(phoneIndex);

                    Fragment fragment = getFragmentById(R.id.activity_loop_in_party);

                    // If another fragment has replaced the party fragment, the number is dropped.
                    if (fragment instanceof LoopInYourPartyFragment) {

                        LoopInYourPartyFragment loopInYourPartyFragment = (LoopInYourPartyFragment) fragment;
                        loopInYourPartyFragment.onContactResult(number, contactRequestCode);
                    }
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading the column throws.
            c.close();
        }
    }


    @Subscribe
    public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent longRunningTaskBeginEvent) {

        // Each begin event stacks another progress fragment under the "PROGRESS" back-stack name.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_loop_in_party,
                ProgressFragment.newInstance()).addToBackStack("PROGRESS").commit();
    }


    @Subscribe
    public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent longRunningTaskFinishEvent) {

        hideProgressFragment();
    }

}
