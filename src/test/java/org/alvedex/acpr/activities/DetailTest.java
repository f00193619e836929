/*
 * Drives PrayerCircleDetailActivity through its collapsing header, three-tab pager, wrap-around
 * arrows and recreation, finding views by id from the window's decor view. The helpers select a
 * tab and then idle the main looper, so that posted work has run before a page is read. Scripture
 * rendering is checked in two ways: through the activity, and on a standalone ScriptureDisplay
 * given a pipe-separated string. The custom nested scroll view is probed with synthetic touch
 * events to see which drags it claims for itself.
 */
package org.alvedex.acpr.activities;

import static org.alvedex.acpr.activities.ScreensTest.assertOpens;
import static org.alvedex.acpr.activities.ScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import app.helper.MarkerIcons;

import org.alvedex.acpr.R;
import org.alvedex.acpr.customviews.AcprNestedScrollView;
import org.alvedex.acpr.customviews.LineSeparator;
import org.alvedex.acpr.customviews.ScriptureDisplay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The circle detail screen on a phone: header, tabs and pages, the arrows, recreation and the
 * scroll view's drags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {

  /**
   * Runs everything queued on the main looper; the tests call it after clicks and tab changes so
   * that the resulting updates are in place.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static TabLayout tabs(View root) {
    return root.findViewById(R.id.prayercircle_detail_tablayout);
  }

  private static ViewPager pager(View root) {
    return root.findViewById(R.id.prayercircle_detail_pager);
  }

  /** Selects the tab, then gives the pager, whose pages have ids of their own. */
  private static View page(View root, int position) {
    // Idling after select lets the pager finish changing pages before the caller searches it.
    tabs(root).getTabAt(position).select();
    idle();
    return pager(root);
  }

  private static boolean isHeading(View view) {
    // A heading is recognised only by its text colour equalling colorPrimary; no other styling is
    // checked.
    return ((TextView) view).getCurrentTextColor() == view.getResources().getColor(R.color.colorPrimary);
  }

  private static boolean showsIcon(ImageView view, int drawable) {
    // Assumes the ImageView holds a BitmapDrawable. sameAs compares its size, config and pixels
    // with a freshly loaded small marker bitmap.
    Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
    return shown.sameAs(MarkerIcons.loadSmallBitmap(view.getContext(), drawable));
  }

  @Test
  public void detailShowsTheCircleWithSummaryFirstAndTabsFollowThePager() {
    // ScreensTest.start puts the circle id in the intent extra and idles the looper before
    // returning.
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 4);
    View root = detail.getWindow().getDecorView();
    assertEquals("Circle 4", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle());
    assertTrue(((ImageView) detail.findViewById(R.id.prayercircle_detail_image)).getDrawable() != null);
    assertEquals("Lafayette Square, President's Park", text(root, R.id.prayercircle_detail_name_text));
    assertEquals("Estimated time: 15 minutes", text(root, R.id.prayercircle_detail_timeestimate_text));
    TabLayout tabs = tabs(root);
    assertEquals(3, tabs.getTabCount());
    assertEquals("Location", tabs.getTabAt(0).getText().toString());
    assertEquals("Scripture", tabs.getTabAt(2).getText().toString());
    // The summary tab, at position 1, is the one selected when the screen opens, not the first
    // tab.
    assertEquals(1, tabs.getSelectedTabPosition());
    assertEquals(1, pager(root).getCurrentItem());

    // Selection must flow both ways: choosing a tab moves the pager, and moving the pager selects
    // the tab.
    tabs.getTabAt(2).select();
    assertEquals(2, pager(root).getCurrentItem());
    pager(root).setCurrentItem(0);
    assertEquals(0, tabs.getSelectedTabPosition());
  }

  @Test
  public void arrowsWrapAroundAndResetToTheSummaryOfTheNewCircle() {
    // Circle 1 is the first of twelve, so pressing left must wrap around to circle 12.
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 1);
    View root = detail.getWindow().getDecorView();
    // Switching to the scripture tab first lets the test check that a change of circle resets the
    // tab to the summary.
    page(root, 2);
    root.findViewById(R.id.left_arrow).performClick();
    idle();
    assertEquals("Jefferson Memorial", text(root, R.id.prayercircle_detail_name_text));
    assertEquals("Circle 12", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle());
    assertEquals(1, tabs(root).getSelectedTabPosition());
    // The summary tab is already selected; its text now belongs to the new circle.
    assertTrue(text(page(root, 1), R.id.prayercircle_detail_summary_text).contains("Tidal Basin"));

    // From 12, right wraps round to 1 and then goes on to 2; left then returns to 1.
    root.findViewById(R.id.right_arrow).performClick();
    idle();
    assertEquals("Lincoln Memorial", text(root, R.id.prayercircle_detail_name_text));
    root.findViewById(R.id.right_arrow).performClick();
    idle();
    assertEquals("World War II Memorial", text(root, R.id.prayercircle_detail_name_text));
    root.findViewById(R.id.left_arrow).performClick();
    idle();
    assertEquals("Lincoln Memorial", text(root, R.id.prayercircle_detail_name_text));
  }

  @Test
  public void locationTabShowsTheAddressStationsAndOpensTheMap() {
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 4);
    View location = page(detail.getWindow().getDecorView(), 0);
    // Address lines are joined by newlines, with one blank line before the closing note.
    assertEquals("H St NW\n16th St NW\n\nAcross from the White House",
        text(location, R.id.prayercircle_detail_location_addresstext));
    ViewGroup stations = location.findViewById(R.id.prayercircle_detail_location_closestmetro_container);
    assertEquals(2, stations.getChildCount());
    assertEquals("McPherson Square", text(stations.getChildAt(0), R.id.metrostation_text));
    // Each station row's icon is compared with the small marker bitmap for that station's lines.
    assertTrue(showsIcon(stations.getChildAt(0).findViewById(R.id.metrostation_image), R.drawable.metro_ogb));
    assertEquals("Metro Center", text(stations.getChildAt(1), R.id.metrostation_text));
    assertTrue(showsIcon(stations.getChildAt(1).findViewById(R.id.metrostation_image), R.drawable.metro_red));

    location.findViewById(R.id.prayercircle_detail_location_map_icon).performClick();
    // next() takes the earliest started intent that has not yet been read from the activity's
    // shadow.
    Intent map = next(detail);
    assertOpens(MapActivity.class, map);
    // The default of 0 tells a missing extra apart from circle 4.
    assertEquals(4, map.getIntExtra("prayer_circle_id", 0));
  }

  @Test
  public void summaryTabRendersTheHtml() {
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 1);
    TextView summary = page(detail.getWindow().getDecorView(), 1).findViewById(R.id.prayercircle_detail_summary_text);
    // The text is a Spanned built from HTML; toString drops the markup, while the bold span over
    // the first characters survives.
    assertEquals("Start: top of the steps. Walk the loop clockwise.", summary.getText().toString());
    // The range 0 to 6 covers the six characters of "Start:"; bold[0] throws if no span is found
    // there.
    StyleSpan[] bold = ((Spanned) summary.getText()).getSpans(0, 6, StyleSpan.class);
    assertEquals(Typeface.BOLD, bold[0].getStyle());
  }

  /** Circle 1 reads "#rPsalm 122:6|Pray for...|#r1 Timothy 2:1-2|Pray for all in authority." */
  @Test
  public void scriptureTabShowsHeadingsAndParagraphs() {
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 1);
    ViewGroup scripture = page(detail.getWindow().getDecorView(), 2).findViewById(R.id.scripture_display);
    String[] texts = {"Psalm 122:6", "Pray for the peace of the city.", "1 Timothy 2:1-2",
        "Pray for all in authority."};
    // There are four children and no separators, because every paragraph here follows a heading
    // and a heading takes the separator's place.
    assertEquals(4, scripture.getChildCount());
    for (int i = 0; i < 4; i++) {
      TextView view = (TextView) scripture.getChildAt(i);
      assertEquals(texts[i], view.getText().toString());
      // Even positions are headings and odd positions are paragraphs.
      assertEquals(i % 2 == 0, isHeading(view));
    }
  }

  /** Paragraphs get a separator between them; a heading takes the separator's place. */
  @Test
  public void scriptureSeparatorsAndHeadings() {
    ScriptureDisplay display = new ScriptureDisplay(RuntimeEnvironment.getApplication());
    // Trace: a is a plain paragraph. b follows a paragraph, so a separator comes first. #rH
    // becomes heading H, which stands in place of a separator. c follows the heading directly.
    // That gives five children.
    display.setScriptureText("a|b|#rH|c");
    Class<?>[] kinds = {TextView.class, LineSeparator.class, TextView.class, TextView.class, TextView.class};
    assertEquals(kinds.length, display.getChildCount());
    for (int i = 0; i < kinds.length; i++) {
      assertEquals(kinds[i], display.getChildAt(i).getClass());
    }
    assertEquals("H", ((TextView) display.getChildAt(3)).getText().toString());
    assertTrue(isHeading(display.getChildAt(3)));
    assertFalse(isHeading(display.getChildAt(4)));

    display = new ScriptureDisplay(RuntimeEnvironment.getApplication());
    // A leading paragraph gets no separator before it: c, heading H and c give three children.
    display.setScriptureText("c|#rH|c");
    assertEquals(3, display.getChildCount());
    assertEquals("c", ((TextView) display.getChildAt(0)).getText().toString());
  }

  @Test
  public void recreationKeepsTheCircleTabAndPageContent() {
    // The activity is built here rather than with start(), so that the controller is kept for
    // recreate().
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrayerCircleDetailActivity.class)
        .putExtra("prayer_circle_id", 4);
    ActivityController<PrayerCircleDetailActivity> controller =
        Robolectric.buildActivity(PrayerCircleDetailActivity.class, intent).setup();
    idle();
    View root = controller.get().getWindow().getDecorView();
    // Moving on to the circle after 4, and then choosing the location tab, means both the circle
    // and the tab must survive recreation.
    root.findViewById(R.id.right_arrow).performClick();
    idle();
    page(root, 0);
    // recreate() destroys the activity and rebuilds it from saved state; the old decor view is
    // stale afterwards, so it is looked up again.
    controller.recreate();
    idle();
    root = controller.get().getWindow().getDecorView();
    assertEquals("Freedom Plaza, Pennsylvania Ave", text(root, R.id.prayercircle_detail_name_text));
    assertEquals(0, tabs(root).getSelectedTabPosition());
    View location = page(root, 0);
    assertTrue(text(location, R.id.prayercircle_detail_location_addresstext).startsWith("Pennsylvania Ave NW\n"));
    ViewGroup stations = location.findViewById(R.id.prayercircle_detail_location_closestmetro_container);
    // The new circle has a single closest station, which shows the location page was rebuilt for
    // it and not left over from circle 4.
    assertEquals(1, stations.getChildCount());
    assertEquals("Metro Center", text(stations.getChildAt(0), R.id.metrostation_text));
  }

  /**
   * Sends a DOWN at (100, 100), then a MOVE offset by dx and dy ten milliseconds later, and
   * returns the scroll view's decision on the move. Both events go straight to
   * onInterceptTouchEvent and skip dispatch.
   */
  private static boolean intercepts(AcprNestedScrollView view, float dx, float dy) {
    long t = SystemClock.uptimeMillis();
    view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
    return view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
  }

  @Test
  public void scrollViewLeavesSidewaysDragsToTheTabsAndPager() {
    PrayerCircleDetailActivity detail = ScreensTest.start(PrayerCircleDetailActivity.class, 1);
    AcprNestedScrollView scroll = (AcprNestedScrollView) ((ViewGroup) detail.findViewById(
        R.id.prayercircle_detail_container)).getChildAt(0);
    // A mostly sideways drag of 60 by 10 pixels is left to the tabs and pager; a mostly upright
    // drag of 10 by 60 pixels is claimed for scrolling.
    assertFalse(intercepts(scroll, 60, 10));
    assertTrue(intercepts(scroll, 10, 60));

    long t = SystemClock.uptimeMillis();
    // Builds a POINTER_DOWN for two pointers, with ids 0 and 1 at (100, 100) and (200, 200); the
    // pointer index bits in the action mark pointer 1 as the one going down.
    MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    pointers[1].id = 1;
    MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    coords[0].x = coords[0].y = 100;
    coords[1].x = coords[1].y = 200;
    scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // The scroll view intercepts a second finger as it lands.
    assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN
        | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
  }
}
