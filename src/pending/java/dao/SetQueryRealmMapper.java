/*
 * Passes its z0_2 argument to SetQuery.toItem and returns the result; stateless.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class SetQueryRealmMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return SetQuery.toItem((z0_2) p0);
    }
}
