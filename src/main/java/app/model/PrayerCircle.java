/*
 * Plain data holder for a prayer circle: id, name, location, address, estimated time, text fields,
 * two flags and its nearest metro stations. All fields are boxed types that stay null until a
 * setter runs. shortRoute and viewed have setters but no getters and show up only in toString.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Prayer Circle.
 */
public class PrayerCircle {

  /**
   * MapActivity treats ids above 0 as a selection and looks up the pin drawable named "pin"
   * followed by this id.
   */
  private Integer id;
  /**
   * The marker title is this name with a newline after each comma. For example, "A, B" becomes
   * "A,\n B", and onInfoWindowClick strips the newline back to "A, B" before finding the circle by
   * name.
   */
  private String name;
  private Double latitude;
  private Double longitude;
  private String address;
  private Integer estimatedCircleTime;
  private String info;
  private String scriptures;
  private Boolean shortRoute;
  private Boolean viewed;
  /**
   * As with MetroStation lines, there is no setter, so entries are added through the list that
   * getClosestMetros returns.
   */
  private List<MetroStation> closestMetros = new ArrayList<MetroStation>();


  public String getAddress() {
    return address;
  }

  public void setShortRoute(Boolean shortRoute) {
    this.shortRoute = shortRoute;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setEstimatedCircleTime(Integer estimatedCircleTime) {
    this.estimatedCircleTime = estimatedCircleTime;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public List<MetroStation> getClosestMetros() {
    return closestMetros;
  }

  public void setViewed(Boolean viewed) {

    this.viewed = viewed;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public Integer getEstimatedCircleTime() {
    return estimatedCircleTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getId() {
    return id;
  }

  public void setScriptures(String scriptures) {
    this.scriptures = scriptures;
  }

  public String getInfo() {
    return info;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public String getScriptures() {
    return scriptures;
  }

  @Override
  public String toString() {
    return "PrayerCircle{" +
           "id=" + id +
           ", name='" + name + '\'' +
           ", latitude=" + latitude +
           ", longitude=" + longitude +
           ", address='" + address + '\'' +
           ", estimatedCircleTime=" + estimatedCircleTime +
           ", info='" + info + '\'' +
           ", scriptures='" + scriptures + '\'' +
           ", shortRoute=" + shortRoute +
           ", viewed=" + viewed +
           ", closestMetros=" + closestMetros +
           '}';
  }
}
