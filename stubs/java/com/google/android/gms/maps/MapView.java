// Stand-in for Google Maps Android API's MapView: not the real library. A plain FrameLayout that
// shows its map's markers (title, snippet, position) as text, so a screenshot shows them.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    final TextView text;
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The map is made here; its markers and camera are set again by onMapReady, so no state is read. */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /** Answers on the main thread, after the caller returns, like the real view. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // The view loads no tiles and runs no renderer, so the lifecycle calls below have nothing to
    // start, stop, free or save.

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
