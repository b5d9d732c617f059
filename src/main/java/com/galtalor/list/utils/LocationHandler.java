package com.galtalor.list.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.squareup.otto.Bus;
import com.galtalor.list.ui.events.LocationReceived;
import com.galtalor.list.ui.events.LocationWait;
import com.google.android.gms.common.a_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.c_2;
import com.google.android.gms.location.d_2;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * A singleton, so every injection shares one client, one bus reference and one lastLocation. This
 * instance is passed as both the l and the m argument when locationClient is built.
 */
@Singleton
public class LocationHandler implements l,
		m, c_2 {

	private final j locationClient;

	private Bus bus = null;

	private Location lastLocation;

	@Inject
	public LocationHandler(Context context, Bus staticBus) {
		// bus may be null; every post below checks it first.
		this.bus = staticBus;
		this.locationClient = new k(context)
				.a((l) this)
				.a((m) this)
				.a(d_2.a).a();

	}

	/**
	 * This is called when connection is complete.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		lastLocation = d_2.b.a(locationClient);
		// A non-null location is posted at once as LocationReceived. On null, nothing is posted
		// from here.
		if (lastLocation != null) {
			if (bus != null) {
				bus.post(new LocationReceived(lastLocation));
			}
		} else {
			d_2.b.a(locationClient,
					LocationRequest.a(), this);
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
	public void onConnectionFailed(a_2 result) {

	}

	public Location getLastKnownLocation() {
		Location location = null;
		location = d_2.b
				.a(locationClient);
		// lastLocation is overwritten even with null, so callers get null until a fix exists and
		// should wait for a LocationReceived event.
		this.lastLocation = location;
		if(this.lastLocation==null){
			if(!locationClient.d()){
				connect();
			}else{
				d_2.b.a(locationClient,
						LocationRequest.a(), this);
			}
		}
		return this.lastLocation;
	}

	public j getLocationClient() {
		return locationClient;
	}

	public void connect(){
		// Acts only when isLocationClientConnectedOrConnecting is true, and posts LocationWait
		// before calling b().
		if (isLocationClientConnectedOrConnecting()) {
			if (bus != null) {
				bus.post(new LocationWait());
			}
			locationClient.b();

		}
		
	}
	public boolean isLocationClientConnectedOrConnecting(){
		boolean returnValue=false;
	    // False for a null client. Otherwise true unless both d() and e() return true.
	    returnValue = this.locationClient != null && (!this.locationClient.d() || !this.locationClient.e());
	  
	    return returnValue;
	}
	public void disconnect(){
		locationClient.c();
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
			d_2.b.a(locationClient, this);
		}
	}

}
