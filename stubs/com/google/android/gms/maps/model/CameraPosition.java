// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

/** Where the camera points and how far it is zoomed in. */
public final class CameraPosition {
  public final LatLng target;
  public final float zoom;

  public CameraPosition(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }
}
