/*
 * Stand-in for Realm's RealmList. Realm is served only as 10.x, which runs only as native Android
 * code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list field of a stored object. Its elements live in the list only, not in their own class's
 * store. It may be read on one thread while a transaction on another appends to it.
 */
public class RealmList<E> extends CopyOnWriteArrayList<E> {
}
