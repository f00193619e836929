/*
 * Starts the app the way the launcher would. It resolves the package's launch intent to its
 * activity class instead of naming a class. It then lets posted work finish, prints each visible
 * circle title and saves a PNG of the window. Being public static, the screenshot helper can be
 * called from other tests, but it needs a window that has already been laid out, because it sizes
 * the bitmap from the decor view.
 */
package org.alvedex.acpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the manifest's launcher activity as Android would, on a phone-sized
 * screen, prints the circle titles it shows and writes a screenshot to target/launch.png.
 * Run with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The test depends on the manifest declaring a launcher activity; without one this returns
    // null and the next line fails.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, post-create, resume and visible, so the views are attached
    // before they are read.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Idling the main looper runs work posted during startup, such as layout passes, before the
    // list's children are read.
    shadowOf(Looper.getMainLooper()).idle();

    RecyclerView list = activity.findViewById(R.id.prayercircle_list);
    // Only the rows the RecyclerView has laid out are printed, so on this 360 by 640 dp screen the
    // output can stop short of all twelve circles.
    for (int i = 0; i < list.getChildCount(); i++) {
      System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.cell_name)).getText());
    }
    screenshot(activity, "launch");
  }

  /**
   * Draws the activity's window into target/NAME.png.
   */
  public static void screenshot(Activity activity, String name) throws Exception {
    View decor = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size; a zero width or height before layout would
    // make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The target directory must already exist under the working directory; try-with-resources
    // closes the stream even if compress fails.
    try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
