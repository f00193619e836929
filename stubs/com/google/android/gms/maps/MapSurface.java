// Stand-in for Google Maps so the app runs without the Maps service.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

/** Draws the markers on a plain background and shows an info window for a tapped marker. */
final class MapSurface extends FrameLayout {
  private final GoogleMap map;
  private FrameLayout infoWindow;

  MapSurface(Context context, GoogleMap map) {
    super(context);
    this.map = map;
    setWillNotDraw(false);
    setBackgroundColor(0xFFF2EFE9);
  }

  void onCameraMoved() {
    placeInfoWindow();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (Marker marker : map.markers) {
      Rect r = iconBounds(marker);
      canvas.drawBitmap(marker.getIcon(), r.left, r.top, null);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    placeInfoWindow();
  }

  /** A tap on a marker's icon shows its info window; a tap elsewhere hides it. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only a finger lifting is handled. Drags and pinches do nothing here, while Google Maps pans
    // and zooms on them.
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      removeView(infoWindow);
      infoWindow = null;
      float x = event.getX();
      float y = event.getY();
      for (int i = map.markers.size() - 1; i >= 0; i--) {
        Rect r = iconBounds(map.markers.get(i));
        if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
          showInfoWindow(map.markers.get(i));
          break;
        }
      }
    }
    return true;
  }

  private void showInfoWindow(Marker marker) {
    GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
    View content = adapter == null ? null : adapter.getInfoWindow(marker);
    content = content != null || adapter == null ? content : adapter.getInfoContents(marker);
    if (content == null) {
      content = new TextView(getContext());
      ((TextView) content).setText(marker.getTitle());
    }
    if (content.getParent() instanceof ViewGroup) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
    // Here the window is a live child view. Google Maps draws it as an image, so only the window
    // as a whole takes clicks.
    infoWindow = new FrameLayout(getContext());
    infoWindow.addView(content);
    infoWindow.setOnClickListener(v -> {
      if (map.infoWindowClickListener != null) {
        map.infoWindowClickListener.onInfoWindowClick(marker);
      }
    });
    infoWindow.setTag(marker);
    addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /** Puts the info window just above its marker's icon. */
  private void placeInfoWindow() {
    if (infoWindow != null) {
      Rect r = iconBounds((Marker) infoWindow.getTag());
      infoWindow.setTranslationX(r.centerX() - infoWindow.getMeasuredWidth() / 2f);
      infoWindow.setTranslationY(r.top - infoWindow.getMeasuredHeight());
    }
  }

  /** Where the marker's icon is drawn: its bottom centre on the marker's point. */
  private Rect iconBounds(Marker marker) {
    Point p = map.getProjection().toScreenLocation(marker.getPosition());
    Bitmap icon = marker.getIcon();
    int left = p.x - icon.getWidth() / 2;
    return new Rect(left, p.y - icon.getHeight(), left + icon.getWidth(), p.y);
  }
}
