package org.alvedex.acpr.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import app.helper.MarkerIcons;
import app.helper.Navigator;
import app.helper.PermissionHelper;
import app.model.MetroStation;
import app.model.PrayerCircle;
import app.repository.CircleRepository;
import app.repository.MetroRepository;
import app.repository.impl.CircleRepositoryImpl;
import app.repository.impl.MetroRepositoryImpl;

import org.alvedex.acpr.R;

/**
 * Activity displays all Prayer Circles and Metro Stations on a Google Map.
 */
public class MapActivity extends AppCompatActivity implements GoogleMap.OnCameraChangeListener,
                                                     GoogleMap.OnInfoWindowClickListener,
                                                     OnMapReadyCallback,
                                                     ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * maxBounds represents the bounds zoomed in to DC, plus a few metro stations outside DC.
   */
  private LatLngBounds maxBounds = new LatLngBounds(
      new LatLng(38.876458, -77.078853), new LatLng(38.909659, -76.983667)
  );
  /**
   * initialBounds are the bounds that fit all prayer circles in the screen.
   */
  private LatLngBounds initialBounds = new LatLngBounds(
      new LatLng(38.879306, -77.053382), new LatLng(38.902620, -77.000571)
  );
  /**
   *  minZoom is the minimum zoom for the map.
   */
  private Float minZoom = 13.15f;
  private Float defaultZoom = 16f;
  private LatLng savedCameraTarget;
  private Float savedZoomLevel;
  private boolean hasSavedCamera = false;
  /**
   * Identifies circle that should be focused when map is loaded.
   */
  private PrayerCircle selectedCircle;
  /**
   * used to track if permission was denied, so we can display a Dialog box
   * as soon as the activity is resumed.
   */
  private boolean permissionDenied = false;
  private GoogleMap map;
  private CircleRepository prayerCircleRepository = new CircleRepositoryImpl();
  private MetroRepository metroRepository = new MetroRepositoryImpl();
  private List<PrayerCircle> prayerCircles = new ArrayList<>();
  private List<MetroStation> metroStations = new ArrayList<>();
  private List<Marker> prayerCircleMarkers = new ArrayList<>();
  private List<Marker> metroMarkers = new ArrayList<>();


  /**
   * Looks up the pin image belonging to the prayer circle id, and loads the image.
   */
  private BitmapDescriptor loadPinIcon(Integer prayerCircleId) {

    String pinName = "pin" + prayerCircleId;
    // Drawables are expected as pin1, pin2 and so on per circle id; a missing one returns 0 and
    // loading then fails.
    int pinId = getResources().getIdentifier(pinName, "drawable", getPackageName());

    return MarkerIcons.createMarkerIcon(getApplicationContext(), pinId);
  }

  /**
   * Loads icon for metro markers.
   */
  private BitmapDescriptor getMetroIcon() {
    // Decoded and scaled again for every station, since no descriptor is cached.
    return MarkerIcons.createMarkerIcon(getApplicationContext(), R.drawable.metro);
  }


  /**
   * Adjusts the camera to views the designated location at the designated zoom level.
   */
  private void moveCamera(LatLng latLng, Float zoomLevel) {
    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
  }

  private void addPrayerCircleMarkers() {

    for (PrayerCircle circle : prayerCircles) {
      MarkerOptions marker = new MarkerOptions();

      String markerName;

      // The marker title is matched back to a circle in the click handler after removing newlines,
      // so only ",\n" may be inserted here.
      if (circle.getName().contains(",")) {
        //put each comma-separated part of the name on its own line

        StringBuilder sb = new StringBuilder();
        String[] nameParts = circle.getName().split(",");
        for (int i = 0; i < nameParts.length; i++) {
          sb.append(nameParts[i]);
          if (i != nameParts.length - 1) sb.append(",\n");
        }

        markerName = sb.toString();

      } else {
        markerName = circle.getName();
      }

      marker.title(markerName);
      // Unboxes the Double coordinates; a circle without them throws a NullPointerException.
      marker.position(new LatLng(circle.getLatitude(), circle.getLongitude()));
      marker.icon(loadPinIcon(circle.getId()));
      Marker inserted = map.addMarker(marker);
      // Kept so click and info window handlers can tell circle markers from metro markers.
      prayerCircleMarkers.add(inserted);
    }
  }


  /**
   * Add metro markers to the map.
   */
  private void addMetroMarkers() {
    for (MetroStation station : metroStations) {
      MarkerOptions marker = new MarkerOptions();
      marker.title(station.getName());
      marker.position(new LatLng(station.getLatitude(), station.getLongitude()));
      marker.icon(getMetroIcon());

      Marker inserted = map.addMarker(marker);
      // Membership in this list is what selects the metro layout in the info window.
      metroMarkers.add(inserted);
    }
  }


  private void moveToInitialBounds() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Uses the full display size with no padding, so the bounds fill the whole screen rather than
    // just the map view.
    map.moveCamera(CameraUpdateFactory.newLatLngBounds(initialBounds, displayMetrics.widthPixels,
        displayMetrics.heightPixels, 0));
  }

  /**
   * Launches permission if it hasn't been granted already.
   */
  private void enableMyLocation() {
    final String locationPermission =
        android.Manifest.permission.ACCESS_FINE_LOCATION;
    if (ContextCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
      // Request code 1 must match the check in onRequestPermissionsResult; true makes a declined
      // rationale close the activity.
      PermissionHelper.requestPermissionWithRationale(this, 1, locationPermission, true);
    }
    else {
      // Called from onMapReady and again after a grant, possibly before the map exists, so the
      // location layer is set only once it does.
      if (map != null) {
        map.setMyLocationEnabled(true);
      }
    }
  }

  /**
   * Creates and displays the PermissionDeniedDialog, which tells the user why they need to grant permission.
   */
  private void showPermissionDeniedDialog() {
    PermissionHelper.PermissionDeniedDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
  }


  /**
   * If a prayer circle was selected, then camera pans and zooms to selected marker. Else,
   * camera is moved to the initial bounds.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    map = googleMap;

    map.getUiSettings().setZoomControlsEnabled(true);
    map.setOnCameraChangeListener(this);
    map.setOnInfoWindowClickListener(this);
    addPrayerCircleMarkers();
    addMetroMarkers();
    map.setInfoWindowAdapter(new MarkerInfoAdapter());

    enableMyLocation();

    // A saved camera takes precedence over a circle passed in the intent, so rotation keeps the
    // user's view.
    if (hasSavedCamera) {
      //if Activity is recreated, then return the camera to the saved position
      moveCamera(savedCameraTarget, savedZoomLevel);
      // Cleared so a later onMapReady does not jump back to the old position.
      hasSavedCamera = false;
    } else {
      //move camera into position
      if (selectedCircle == null) {
        moveToInitialBounds();
      } else {
        LatLng circleLatLng = new LatLng(selectedCircle.getLatitude(), selectedCircle.getLongitude());
        moveCamera(circleLatLng, defaultZoom);
      }
    }

  }


  /**
   * Restricts zooming and maximum allowed view area. Called when the camera is moving.
   */
  @Override
  public void onCameraChange(CameraPosition newPosition) {

    //reset to the minimum zoom if user zoomed out too far
    if (newPosition.zoom < minZoom) {
      // Snaps straight back, so zooming out further than 13.15 never takes effect.
      map.moveCamera(CameraUpdateFactory.zoomTo(minZoom));
    }

    //Does the camera need to be reset to the initial bounds?
    // Tests only the camera target against maxBounds; any target outside it resets the whole view
    // to initialBounds.
    if (!maxBounds.contains(newPosition.target)) {
      moveToInitialBounds();
    }

  }


  /**
   * Opens the selected prayer circle marker's circle.
   */
  @Override
  public void onInfoWindowClick(Marker marker) {
    if (prayerCircleMarkers.contains(marker)) {

      // Undoes the line breaks added for the title, so the result equals the stored name only if
      // the name had no spaces after its commas to differ.
      String circleName = marker.getTitle().replaceAll("\n","");
      // The lookup is by name, so two circles with the same name resolve to whichever the
      // repository finds; no match gives a null and fails on getId.
      PrayerCircle selectedCircle = prayerCircleRepository.findCircleByName(this.getApplicationContext(), circleName);
      // The map_900 view exists only in the wide layout, which goes to the list screen instead of
      // the detail screen.
      boolean tabletSize = findViewById(R.id.map_900) != null;

      Integer circleId = selectedCircle.getId();
      if (tabletSize) {
        Navigator.openPrayerCircleList(this, circleId);
      } else {
        Navigator.openPrayerCircleDetail(this, circleId);
      }
    }
  }


  /**
   * Shows the permission denied dialog once the activity resumes after permission was denied.
   */
  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
    // The dialog is deferred to resume, not shown from the permission callback, and the flag is
    // cleared so it appears once.
    if (permissionDenied) {
      showPermissionDeniedDialog();
      permissionDenied = false;
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);

    setTitle(R.string.title_activity_map);

    // The latitude key exists only if onSaveInstanceState ran with a map, so its presence marks a
    // saved camera.
    if (savedInstanceState != null && savedInstanceState.containsKey("latitude")) {
      hasSavedCamera = true;
      savedCameraTarget = new LatLng(savedInstanceState.getDouble("latitude"), savedInstanceState.getDouble("longitude"));
      savedZoomLevel = savedInstanceState.getFloat("zoom_level");
    }

    //load the selected PrayerCircle
    Integer circleId = getIntent().getIntExtra("prayer_circle_id", 0);
    // Only positive ids are looked up; 0 and negatives leave the map on the initial bounds.
    selectedCircle = (circleId > 0) ? prayerCircleRepository.findCircle(getApplicationContext(), circleId) : null;

    // Markers are built from these lists in onMapReady, so both must load before getMapAsync.
    prayerCircles = prayerCircleRepository.getCircles(getApplicationContext());
    metroStations = metroRepository.getMetros(getApplicationContext());


    SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    fragment.getMapAsync(this);
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_about_help, menu);
    inflater.inflate(R.menu.menu_list, menu);

    return true;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up goes to the circle list as parent, whatever opened the map.
        Intent intent = new Intent(this, PrayerCircleListActivity.class);
        NavUtils.navigateUpTo(this, intent);
        return true;
      case R.id.menu_help:
        Navigator.openInstructions(this);
        return true;
      case R.id.menu_about:
        Navigator.openAbout(this);
        return true;
      case R.id.menu_list:
        Navigator.openPrayerCircleList(this, null);
        return true;
      case R.id.menu_evangelism:
        Navigator.openEvangelism(this);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }


  /**
   * Enables the location layer if permission was granted.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    // 1 is the code passed by enableMyLocation; other results are ignored.
    if (requestCode != 1) {
      return;
    }

    if (PermissionHelper.isPermissionGranted(permissions, grantResults,
        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
      // Runs the check again; with permission now held it enables the location layer.
      enableMyLocation();
    } else {
      permissionDenied = true;
    }
  }


  /**
   * Retrieves the camera target position of the current map view so that the camera can be reset
   * to the saved position after the Activity is recreated.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (map != null) {
      // Saves the camera target and zoom; onCreate restores them only if latitude is present.
      LatLng pos = map.getCameraPosition().target;
      Float zoom = map.getCameraPosition().zoom;
      outState.putDouble("latitude", pos.latitude);
      outState.putDouble("longitude", pos.longitude);
      outState.putFloat("zoom_level", zoom);
    }

    super.onSaveInstanceState(outState);
  }


  /**
   * Adapts the custom contents of the Info Window.
   */
  class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Two separate views are inflated, one for the window and one for the contents callback, so
     * each can be bound without touching the other.
     */
    private final View infoWindowView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
    private final View infoContentsView = getLayoutInflater().inflate(R.layout.custom_info_window, null);

    /**
     * Customizes the info window for Prayer Circles and Metro Stations.
     */
    private void bindView(final Marker marker, View view) {

      final ImageView infoWindowLeftImage =
          (ImageView) view.findViewById(R.id.info_window_left_image);
      final ImageView infoWindowRightImage =
          (ImageView) view.findViewById(R.id.info_window_right_image);
      TextView title = (TextView) view.findViewById(R.id.info_window_title);

      //display the about icon image for PrayerCircle markers, or else display a metro icon with a particular color based the metro station's line
      if (metroMarkers.contains(marker)) {

        // Found again by marker title, so station names must be unique; a missing station gives a
        // null.
        MetroStation metro = metroRepository.findMetroByName(getApplicationContext(), marker.getTitle());

        Bitmap metroIcon;
        // Only stations whose lines contain "red" get the red icon; all others share the second
        // image.
        if (metro.getLines().contains("red")) {
          metroIcon = MarkerIcons.loadSmallBitmap(getApplicationContext(), R.drawable.metro_red);
        } else {
          metroIcon = MarkerIcons.loadSmallBitmap(getApplicationContext(), R.drawable.metro_ogb);
        }
        infoWindowLeftImage.setImageBitmap(metroIcon);

        infoWindowLeftImage.setVisibility(View.VISIBLE);
        infoWindowRightImage.setVisibility(View.GONE);

      } else {

        // Rebuilt on each bind, so the about image is decoded and scaled every time a window
        // opens.
        Bitmap aboutIcon = MarkerIcons.loadAboutIcon(getApplicationContext());
        infoWindowRightImage.setImageBitmap(aboutIcon);

        infoWindowLeftImage.setVisibility(View.GONE);
        infoWindowRightImage.setVisibility(View.VISIBLE);
      }

      title.setText(marker.getTitle());
    }

    @Override
    public View getInfoWindow(final Marker marker) {
      bindView(marker, infoWindowView);
      return infoWindowView;
    }

    @Override
    public View getInfoContents(final Marker marker) {
      bindView(marker, infoContentsView);
      return infoContentsView;
    }

  }
}
