/*
 * Stand-in for Realm's PrimaryKey annotation. Realm is served only as 10.x, which runs only as
 * native Android code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field by which copyToRealmOrUpdate and insertOrUpdate replace a stored object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
