// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Creates {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {
  public static BitmapDescriptor fromBitmap(Bitmap image) {
    return new BitmapDescriptor(image);
  }
}
