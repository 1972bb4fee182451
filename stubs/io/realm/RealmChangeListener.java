// Stand-in for Realm Java's io.realm.RealmChangeListener (Realm's runtime can't run here).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
