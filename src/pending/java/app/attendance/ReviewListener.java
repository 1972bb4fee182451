/*
 * Forwards each snapshot callback to GradeRepository.PlannerListenerJob.onSnapshot with the stored
 * repository and the exception argument.
 */
package app.attendance;

public final class ReviewListener implements com.google.firebase.firestore.k_2 {
    public final GradeRepository host;

    public ReviewListener(GradeRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object documentSnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes the cast; any other non-l0_2 value throws ClassCastException.
        GradeRepository.PlannerListenerJob.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) documentSnapshot, firebaseFirestoreException);
    }
}
