/*
 * Forwards each snapshot callback to TimetableRepository.PlannerListenerJob.onSnapshot with the
 * stored repository and the exception argument.
 */
package app.attendance;

public final class ExerciseDocumentListener implements com.google.firebase.firestore.k_2 {
    public final TimetableRepository host;

    public ExerciseDocumentListener(TimetableRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object documentSnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes this cast unchanged, while any other value that is not an l0_2
        // throws ClassCastException.
        TimetableRepository.PlannerListenerJob.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) documentSnapshot, firebaseFirestoreException);
    }
}
