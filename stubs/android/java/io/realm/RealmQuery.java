/*
 * Stand-in for Realm's RealmQuery. Realm is served only as 10.x, which runs only as native Android
 * code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on field values, looked up by field name. All conditions must hold.
 */
public class RealmQuery<E extends RealmObject> {

    private static final int EQUAL = 0;
    private static final int LESS = 1;

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Integer> operators = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, EQUAL, value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, LESS, value);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this, null, Sort.ASCENDING);
        results.refresh();
        return results;
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sort) {
        RealmResults<E> results =
                new RealmResults<>(realm, this, Realm.field(clazz, fieldName), sort);
        results.refresh();
        return results;
    }

    /**
     * Returns empty results at once; they are filled on the main looper, and their listeners
     * called then.
     */
    public RealmResults<E> findAllAsync() {
        return loadAsync(new RealmResults<>(realm, this, null, Sort.ASCENDING));
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return findAllSortedAsync(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sort) {
        return loadAsync(new RealmResults<>(realm, this, Realm.field(clazz, fieldName), sort));
    }

    /**
     * The first match in stored order, or null.
     */
    public E findFirst() {
        List<E> matches = realm.select(clazz, this);
        return matches.isEmpty() ? null : matches.get(0);
    }

    Class<E> getElementClass() {
        return clazz;
    }

    List<E> select() {
        return realm.select(clazz, this);
    }

    boolean matches(E object) {
        for (int i = 0; i < fields.size(); i++) {
            int order = Realm.compare(Realm.valueOf(object, fields.get(i)), values.get(i));
            if (operators.get(i) == EQUAL ? order != 0 : order >= 0) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> add(String fieldName, int operator, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        operators.add(operator);
        values.add(value);
        return this;
    }

    private RealmResults<E> loadAsync(final RealmResults<E> results) {
        realm.postToMain(new Runnable() {
            @Override
            public void run() {
                results.refreshAndNotify();
            }
        });
        return results;
    }
}
