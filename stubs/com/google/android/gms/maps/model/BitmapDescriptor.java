// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An image for a marker icon. */
public final class BitmapDescriptor {
  final Bitmap bitmap;

  BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
