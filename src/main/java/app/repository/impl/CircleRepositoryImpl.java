/*
 * Builds prayer circles from string resources named like circleN_field and caches them in static
 * fields shared by every instance, so the first lookup through any instance loads circles 1 to 12
 * and later lookups reuse them. Each public method starts the load when the list is empty, then
 * answers from the id map, a linear scan by name or the list itself. Loading a circle resolves its
 * nearest metro ids through MetroRepositoryImpl, which in turn loads and caches the metro
 * stations.
 */
package app.repository.impl;

import android.content.Context;

import app.model.PrayerCircle;
import app.repository.CircleRepository;
import app.repository.MetroRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleRepositoryImpl implements CircleRepository {
   /**
    * Static, so one cache serves the whole process; the list keeps circles in id order 1 to 12,
    * and the map indexes the same objects.
    */
   private static List<PrayerCircle> circles = new ArrayList<>();
   private static Map<Integer, PrayerCircle> circleMap = new HashMap<>();
   private MetroRepository metroRepository = new MetroRepositoryImpl();

   /**
    * For id 3 this reads circle3_name, circle3_latitude, circle3_longitude and so on; a missing
    * resource name makes getString throw, and non-numeric latitude, longitude or time values make
    * the parse throw.
    */
   private PrayerCircle loadCircle(Context context, int id) {
      String keyPrefix = "circle" + id + "_";
      PrayerCircle circle = new PrayerCircle();
      circle.setId(id);
      circle.setName(readString(context, keyPrefix + "name"));
      circle.setLatitude(Double.valueOf(readString(context, keyPrefix + "latitude")));
      circle.setLongitude(Double.valueOf(readString(context, keyPrefix + "longitude")));
      circle.setAddress(readString(context, keyPrefix + "address"));
      circle.setEstimatedCircleTime(Integer.valueOf(readString(context, keyPrefix + "circleTime")));
      circle.setInfo(readString(context, keyPrefix + "info"));
      circle.setScriptures(readString(context, keyPrefix + "scriptures"));
      circle.setShortRoute(Integer.valueOf(readString(context, keyPrefix + "circleTime")) == 1);
      circle.setViewed(false);
      // A comma-separated id list such as "2,5" gives metros 2 and 5; each piece must be a bare
      // integer, because Integer.valueOf rejects surrounding spaces.
      String closestMetros = readString(context, keyPrefix + "closestMetros");
      String[] split = closestMetros.split(",");
      for (String metroId : split) {
         circle.getClosestMetros().add(metroRepository.findMetro(context, Integer.valueOf(metroId)));
      }
      return circle;
   }

   // Looks up a string resource by its resource name
   private String readString(Context context, String name) {
      return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
   }

   private void loadCircles(Context context) {
      // Emptiness is checked again under the list's lock, so two threads that both pass the
      // callers' unlocked check still fill the list only once.
      synchronized (circles) {
         if (circles.size() == 0) {
            for (int i = 1; i <= 12; i++) {
               PrayerCircle circle = loadCircle(context, i);
               circles.add(circle);
               circleMap.put(i, circle);
            }
         }
      }
   }

   @Override
   public PrayerCircle findCircle(Context context, Integer id) {
      if (circles.size() == 0) {
         loadCircles(context);
      }
      return circleMap.get(id);
   }

   @Override
   public PrayerCircle findCircleByName(Context context, String name) {
      if (circles.size() == 0) {
         loadCircles(context);
      }
      for (PrayerCircle circle : circles) {
         if (circle.getName().equals(name)) {
            return circle;
         }
      }
      return null;
   }

   @Override
   public List<PrayerCircle> getCircles(Context context) {
      if (circles.size() == 0) {
         loadCircles(context);
      }
      return circles;
   }
}
