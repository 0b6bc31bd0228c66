/*
 * Stand-in for Realm's RealmResults. Realm is served only as 10.x, which runs only as native
 * Android code and not on a JVM, so an in-memory Realm lives here instead.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The objects a query found, as a list. With change listeners it is live: after each transaction
 * that writes its class it runs its query again on the main looper and then calls the listeners.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sort;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private volatile List<E> rows = Collections.emptyList();

    RealmResults(Realm realm, RealmQuery<E> query, Field sortField, Sort sort) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        return rows.get(0);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.addLive(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.removeLive(this);
    }

    /**
     * Removes these objects from the store; called inside a transaction.
     */
    public void deleteAllFromRealm() {
        realm.delete(query.getElementClass(), rows);
        rows = Collections.emptyList();
    }

    Class<E> getElementClass() {
        return query.getElementClass();
    }

    void refresh() {
        List<E> found = query.select();
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    int order = Realm.compare(Realm.valueOf(a, sortField),
                            Realm.valueOf(b, sortField));
                    return sort == Sort.DESCENDING ? -order : order;
                }
            });
        }
        rows = found;
    }

    void refreshAndNotify() {
        refresh();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
