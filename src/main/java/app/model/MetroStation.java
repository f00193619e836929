/*
 * Plain data holder for a metro station: id, name, coordinates and the names of the lines it
 * serves.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Metro Station.
 */
public class MetroStation {

  private long id;
  private String name;
  /**
   * Boxed coordinates stay null until set. Building a LatLng from them before that would fail on
   * unboxing.
   */
  private Double latitude;
  private Double longitude;
  /**
   * The list starts empty and has no setter, so callers fill it through the list that getLines
   * returns. MapActivity checks it for "red" to pick the info window icon.
   */
  private List<String> lines = new ArrayList<>();

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Double getLatitude() {

    return latitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public List<String> getLines() {
    return lines;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "MetroStation{" +
           "id=" + id +
           ", name='" + name + '\'' +
           ", latitude=" + latitude +
           ", longitude=" + longitude +
           ", lines='" + lines + '\'' +
           '}';
  }
}
