/*
 * Casts the invoke argument to z0_2 and returns ByteQuery.observeAllLive of it; keeps no state.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class ByteQueryRealmMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return ByteQuery.observeAllLive((z0_2) p0);
    }
}
