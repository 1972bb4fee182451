/*
 * Casts the invoke argument to List and returns ObjectQuery.toList applied to it, holding no
 * state.
 */
package dao;

import app.functions.CountCallback;

import java.util.List;

public final class ObjectQueryListMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return ObjectQuery.toList((List) p0);
    }
}
