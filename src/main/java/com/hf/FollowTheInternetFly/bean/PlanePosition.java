/*
 * Plain entity for one stored track point of a plane, with the same fields as FollowPlanePosition.
 * It has a nullable Long id, latitude and longitude as primitive doubles, and the remaining values
 * as strings.
 */
package com.hf.FollowTheInternetFly.bean;

/**
 * One stored track point of a plane, looked up by planeName.
 * The fields mirror utils.PlaneMemoryCache.PlanePosition; its LatLng is kept as two doubles.
 */
public class PlanePosition {

    /**
     * Null until a row id is assigned, so a new point can be stored without a key.
     */
    private Long id;

    private String timeStamp;

    /**
     * A primitive, so an unset coordinate reads as 0.0 instead of null.
     */
    private double latitude;

    private double longitude;

    /**
     * Altitude, speed and direction are plain strings, with no parsing or unit applied here.
     */
    private String altitude;

    private String speed;

    private String direction;

    private String planeName;

    public PlanePosition() {
    }

    public PlanePosition(Long id, String timeStamp, double latitude, double longitude, String altitude,
            String speed, String direction, String planeName) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.direction = direction;
        this.planeName = planeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getPlaneName() {
        return planeName;
    }

    public void setPlaneName(String planeName) {
        this.planeName = planeName;
    }

}
