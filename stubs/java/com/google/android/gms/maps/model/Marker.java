// Stand-in for Google Maps Android API's Marker: not the real library. The app keeps no marker it adds, so this
// one holds nothing; the map draws from the MarkerOptions it was given.
package com.google.android.gms.maps.model;

public final class Marker {
}
