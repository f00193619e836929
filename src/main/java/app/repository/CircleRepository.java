/*
 * Declares lookups of prayer circles by id or by name, plus the full list, each given a Context.
 */
package app.repository;

import android.content.Context;

import app.model.PrayerCircle;

import java.util.List;

public interface CircleRepository {
   PrayerCircle findCircle(Context context, Integer id);
   PrayerCircle findCircleByName(Context context, String name);
   List<PrayerCircle> getCircles(Context context);
}
