/*
 * Shows a circle's address, a map button and its nearest metro stations. newInstance packs the
 * circle id, the address and the metro ids into arguments, and onCreate rebuilds the station list
 * from those ids through MetroRepositoryImpl. onCreateView takes the same three keys from saved
 * state when present, then binds the views. onSaveInstanceState writes those keys back, so a
 * recreated fragment shows the same data.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.helper.Navigator;
import app.model.MetroStation;
import app.repository.MetroRepository;
import app.repository.impl.MetroRepositoryImpl;

import org.alvedex.acpr.R;
import org.alvedex.acpr.customviews.MetroStationView;

public class CircleLocationFragment extends Fragment {
   private final static String TAG = CircleLocationFragment.class.getName();

   private Integer circleId;
   private String address;
   private MetroRepository metroRepository = new MetroRepositoryImpl();
   private List<MetroStation> metros = new ArrayList<>();

   /**
    * Only station ids go into the bundle, and each is cast to int; the receiving side looks the
    * stations up again by id.
    */
   public static CircleLocationFragment newInstance(Integer id, String address, List<MetroStation> metroStations) {
      CircleLocationFragment self = new CircleLocationFragment();
      Bundle b = new Bundle();
      b.putInt("prayer_circle_id", id);
      b.putString("prayer_circle_address", address);
      ArrayList<Integer> list = new ArrayList<>();
      for (MetroStation station : metroStations) {
         list.add((int) station.getId());
      }
      b.putIntegerArrayList("prayer_circle_closest_metros", list);
      self.setArguments(b);
      return self;
   }

   // Paragraphs get a blank line between them, " | " separators become line breaks
   private String formatAddress(String raw) {
      // For example "Main St | Unit 2\nNear park" becomes "Main St\nUnit 2\n\nNear park"; newlines
      // are doubled first, so the single breaks added for separators are not doubled too.
      String formatted = raw.replace("\n", "\n\n");
      formatted = formatted.replace(" | ", "\n");
      return formatted;
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_prayer_circle_location, container, false);
      // Saved state replaces the values taken from the arguments in onCreate().
      if (savedInstanceState != null) {
         circleId = savedInstanceState.getInt("prayer_circle_id");
         address = savedInstanceState.getString("prayer_circle_address");
         List<Integer> metroIds = savedInstanceState.getIntegerArrayList("prayer_circle_closest_metros");
         // Cleared first, so the stations already added in onCreate are not listed twice.
         metros.clear();
         for (Integer id : metroIds) {
            metros.add(metroRepository.findMetro(getContext(), id));
         }
      }
      ((TextView) view.findViewById(R.id.prayercircle_detail_location_addresstext)).setText(
              formatAddress(address)
      );
      ((ImageButton) view.findViewById(R.id.prayercircle_detail_location_map_icon)).setOnClickListener(
              new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                    Log.i(TAG, "address container clicked");
                    // The map is opened by circle id, not by the address text.
                    Navigator.openMap(getActivity(), circleId);
                 }
              }
      );
      LinearLayout closestMetroContainer = (LinearLayout) view.findViewById(
              R.id.prayercircle_detail_location_closestmetro_container
      );
      // One MetroStationView is added per station, in the order the ids were stored.
      for (MetroStation station : metros) {
         MetroStationView stationView = new MetroStationView(getContext());
         stationView.setMetroStation(station);
         closestMetroContainer.addView(stationView);
      }
      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // newInstance always sets all three keys; the metro id list must be present, or the loop
      // below cannot run.
      if (getArguments() != null) {
         circleId = getArguments().getInt("prayer_circle_id");
         address = getArguments().getString("prayer_circle_address");
         List<Integer> metroIds = getArguments().getIntegerArrayList("prayer_circle_closest_metros");
         metros.clear();
         for (Integer id : metroIds) {
            metros.add(metroRepository.findMetro(getContext(), id));
         }
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Uses the argument keys, so onCreateView reads saved state exactly as onCreate reads
      // arguments; circleId must not be null, since putInt unboxes it.
      outState.putInt("prayer_circle_id", circleId);
      outState.putString("prayer_circle_address", address);
      ArrayList<Integer> list = new ArrayList<>();
      // Ids are taken back from the current stations, keeping the saved order the same as the
      // displayed order.
      for (MetroStation station : metros) {
         list.add((int)station.getId());
      }
      outState.putIntegerArrayList("prayer_circle_closest_metros", list);
      super.onSaveInstanceState(outState);
   }
}
