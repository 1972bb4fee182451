// Stand-in for Realm Java's io.realm.RealmResults (Realm's runtime needs Android native libraries
// that can't run here). Live like Realm's: each committed transaction runs the query again, and
// when the found objects or their values changed, the change listeners are called on the looper
// of the thread that added them.
package io.realm;

import android.os.Handler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private static final OrderedCollectionChangeSet CHANGED = new OrderedCollectionChangeSet() {
    };

    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile List<E> found;
    private String signature;
    private final List<Object[]> listeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.found = query.evaluate();
        this.signature = describe(found);
        realm.store().register(this);
    }

    private static String describe(List<?> objects) {
        StringBuilder out = new StringBuilder();
        RealmStore.describe(objects, out, new IdentityHashMap<>());
        return out.toString();
    }

    void refresh() {
        List<E> now = query.evaluate();
        String described = describe(now);
        List<Object[]> toCall;
        synchronized (this) {
            found = now;
            if (described.equals(signature)) return;
            signature = described;
            toCall = new ArrayList<>(listeners);
        }
        for (Object[] entry : toCall) {
            ((Handler) entry[1]).post(() -> {
                synchronized (RealmResults.this) {
                    if (!listeners.contains(entry)) return;
                }
                @SuppressWarnings("unchecked")
                OrderedRealmCollectionChangeListener<RealmResults<E>> listener =
                        (OrderedRealmCollectionChangeListener<RealmResults<E>>) entry[0];
                listener.onChange(this, CHANGED);
            });
        }
    }

    @Override
    public E get(int location) {
        return found.get(location);
    }

    @Override
    public int size() {
        return found.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * Always true in this stub, because queries run at once; Realm's results from findAllAsync
     * report false until the query has finished.
     */
    public boolean isLoaded() {
        return true;
    }

    public synchronized void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        listeners.add(new Object[]{listener, RealmStore.handlerForCurrentThread()});
    }

    /**
     * A null listener is simply ignored here, while Realm rejects it with an
     * IllegalArgumentException.
     */
    public synchronized void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.removeIf(entry -> entry[0] == listener);
    }

    /** Deletes every found object; false when there was none. */
    public boolean deleteAllFromRealm() {
        List<E> objects = found;
        for (E object : objects) {
            if (object instanceof RealmObject && !((RealmObject) object).deleted) {
                ((RealmObject) object).deleteFromRealm();
            }
        }
        found = new ArrayList<>();
        return !objects.isEmpty();
    }
}
