// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (a map renderer; not served
// here): nothing to set up; answers 0 (success).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
