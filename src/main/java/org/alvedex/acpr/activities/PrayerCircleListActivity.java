/*
 * Lists all prayer circles in a RecyclerView and, when the layout includes a detail container
 * (two-pane), shows the selected circle's CircleDetailFragment beside the list; in single-pane
 * mode a tap starts PrayerCircleDetailActivity instead. selectedCircleId, selectedTab and
 * currentIndex are shared by the adapter's click handler, the previous/next handlers, onResume and
 * the saved bundle. onCreate builds the list and restores or initialises that state, in two-pane
 * mode taking the circle id from the launching intent, and onResume then shows that circle. On a
 * first launch it also opens the instructions once and records the visit in preferences.
 */
package org.alvedex.acpr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.alvedex.acpr.R;

import app.helper.Navigator;
import app.helper.PreferencesHelper;
import app.model.PrayerCircle;
import app.repository.CircleRepository;
import app.repository.impl.CircleRepositoryImpl;
import app.ui.CircleDetailFragment;
import app.ui.CircleDetailFragment.OnCircleDetailInteractionListener;

public class PrayerCircleListActivity extends AppCompatActivity implements OnCircleDetailInteractionListener{

    /**
     * True only when the inflated layout contains the detail container; decided once in onCreate.
     */
    private boolean twoPane;
    private CircleRepository repository = new CircleRepositoryImpl();
    private List<PrayerCircle> circles;
    private RecyclerView circleList;
    /**
     * Id of the selected circle; onResume maps it to list position id-1, with 0 meaning the first
     * circle.
     */
    private Integer selectedCircleId;
    private Integer selectedTab = 1;
    /**
     * List position of the shown circle, used by the previous/next handlers to find their
     * neighbour.
     */
    private Integer currentIndex;

    /**
     * Sets up the list of prayer circles.
     * @param recyclerView The list view.
     */
    private void setupList(RecyclerView recyclerView) {
        // Keeps the loaded list in a field so the previous/next handlers and onResume index into
        // the same list the adapter shows.
        circles = repository.getCircles(getApplicationContext());
        recyclerView.setAdapter(new CircleAdapter(circles));
    }

