/*
 * Shows the settings screen: a list of labels from a string-array resource plus a sign-out button.
 * A list tap is matched by its label text. It either opens the profile through the host listener,
 * or logs a rate-app analytics event and views the settings_market_link URI. Sign-out is a round
 * trip on the bus: the button posts SignoutEvent and a long-running-task event, and a
 * SimpleResponse received later is relayed as PostSignoutEvent.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventRateApp;
import com.galtalor.list.api.events.SignoutEvent;
import com.galtalor.list.model.SimpleResponse;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class SettingsFragment extends WaitListBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String SETTINGS_ACTION = "SETTINGS_ACTION";

    @InjectView(R.id.sign_out_btn)
    private Button signoutButton;
    @Inject
    private Context context;
    @Inject
    private SharedPreferences sharedPreferences;
    @InjectView(R.id.settings_list)
    private ListView settingsList;
    @InjectResource(R.array.settings_items)
    private String[] settingsItems;
    @Inject
    private PackageInfo packageInfo;
    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signoutButton.setOnClickListener(this);
        settingsList.setOnItemClickListener(this);
    }

    private void setDefaultState() {
        // The adapter is created only once. If the list already has one when onActivityCreated
        // runs again, that adapter is kept rather than replaced.
        if (settingsList.getAdapter() == null) {
            ListAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, settingsItems);
            settingsList.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActivity(getActivity());
        // The title and the list adapter are set here, once the activity is attached and the
        // injected views exist.
        setDefaultState();
    }

    private void setupActivity(Activity activity) {
        if (activity != null) {
            activity.setTitle(R.string.action_bar_title_settings);
        }
    }

    //region Settings list selection
    @Override
    public void onClick(final View view) {
        // Only the sign-out button is registered with this listener; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.sign_out_btn: {
                onSignoutButtonTapped();
            }
            break;
        }

    }

    @Subscribe
    public void onSignedOut(SimpleResponse response) {
        // Any SimpleResponse posted while this fragment is registered on the bus is taken as
        // sign-out completion. It is relayed as PostSignoutEvent without its contents being
        // inspected.
        bus.post(new PostSignoutEvent());
    }

    private void onSignoutButtonTapped() {
        // The sign-out request is posted first, then the event announcing a long-running task.
        bus.post(new SignoutEvent());
        bus.post(new LongRunningTaskBeginEvent());
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Items are identified by their displayed text. A label in settings_items must equal
        // action_bar_title_profile or settings_rate_app exactly to do anything; any other item is
        // ignored.
        Object item = parent.getAdapter().getItem(position);

        if (getString(R.string.action_bar_title_profile).equals(item)) {
            onProfileViewTapped();

        } else if (getString(R.string.settings_rate_app).equals(item)) {
            onRateAppTapped();
        }
    }


    //endregion

    private void onProfileViewTapped() {
        // The host listener receives a plain intent whose action is "PROFILE_ACTION", with no
        // extras.
        Intent intent = CommonUtils.getIntentWithAction("PROFILE_ACTION");
        getListener().onFragmentInteraction(intent);
    }

    private void onRateAppTapped() {
        // The analytics event is tracked before the view intent starts, so it is recorded even if
        // no app can handle the URI and startActivity throws.
        analyticsManager.trackEvent(new EventRateApp());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(getString(R.string.settings_market_link)));
        startActivity(marketIntent);
    }
}
