/*
 * Forwards each snapshot callback to ExamRepository.PlannerListenerStarter.onSnapshot with the
 * stored repository and the exception argument.
 */
package app.attendance;

public final class ProgressListener implements com.google.firebase.firestore.k_2 {
    public final ExamRepository host;

    public ProgressListener(ExamRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object querySnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes the cast; any other non-l0_2 value throws ClassCastException.
        ExamRepository.PlannerListenerStarter.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) querySnapshot, firebaseFirestoreException);
    }
}
