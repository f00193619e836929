/*
 * Declares lookups of metro stations by id or by name, plus the full list, each given a Context.
 */
package app.repository;

import android.content.Context;

import app.model.MetroStation;

import java.util.List;

public interface MetroRepository {
   MetroStation findMetro(Context context, Integer id);
   MetroStation findMetroByName(Context context, String name);
   List<MetroStation> getMetros(Context context);
}
