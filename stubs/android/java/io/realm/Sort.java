/*
 * Stand-in for Realm's Sort. Realm is served only as 10.x, which runs only as native Android code
 * and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
