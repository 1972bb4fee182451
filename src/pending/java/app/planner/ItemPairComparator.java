/*
 * Two-argument callback that casts both inputs to IdentityArrayList and returns the result of
 * BillingViewModel.combineProducts for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import app.ui.extensions.IdentityArrayList;

public final class ItemPairComparator implements BinaryFunction {
    @Override
    public final Object invoke(Object productDetails, Object productList) {
        return BillingViewModel.combineProducts((IdentityArrayList) productDetails, (IdentityArrayList) productList);
    }
}
