// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.BiFunction;

/** A camera move, made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
  /** Computes the new position from the current one and the display density. */
  final BiFunction<CameraPosition, Float, CameraPosition> move;

  CameraUpdate(BiFunction<CameraPosition, Float, CameraPosition> move) {
    this.move = move;
  }
}
