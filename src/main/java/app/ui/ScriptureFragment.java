/*
 * Displays a circle's scripture text in a ScriptureDisplay view. The text arrives under the
 * "prayer_circle_scripture" argument set by newInstance and is read in onCreate. onCreateView
 * replaces it from saved state when present, and onSaveInstanceState writes it back under the same
 * key, so the text survives recreation.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.alvedex.acpr.R;
import org.alvedex.acpr.customviews.ScriptureDisplay;

public class ScriptureFragment extends Fragment {
   private String scripture;

   public static ScriptureFragment newInstance(String scripture) {
      ScriptureFragment self = new ScriptureFragment();
      Bundle b = new Bundle();
      b.putString("prayer_circle_scripture", scripture);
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
      View view = inflater.inflate(R.layout.fragment_prayer_circle_scriptures, container, false);
      // Saved state takes precedence over the argument read in onCreate; both use the same key.
      if (savedInstanceState != null) {
         scripture = savedInstanceState.getString("prayer_circle_scripture");
      }
      ((ScriptureDisplay) view.findViewById(R.id.scripture_display)).setScriptureText(scripture);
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
         scripture = getArguments().getString("prayer_circle_scripture");
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Writes the current text under the argument key that onCreateView reads back on recreation.
      outState.putString("prayer_circle_scripture", scripture);
      super.onSaveInstanceState(outState);
   }
}
