// Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException (Realm's
// runtime can't run here): thrown when an insert meets a stored primary key.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
