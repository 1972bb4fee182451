package zalbevik.android.gradehelper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.attendance.AuthRepository
import app.billing.BillingClientLifecycle
import app.billing.PurchaseResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.Firebase
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.auth
import zalbevik.android.gradehelper.utilities.MyApplication
import app.daytime.BottomDialogFragment
import app.ui.extensions.OneShot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.billing2.BillingDialog
import app.billing2.PurchaseResultSheet
import app.planner.BillingViewModel
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Base activity that links Google sign-in to Firebase auth and routes billing events. Subclasses
 * react through onSignInError, onFirebaseSignIn and onSignOut.
 */
abstract class ActionHost : AppCompatActivity() {

    private val appScope: CoroutineScope by lazy { (application as MyApplication).applicationScope }
    private lateinit var signInClient: GoogleSignInClient
    protected lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var authRepository: AuthRepository
    private var bottomSheet: BillingDialog? = null
    private var infoSheet: BottomDialogFragment? = null

    val billingViewModel: BillingViewModel by viewModels()
    val subscriptionViewModel: ProductStatusViewModel by viewModels {
        BillingViewModelFactory(application, (application as MyApplication).createSyncManager())
    }

    /**
     * Registered as a field so it exists before the activity is STARTED, which
     * registerForActivityResult requires.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(it.data)
            try {
                val account = task.getResult(ApiException::class.java)
                // A null account throws here and is caught below, so it ends in onSignInError like
                // any other failure.
                signInWithGoogle(account!!)
            } catch (e: Exception) {
                Log.e(TAG, "Google sign-in failed", e)
                onSignInError()
            }
        } else {
            Log.e(TAG, "Google sign-in failed: ${it.resultCode}")
            onSignInError()
        }
    }

    protected open fun onSignInError() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        authRepository = (application as MyApplication).authRepository
        billingClientLifecycle = (application as MyApplication).billingClientLifecycle
        val gso = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestServerAuthCode(getString(R.string.server_client_id))
            .requestEmail()
            .build()
        signInClient = GoogleSignIn.getClient(this, gso)
        // Silent sign-in runs only when a Google account is cached. It renews the account and
        // repeats the Firebase sign-in on every creation.
        if (isSignedIn()) {
            signInClient.silentSignIn()
                .addOnCompleteListener { task ->
                    try {
                        val account = task.getResult(
                            ApiException::class.java
                        )
                        signInWithGoogle(account!!)
                    } catch (e: ApiException) {
                        Log.d(TAG, "Google sign-in failed.")
                        onSignInError()
                    }
                }
        }
        observeViewModels()
    }

    private fun observeViewModels() {
        // consume() yields null for an already handled event, so a value delivered again after
        // recreation does nothing.
        billingClientLifecycle.purchaseResultEvent.observe(this) {
            it.consume()?.let { result -> showPurchaseResult(result as PurchaseResult) }
        }
        billingViewModel.purchaseRequest.observe(this) {
            // Launch the billing flow for the requested purchase
            it.consume()?.let { params -> billingClientLifecycle.launchBillingFlow(this, params) }
        }
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                authRepository.userFlow.collect { user ->
                    if (user == null) {
                        Log.d(TAG, "CURRENT user: null")
                    } else {
                        Log.d(TAG, "CURRENT user: ${user.displayName} ${user.email}")
                    }
                }
            }
        }
        authRepository.subscriptionsPageEvent.observe(this) { sku ->
            Log.i(TAG, "Viewing subscriptions on the Google Play Store")
            // With sku "pro" this opens ...subscriptions?product=pro&package=<packageName>. A null
            // sku opens the general subscriptions list.
            val url = sku?.let {
                String.format(
                    "https://play.google.com/store/account/subscriptions?product=%s&package=%s",
                    sku, packageName
                )
            } ?: "https://play.google.com/store/account/subscriptions"

            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }.also { startActivity(it) }
        }
        authRepository.userLiveData.observe(this) { restorePurchases(it) }
        billingClientLifecycle.signInRequest.observe(this) { startGoogleSignIn() }
    }

    private fun showPurchaseResult(result: PurchaseResult) {
        // A result code of 1 shows no result sheet
        if (result.responseCode != 1) {
            runOnUiThread {
                // The billing dialog is closed first so the result sheet does not open on top of
                // it.
                bottomSheet?.dismiss()
                PurchaseResultSheet(result.responseCode).show(
                    supportFragmentManager,
                    PurchaseResultSheet::class.java.simpleName
                )
            }
        }
    }

    /**
     * Only the first product of each purchase is used. In-app purchases are acknowledged and
     * subscriptions are restored.
     */
    private fun registerPurchases(purchases: List<Purchase>, subscriptions: List<Purchase>) {
        purchases.forEach {
            val key = it.products[0]
            val token = it.purchaseToken
            Log.d(TAG, "Register in app purchase with product: $key")
            subscriptionViewModel.acknowledgeProduct(key, token)
        }
        subscriptions.forEach {
            val key = it.products[0]
            val token = it.purchaseToken
            Log.d(TAG, "Register subscription purchase with product: $key")
            subscriptionViewModel.restoreProduct(key, token)
        }
    }

