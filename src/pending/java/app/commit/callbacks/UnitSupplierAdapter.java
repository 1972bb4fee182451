/*
 * Zero-argument function that returns EntityDetailFragment.createFactory for the stored instance.
 */
package app.commit.callbacks;

public final class UnitSupplierAdapter implements kotlin.jvm.functions.Function0 {

    public final EntityDetailFragment supplier;

    public UnitSupplierAdapter(EntityDetailFragment supplier) {
        this.supplier = supplier;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // No caching happens here, so each invoke calls createFactory again.
        return EntityDetailFragment.createFactory(supplier);
    }
}
