/*
 * Exercises MapActivity through its SupportMapFragment under Robolectric. The marker lists are
 * read from the activity's private fields by reflection. Taps are sent to the map's view at
 * projected screen points. The camera, its zoom floor, its reset when leaving the bounds and its
 * survival across recreation are read back from the GoogleMap. The permission tests follow the
 * flow from the request to a rationale or denial dialog tagged "dialog", ending in a toast and a
 * finishing activity. The map is fetched through map(), which idles the looper so the async
 * callback has run.
 */
package org.alvedex.acpr.activities;

import static org.alvedex.acpr.activities.ScreensTest.assertOpens;
import static org.alvedex.acpr.activities.ScreensTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import app.helper.MarkerIcons;
import app.helper.PermissionHelper;
import app.model.PrayerCircle;

import org.alvedex.acpr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The map: markers and their info windows, the camera and the location permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapActivityTest {

  private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
  /**
   * The midpoint of the two corner coordinates, about (38.890963, -77.026977), where the camera
   * opens when no circle is given and where it resets when moved out of bounds.
   */
  private static final LatLng INITIAL_CENTRE = new LatLng((38.879306 + 38.902620) / 2, (-77.053382 - 77.000571) / 2);

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * getMapAsync delivers the map through a callback; idling lets that callback run, and the
   * one-element array carries the map out of the lambda. The result is null if the callback has
   * not fired.
   */
  static GoogleMap map(MapActivity activity) {
    GoogleMap[] map = new GoogleMap[1];
    ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
    idle();
    return map[0];
  }

  @SuppressWarnings("unchecked")
  private static List<Marker> markers(MapActivity activity, String field) throws Exception {
    java.lang.reflect.Field markers = MapActivity.class.getDeclaredField(field);
    markers.setAccessible(true);
    return (List<Marker>) markers.get(activity);
  }

  /** Taps the map just above the point, on the marker's icon, and gives the info window shown. */
  static View tap(MapActivity activity, LatLng at) {
    View surface = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    Point p = map(activity).getProjection().toScreenLocation(at);
    long t = SystemClock.uptimeMillis();
    // DOWN and UP share one timestamp and one point, so the pair reads as a tap.
    surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
    surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    idle();
    // The info window is found through its title view, and the title's parent is the window's
    // root; null means no window opened.
    return surface.findViewById(R.id.info_window_title) == null ? null
        : (View) surface.findViewById(R.id.info_window_title).getParent();
  }

  private static boolean shows(View window, int image, Bitmap expected) {
    ImageView view = window.findViewById(image);
    // The image must be visible and show the same pixels; a GONE image fails here, and a drawable
    // that is not a BitmapDrawable throws.
    return view.getVisibility() == View.VISIBLE
        && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
  }

  private static void assertNear(LatLng expected, LatLng actual) {
    // The tolerance is 1e-4 degrees, about eleven metres of latitude.
    assertEquals(expected.latitude, actual.latitude, 1e-4);
    assertEquals(expected.longitude, actual.longitude, 1e-4);
  }

  @Test
  public void markersAndInfoWindowsOpenTheCircle() throws Exception {
    MapActivity activity = ScreensTest.start(MapActivity.class, null);
    List<Marker> circles = markers(activity, "prayerCircleMarkers");
    // Twelve circle markers and eight station markers, the same counts the repositories give.
    assertEquals(12, circles.size());
    assertEquals(8, markers(activity, "metroMarkers").size());
    assertEquals("Lincoln Memorial", circles.get(0).getTitle());
    // Marker titles break the line after each comma, unlike the circle names.
    assertEquals("Lafayette Square,\n President's Park", circles.get(3).getTitle());

    // The station at these coordinates is on one line, so it shows a single icon on the left and
    // hides the right image.
    View station = tap(activity, new LatLng(38.8983, -77.0281));
    assertEquals("Metro Center", ((TextView) station.findViewById(R.id.info_window_title)).getText().toString());
    assertTrue(shows(station, R.id.info_window_left_image, MarkerIcons.loadSmallBitmap(activity, R.drawable.metro_red)));
    assertEquals(View.GONE, station.findViewById(R.id.info_window_right_image).getVisibility());
    station = tap(activity, new LatLng(38.9006, -77.05027));
    assertTrue(shows(station, R.id.info_window_left_image, MarkerIcons.loadSmallBitmap(activity, R.drawable.metro_ogb)));
    // Clears any earlier started intents, so the check after clicking the station window sees only
    // what that click starts, which is nothing.
    while (next(activity) != null) { }
    ((View) station.getParent()).performClick();
    idle();
    assertEquals(null, next(activity));

    // A circle's window is the mirror of a station's: the about icon on the right and the left
    // image hidden.
    View circle = tap(activity, new LatLng(38.88925, -77.05018));
    assertEquals("Lincoln Memorial", ((TextView) circle.findViewById(R.id.info_window_title)).getText().toString());
    assertTrue(shows(circle, R.id.info_window_right_image, MarkerIcons.loadAboutIcon(activity)));
    assertEquals(View.GONE, circle.findViewById(R.id.info_window_left_image).getVisibility());
    ((View) circle.getParent()).performClick();
    idle();
    Intent detail = next(activity);
    assertOpens(PrayerCircleDetailActivity.class, detail);
    assertEquals(1, detail.getIntExtra("prayer_circle_id", 0));
  }

  /** A title split at its commas still finds its circle, and keeps every comma. */
  @Test
  public void splitTitleFindsItsCircle() throws Exception {
    MapActivity activity = ScreensTest.start(MapActivity.class, null);
    // The fifth marker's window leads back to circle 5.
    activity.onInfoWindowClick(markers(activity, "prayerCircleMarkers").get(4));
    assertEquals(5, next(activity).getIntExtra("prayer_circle_id", 0));

    // The activity is only created here, so prayerCircles can be swapped for a one-circle list
    // before the later lifecycle steps build markers from it.
    ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).create();
    java.lang.reflect.Field circles = MapActivity.class.getDeclaredField("prayerCircles");
    circles.setAccessible(true);
    PrayerCircle circle = new PrayerCircle();
    circle.setId(4);
    circle.setName("Park,Square,Park");
    circle.setLatitude(38.9);
    circle.setLongitude(-77.03);
    circles.set(controller.get(), java.util.Collections.singletonList(circle));
    controller.start().resume().visible();
    idle();
    // A newline goes after each comma and no comma is lost, so "Park,Square,Park" becomes three
    // lines.
    assertEquals("Park,\nSquare,\nPark", markers(controller.get(), "prayerCircleMarkers").get(0).getTitle());
  }

  @Test
  public void cameraOpensOnTheBoundsOrTheCircleAndIsKeptOnRecreation() {
    // With no circle id, the camera frames the bounds, centred on INITIAL_CENTRE, at a zoom of at
    // least 13.15.
    GoogleMap map = map(ScreensTest.start(MapActivity.class, null));
    assertNear(INITIAL_CENTRE, map.getCameraPosition().target);
    assertTrue(map.getCameraPosition().zoom >= 13.15f);

    // With circle 3, the camera centres on that circle at zoom 16.
    map = map(ScreensTest.start(MapActivity.class, 3));
    assertNear(new LatLng(38.88948, -77.03528), map.getCameraPosition().target);
    assertEquals(16f, map.getCameraPosition().zoom, 0);

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
    ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
    idle();
    // The camera is moved before recreation, so the target and zoom must come back from saved
    // state and not from the defaults.
    map(controller.get()).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.9, -77.02), 15.5f));
    controller.recreate();
    idle();
    CameraPosition kept = map(controller.get()).getCameraPosition();
    assertNear(new LatLng(38.9, -77.02), kept.target);
    assertEquals(15.5f, kept.zoom, 0);
  }

  @Test
  public void zoomingOutSnapsBackAndLeavingTheBoundsResets() {
    GoogleMap map = map(ScreensTest.start(MapActivity.class, 3));
    // A zoom out to 12 is raised back to the 13.15 floor, and the target does not move.
    map.moveCamera(CameraUpdateFactory.zoomTo(12f));
    assertEquals(13.15f, map.getCameraPosition().zoom, 0);
    assertNear(new LatLng(38.88948, -77.03528), map.getCameraPosition().target);

    // Latitude 38.95 lies north of the bounds' 38.902620 edge, so the camera resets to
    // INITIAL_CENTRE.
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.95, -77.03), 15f));
    assertNear(INITIAL_CENTRE, map.getCameraPosition().target);
  }

  @Test
  public void grantedPermissionTurnsMyLocationOn() {
    MapActivity activity = ScreensTest.start(MapActivity.class, null);
    // Starting the map asks for fine location with request code 1, and my-location stays off until
    // a grant arrives.
    assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[] {FINE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertFalse(map(activity).isMyLocationEnabled());
    // Here the shadow application holds the grant, and the result array also reports it as
    // granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
    activity.onRequestPermissionsResult(1, new String[] {FINE}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(map(activity).isMyLocationEnabled());
  }

  @Test
  public void deniedPermissionShowsTheDialogThenClosesTheMap() {
    ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
    idle();
    MapActivity activity = controller.get();
    // The denial is reported directly; the dialog is looked up only after a pause and resume
    // cycle.
    activity.onRequestPermissionsResult(1, new String[] {FINE}, new int[] {PackageManager.PERMISSION_DENIED});
    controller.pause().resume();
    idle();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    assertTrue(dialog instanceof PermissionHelper.PermissionDeniedDialog);
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(activity.getString(R.string.permission_required_toast), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rationaleComesFirstWhenAndroidAsksForIt() {
    // When Android asks for a rationale, the rationale dialog comes first and no request is made
    // until its positive button is pressed.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
    MapActivity activity = ScreensTest.start(MapActivity.class, null);
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    assertTrue(dialog instanceof PermissionHelper.LocationRationaleDialog);
    assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void permissionIsGrantedOnlyWhenItsOwnResultSaysSo() {
    String[] asked = {"other", FINE};
    // Results are matched by index to the permission asked for, and only FINE's own entry counts.
    // Here -1 is denied and 0 is granted, and a missing or empty entry gives false.
    assertTrue(PermissionHelper.isPermissionGranted(asked, new int[] {-1, 0}, FINE));
    assertFalse(PermissionHelper.isPermissionGranted(asked, new int[] {0, -1}, FINE));
    assertFalse(PermissionHelper.isPermissionGranted(new String[] {"other"}, new int[] {0}, FINE));
    assertFalse(PermissionHelper.isPermissionGranted(new String[0], new int[0], FINE));
  }
}
