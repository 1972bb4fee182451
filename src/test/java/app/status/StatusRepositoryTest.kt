/*
 * Writes one in-app status and one subscription status through StatusRepository, which
 * BillingDatabase's two DAOs back, and reads both of them back. It then sends an empty in-app
 * list. The empty update clears the in-app rows but leaves the subscription row, so each update
 * replaces only its own kind of status.
 */
package app.status

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.status.repository.StatusRepository
import billing.SubscriptionStatus
import billing.model.InAppStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.data.disk.db.BillingDatabase

@RunWith(RobolectricTestRunner::class)
class StatusRepositoryTest {
    @Test
    fun storedStatusesAreReplacedByTheNextServerAnswer() = runBlocking {
        val db = BillingDatabase.getInstance(ApplicationProvider.getApplicationContext<Application>())
        val repository = StatusRepository.getInstance(db.inAppDao(), db.subscriptionDao())

        repository.updateInAppStatuses(listOf(InAppStatus.create("premium_lifetime", "t1")))
        repository.updateSubscriptionStatuses(listOf(SubscriptionStatus(product = "premium_yearly_v3", purchaseToken = "t2", isEntitlementActive = true, activeUntilMillis = 99L)))
        val inApp = repository.loadInAppStatus().single()
        assertEquals("premium_lifetime", inApp.getProduct())
        // The stored in-app row is given a primary key other than zero.
        assertNotEquals(0, inApp.getPrimaryKey())
        val sub = repository.observeSubscriptionStatus().first().single()
        // Token and expiry are compared as one pair, the token with 99 ms.
        assertEquals("t2" to 99L, sub.getPurchaseToken() to sub.activeUntilMillis)

        repository.updateInAppStatuses(emptyList())
        assertEquals(0, repository.loadInAppStatus().size)
        assertEquals(1, repository.loadSubscriptionStatus().size)
    }
}
