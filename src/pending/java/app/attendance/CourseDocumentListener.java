/*
 * Forwards each snapshot callback to
 * LessonRepository.LessonListenerRegistration.onOccurrenceSnapshot with the stored repository and
 * the exception argument.
 */
package app.attendance;

public final class CourseDocumentListener implements com.google.firebase.firestore.k_2 {
    public final LessonRepository host;

    public CourseDocumentListener(LessonRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object documentSnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes this cast unchanged, while any other value that is not an l0_2
        // throws ClassCastException.
        LessonRepository.LessonListenerRegistration.onOccurrenceSnapshot(this.host, (com.google.firebase.firestore.l0_2) documentSnapshot, firebaseFirestoreException);
    }
}
