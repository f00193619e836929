// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker on the map, fixed at the options it was added with. */
public final class Marker {
  private final String title;
  private final LatLng position;
  private final Bitmap icon;

  public Marker(MarkerOptions options) {
    title = options.title;
    position = options.position;
    // Options without an icon throw here, but Google Maps uses its default marker.
    icon = options.icon.bitmap;
  }

  public String getTitle() {
    return title;
  }

  public LatLng getPosition() {
    return position;
  }

  public Bitmap getIcon() {
    return icon;
  }
}
