// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A fragment whose view is the map surface. */
public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();
  private final List<OnMapReadyCallback> pending = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    map.surface = new MapSurface(inflater.getContext(), map);
    for (OnMapReadyCallback callback : pending) {
      post(callback);
    }
    pending.clear();
    return map.surface;
  }

  /** Hands the map to the callback on the main thread once the view exists. */
  public void getMapAsync(OnMapReadyCallback callback) {
    if (map.surface == null) {
      pending.add(callback);
    } else {
      post(callback);
    }
  }

  private void post(OnMapReadyCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
  }
}
