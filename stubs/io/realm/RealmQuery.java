// Stand-in for Realm Java's io.realm.RealmQuery (Realm's runtime needs Android native libraries
// that can't run here). Conditions are kept as predicates over the model's fields (read by
// reflection, by Java name or @RealmField name; "a.b" follows links and lists) and all must hold.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The objects of an object's field path; a link or list on the way gives each of its ends. */
    private static void collect(Object object, Class<?> type, String[] path, int index, List<Object> out) {
        Field field = RealmStore.schema(type).field(path[index]);
        Object value = RealmStore.get(field, object);
        if (index == path.length - 1) {
            out.add(value);
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null) collect(item, item.getClass(), path, index + 1, out);
            }
        } else if (value != null) {
            collect(value, value.getClass(), path, index + 1, out);
        }
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        final String[] path = fieldName.split("\\.");
        RealmStore.schema(clazz).field(path[0]);
        conditions.add(object -> {
            List<Object> values = new ArrayList<>();
            collect(object, object.getClass(), path, 0, values);
            for (Object value : values) {
                if (test.test(value)) return true;
            }
            return false;
        });
        return this;
    }

    /**
     * Numbers match by value whatever their boxed type, and a value of another type simply fails
     * to match, where Realm rejects a query whose value type differs from the field's.
     */
    private static boolean same(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            if (stored instanceof Double || stored instanceof Float || wanted instanceof Double || wanted instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return Objects.equals(stored, wanted);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return where(fieldName, stored -> {
            for (Object value : values) {
                if (same(stored, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return where(fieldName, stored -> {
            for (Object value : values) {
                if (same(stored, value)) return true;
            }
            return false;
        });
    }

    /** For @LinkingObjects: the objects whose field points at the given object. */
    RealmQuery<E> linkedTo(String fieldName, Object target) {
        return where(fieldName, stored -> stored == target);
    }

    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        for (RealmModel row : realm.store().rows(clazz)) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                realm.store().manage(realm, row);
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    public long count() {
        return evaluate().size();
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /** The in-memory store answers at once, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }
}
