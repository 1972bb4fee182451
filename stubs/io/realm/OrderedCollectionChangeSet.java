// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet (Realm's runtime can't run here).
// The in-memory store reports that the collection changed, without ranges.
package io.realm;

public interface OrderedCollectionChangeSet {
}
