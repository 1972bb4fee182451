/*
 * Stateless CountCallback that passes its z0_2 argument to StringQuery.observeTimetables and
 * returns that value.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class StringQueryRealmMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return StringQuery.observeTimetables((z0_2) p0);
    }
}
