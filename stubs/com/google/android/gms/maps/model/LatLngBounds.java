// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

/** A latitude/longitude rectangle given by its southwest and northeast corners. */
public final class LatLngBounds {
  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  /** Whether the point lies inside, edges included. */
  public boolean contains(LatLng p) {
    // This ignores bounds crossing the antimeridian, unlike Google Maps.
    return p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
        && p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
  }
}
