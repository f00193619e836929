/*
 * Builds metro stations from string resources named like metroN_field and caches stations 1 to 8
 * in static fields shared by every instance. The first lookup through any instance loads them all.
 * Each public method starts the load when the list is empty, then answers from the id map, a name
 * scan or the list.
 */
package app.repository.impl;

import android.content.Context;

import app.model.MetroStation;
import app.repository.MetroRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetroRepositoryImpl implements MetroRepository {
   private static List<MetroStation> metros = new ArrayList<>();
   private static Map<Integer, MetroStation> metroMap = new HashMap<>();

   /**
    * For id 2 this reads metro2_name, metro2_latitude, metro2_longitude and metro2_lines; latitude
    * and longitude must parse as doubles.
    */
   private MetroStation loadMetro(Context context, int id) {
      String keyPrefix = "metro" + id + "_";
      MetroStation metro = new MetroStation();
      metro.setId(id);
      metro.setName(readString(context, keyPrefix + "name"));
      metro.setLatitude(Double.valueOf(readString(context, keyPrefix + "latitude")));
      metro.setLongitude(Double.valueOf(readString(context, keyPrefix + "longitude")));
      // The lines are split on commas and kept as strings, so "A,B" adds A and B; an empty
      // resource adds one empty string.
      String lines = readString(context, keyPrefix + "lines");
      String[] split = lines.split(",");
      for (String s : split) {
         metro.getLines().add(s);
      }
      return metro;
   }

   // Looks up a string resource by its resource name
   private String readString(Context context, String name) {
      return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
   }

   private void loadMetros(Context context) {
      // The second emptiness check under the lock keeps concurrent first callers from adding the
      // stations twice.
      synchronized (metros) {
         if (metros.size() == 0) {
            for (int i = 1; i <= 8; i++) {
               MetroStation metro = loadMetro(context, i);
               metros.add(metro);
               metroMap.put(i, metro);
            }
         }
      }
   }

   @Override
   public MetroStation findMetro(Context context, Integer id) {
      if (metros.size() == 0) {
         loadMetros(context);
      }
      return metroMap.get(id);
   }

   @Override
   public MetroStation findMetroByName(Context context, String name) {
      if (metros.size() == 0) {
         loadMetros(context);
      }
      // Names are compared with equals, so case and spacing must match exactly; null is returned
      // when no station matches.
      for (MetroStation metro : metros) {
         if (metro.getName().equals(name)) {
            return metro;
         }
      }
      return null;
   }

   @Override
   public List<MetroStation> getMetros(Context context) {
      if (metros.size() == 0) {
         loadMetros(context);
      }
      return metros;
   }
}
