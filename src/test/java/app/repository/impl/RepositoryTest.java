/*
 * Checks both repositories against the bundled string resources. The circle repository builds
 * twelve circles whose closest-station ids resolve to station objects in the order listed. The
 * station repository builds eight stations whose line lists come from splitting one field. Lookup
 * by id and lookup by name give back the very same instance, and a miss gives null rather than
 * throwing.
 */
package app.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import app.model.PrayerCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Circles and stations as the repositories parse them from the string resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void circlesLinkTheirClosestStationsAndMarkShortRoutes() {
    CircleRepositoryImpl circles = new CircleRepositoryImpl();
    assertEquals(12, circles.getCircles(context).size());
    PrayerCircle lafayette = circles.findCircle(context, 4);
    assertEquals("Lafayette Square, President's Park", lafayette.getName());
    assertEquals(38.8995, lafayette.getLatitude(), 1e-3);
    assertEquals(Integer.valueOf(15), lafayette.getEstimatedCircleTime());
    assertEquals(2, lafayette.getClosestMetros().size());
    // The station order is the resource's order, 2 then 3, and the detail screen's location tab
    // shows them in that order.
    assertEquals(2, lafayette.getClosestMetros().get(0).getId());
    assertEquals(3, lafayette.getClosestMetros().get(1).getId());
    // shortRoute is read only through toString here: circle 4 reads false and circle 9 reads true.
    assertTrue(lafayette.toString().contains("shortRoute=false"));
    assertTrue(circles.findCircle(context, 9).toString().contains("shortRoute=true"));

    assertSame(lafayette, circles.findCircleByName(context, "Lafayette Square, President's Park"));
    // Name lookup is exact, so the map's marker title, which breaks the line after the comma, must
    // not match.
    assertNull(circles.findCircleByName(context, "Lafayette Square,\n President's Park"));
    // Ids run from 1 to 12, so both 13 and 0 fall outside the range and give null.
    assertNull(circles.findCircle(context, 13));
    assertNull(circles.findCircle(context, 0));
  }

  @Test
  public void stationsSplitTheirLinesAndAreFoundByIdOrName() {
    MetroRepositoryImpl metros = new MetroRepositoryImpl();
    assertEquals(8, metros.getMetros(context).size());
    assertEquals(Arrays.asList("red", "orange", "blue", "silver"), metros.findMetro(context, 3).getLines());
    assertEquals(Arrays.asList("red"), metros.findMetro(context, 6).getLines());
    assertSame(metros.findMetro(context, 3), metros.findMetroByName(context, "Metro Center"));
    // Station names match case-sensitively.
    assertNull(metros.findMetroByName(context, "metro center"));
    assertNull(metros.findMetro(context, 9));
  }
}
