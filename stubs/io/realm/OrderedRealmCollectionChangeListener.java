// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener (Realm's runtime can't
// run here).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
