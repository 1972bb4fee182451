/*
 * Stateless CountCallback casting its argument to z0_2 and returning BooleanQuery.findAllLive for
 * it.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class BooleanQueryRealmMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return BooleanQuery.findAllLive((z0_2) p0);
    }
}
