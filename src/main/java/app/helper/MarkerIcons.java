package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.alvedex.acpr.R;

/**
 * Contains method to load PNGs as Bitmaps representing Markers to be displayed on MapActivity
 */
public final class MarkerIcons {

  /**
   * Scale factor used to scale the about image.
   */
  private static final Integer scale = 4;



  /**
   * Loads an image as {@link Bitmap}, with dimensions scaled by the constant {@link #scale}.
   * @param context Applications context
   * @return Scaled {@link Bitmap} of the about image
   */
  public static Bitmap loadAboutIcon(Context context) {
    Bitmap bitmap = loadBitmap(context, R.drawable.about_blue);

    // Integer division truncates, e.g. a 130x90 image becomes 32x22 at scale 4; an image under 4
    // pixels on a side gives a zero dimension, which createScaledBitmap rejects.
    int width = bitmap.getWidth() / scale;
    int height = bitmap.getHeight() / scale;

    return Bitmap.createScaledBitmap(bitmap, width, height, false);
  }


  /**
   * Shared by all three loaders, so every icon resource must be a bitmap drawable.
   */
  private static Bitmap loadBitmap(Context context, int id) {
    Drawable img = ContextCompat.getDrawable(context, id);
    // The cast assumes the resource is a plain bitmap; a vector or shape drawable throws
    // ClassCastException.
    return ((BitmapDrawable) img).getBitmap();
  }


  /**
   * Creates an image for the map marker
   * @param context Application context
   * @param pinId Id of the pin to load
   * @return PNG image icon, scaled down to 1/3 of original size
   */
  public static BitmapDescriptor createMarkerIcon(Context context, Integer pinId) {
    Bitmap bitmap = loadBitmap(context, pinId);

    // A pin id of 0, as getIdentifier returns for an unknown name, fails to load here.
    int width = bitmap.getWidth() / 3;
    int height = bitmap.getHeight() / 3;

    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height,false);
    return BitmapDescriptorFactory.fromBitmap(scaled);
  }

  public static Bitmap loadSmallBitmap(Context context, Integer res) {
    Bitmap bitmap = loadBitmap(context, res);

    int width = bitmap.getWidth() / 3;
    int height = bitmap.getHeight() / 3;

    return Bitmap.createScaledBitmap(bitmap, width, height, false);
  }


}
