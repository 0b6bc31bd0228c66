/*
 * Stores one latitude/longitude point of a path in a Realm database, linked to its parent path
 * only by the numeric pathsId and not by an object reference. The realmGet$ and realmSet$ methods
 * of the proxy interface read and write the same fields as the plain getters and setters.
 */
package com.ellevo.api.vo.mysql;

import io.realm.PathPointRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;

public class PathPoint extends RealmObject implements PathPointRealmProxyInterface {
    /**
     * Indexed so that Realm queries filtering points by pathsId, such as loading every point of
     * one path, avoid scanning all points.
     */
    @Index
    public long pathsId; // the id of the parent path
    public double lat;
    public double lon;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads objects.
     */
    public PathPoint() {
    }

    public PathPoint(long pathsId, double lat, double lon) {
        this.pathsId = pathsId;
        this.lat = lat;
        this.lon = lon;
    }

    public long getPathsId() {
        return pathsId;
    }

    public void setPathsId(long pathsId) {
        this.pathsId = pathsId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        return "PathPoint{" +
                "pathsId=" + pathsId +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }

    @Override
    public long realmGet$pathsId() {
        return pathsId;
    }

    @Override
    public void realmSet$pathsId(long pathsId) {
        this.pathsId = pathsId;
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }
}
