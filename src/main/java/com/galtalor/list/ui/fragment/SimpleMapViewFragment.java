/*
 * Displays one location from its arguments on a MapView embedded in the fragment layout, with the
 * title argument also shown as the activity title once attached. After the view is created the
 * MapView is given onCreate, Maps is initialized, and the map is requested asynchronously;
 * onMapReady then reads the coordinates and draws the marker. Because MapView does not follow the
 * fragment lifecycle by itself, each lifecycle callback below forwards to it, and the saved state
 * Bundle is shared between onSaveInstanceState and mapView.onCreate.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.list.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import roboguice.inject.InjectView;

/**
 * Shows one marker at the coordinates in the arguments, then positions the camera with CAMERA_TILT
 * and CAMERA_ZOOM. onMapReady receives the map through the OnMapReadyCallback interface.
 */
public class SimpleMapViewFragment extends WaitListBaseFragment implements OnMapReadyCallback {

  /**
   * Argument keys: TITLE_KEY and ADDRESS_KEY hold strings, LATITUDE_KEY and LONGITUDE_KEY hold
   * doubles.
   */
  public static final String TITLE_KEY = "title";
  public static final String LATITUDE_KEY = "latitude";
  public static final String LONGITUDE_KEY = "longitude";
  public static final String ADDRESS_KEY = "address";

  /**
   * Length of the camera animation in milliseconds, as animateCamera expects.
   */
  private static final int GOOGLE_MAP_DURATION = 2000;
  private static final float CAMERA_TILT = 30f;
  private static final float CAMERA_ZOOM = 17f;

  @InjectView(R.id.mapView)
  private MapView mapView;

  public SimpleMapViewFragment() {
    // Nothing needs to be done here..
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.map_view_fragment_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Setup the Google Map view
    mapView.onCreate(savedInstanceState);
    // Runs after mapView.onCreate, which MapView needs before getMapAsync is called.
    setupMap();
  }

  private void setupMap() {
    FragmentActivity activity = getActivity();
    // With no activity, no map is requested, so onMapReady never runs and no marker is shown.
    if (activity != null) {
      // Initializes the Maps API so factories such as CameraUpdateFactory can be used in
      // onMapReady.
      MapsInitializer.initialize(activity.getApplicationContext());
      mapView.getMapAsync(this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    setupActivity(activity);
  }

  private void setupActivity(Activity activity) {
    if (activity != null) {
      // The title comes from the arguments at attach time, before the view exists.
      activity.setTitle(getArguments().getString(TITLE_KEY));
      ActionBar actionBar = getActionBar();

      if (actionBar != null) {
        // Show the action bar title now.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Set the location on the the map
    Bundle arguments = getArguments();
    String title, address;
    double latitude, longitude;
    // Without arguments the map keeps its default camera and shows no marker; a missing latitude
    // or longitude reads as 0.0.
    if (arguments != null) {
      title = arguments.getString(TITLE_KEY);
      address = arguments.getString(ADDRESS_KEY);
      latitude = arguments.getDouble(LATITUDE_KEY);
      longitude = arguments.getDouble(LONGITUDE_KEY);
      LatLng latLng = new LatLng(latitude, longitude);
      googleMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(address));
      googleMap.setBuildingsEnabled(true);
      // Moves the camera over 2000 ms; the null callback means nothing is notified when the
      // animation ends or is cancelled.
      googleMap.animateCamera(CameraUpdateFactory
          .newCameraPosition(new com.google.android.gms.maps.model.CameraPosition.Builder().target(latLng).tilt(CAMERA_TILT).zoom(CAMERA_ZOOM)
              .build()), GOOGLE_MAP_DURATION, null);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Each forward like this one keeps the MapView in step with the fragment, as MapView requires
    // its lifecycle methods to be called by the host.
    mapView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the map state in the fragment's outState, which later reaches mapView.onCreate
    // through onViewCreated.
    mapView.onSaveInstanceState(outState);
  }
}
