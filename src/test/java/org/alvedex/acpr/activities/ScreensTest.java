/*
 * Checks the list, instructions, about and evangelism screens, and the options menus of the list,
 * detail and map screens. Its three static helpers are also used by the other tests in the
 * package. start builds and resumes an activity with an optional circle id extra and then idles
 * the main looper. next takes the next intent the activity started. assertOpens compares an
 * intent's target class name. Started activities are not actually launched; the tests only inspect
 * the intents.
 */
package org.alvedex.acpr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.alvedex.acpr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start, the instructions, about and evangelism screens, and the menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

  static <T extends Activity> T start(Class<T> type, Integer circleId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
    // A null id leaves the extra out entirely, so the screen sees no circle at all rather than id
    // 0.
    if (circleId != null) intent.putExtra("prayer_circle_id", circleId);
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  static Intent next(Activity activity) {
    // Each call takes away one intent, so looping until it returns null clears all earlier starts.
    return shadowOf(activity).getNextStartedActivity();
  }

  static void assertOpens(Class<?> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
  }

  @Test
  public void startListsTwelveCirclesAndOpensTheInstructionsOnce() {
    PrayerCircleListActivity list = start(PrayerCircleListActivity.class, null);
    // The first start of the list opens the instructions by itself.
    assertOpens(InstructionsActivity.class, next(list));
    RecyclerView view = list.findViewById(R.id.prayercircle_list);
    RecyclerView.Adapter adapter = view.getAdapter();
    assertEquals(12, adapter.getItemCount());
    for (int i = 0; i < 12; i++) {
      // Each position is bound through the adapter directly, because only the rows on screen exist
      // as views.
      RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
      adapter.bindViewHolder(holder, i);
      String title = ((TextView) holder.itemView.findViewById(R.id.cell_name)).getText().toString();
      // Titles are numbered from 1 with a dot and a space, so position 0 reads "1. " followed by
      // the name.
      assertTrue(title, title.startsWith((i + 1) + ". "));
      assertNotNull(((android.widget.ImageView) holder.itemView.findViewById(R.id.cell_image)).getDrawable());
    }
    assertEquals("1. Lincoln Memorial",
        ((TextView) view.getChildAt(0).findViewById(R.id.cell_name)).getText().toString());

    // Clicking the second row opens circle 2.
    view.getChildAt(1).performClick();
    Intent detail = next(list);
    assertOpens(PrayerCircleDetailActivity.class, detail);
    assertEquals(2, detail.getIntExtra("prayer_circle_id", 0));

    // A second start in the same test opens no instructions, so the first start's choice carries
    // over between activity instances.
    assertNull("instructions open on the first start only", next(start(PrayerCircleListActivity.class, null)));
  }

  @Test
  public void instructionsShowTheirTextAndStartCloses() {
    InstructionsActivity activity = start(InstructionsActivity.class, null);
    ViewGroup content = activity.findViewById(R.id.scrollview_content_container);
    assertEquals(activity.getString(R.string.instructions_text),
        ((TextView) content.getChildAt(0)).getText().toString());
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.button_start).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aboutButtonsOpenTheSitesAndTheContentClearsTheButtons() {
    AboutActivity about = start(AboutActivity.class, null);
    int[] buttons = {R.id.button_launch_ACPR_website, R.id.button_launch_EHC_website,
        R.id.button_launch_privacy_policy};
    String[] urls = {"http://www.prayer-ride.example/", "http://www.outreach.example/",
        "https://www.outreach.example/privacy-policy"};
    for (int i = 0; i < 3; i++) {
      about.findViewById(buttons[i]).performClick();
      Intent intent = next(about);
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(urls[i], intent.getDataString());
    }
    // After onUserInteraction, the scrolling content's bottom padding equals the button bar's
    // measured height, so the content clears the buttons.
    about.onUserInteraction();
    int buttonsHeight = about.findViewById(R.id.button_container).getMeasuredHeight();
    assertTrue(buttonsHeight > 0);
    assertEquals(buttonsHeight, about.findViewById(R.id.scrollview_content_container).getPaddingBottom());
  }

  @Test
  public void evangelismButtonOpensTheMinistrySite() {
    EvangelismActivity activity = start(EvangelismActivity.class, null);
    activity.findViewById(R.id.button_launch_ehc_usa_website).performClick();
    assertEquals("https://www.ministry-usa.example/", next(activity).getDataString());
  }

  /** Each screen's menu items open their screens; Up goes to the list. */
  @Test
  public void menusOpenTheirScreens() {
    Activity[] screens = {start(PrayerCircleListActivity.class, null),
        start(PrayerCircleDetailActivity.class, 3), start(MapActivity.class, null)};
    for (Activity screen : screens) {
      // Clears intents from startup, such as the instructions opened by the first list start.
      while (next(screen) != null) { }
      Menu menu = new MenuBuilder(screen);
      screen.onCreateOptionsMenu(menu);
      // Each screen has four items: about, help and evangelism, plus map or list.
      assertEquals(4, menu.size());
      screen.onOptionsItemSelected(menu.findItem(R.id.menu_about));
      assertOpens(AboutActivity.class, next(screen));
      screen.onOptionsItemSelected(menu.findItem(R.id.menu_help));
      assertOpens(InstructionsActivity.class, next(screen));
      screen.onOptionsItemSelected(menu.findItem(R.id.menu_evangelism));
      assertOpens(EvangelismActivity.class, next(screen));
    }
    Menu list = new MenuBuilder(screens[0]);
    screens[0].onCreateOptionsMenu(list);
    screens[0].onOptionsItemSelected(list.findItem(R.id.menu_map));
    Intent map = next(screens[0]);
    assertOpens(MapActivity.class, map);
    // From the list, the map opens with no circle extra; from the detail screen, it carries that
    // circle's id.
    assertFalse(map.hasExtra("prayer_circle_id"));

    Menu detail = new MenuBuilder(screens[1]);
    screens[1].onCreateOptionsMenu(detail);
    screens[1].onOptionsItemSelected(detail.findItem(R.id.menu_map));
    assertEquals(3, next(screens[1]).getIntExtra("prayer_circle_id", 0));

    Menu onMap = new MenuBuilder(screens[2]);
    screens[2].onCreateOptionsMenu(onMap);
    screens[2].onOptionsItemSelected(onMap.findItem(R.id.menu_list));
    assertOpens(PrayerCircleListActivity.class, next(screens[2]));

    for (Activity child : new Activity[] {screens[1], screens[2]}) {
      // Home is handled on both child screens, and the list is named as their parent.
      assertTrue(shadowOf(child).clickMenuItem(android.R.id.home));
      assertEquals(PrayerCircleListActivity.class.getName(), NavUtils.getParentActivityName(child));
    }
  }
}
