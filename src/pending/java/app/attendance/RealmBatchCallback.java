/*
 * Holds three lists from construction and, when invoked with a z0_2 instance, passes keys, values,
 * items and that instance to ExamRepository.saveEvents in that order.
 */
package app.attendance;

import io.realm.z0_2;

import java.util.List;

public final class RealmBatchCallback implements z0_2.b_2 {
    public final List keys;
    public final List values;
    public final List items;

    public RealmBatchCallback(List keys, List values, List items) {
        this.keys = keys;
        this.values = values;
        this.items = items;
    }

    @Override
    public final void a(z0_2 realm) {
        ExamRepository.saveEvents(this.keys, this.values, this.items, realm);
    }
}
