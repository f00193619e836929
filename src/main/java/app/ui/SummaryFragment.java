/*
 * Displays a circle's summary text, rendered from HTML, in a TextView. The text arrives under the
 * "prayer_circle_info" argument set by newInstance and is read in onCreate. onCreateView replaces
 * it from saved state when present, and onSaveInstanceState stores it again under the same key.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.alvedex.acpr.R;

public class SummaryFragment extends Fragment {
   private String info;

   public static SummaryFragment newInstance(String info) {
      SummaryFragment self = new SummaryFragment();
      Bundle b = new Bundle();
      b.putString("prayer_circle_info", info);
      self.setArguments(b);
      return self;
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_prayer_circle_summary, container, false);
      // Saved state takes precedence over the argument read in onCreate.
      if (savedInstanceState != null) {
         info = savedInstanceState.getString("prayer_circle_info");
      }
      ((TextView) view.findViewById(R.id.prayercircle_detail_summary_text)).setText(Html.fromHtml(info));
      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         info = getArguments().getString("prayer_circle_info");
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      outState.putString("prayer_circle_info", info);
      super.onSaveInstanceState(outState);
   }
}
