/*
 * Stand-in for Realm's RealmChangeListener. Realm is served only as 10.x, which runs only as native
 * Android code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

/**
 * Called on the main looper with the refreshed results.
 */
public interface RealmChangeListener<T> {
    void onChange(T element);
}
