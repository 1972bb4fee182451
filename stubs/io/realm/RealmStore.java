// Part of the stand-in for Realm Java (its runtime needs Android native libraries that can't run
// here): the in-memory store behind every Realm opened on one configuration, kept in the
// configuration's file by RealmFile. Tables hold the managed objects by class; model fields are
// read and written by reflection.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Schema> SCHEMAS = new HashMap<>();

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null || store.file.isReplaced()) {
            store = new RealmStore();
            store.file = new RealmFile(path);
            store.file.read(store);
            STORES.put(path, store);
        }
        return store;
    }

    RealmFile file;

    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private Map<Class<?>, List<RealmModel>> beforeTransaction;
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

    // --- schema ---

    static final class Schema {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final List<Field> backlinks = new ArrayList<>();
        Field primaryKey;

        Schema(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(LinkingObjects.class)) {
                        backlinks.add(f);
                        continue;
                    }
                    fields.add(f);
                    byName.put(f.getName(), f);
                    RealmField rf = f.getAnnotation(RealmField.class);
                    if (rf != null) {
                        String internal = !rf.name().isEmpty() ? rf.name() : rf.value();
                        if (!internal.isEmpty()) byName.put(internal, f);
                    }
                    if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
                }
            }
        }

        Field field(String name) {
            Field f = byName.get(name);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
            }
            return f;
        }
    }

    static Schema schema(Class<?> type) {
        synchronized (SCHEMAS) {
            Schema s = SCHEMAS.get(type);
            if (s == null) {
                s = new Schema(type);
                SCHEMAS.put(type, s);
            }
            return s;
        }
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- tables ---

    synchronized List<RealmModel> rows(Class<?> type) {
        List<RealmModel> rows = tables.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    private List<RealmModel> table(Class<?> type) {
        List<RealmModel> rows = tables.get(type);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(type, rows);
        }
        return rows;
    }

    private RealmModel findByPrimaryKey(Schema schema, Object key) {
        for (RealmModel row : table(schema.type)) {
            if (Objects.equals(get(schema.primaryKey, row), key)) return row;
        }
        return null;
    }

    /**
     * Copies an unmanaged object graph into the store, as Realm's insert/copyToRealm do: objects
     * with a primary key are stored once per key, objects without one are owned by their parent.
     * A top-level object whose key is stored throws unless update is set; linked objects (the
     * planner or subject an entity carries as a fresh copy) always overwrite the stored one.
     */
    synchronized RealmModel copyIn(Realm realm, RealmModel source, boolean update, IdentityHashMap<Object, RealmModel> cache, boolean topLevel) {
        if (source instanceof RealmObject && ((RealmObject) source).managedBy != null && !((RealmObject) source).deleted
                && ((RealmObject) source).managedBy.store() == this) {
            return source;
        }
        RealmModel done = cache.get(source);
        if (done != null) return done;
        Class<?> type = source.getClass();
        Schema schema = schema(type);
        RealmModel target;
        if (schema.primaryKey != null) {
            Object key = get(schema.primaryKey, source);
            RealmModel existing = findByPrimaryKey(schema, key);
            if (existing != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
            }
            target = existing != null ? existing : newInstance(type);
            if (existing == null) table(type).add(target);
        } else {
            target = newInstance(type);
            // Unlike Realm, which gives every linked object its own row in its class's table, a
            // linked object without a primary key is kept here only inside its parent, so a query
            // on its class does not find it.
            if (topLevel) table(type).add(target);
        }
        cache.put(source, target);
        for (Field f : schema.fields) {
            set(f, target, copyValue(realm, get(f, source), cache));
        }
        manage(realm, target);
        return target;
    }

    private Object copyValue(Realm realm, Object value, IdentityHashMap<Object, RealmModel> cache) {
        if (value instanceof RealmModel) return copyIn(realm, (RealmModel) value, true, cache, false);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) list.add(copyValue(realm, item, cache));
            return list;
        }
        return value;
    }

    void manage(Realm realm, RealmModel target) {
        if (target instanceof RealmObject) {
            ((RealmObject) target).managedBy = realm;
            ((RealmObject) target).deleted = false;
        }
        for (Field backlink : schema(target.getClass()).backlinks) {
            if (get(backlink, target) != null) continue;
            LinkingObjects annotation = backlink.getAnnotation(LinkingObjects.class);
            Class<?> origin = (Class<?>) ((java.lang.reflect.ParameterizedType) backlink.getGenericType()).getActualTypeArguments()[0];
            @SuppressWarnings({"unchecked", "rawtypes"})
            RealmQuery<?> query = new RealmQuery(realm, origin).linkedTo(annotation.value(), target);
            set(backlink, target, query.findAll());
        }
    }

    static RealmModel newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor work in this stub, where
            // Realm asks for a public one.
            c.setAccessible(true);
            return (RealmModel) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a public constructor with no arguments: " + type.getName(), e);
        }
    }

    /** Removes a stored object; links to it become null and lists drop it, as in Realm. */
    synchronized void delete(RealmModel object) {
        List<RealmModel> rows = tables.get(object.getClass());
        if (rows != null) {
            for (Iterator<RealmModel> it = rows.iterator(); it.hasNext(); ) {
                if (it.next() == object) it.remove();
            }
        }
        if (object instanceof RealmObject) ((RealmObject) object).deleted = true;
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) unlink(row, object, new IdentityHashMap<>());
        }
    }

    private void unlink(RealmModel row, RealmModel gone, IdentityHashMap<Object, Boolean> seen) {
        if (seen.put(row, Boolean.TRUE) != null) return;
        for (Field f : schema(row.getClass()).fields) {
            Object value = get(f, row);
            if (value == gone) {
                set(f, row, null);
            } else if (value instanceof RealmList) {
                ((RealmList<?>) value).removeIf(item -> item == gone);
                for (Object item : (RealmList<?>) value) {
                    if (item instanceof RealmModel && schema(item.getClass()).primaryKey == null) unlink((RealmModel) item, gone, seen);
                }
            } else if (value instanceof RealmModel && schema(value.getClass()).primaryKey == null) {
                unlink((RealmModel) value, gone, seen);
            }
        }
    }

    // --- transactions and notifications ---

    synchronized void begin() {
        beforeTransaction = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
            beforeTransaction.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    /** Cancelling puts back the rows the tables held when the transaction began. */
    synchronized void rollback() {
        // Only the table row lists are put back; field values set on stored objects during the
        // transaction stay changed, whereas Realm's cancelTransaction undoes them as well.
        if (beforeTransaction != null) {
            tables.clear();
            tables.putAll(beforeTransaction);
            for (List<RealmModel> rows : tables.values()) {
                for (RealmModel row : rows) {
                    if (row instanceof RealmObject) ((RealmObject) row).deleted = false;
                }
            }
        }
        beforeTransaction = null;
    }

    void committed() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (this) {
            beforeTransaction = null;
            for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) it.remove();
                else live.add(results);
            }
        }
        // Queries are re-run here on the committing thread, so every RealmResults sees the new
        // rows at once, whatever thread it belongs to; in Realm, results on another thread update
        // only when that thread's Realm advances. The listeners are still posted to their own
        // loopers.
        for (RealmResults<?> results : live) results.refresh();
    }

    synchronized void register(RealmResults<?> results) {
        liveResults.add(new WeakReference<>(results));
    }

    static Handler handlerForCurrentThread() {
        Looper looper = Looper.myLooper();
        // A thread without a looper falls back to the main looper here; Realm instead refuses to
        // add a change listener on such a thread and throws an IllegalStateException.
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** A text of an object's stored values, used to tell whether live results changed. */
    static void describe(Object value, StringBuilder out, IdentityHashMap<Object, Boolean> seen) {
        if (value instanceof RealmModel) {
            Schema schema = schema(value.getClass());
            out.append(value.getClass().getSimpleName()).append('@').append(System.identityHashCode(value));
            if (seen.put(value, Boolean.TRUE) != null) return;
            out.append('{');
            for (Field f : schema.fields) {
                Object v = get(f, value);
                out.append(f.getName()).append('=');
                describe(v, out, seen);
                out.append(';');
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            for (Object item : (Collection<?>) value) {
                describe(item, out, seen);
                out.append(',');
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }
}
