/*
 * Supplies the three pages of a circle's detail pager, all built once in the constructor from one
 * PrayerCircle. Position 0 is the location page, 1 the summary page and 2 the scripture page, and
 * the tab order in CircleDetailFragment relies on this order.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.PrayerCircle;
import app.ui.CircleLocationFragment;
import app.ui.ScriptureFragment;
import app.ui.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailPagerAdapter extends FragmentPagerAdapter {
   List<Fragment> fragments = new ArrayList<>();

   public CircleDetailPagerAdapter(FragmentManager fm, PrayerCircle circle) {
      super(fm);
      fragments.clear();
      fragments.add(CircleLocationFragment.newInstance(circle.getId(), circle.getAddress(), circle.getClosestMetros()));
      fragments.add(SummaryFragment.newInstance(circle.getInfo()));
      fragments.add(ScriptureFragment.newInstance(circle.getScriptures()));
   }

   @Override
   public Fragment getItem(int position) {
      // Position must be 0 to 2, since the list always holds exactly three fragments; other
      // positions make List.get throw.
      return fragments.get(position);
   }

   @Override
   public int getCount() {
      return fragments.size();
   }
}
