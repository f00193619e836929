// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Creates {@link CameraUpdate}s. */
public final class CameraUpdateFactory {
  /**
   * Zoom is never clamped here, but Google Maps keeps it within the map's zoom range.
   */
  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    return new CameraUpdate((current, density) -> new CameraPosition(latLng, zoom));
  }

  public static CameraUpdate zoomTo(float zoom) {
    return new CameraUpdate((current, density) -> new CameraPosition(current.target, zoom));
  }

  /**
   * Centres the bounds (in Web Mercator) at the largest zoom at which they fit in
   * width - 2 * padding by height - 2 * padding pixels.
   */
  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
      int padding) {
    return new CameraUpdate((current, density) -> {
      double west = Projection.mercatorX(bounds.southwest.longitude);
      double east = Projection.mercatorX(bounds.northeast.longitude);
      double north = Projection.mercatorY(bounds.northeast.latitude);
      double south = Projection.mercatorY(bounds.southwest.latitude);
      double tile = 256 * density;
      double scale = Math.min((width - 2 * padding) / ((east - west) * tile),
          (height - 2 * padding) / ((south - north) * tile));
      LatLng centre = Projection.fromMercator((west + east) / 2, (north + south) / 2);
      return new CameraPosition(centre, (float) (Math.log(scale) / Math.log(2)));
    });
  }
}
