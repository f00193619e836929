// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a {@link SupportMapFragment}: camera, markers and listeners. */
public final class GoogleMap {
  /** Hears each camera move. */
  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);
  }

  /** Hears taps on a marker's info window. */
  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  /** Supplies the view shown as a marker's info window. */
  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  final List<Marker> markers = new ArrayList<>();
  MapSurface surface;
  OnInfoWindowClickListener infoWindowClickListener;
  InfoWindowAdapter infoWindowAdapter;
  private final UiSettings uiSettings = new UiSettings();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
  private OnCameraChangeListener cameraChangeListener;
  private boolean myLocationEnabled;

  GoogleMap() {
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    cameraChangeListener = listener;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    infoWindowClickListener = listener;
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    infoWindowAdapter = adapter;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    surface.invalidate();
    return marker;
  }

  /** Moves at once, then tells the camera-change listener. */
  public void moveCamera(CameraUpdate update) {
    camera = update.move.apply(camera, density());
    surface.onCameraMoved();
    if (cameraChangeListener != null) {
      cameraChangeListener.onCameraChange(camera);
    }
  }

  /** Same as {@link #moveCamera}: no animation. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  /**
   * This only stores the flag, unlike Google Maps, which draws the location layer and throws
   * SecurityException without location permission.
   */
  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  public Projection getProjection() {
    return new Projection(camera, surface.getWidth(), surface.getHeight(), density());
  }

  private float density() {
    return surface.getResources().getDisplayMetrics().density;
  }
}
