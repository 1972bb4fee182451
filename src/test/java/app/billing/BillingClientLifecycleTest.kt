/*
 * Checks the billing singleton against the test billing client: the products it lists after
 * connecting, premium granted only by a premium product, and a purchase flow that ends cancelled.
 * Test grants stay in the store across tests. Each test therefore ends by clearing them and
 * running checkStatus again, so the shared instance reads as unpaid for the next test.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BillingClientLifecycleTest {
    /**
     * getInstance returns one shared instance, so its state carries from test to test unless
     * forgetPurchases resets it.
     */
    private val billing = BillingClientLifecycle.getInstance(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun forgetPurchases() {
        BillingClient.clearForTest()
        runBlocking { billing.checkStatus() }
    }

    @Test
    fun storeListsThePlansButOwnsNothingUntilATestPays() = runBlocking {
        // Idling lets the connection and the product queries finish before their values are read.
        ShadowLooper.idleMainLooper()
        assertEquals(ConnectionState.CONNECTED, billing.connectionState().value)
        assertEquals(setOf("premium_monthly_v3", "premium_yearly_v3"), billing.subscriptionProducts.value!!.keys)
        assertEquals(setOf("premium_lifetime"), billing.inAppProducts.value!!.keys)

        billing.checkStatus()
        assertFalse(billing.isPremium())

        // grantForTest marks the product as owned, and checkStatus has to run again before
        // isPremium reflects it.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        billing.checkStatus()
        assertTrue(billing.isPremium())
    }

    @Test
    fun aPurchaseFlowEndsWithoutPaymentAndLeavesPremiumLocked() = runBlocking {
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val yearly = billing.subscriptionProducts.value!!.getValue("premium_yearly_v3")
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(yearly)
                .setOfferToken(yearly.subscriptionOfferDetails!![0].offerToken).build()
        )).build()

        // Here the flow ends as cancelled; the result is returned directly and is also posted as
        // an event once the looper idles.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, billing.launchBillingFlow(activity, params))
        ShadowLooper.idleMainLooper()
        // consume yields the purchase result that was posted for this flow.
        assertEquals(PurchaseResult(BillingClient.BillingResponseCode.USER_CANCELED), billing.purchaseResultEvent.value!!.consume())
        billing.checkStatus()
        assertFalse(billing.isPremium())
    }

    @Test
    fun anOwnedProductThatIsNotPremiumUnlocksNothing() = runBlocking {
        // There is no looper idle here: checkStatus alone lists the owned subscription, which
        // counts toward subscriptions but not toward premium.
        BillingClient.grantForTest("some_other_product", BillingClient.ProductType.SUBS)
        billing.checkStatus()
        assertEquals(1, billing.subscriptions.value.size)
        assertFalse(billing.isPremium())
    }
}
