/*
 * Forwards each snapshot callback to AttendanceRepository.AttendanceListener.onSnapshot with the
 * stored repository and the exception argument.
 */
package app.attendance;

public final class LessonListener implements com.google.firebase.firestore.k_2 {
    public final AttendanceRepository host;

    public LessonListener(AttendanceRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object querySnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes the cast, but any other non-l0_2 value throws ClassCastException.
        AttendanceRepository.AttendanceListener.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) querySnapshot, firebaseFirestoreException);
    }
}
