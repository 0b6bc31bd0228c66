/*
 * Stand-in for Realm, the app's local database. Realm is served only as 10.x, which runs only as
 * native Android code and not on a JVM, so this is a small in-memory Realm: one store per process,
 * shared by every instance, holding the stored objects themselves (no copies, no proxies).
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    /**
     * The work done inside executeTransaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile Store store;

    private final Store instanceStore;
    /**
     * Classes written by the running transaction, whose live results are refreshed after it.
     */
    private Set<Class<?>> touched;

    private Realm(Store instanceStore) {
        this.instanceStore = instanceStore;
    }

    /**
     * Sets up an empty store. The application calls it once as it starts, before any other use;
     * so each start of the application (e.g. in each Robolectric test) begins with no data.
     */
    public static synchronized void init(Context context) {
        store = new Store();
    }

    public static Realm getDefaultInstance() {
        Store current = store;
        if (current == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm(current);
    }

    /**
     * The store outlives its instances, so closing one keeps everything.
     */
    public void close() {
    }

    /**
     * Transactions run one at a time. After one that wrote a class, the live results of that class
     * are refreshed and their listeners called on the main looper.
     */
    public void executeTransaction(Transaction transaction) {
        final Set<Class<?>> written = new HashSet<>();
        synchronized (instanceStore) {
            touched = written;
            try {
                transaction.execute(this);
            } finally {
                touched = null;
            }
        }
        if (!written.isEmpty()) {
            instanceStore.notifyChanged(written);
        }
    }

    public void copyToRealmOrUpdate(RealmObject object) {
        insertOrUpdate(object);
    }

    public void copyToRealmOrUpdate(Iterable<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    /**
     * Replaces the stored object with the same primary key, or adds the object.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (instanceStore) {
            Class<?> clazz = object.getClass();
            List<RealmObject> table = instanceStore.table(clazz);
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = valueOf(object, key);
                for (int i = 0; i < table.size(); i++) {
                    if (compare(valueOf(table.get(i), key), keyValue) == 0) {
                        table.set(i, object);
                        touch(clazz);
                        return;
                    }
                }
            }
            table.add(object);
            touch(clazz);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * The objects of a class that match, in stored order.
     */
    <E extends RealmObject> List<E> select(Class<E> clazz, RealmQuery<E> query) {
        List<E> result = new ArrayList<>();
        synchronized (instanceStore) {
            for (RealmObject object : instanceStore.table(clazz)) {
                E element = clazz.cast(object);
                if (query.matches(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    void delete(Class<?> clazz, List<?> objects) {
        synchronized (instanceStore) {
            List<RealmObject> table = instanceStore.table(clazz);
            for (Object object : objects) {
                // By identity: the store holds the objects themselves.
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            touch(clazz);
        }
    }

    void addLive(RealmResults<?> results) {
        instanceStore.addLive(results);
    }

    void removeLive(RealmResults<?> results) {
        instanceStore.removeLive(results);
    }

    void postToMain(Runnable runnable) {
        instanceStore.mainHandler.post(runnable);
    }

    private void touch(Class<?> clazz) {
        if (touched != null) {
            touched.add(clazz);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object valueOf(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Orders field values: null first, numbers by value whatever their boxed type, the rest by
     * their natural order.
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer
                || number instanceof Short || number instanceof Byte;
    }

    /**
     * The process's data: one list of objects per class, and the results that have listeners.
     */
    private static class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        // By identity: results are lists, and lists with the same rows are equal.
        final Set<RealmResults<?>> live =
                Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        synchronized void addLive(RealmResults<?> results) {
            live.add(results);
        }

        synchronized void removeLive(RealmResults<?> results) {
            live.remove(results);
        }

        void notifyChanged(final Set<Class<?>> classes) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<RealmResults<?>> current;
                    synchronized (Store.this) {
                        current = new ArrayList<>(live);
                    }
                    for (RealmResults<?> results : current) {
                        if (classes.contains(results.getElementClass())) {
                            results.refreshAndNotify();
                        }
                    }
                }
            });
        }
    }
}
