/*
 * Change listener bound to one RealmResultsLiveData; each notification casts the changed object to
 * v1_2 and passes it, with the change set, to RealmResultsLiveData.notifyChange.
 */
package app.planner.data;

import io.realm.s0_2;
import io.realm.t0_2;
import io.realm.v1_2;

public final class ResultsChangeListener implements t0_2 {
    public final RealmResultsLiveData liveData;

    public ResultsChangeListener(RealmResultsLiveData liveData) {
        this.liveData = liveData;
    }

    @Override // io.realm.t0_2
    public final void a(Object obj, s0_2 changeSet) {
        RealmResultsLiveData.notifyChange(this.liveData, (v1_2) obj, changeSet);
    }
}
