// Stand-in for Realm Java's io.realm.RealmModel (Realm's runtime needs Android native libraries
// that can't run here): the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
