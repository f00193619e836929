/*
 * Reads and writes boolean flags in one private SharedPreferences file named by PREF_NAME. A key
 * that was never written reads as false.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesHelper {

  private static final String PREF_NAME = "AcprPrefs";

  public static Boolean getBooleanPref (Context context, String prefKey) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    return prefs.getBoolean(prefKey, false);
  }

  public static void setBooleanPref (Context context, String prefKey, Boolean b) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = prefs.edit();
    prefEditor.putBoolean(prefKey, b);
    // commit writes to disk synchronously on the calling thread and returns whether it succeeded;
    // that result is ignored here.
    prefEditor.commit();
  }

}
