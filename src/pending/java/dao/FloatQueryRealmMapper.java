/*
 * Returns FloatQuery.liveGrades for the z0_2 passed to invoke; other argument types throw
 * ClassCastException.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class FloatQueryRealmMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return FloatQuery.liveGrades((z0_2) p0);
    }
}
