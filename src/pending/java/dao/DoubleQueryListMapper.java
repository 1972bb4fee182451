package dao;

import app.functions.CountCallback;

import java.util.List;

/**
 * Casts to a raw List; its element types are not checked here.
 */
public final class DoubleQueryListMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return DoubleQuery.toDomain((List) p0);
    }
}
