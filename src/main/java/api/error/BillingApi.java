/*
 * Declares the Retrofit HTTP endpoints for registering and transferring subscriptions and in-app
 * purchases, acknowledging a purchase and fetching product status, and every endpoint yields a
 * ProductStatusList. Each method takes a trailing Continuation and returns Object, which is how a
 * Kotlin suspend function looks from Java. Callers therefore have to invoke these from a
 * coroutine.
 */
package api.error;

import retrofit2.Response;

import billing.model.InAppStatus;
import billing.model.ProductStatusList;
import billing.model.ProductWithPurchaseToken;
import billing.SubscriptionStatus;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface BillingApi
{
    //v2 endpoints
    @POST("subscription_register_v2")
    Object registerSubscription(@Body SubscriptionStatus sub, Continuation<? super Response<ProductStatusList>> continuation);

    @POST("inapp_register_v2")
    Object registerInApp(@Body InAppStatus purchase, Continuation<? super Response<ProductStatusList>> continuation);

    /**
     * Transfer calls receive ProductStatusList directly, while the other calls get it wrapped in
     * Response.
     */
    @POST("subscription_transfer_v2")
    Object transferSubscription(@Body SubscriptionStatus sub, Continuation<? super ProductStatusList> continuation);

    @POST("inapp_transfer_v2")
    Object transferInApp(@Body InAppStatus purchase, Continuation<? super ProductStatusList> continuation);

    /**
     * Takes no request body, so the Continuation is its only parameter. The status list comes
     * wrapped in Response, which lets the caller check the HTTP status before reading the body.
     */
    @GET("product_status_v2")
    Object fetchProductStatus(Continuation<? super Response<ProductStatusList>> continuation);

    // Acknowledge purchase endpoint.
    @POST("acknowledge_purchase")
    Object acknowledgePurchase(@Body ProductWithPurchaseToken payload, Continuation<? super Response<ProductStatusList>> continuation);
}
