/*
 * Adapts a two-argument callback to AuthRepository.onCustomerInfoUpdatedForUser, putting the
 * productId fixed at construction first and casting the arguments to CustomerInfo and Boolean.
 */
package app.attendance;

import app.functions.BinaryFunction;
import com.revenuecat.purchases.CustomerInfo;

public final class EntitlementChecker implements BinaryFunction {
    public final String productId;

    public EntitlementChecker(String productId) {
        this.productId = productId;
    }

    @Override
    public final Object invoke(Object customerInfo, Object isNullOrEmpty) {
        return AuthRepository.onCustomerInfoUpdatedForUser(this.productId, (CustomerInfo) customerInfo, (Boolean) isNullOrEmpty);
    }
}
