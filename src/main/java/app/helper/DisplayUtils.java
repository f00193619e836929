package app.helper;

import android.content.Context;

/**
 * Converts density-independent sizes to screen pixels.
 */
public final class DisplayUtils {

  /**
   * Rounds to the nearest pixel, so 3 dp at density 1.5 gives 5 px (4.5 rounded up).
   */
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

}
