/*
 * Forwards each snapshot callback to CollaborativeTimetableRepository.dispatchTimetablesSnapshot
 * with the stored repository and the exception argument.
 */
package app.attendance;

public final class SubjectListener implements com.google.firebase.firestore.k_2 {
    public final CollaborativeTimetableRepository host;

    public SubjectListener(CollaborativeTimetableRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object querySnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes this cast unchanged, while any other value that is not an l0_2
        // throws ClassCastException.
        CollaborativeTimetableRepository.dispatchTimetablesSnapshot(this.host, (com.google.firebase.firestore.l0_2) querySnapshot, firebaseFirestoreException);
    }
}
