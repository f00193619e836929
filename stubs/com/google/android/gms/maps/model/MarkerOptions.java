// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

/** Describes a marker to add to the map. */
public final class MarkerOptions {
  String title;
  LatLng position;
  BitmapDescriptor icon;

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }
}
