// Stand-in for Realm Java's io.realm.RealmAsyncTask (Realm's runtime can't run here); the
// in-memory store has finished the transaction before handing it out.
package io.realm;

public final class RealmAsyncTask {
}
