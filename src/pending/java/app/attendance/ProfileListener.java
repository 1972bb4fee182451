/*
 * Forwards each snapshot callback to HolidayRepository.PlannerListenerJob.onSnapshot with the
 * stored repository and the exception argument.
 */
package app.attendance;

public final class ProfileListener implements com.google.firebase.firestore.k_2 {
    public final HolidayRepository host;

    public ProfileListener(HolidayRepository host) {
        this.host = host;
    }

    @Override
    public final void a(Object querySnapshot, com.google.firebase.firestore.r_2 firebaseFirestoreException) {
        // A null value passes the cast; any other non-l0_2 value throws ClassCastException.
        HolidayRepository.PlannerListenerJob.onSnapshot(this.host, (com.google.firebase.firestore.l0_2) querySnapshot, firebaseFirestoreException);
    }
}
