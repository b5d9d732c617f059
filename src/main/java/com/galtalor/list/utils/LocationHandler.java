package com.galtalor.list.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.squareup.otto.Bus;
import com.galtalor.list.ui.events.LocationReceived;
import com.galtalor.list.ui.events.LocationWait;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * A singleton, so every injection shares one client, one bus reference and one lastLocation. This
 * instance is passed as both the ConnectionCallbacks and the OnConnectionFailedListener argument
 * when locationClient is built.
 */
@Singleton
public class LocationHandler implements ConnectionCallbacks,
		OnConnectionFailedListener, LocationListener {

	private final GoogleApiClient locationClient;

	private Bus bus = null;

	private Location lastLocation;

	@Inject
	public LocationHandler(Context context, Bus staticBus) {
		// bus may be null; every post below checks it first.
		this.bus = staticBus;
		this.locationClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();

	}

	/**
	 * This is called when connection is complete.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
		// A non-null location is posted at once as LocationReceived. On null, nothing is posted
		// from here.
		if (lastLocation != null) {
			if (bus != null) {
				bus.post(new LocationReceived(lastLocation));
			}
		} else {
			LocationServices.FusedLocationApi.requestLocationUpdates(locationClient,
					LocationRequest.create(), this);
		}
	}

	/**
	 * Called when the connection is suspended.
	 */
	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Called when the connection fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	public Location getLastKnownLocation() {
		Location location = null;
		location = LocationServices.FusedLocationApi
				.getLastLocation(locationClient);
		// lastLocation is overwritten even with null, so callers get null until a fix exists and
		// should wait for a LocationReceived event.
		this.lastLocation = location;
		if(this.lastLocation==null){
			if(!locationClient.isConnected()){
				connect();
			}else{
				LocationServices.FusedLocationApi.requestLocationUpdates(locationClient,
						LocationRequest.create(), this);
			}
		}
		return this.lastLocation;
	}

	public GoogleApiClient getLocationClient() {
		return locationClient;
	}

	public void connect(){
		// Acts only when the client is neither connected nor connecting, and posts LocationWait
		// before calling connect().
		if (!isLocationClientConnectedOrConnecting()) {
			if (bus != null) {
				bus.post(new LocationWait());
			}
			locationClient.connect();

		}
		
	}
	public boolean isLocationClientConnectedOrConnecting(){
		boolean returnValue=false;
	    // False for a null client. Otherwise true when isConnected() or isConnecting() returns true.
	    returnValue = this.locationClient != null && (this.locationClient.isConnected() || this.locationClient.isConnecting());
	  
	    return returnValue;
	}
	public void disconnect(){
		locationClient.disconnect();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.lastLocation = location;
		// Posts even when location is null. Only a non-null location leads to the removal call
		// below.
		if (bus != null) {
			bus.post(new LocationReceived(this.lastLocation));
		}
		if(this.lastLocation!= null){
			// When location is fetched remove for next location event.
			LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
		}
	}

}