    /**
     * Billing status is checked before the purchases are refreshed.
     */
    suspend fun checkSubscriptionStatusAsync() {
        billingClientLifecycle.checkStatus()
        subscriptionViewModel.refreshPurchases()
    }

    private fun restorePurchases(oneShot: OneShot): Job {
        // Runs on the application scope so the restore finishes even if this activity is
        // destroyed. The consumed check keeps one user id from being applied twice.
        return appScope.launch {
            if (!oneShot.isConsumed()) {
                subscriptionViewModel.checkUserChanged(oneShot.consume() as String?)
                registerPurchases(
                    billingClientLifecycle.purchases.value as List<Purchase>,
                    billingClientLifecycle.subscriptions.value as List<Purchase>
                )
            }
        }
    }

    fun showInfoSheet() {
        // One dialog instance is reused, and show() runs only when it is not already showing, so
        // the same tag is never added twice.
        if (bottomSheet == null) {
            bottomSheet = BillingDialog()
        }
        if (bottomSheet?.isDialogShowing() == false) {
            bottomSheet?.show(
                supportFragmentManager,
                BillingDialog::class.java.simpleName
            )
        }
    }

    fun showInfoSheetIfNeeded() {
        if (infoSheet == null) {
            infoSheet = BottomDialogFragment()
        }
        if (infoSheet?.isExpanded() == false) {
            infoSheet?.show(
                supportFragmentManager,
                BottomDialogFragment::class.java.simpleName
            )
        }
    }

    private fun signInWithGoogle(account: GoogleSignInAccount): Job {
        // This runs on the application scope. On failure onFirebaseSignIn is skipped and only
        // onSignInError runs.
        return appScope.launch {
            try {
                authRepository.signInWithGoogle(account)
                Log.d(TAG, "Firebase sign-in success.")
            } catch (e: Exception) {
                Log.e(TAG, "Firebase sign-in failed.", e)
                onSignInError()
                return@launch
            }
            onFirebaseSignIn(account)
        }
    }

    protected fun checkPendingPurchases() {
        // A pending result exists when an earlier provider flow was interrupted. It is only logged
        // here.
        val pendingPurchaseOp = Firebase.auth.pendingAuthResult
        if (pendingPurchaseOp != null) {
            pendingPurchaseOp
                .addOnSuccessListener { authResult ->
                    Log.d(TAG, "checkPending:onSuccess:$authResult")
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "checkPending:onFailure", e)
                }
        } else {
            Log.d(TAG, "pending: null")
        }
        // The apple.com provider flow always starts, whether or not a pending result was found.
        val provider = OAuthProvider.newBuilder("apple.com")
        Firebase.auth
            .startActivityForSignInWithProvider(this, provider.build())
            .addOnSuccessListener { authResult ->
                Log.d(TAG, "activitySignIn:onSuccess:${authResult.user}")
            }
            .addOnFailureListener { e ->
                Log.w(TAG, "activitySignIn:onFailure", e)
            }
    }

    protected fun startGoogleSignIn() {
        Log.d(TAG, "Google sign-in triggered.")
        signInLauncher.launch(signInClient.signInIntent)
    }

    protected fun signOut(): Job {
        return appScope.launch {
            // Firebase is signed out first. After a 750 ms pause the Google client is signed out.
            // suspendCoroutine waits for that task to complete before continuing.
            Firebase.auth.signOut()
            delay(750)
            suspendCoroutine<Boolean> { cont ->
                signInClient.signOut()
                    .addOnCompleteListener {
                        if (it.exception != null) {
                            Log.e(TAG, "Google sign out failed.", it.exception)
                        } else {
                            Log.d(TAG, "Google sign out success.")
                        }
                        cont.resume(it.isSuccessful)
                    }
            }.let {
                if (it) Log.d(TAG, "Signed out.")
                else Log.e(TAG, "Sign out failed.")
            }
            // Runs whether or not the Google sign-out succeeded.
            onSignOut()
        }
    }

    protected open fun onFirebaseSignIn(account: GoogleSignInAccount) {}

    protected open fun onSignOut() {}

    protected val signedInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(this)

    /**
     * Checks only the cached Google account, not the Firebase user.
     */
    protected fun isSignedIn(): Boolean {
        return GoogleSignIn.getLastSignedInAccount(this) != null
    }

    companion object {
        private const val TAG = "BillingActivity"
    }
}
