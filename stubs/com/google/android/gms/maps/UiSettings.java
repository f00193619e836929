// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

/** The map's user interface settings. */
public final class UiSettings {
  UiSettings() {
  }

  /** Ignored: no zoom controls are drawn. */
  public void setZoomControlsEnabled(boolean enabled) {
  }
}
