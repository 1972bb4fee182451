package dao;

import app.functions.CountCallback;

import java.util.List;

/**
 * Casts to a raw List, so element types are not checked here.
 */
public final class LongQueryListMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return LongQuery.toDomain((List) p0);
    }
}
