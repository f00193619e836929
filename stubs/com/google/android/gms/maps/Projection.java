// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Maps coordinates to map surface pixels for one camera position (Web Mercator). */
public final class Projection {
  private final double world;
  private final double left;
  private final double top;

  Projection(CameraPosition camera, int width, int height, float density) {
    world = 256 * Math.pow(2, camera.zoom) * density;
    left = mercatorX(camera.target.longitude) * world - width / 2.0;
    top = mercatorY(camera.target.latitude) * world - height / 2.0;
  }

  public Point toScreenLocation(LatLng point) {
    return new Point((int) Math.round(mercatorX(point.longitude) * world - left),
        (int) Math.round(mercatorY(point.latitude) * world - top));
  }

  /** Web Mercator x and y as fractions of the world size, 0 at the top left. */
  static double mercatorX(double longitude) {
    return (longitude + 180) / 360;
  }

  static double mercatorY(double latitude) {
    double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }

  static LatLng fromMercator(double x, double y) {
    double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    return new LatLng(latitude, x * 360 - 180);
  }
}
