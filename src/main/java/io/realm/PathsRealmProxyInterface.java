/*
 * Realm accessor pairs for a path: a long id and its list of PathPoint entries.
 */
package io.realm;

import com.ellevo.api.vo.mysql.PathPoint;

public interface PathsRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public RealmList<PathPoint> realmGet$locations();
    public void realmSet$locations(RealmList<PathPoint> value);
}
