// Stand-in for Google Maps Android API's MapsInitializer: not the real library.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Nothing to load: the stand-in MapView draws text, not tiles. */
    public static void initialize(Context context) {
    }
}
