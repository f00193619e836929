/*
 * Robolectric tests run in a wide landscape configuration, where the prayer circle list shows the
 * chosen circle's detail beside it. They check that picking a row or pressing the arrows changes
 * that detail in place, that the selection survives recreation, and that the detail and map
 * screens hand over to the list. Each test clicks views, then idles the main looper before reading
 * the detail's name text.
 */
package org.alvedex.acpr.activities;

import static org.alvedex.acpr.activities.ScreensTest.assertOpens;
import static org.alvedex.acpr.activities.ScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.alvedex.acpr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The wide screen: the list with the chosen circle's detail beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WideScreenTest {

  /**
   * Runs the tasks queued on the main looper, such as the map-ready callbacks that
   * SupportMapFragment posts there; until this is called those tasks have not run.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String shownName(Activity activity) {
    return ((TextView) activity.findViewById(R.id.prayercircle_detail_name_text)).getText().toString();
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  @Test
  public void listShowsTheChosenCircleBeside() {
    PrayerCircleListActivity list = ScreensTest.start(PrayerCircleListActivity.class, null);
    assertEquals("Lincoln Memorial", shownName(list));
    assertNotNull(((ImageView) list.findViewById(R.id.prayercircle_detail_image)).getDrawable());
    next(list);
    ((RecyclerView) list.findViewById(R.id.prayercircle_list)).getChildAt(2).performClick();
    idle();
    assertEquals("Washington Monument", shownName(list));
    // After the row click, next must give null: choosing a row updates the detail beside the list
    // and opens no new screen.
    assertEquals(null, next(list));
  }

  @Test
  public void arrowsWrapAndRecreationKeepsTheSelection() {
    ActivityController<PrayerCircleListActivity> controller =
        Robolectric.buildActivity(PrayerCircleListActivity.class).setup();
    idle();
    // Starting from Lincoln Memorial, as the first test shows, left gives Jefferson Memorial and
    // two rights give World War II Memorial, so Lincoln Memorial sits between those two.
    click(controller.get(), R.id.left_arrow);
    assertEquals("Jefferson Memorial", shownName(controller.get()));
    click(controller.get(), R.id.right_arrow);
    click(controller.get(), R.id.right_arrow);
    assertEquals("World War II Memorial", shownName(controller.get()));
    // Destroys and rebuilds the activity, so the selection has to come back from saved state.
    controller.recreate();
    idle();
    assertEquals("World War II Memorial", shownName(controller.get()));
    click(controller.get(), R.id.left_arrow);
    assertEquals("Lincoln Memorial", shownName(controller.get()));
  }

  @Test
  public void landscapeDetailHandsOverToTheList() {
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 7);
    Intent handOver = next(detail);
    assertOpens(PrayerCircleListActivity.class, handOver);
    // Masking keeps only the clear-top bit, so other flags on the intent cannot affect the check.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, handOver.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PrayerCircleListActivity list = Robolectric.buildActivity(PrayerCircleListActivity.class, handOver).setup().get();
    idle();
    assertEquals("National Archives", shownName(list));
  }

  @Test
  public void mapInfoWindowOpensTheList() {
    MapActivity map = ScreensTest.start(MapActivity.class, null);
    View window = MapActivityTest.tap(map, new LatLng(38.88925, -77.05018));
    ((View) window.getParent()).performClick();
    // In MapSurface, a marker's info window content sits inside a FrameLayout whose click calls
    // the map's info-window listener.
    idle();
    Intent list = next(map);
    assertOpens(PrayerCircleListActivity.class, list);
    // With 0 as the default, a missing extra fails the check.
    assertEquals(1, list.getIntExtra("prayer_circle_id", 0));
  }
}
