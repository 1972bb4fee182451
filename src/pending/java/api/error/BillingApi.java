package api.error;

import ap.w_2;

import billing.model.InAppStatus;
import billing.model.ProductStatusList;
import billing.model.ProductWithPurchaseToken;
import billing.SubscriptionStatus;

import dp.p_2;

import tm.e_2;

/**
 * Each method returns Object and takes a trailing continuation parameter whose type argument gives
 * the response type.
 */
public interface BillingApi
{
    //v2 endpoints
    @p_2("subscription_register_v2")
    Object registerSubscription(@dp.a_2 SubscriptionStatus sub, e_2<? super w_2<ProductStatusList>> continuation);

    @p_2("inapp_register_v2")
    Object registerInApp(@dp.a_2 InAppStatus purchase, e_2<? super w_2<ProductStatusList>> continuation);

    /**
     * Transfer calls receive ProductStatusList directly, while the other calls get it wrapped in
     * w_2.
     */
    @p_2("subscription_transfer_v2")
    Object transferSubscription(@dp.a_2 SubscriptionStatus sub, e_2<? super ProductStatusList> continuation);

    @p_2("inapp_transfer_v2")
    Object transferInApp(@dp.a_2 InAppStatus purchase, e_2<? super ProductStatusList> continuation);

    @dp.f_2("product_status_v2")
    Object fetchProductStatus(e_2<? super w_2<ProductStatusList>> continuation);

    // Acknowledge purchase endpoint.
    @p_2("acknowledge_purchase")
    Object acknowledgePurchase(@dp.a_2 ProductWithPurchaseToken payload, e_2<? super w_2<ProductStatusList>> continuation);
}
