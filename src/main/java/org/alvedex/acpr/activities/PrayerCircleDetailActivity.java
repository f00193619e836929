/*
 * Shows one prayer circle's detail by hosting a CircleDetailFragment under a header whose title
 * and image come from the selected circle, and lets the user step to the previous or next circle
 * with wraparound. onCreate loads the full circle list and the selected circle from the
 * repository, taking the id from the launching intent or, after recreation, from the saved state.
 * The fragment reports tab changes and previous/next clicks back through the listener methods, and
 * selectedCircle and selectedTab feed every new fragment and the saved bundle. In landscape, when
 * the layout contains a detail_large view, it hands the circle over to PrayerCircleListActivity
 * instead of showing the fragment.
 */
package org.alvedex.acpr.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import org.alvedex.acpr.R;

import app.helper.Navigator;
import app.model.PrayerCircle;
import app.repository.CircleRepository;
import app.repository.impl.CircleRepositoryImpl;
import app.ui.CircleDetailFragment;
import app.ui.CircleDetailFragment.OnCircleDetailInteractionListener;

public class PrayerCircleDetailActivity extends AppCompatActivity implements OnCircleDetailInteractionListener{

    /**
     * Circle currently on screen; showMap, the previous/next handlers and onSaveInstanceState all
     * read it, so it must be set before any of them run.
     */
    private PrayerCircle selectedCircle;
    private List<PrayerCircle> circles;
    private CircleRepository repository = new CircleRepositoryImpl();
    /**
     * Tab position handed to each new fragment; it starts at 1, is updated by onTabChanged and is
     * reset to 1 whenever the user moves to another circle.
     */
    private Integer selectedTab = 1;

    /**
     * Shows the prayer circle's detail in the activity.
     * @param circle The selected prayer circle
     */
    private void showCircle(PrayerCircle circle) {
        // Stored before updateHeader, which reads the field rather than the parameter.
        selectedCircle = circle;
        updateHeader();

        Bundle arguments = new Bundle();
        arguments.putInt("prayer_circle_id", circle.getId());
        // The current tab travels with the fragment arguments so a recreated or replaced fragment
        // can open on the same tab.
        arguments.putInt("selected_tab", selectedTab);
        Fragment fragment = new CircleDetailFragment();
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the container holds a single detail fragment after each
        // previous/next step.
        transaction.replace(R.id.prayercircle_detail_container, fragment);
        transaction.commit();
    }

    /**
     * Opens the map for the selected prayer circle.
     */
    private void showMap() {
        Navigator.openMap(this, selectedCircle.getId());
    }

    /**
     * Updates the header for selected circle.
     */
    private void updateHeader() {
        CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        ImageView imageView = (ImageView) findViewById(R.id.prayercircle_detail_image);
        // Only the toolbar layout and the circle are checked here.
        if (appBarLayout != null && selectedCircle != null) {
            appBarLayout.setTitle(String.format(getResources().getString(R.string.location_details_circle_id), selectedCircle.getId()));
            // The drawable is looked up by name, so circle id 4 resolves the drawable "circle4";
            // getIdentifier returns 0 when no such drawable exists.
            imageView.setImageResource(getResources().getIdentifier("circle" + selectedCircle.getId(), "drawable", getPackageName()));
        }
    }

    @Override
    public void onTabChanged(int position) {
        selectedTab = position;
    }

    @Override
    public void onPreviousClicked() {
        // The list index is derived from the id, which assumes the circle with id n sits at
        // position n-1.
        Integer nextIndex = selectedCircle.getId() - 1;
        // Wraps to the end: id 1 gives 0, which becomes circles.size(), and after the decrement
        // the last position; id 3 gives 2, then position 1.
        nextIndex = nextIndex > 0 ? nextIndex : circles.size();
        nextIndex = nextIndex - 1;
        selectedTab = 1;
        showCircle(circles.get(nextIndex));
    }

    @Override
    public void onNextClicked() {
        Integer nextIndex = selectedCircle.getId() - 1;
        // Wraps to the start: with 5 circles, id 5 gives index 4, which is not below 4, so the
        // next position is 0.
        nextIndex = nextIndex < circles.size() - 1 ? nextIndex + 1 : 0;
        selectedTab = 1;
        showCircle(circles.get(nextIndex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayercircle_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }

        // Defaults to 0 when the intent carries no id.
        Integer prayercircleId = getIntent().getIntExtra("prayer_circle_id", 0);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        circles = repository.getCircles(getApplicationContext());
        selectedCircle = repository.findCircle(getApplicationContext(), prayercircleId);

        // After recreation the saved id and tab replace the values read from the intent.
        if (savedInstanceState != null) {
            prayercircleId = savedInstanceState.getInt("prayer_circle_id");
            selectedCircle = repository.findCircle(getApplicationContext(), prayercircleId);
            selectedTab = savedInstanceState.getInt("selected_tab");
        }

        // In landscape with the large layout the list activity shows the detail itself, so this
        // activity starts it with CLEAR_TOP and the selected id instead of showing its own
        // fragment.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && findViewById(R.id.detail_large) != null) {
            Intent intent = new Intent(this, PrayerCircleListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("prayer_circle_id", selectedCircle.getId());
            setResult(Activity.RESULT_OK, intent);
            startActivity(intent);
        } else {
            showCircle(selectedCircle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_about_help, menu);
        inflater.inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_about:
                Navigator.openAbout(this);
                return true;
            case R.id.menu_help:
                Navigator.openInstructions(this);
                return true;
            case R.id.menu_evangelism:
                Navigator.openEvangelism(this);
                return true;
            case R.id.menu_map:
                showMap();
                return true;
            case android.R.id.home:
                Intent main = new Intent(this, PrayerCircleListActivity.class);
                NavUtils.navigateUpTo(this, main);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate when the activity is recreated.
        outState.putInt("prayer_circle_id", selectedCircle.getId());
        outState.putInt("selected_tab", selectedTab);

        super.onSaveInstanceState(outState);
    }
}
