/*
 * Sorts integer purchase status codes into groups by fixed membership tests, while toStatus
 * returns its argument unchanged. The groups {7}, {2, 3, 5}, {0}, {6, -1} and {4, -2, 8, 1} do not
 * overlap, so a code matches at most one test.
 */
package app.billing;

import kotlin.collections.SetsKt;

abstract class PurchaseStates {
    public static int toStatus(int i) {
        return i;
    }

    public static final boolean isAcknowledged(int i) {
        return i == 7;
    }

    public static final boolean isPending(int i) {
        return SetsKt.setOf(new Integer[]{2, 3, 5}).contains(i);
    }

    public static final boolean isNone(int i) {
        return i == 0;
    }

    public static final boolean isTerminal(int i) {
        return SetsKt.setOf(new Integer[]{6, -1}).contains(i);
    }

    public static final boolean isError(int i) {
        return SetsKt.setOf(new Integer[]{4, -2, 8, 1}).contains(i);
    }
}
