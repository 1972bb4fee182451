// Stands in for the Cloud Firestore backend and the SDK's local cache (firebase-firestore is not
// served here): one in-memory document tree per process, with the snapshot listeners registered on
// it. Writes are applied at once; listeners are told of each change on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MemoryStore {
    static final MemoryStore INSTANCE = new MemoryStore();

    private static final String AUTO_ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Document path ("a/b/c/d") to its fields; paths sort the way Firestore orders keys. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    /** Forgets every document and listener (the process's data starts empty). */
    static void clear() {
        synchronized (INSTANCE) {
            INSTANCE.documents.clear();
            for (Registration r : INSTANCE.registrations) r.active = false;
            INSTANCE.registrations.clear();
        }
    }

    static String autoId() {
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) sb.append(AUTO_ID_CHARS.charAt(RANDOM.nextInt(AUTO_ID_CHARS.length())));
        return sb.toString();
    }

    synchronized @Nullable Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyMap(data);
    }

    /** Documents matching the query, in key order, already limited. */
    synchronized LinkedHashMap<String, Map<String, Object>> run(Query query) {
        LinkedHashMap<String, Map<String, Object>> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            if (query.limit >= 0 && result.size() >= query.limit) break;
            if (query.matches(e.getKey(), e.getValue())) result.put(e.getKey(), copyMap(e.getValue()));
        }
        return result;
    }

    /**
     * Applies a group of writes all or nothing. An update of a missing document fails the whole
     * group with NOT_FOUND, as on the server.
     */
    void commit(List<WriteBatch.Write> writes) throws FirebaseFirestoreException {
        synchronized (this) {
            if (writes.size() > 500) {
                throw new FirebaseFirestoreException("maximum 500 writes allowed per request",
                        FirebaseFirestoreException.Code.INVALID_ARGUMENT);
            }
            TreeMap<String, Map<String, Object>> next = new TreeMap<>(documents);
            for (WriteBatch.Write w : writes) {
                String path = w.ref.getPath();
                Map<String, Object> current = next.get(path);
                switch (w.kind) {
                    case SET:
                        if (w.merge && current != null) {
                            Map<String, Object> merged = copyMap(current);
                            mergeInto(merged, w.data);
                            next.put(path, merged);
                        } else {
                            next.put(path, copyMap(w.data));
                        }
                        break;
                    case UPDATE:
                        if (current == null) {
                            throw new FirebaseFirestoreException("No document to update: " + path,
                                    FirebaseFirestoreException.Code.NOT_FOUND);
                        }
                        Map<String, Object> updated = copyMap(current);
                        for (Map.Entry<String, Object> e : w.data.entrySet()) {
                            setField(updated, FieldPath.fromDotSeparatedPath(e.getKey()).segments, e.getValue());
                        }
                        next.put(path, updated);
                        break;
                    case DELETE:
                        next.remove(path);
                        break;
                }
            }
            documents.clear();
            documents.putAll(next);
        }
        notifyListeners();
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        schedule(r);
        return () -> {
            synchronized (MemoryStore.this) {
                r.active = false;
                registrations.remove(r);
            }
        };
    }

    private synchronized void notifyListeners() {
        for (Registration r : registrations) schedule(r);
    }

    /** Posts one refresh of the registration to the main thread, unless one is already waiting. */
    private void schedule(Registration r) {
        if (r.pending) return;
        r.pending = true;
        new Handler(Looper.getMainLooper()).post(() -> deliver(r));
    }

    private void deliver(Registration r) {
        QuerySnapshot snapshot;
        synchronized (this) {
            r.pending = false;
            if (!r.active) return;
            LinkedHashMap<String, Map<String, Object>> now = run(r.query);
            if (r.last != null && r.last.equals(now)) return;
            snapshot = new QuerySnapshot(r.query, now, r.last);
            r.last = now;
        }
        // The error argument is always null here, whereas Firestore can end a listener with an
        // error such as PERMISSION_DENIED.
        r.listener.onEvent(snapshot, null);
    }

    private static final class Registration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;
        boolean pending;
        @Nullable LinkedHashMap<String, Map<String, Object>> last;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    // ---- values --------------------------------------------------------------------------------

    /**
     * Brings a value into the form Firestore stores and returns: whole numbers as Long, other
     * numbers as Double, maps with String keys, arrays and collections as lists, enums by name.
     */
    static Object normalize(@Nullable Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), normalize(e.getValue()));
            }
            return out;
        }
        // Any Iterable, a Set included, becomes a list here, whereas Firestore accepts only Lists
        // and throws for other collections.
        if (value instanceof Iterable) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Iterable<?>) value) out.add(normalize(o));
            return out;
        }
        // Object arrays become lists here, whereas Firestore throws for arrays and asks for a List
        // instead.
        if (value instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Object[]) value) out.add(normalize(o));
            return out;
        }
        if (value instanceof Enum) return ((Enum<?>) value).name();
        // A Date is kept as a Date and is read back as one, whereas Firestore stores a timestamp
        // and get() returns it as a Timestamp.
        if (value instanceof Date || value instanceof DocumentReference) return value;
        // Every other type throws here, including custom objects, Timestamp, GeoPoint, Blob and
        // FieldValue sentinels, all of which Firestore accepts.
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeData(Map<String, ?> data) {
        return (Map<String, Object>) normalize(data);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (value instanceof Map) return copyMap((Map<String, Object>) value);
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(copy(o));
            return Collections.unmodifiableList(out);
        }
        return value;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    /** SetOptions.merge(): nested maps are merged field by field, everything else replaced. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                Map<String, Object> merged = copyMap((Map<String, Object>) old);
                mergeInto(merged, (Map<String, Object>) e.getValue());
                target.put(e.getKey(), merged);
            } else {
                target.put(e.getKey(), copy(e.getValue()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void setField(Map<String, Object> target, List<String> segments, Object value) {
        Map<String, Object> map = target;
        for (int i = 0; i < segments.size() - 1; i++) {
            Object child = map.get(segments.get(i));
            Map<String, Object> next = child instanceof Map ? copyMap((Map<String, Object>) child) : new LinkedHashMap<>();
            map.put(segments.get(i), next);
            map = next;
        }
        map.put(segments.get(segments.size() - 1), copy(value));
    }

    @SuppressWarnings("unchecked")
    static @Nullable Object getField(@Nullable Map<String, Object> data, List<String> segments) {
        Object value = data;
        for (String s : segments) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(s);
        }
        return value;
    }

    /** Firestore equality: numbers compare by value, whatever their Java type. */
    static boolean valuesEqual(@Nullable Object a, @Nullable Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Longs are compared through double here, so 9007199254740992 and 9007199254740993
            // count as equal, whereas Firestore compares two integers exactly.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
