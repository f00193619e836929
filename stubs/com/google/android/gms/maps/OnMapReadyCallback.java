// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

/** Receives the map once it is ready to use. */
public interface OnMapReadyCallback {
  void onMapReady(GoogleMap map);
}