    /**
     * Shows a particular circle by an instance's detail fragment.
     * @param circle The prayer circle.
     */
    private void showCircle(PrayerCircle circle) {
        // Position comes from indexOf on the same list, so it depends on the circle objects'
        // equals.
        currentIndex = circles.indexOf(circle);
        selectedCircleId = circle.getId();

        ImageView headerImage = (ImageView) findViewById(R.id.prayercircle_detail_image);
        // The header image is looked up by drawable name, e.g. id 2 resolves "circle2".
        headerImage.setImageResource(getResources().getIdentifier("circle" + circle.getId(), "drawable", getPackageName()));

        Bundle arguments = new Bundle();
        arguments.putInt("prayer_circle_id", circle.getId());
        arguments.putInt("selected_tab", selectedTab);
        Fragment fragment = new CircleDetailFragment();
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.prayercircle_detail_container, fragment);
        transaction.commit();
    }

    /**
     * Opens the detail of the prayer circle in another activity.
     * @param prayerCircleId The prayer circle id.
     */
    private void openDetail(Integer prayerCircleId) {
        Intent intent = new Intent(PrayerCircleListActivity.this, PrayerCircleDetailActivity.class);
        intent.putExtra("prayer_circle_id", prayerCircleId);
        startActivity(intent);
    }

    /**
     * Shows the instructions if the app has not been visited before.
     */
    private void showIntroIfFirstVisit() {
        boolean visitedBefore = PreferencesHelper.getBooleanPref(getApplicationContext(), "prev_visit");
        if (!visitedBefore) {
            Navigator.openInstructions(this);
            // The flag is written after opening the instructions, so later launches skip them.
            PreferencesHelper.setBooleanPref(getApplicationContext(), "prev_visit", true);
        }
    }

    @Override
    public void onTabChanged(int position) {
        selectedTab = position;
    }

    @Override
    public void onPreviousClicked() {
        // Wraps to the end: position 0 becomes circles.size(), then the last position after the
        // decrement; position 3 becomes 2.
        Integer nextIndex = currentIndex > 0 ? currentIndex : circles.size();
        nextIndex = nextIndex - 1;
        selectedTab = 1;
        showCircle(circles.get(nextIndex));
    }

    @Override
    public void onNextClicked() {
        // Wraps to the start: with 5 circles, position 4 is not below 4, so the next position is
        // 0.
        Integer nextIndex = currentIndex < circles.size() - 1 ? currentIndex + 1 : 0;
        selectedTab = 1;
        showCircle(circles.get(nextIndex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayercircle_list);
        setTitle(R.string.title_prayercircle_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        circleList = (RecyclerView) findViewById(R.id.prayercircle_list);
        setupList(circleList);

        if (savedInstanceState != null) {
            // Defaults apply when a saved key is missing: circle 1, tab 1, position 0.
            selectedCircleId = savedInstanceState.getInt("prayer_circle_id", 1);
            selectedTab = savedInstanceState.getInt("selected_tab", 1);
            // Key must match the one written in onSaveInstanceState.
            currentIndex = savedInstanceState.getInt("current_poition", 0);
        } else {
            selectedCircleId = 1;
            selectedTab = 1;
            currentIndex = 0;
        }

        // The detail container only exists in the two-pane layout, which is how the mode is
        // detected.
        if (findViewById(R.id.prayercircle_detail_container) != null) {
            twoPane = true;
        }

        if (twoPane && savedInstanceState == null) {
            // Only a fresh start reads the intent, e.g. the hand-off from the detail activity in
            // landscape; without the extra the id is 0, which onResume treats as the first circle.
            selectedCircleId = getIntent().getIntExtra("prayer_circle_id", 0);
        }

        showIntroIfFirstVisit();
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
                Navigator.openMap(this, null);
                return true;
            case android.R.id.home:
                Intent main = new Intent(this, PrayerCircleListActivity.class);
                NavUtils.navigateUpTo(this, main);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the detail pane is rebuilt with the current selection and tab,
        // for example after returning from another screen.
        if (twoPane) {
            // Id 0 picks the first circle; otherwise id 3 maps to circles.get(2), relying on ids
            // matching list positions plus one.
            PrayerCircle circle = selectedCircleId == 0 ? circles.get(0) : circles.get(selectedCircleId - 1);
            showCircle(circle);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("prayer_circle_id", selectedCircleId);
        outState.putInt("selected_tab", selectedTab);
        // currentIndex is saved so previous/next keep working after recreation.
        outState.putInt("current_poition", currentIndex);

        super.onSaveInstanceState(outState);
    }

    /**
     * Binds each circle to a row showing its drawable and formatted title, and routes taps either
     * to the detail pane or to the detail activity.
     */
    public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {

        private final List<PrayerCircle> circles;

        public CircleAdapter(List<PrayerCircle> items) {
            circles = items;
        }

        @Override
        public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prayercircle_list_content, parent, false);
            return new CircleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CircleViewHolder holder, int position) {
            // The holder keeps the bound circle so the click listener acts on the row's current
            // circle after recycling.
            holder.circle = circles.get(position);
            int resID = getResources().getIdentifier("circle" + holder.circle.getId(), "drawable", getPackageName());
            holder.image.setImageResource(resID);
            // Title formats the circle's id and name with the prayercircle_cell_title string.
            String circleName = String.format(getResources().getString(R.string.prayercircle_cell_title), holder.circle.getId(), holder.circle.getName());
            holder.name.setText(circleName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every newly chosen circle opens on tab 1.
                    selectedTab = 1;

                    if (twoPane) {
                        showCircle(holder.circle);
                    } else {
                        // In single-pane mode the selection is recorded here, since showCircle is
                        // not called before the detail activity starts.
                        currentIndex = PrayerCircleListActivity.this.circles.indexOf(holder.circle);
                        selectedCircleId = holder.circle.getId();
                        openDetail(holder.circle.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return circles.size();
        }

        /**
         * Caches the row's image and name views along with the circle bound to them.
         */
        public class CircleViewHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public final ImageView image;
            public final TextView name;
            public PrayerCircle circle;

            public CircleViewHolder(View view) {
                super(view);
                itemView = view;
                image = (ImageView) view.findViewById(R.id.cell_image);
                name = (TextView) view.findViewById(R.id.cell_name);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + name.getText() + "'";
            }
        }
    }
}
