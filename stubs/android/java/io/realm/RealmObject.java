/*
 * Stand-in for Realm's RealmObject. Realm is served only as 10.x, which runs only as native
 * Android code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

/**
 * Base of the stored model classes. The in-memory store holds the objects themselves.
 */
public abstract class RealmObject {
}
