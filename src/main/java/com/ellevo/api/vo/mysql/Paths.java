/*
 * Stores a path as a Realm object keyed by a numeric id that holds an ordered list of PathPoint
 * entries; the plain getters and setters and the realmGet$/realmSet$ accessors of the proxy
 * interface read and write the same two fields.
 */
package com.ellevo.api.vo.mysql;

import io.realm.PathsRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Paths extends RealmObject implements PathsRealmProxyInterface {

    @PrimaryKey
    public long id;

    public RealmList<PathPoint> locations;

    public Paths() {
        // Starts with an empty list, so a new object's getLocations is not null until setLocations
        // is given null.
        locations = new RealmList<>();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<PathPoint> getLocations() {
        return locations;
    }

    public void setLocations(RealmList<PathPoint> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "Paths{" +
                "locations=" + locations +
                '}';
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public RealmList<PathPoint> realmGet$locations() {
        return locations;
    }

    @Override
    public void realmSet$locations(RealmList<PathPoint> locations) {
        this.locations = locations;
    }
}
