/*
 * Passes its List argument to SetQuery.toList and returns the result; stateless.
 */
package dao;

import app.functions.CountCallback;

import java.util.List;

public final class SetQueryListMapper implements CountCallback {
    @Override
    public final Object invoke(Object p0) {
        return SetQuery.toList((List) p0);
    }
}
