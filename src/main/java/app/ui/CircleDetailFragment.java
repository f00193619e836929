/*
 * Shows one prayer circle: a header with its name and estimated time, previous and next arrows,
 * and a three-tab pager of location, summary and scripture pages. onCreate loads the circle by its
 * id argument, and onCreateView then binds the header, arrows and tabs in that order. The host
 * activity must implement OnCircleDetailInteractionListener, which onAttach enforces. Tabs and
 * pager stay in step: a swipe updates the tab strip through TabLayoutOnPageChangeListener, and a
 * tab click moves the pager and reports the index to the host.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.CircleDetailPagerAdapter;
import app.model.PrayerCircle;
import app.repository.CircleRepository;
import app.repository.impl.CircleRepositoryImpl;

import org.alvedex.acpr.R;

public class CircleDetailFragment extends Fragment {
   private PrayerCircle circle;
   private CircleRepository repository = new CircleRepositoryImpl();
   /**
    * Pager index of the page to open: 0 location, 1 summary, 2 scripture. onCreate replaces it
    * with the "selected_tab" argument when an id is given.
    */
   private int selectedTab = 1; //Summary
   private ViewPager pager;
   private OnCircleDetailInteractionListener listener;

   /**
    * Callbacks to the host; the arrows only report clicks, so the host decides what previous and
    * next mean.
    */
   public interface OnCircleDetailInteractionListener {
      void onTabChanged(int tabIndex);
      void onPreviousClicked();
      void onNextClicked();
   }

   /**
    * The time-estimate string resource is a format pattern that takes the circle's estimated time
    * as its argument.
    */
   private void bindHeader(View view) {
      ((TextView) view.findViewById(R.id.prayercircle_detail_name_text)).setText(circle.getName());
      ((TextView) view.findViewById(R.id.prayercircle_detail_timeestimate_text)).setText(
              String.format(getResources().getString(R.string.location_details_circle_time_estimate),
                      circle.getEstimatedCircleTime())
      );
   }

   private void selectTab(int tabIndex) {
      // Assumes the listener is attached; it is set in onAttach and cleared again in onDetach().
      listener.onTabChanged(tabIndex);
      // Moving the pager also fires the page-change listener, which selects the matching tab in
      // the strip.
      pager.setCurrentItem(tabIndex);
   }

   private void setupArrows(View view) {
      ImageView previous = (ImageView) view.findViewById(R.id.left_arrow);
      ImageView next = (ImageView) view.findViewById(R.id.right_arrow);
      previous.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // listener is null after onDetach, so a click arriving then is ignored.
            if (listener != null) {
               listener.onPreviousClicked();
            }
         }
      });
      next.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (listener != null) {
               listener.onNextClicked();
            }
         }
      });
   }

   private void setupTabs(View view) {
      TabLayout tabLayout = (TabLayout) view.findViewById(R.id.prayercircle_detail_tablayout);
      TabLayout.Tab location = tabLayout.newTab();
      location.setText(R.string.tab_location);
      tabLayout.addTab(location);
      TabLayout.Tab summary = tabLayout.newTab();
      summary.setText(R.string.tab_summary);
      tabLayout.addTab(summary);
      TabLayout.Tab scripture = tabLayout.newTab();
      scripture.setText(R.string.tab_scripture);
      tabLayout.addTab(scripture);
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

      pager = (ViewPager) view.findViewById(R.id.prayercircle_detail_pager);
      // The child fragment manager makes the page fragments belong to this fragment rather than to
      // the activity.
      CircleDetailPagerAdapter adapter = new CircleDetailPagerAdapter(
              getChildFragmentManager(), circle
      );
      pager.setAdapter(adapter);
      pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
      tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabReselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            selectTab(tab.getPosition());
         }
         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
         }
      });
      // Called directly rather than through a tab click, so the host is told the initial index,
      // for example 1 for Summary, as soon as the view is built.
      selectTab(selectedTab);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Removes the page-change listener added in setupTabs, since it holds the TabLayout of the
      // view being destroyed.
      pager.clearOnPageChangeListeners();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      listener = null;
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.prayercircle_detail, container, false);
      bindHeader(view);
      setupArrows(view);
      setupTabs(view);
      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof OnCircleDetailInteractionListener) {
         listener = (OnCircleDetailInteractionListener) context;
      } else {
         throw new RuntimeException(context.toString()
                 + " must implement OnCircleDetailInteractionListener");
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Callers must pass "prayer_circle_id", because bindHeader reads circle; "selected_tab" is
      // optional and defaults to 1, the summary page.
      if (getArguments().containsKey("prayer_circle_id")) {
         int circleId = getArguments().getInt("prayer_circle_id");
         circle = repository.findCircle(getContext(), circleId);
         selectedTab = getArguments().getInt("selected_tab", 1);
      }
   }
}
