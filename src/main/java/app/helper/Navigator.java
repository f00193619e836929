/*
 * Static helpers that each build an Intent from the given activity and start it: explicit intents
 * for the app's screens, and an ACTION_VIEW intent for a URL string. Screens tied to a prayer
 * circle get its id under the extra key "prayer_circle_id", so that key must match wherever the
 * receiving activity reads it.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.alvedex.acpr.activities.AboutActivity;
import org.alvedex.acpr.activities.EvangelismActivity;
import org.alvedex.acpr.activities.InstructionsActivity;
import org.alvedex.acpr.activities.MapActivity;
import org.alvedex.acpr.activities.PrayerCircleDetailActivity;
import org.alvedex.acpr.activities.PrayerCircleListActivity;

public final class Navigator {

  public static void openAbout(Activity activity) {
    Intent intent = new Intent(activity, AboutActivity.class);
    activity.startActivity(intent);
  }


  public static void openMap(Activity activity, Integer circleId) {
    Intent intent = new Intent(activity, MapActivity.class);
    // The extra is added only for a non-null id; MapActivity reads it with getIntExtra and a
    // default of 0, and treats 0 as no circle selected.
    if (circleId != null) intent.putExtra("prayer_circle_id", circleId);
    activity.startActivity(intent);
  }

  public static void openUrl(Activity activity, String s) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    // Uri.parse does not check the string; if no installed app can handle the view intent,
    // startActivity throws ActivityNotFoundException.
    i.setData(Uri.parse(s));
    activity.startActivity(i);
  }

  public static void openEvangelism(Activity activity) {
    Intent intent = new Intent(activity, EvangelismActivity.class);
    activity.startActivity(intent);
  }

  public static void openPrayerCircleDetail(Activity activity, Integer circleId) {
    Intent intent = new Intent(activity, PrayerCircleDetailActivity.class);
    // With CLEAR_TOP, if this activity is already in the task, the activities above it are
    // finished and it comes to the front instead of a second copy being stacked on top.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("prayer_circle_id", circleId);
    activity.startActivity(intent);
  }

  public static void openInstructions(Activity activity) {
    Intent intent = new Intent(activity, InstructionsActivity.class);
    activity.startActivity(intent);
  }

  public static void openPrayerCircleList(Activity activity, Integer circleId) {
    Intent i = new Intent(activity, PrayerCircleListActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The id is passed through even when null, as MapActivity's list menu item does.
    i.putExtra("prayer_circle_id", circleId);
    activity.startActivity(i);
  }

}
