package com.zalvotor.android.common.core.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnCreateEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * RoboGuice's RoboFragmentActivity on the support action bar activity: members are injected before
 * super.onCreate, views whenever the content changes, and the injector is destroyed with the
 * activity. Only OnCreateEvent is fired: nothing in the app or in RoboGuice observes the other
 * lifecycle events.
 */
public class RoboActionBarActivity extends AppCompatActivity implements RoboContext {
	private final HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

	// Its OnCreateEvent observer applies @ContentView.
	@Inject
	ContentViewListener ignored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final RoboInjector injector = RoboGuice.getInjector(this);
		injector.injectMembersWithoutViews(this);
		super.onCreate(savedInstanceState);
		injector.getInstance(EventManager.class).fire(new OnCreateEvent(savedInstanceState));
	}

	@Override
	protected void onDestroy() {
		try {
			RoboGuice.destroyInjector(this);
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		RoboGuice.getInjector(this).injectViewMembers(this);
	}

	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
		return scopedObjects;
	}
}
