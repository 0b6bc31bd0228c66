/*
 * Stand-in for Realm's RealmObjectProxy. Realm is served only as 10.x, which runs only as native
 * Android code and not on a JVM, so an in-memory Realm lives here instead. The in-memory store
 * makes no proxy classes, so no object implements this.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
