// Stand-in for Realm Java's io.realm.RealmObject (Realm's runtime needs Android native libraries
// that can't run here). A managed object is the stored instance itself; this base keeps the Realm
// that manages it and whether it is still stored.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm managedBy;
    transient boolean deleted;

    public Realm getRealm() {
        return managedBy;
    }

    public boolean isManaged() {
        return managedBy != null;
    }

    public boolean isValid() {
        // Unlike Realm, a closed Realm leaves its objects valid here; only deletion makes a stored
        // object invalid.
        return managedBy == null || !deleted;
    }

    public boolean isLoaded() {
        return true;
    }

    public void deleteFromRealm() {
        if (managedBy == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (deleted) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        managedBy.checkInTransaction();
        managedBy.store().delete(this);
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static void deleteFromRealm(RealmModel object) {
        if (!(object instanceof RealmObject)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ((RealmObject) object).deleteFromRealm();
    }
}
