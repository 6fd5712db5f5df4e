// Stand-in for the AMap map SDK interface LocationSource (not the vendor's code): the app's
// position source for the map's my-location layer. The stand-in AMap activates it when the layer
// is enabled and deactivates it when the layer is disabled or the map view is destroyed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
