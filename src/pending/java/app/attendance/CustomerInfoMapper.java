/*
 * Casts its argument to CustomerInfo and returns whatever AuthRepository.onCustomerInfoUpdated
 * yields for it.
 */
package app.attendance;

import app.functions.CountCallback;
import com.revenuecat.purchases.CustomerInfo;

public final class CustomerInfoMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return AuthRepository.onCustomerInfoUpdated((CustomerInfo) obj);
    }
}
