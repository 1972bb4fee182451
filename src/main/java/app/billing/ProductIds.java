/*
 * Holds the fixed store product identifiers in one shared singleton. The static initializer builds
 * the lifetime, current subscription and legacy lists once, when the class loads, and then joins
 * them into one combined list. The getters return those same list instances on every call. A
 * volatile flag, set from outside, records whether setup has run.
 */
package app.billing;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ProductIds {
    public static final ProductIds INSTANCE;
    public static final int schemaVersion = 8;
    private static final List lifetimeSkus;
    private static final List subscriptionSkus;
    private static final List legacySkus;
    private static final List allSkus;
    /**
     * Volatile, so a value written through setInitialized on one thread is seen by reads from
     * other threads.
     */
    private static volatile boolean initialized;

    static {
        ProductIds productIds = new ProductIds();
        INSTANCE = productIds;
        lifetimeSkus = CollectionsKt.listOf("premium_lifetime");
        subscriptionSkus = CollectionsKt.listOf(new String[]{
                "premium_monthly_v3",
                "premium_yearly_v3"
        });
        legacySkus = CollectionsKt.listOf(new String[]{
                "noads1",
                "noads2",
                "noads3",
                "noads4",
                "plus_yearly",
                "plus_monthly",
                "plus_yearly_tier_2",
                "plus_lifetime",
                "premium_yearly",
                "premium_monthly",
                "premium_yearly_v2"
        });
        // The join order is lifetime, then subscriptions, then legacy. The combined list therefore
        // has 1 + 2 + 11 = 14 entries, with the lifetime id first.
        allSkus = CollectionsKt.plus(
                CollectionsKt.plus(lifetimeSkus, subscriptionSkus),
                legacySkus
        );
    }

    private ProductIds() { }

    public final List getLifetimeSkus() {
        return lifetimeSkus;
    }

    public final List getAllSkus() {
        return allSkus;
    }

    public final List getSubscriptionSkus() {
        return subscriptionSkus;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean value) {
        initialized = value;
    }
}
