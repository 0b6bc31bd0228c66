/*
 * Realm accessor pairs for a path point: its owning path's id plus latitude and longitude as
 * doubles.
 */
package io.realm;

public interface PathPointRealmProxyInterface {
    public long realmGet$pathsId();
    public void realmSet$pathsId(long value);
    public double realmGet$lat();
    public void realmSet$lat(double value);
    public double realmGet$lon();
    public void realmSet$lon(double value);
}
