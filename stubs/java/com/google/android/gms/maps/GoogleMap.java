// Stand-in for Google Maps Android API's GoogleMap: not the real library. It keeps its markers and
// camera and has its MapView write them out as text.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();
    }

    private final MapView mapView;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private boolean buildingsEnabled;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        show();
        return new Marker();
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
        show();
    }

    /** A text map has nothing to animate: the camera moves at once and the callback is told. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.position;
        show();
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append('\n')
                    .append(marker.getSnippet()).append('\n')
                    .append(format(marker.getPosition())).append("\n\n");
        }
        if (cameraPosition != null) {
            text.append(String.format(Locale.US, "camera %s, zoom %.0f, tilt %.0f", format(cameraPosition.target),
                    cameraPosition.zoom, cameraPosition.tilt));
        }
        if (buildingsEnabled) {
            text.append(cameraPosition != null ? ", " : "").append("3D buildings");
        }
        mapView.text.setText(text.toString().trim());
    }

    private static String format(LatLng position) {
        return String.format(Locale.US, "%.5f, %.5f", position.latitude, position.longitude);
    }
}
