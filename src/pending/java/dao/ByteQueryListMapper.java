/*
 * Casts the invoke argument to List and returns ByteQuery.toPlanners of it; keeps no state.
 */
package dao;

import app.functions.CountCallback;

import java.util.List;

public final class ByteQueryListMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return ByteQuery.toPlanners((List) p0);
    }
}
