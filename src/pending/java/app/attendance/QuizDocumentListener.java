/*
 * Forwards each snapshot callback to TermRepository.PlannerListenerRegistrar.onSnapshot with the
 * stored repository and the exception argument.
 */
package app.attendance;

public final class QuizDocumentListener implements com.google.firebase.firestore.k_2 {
    public final TermRepository host;

    public QuizDocumentListener(TermRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object documentSnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes the cast, but any other non-l0_2 value throws ClassCastException.
        TermRepository.PlannerListenerRegistrar.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) documentSnapshot, firebaseFirestoreException);
    }
}
