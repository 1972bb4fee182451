/*
 * Shows a bottom sheet for buying premium access as a monthly or yearly subscription or a one-time
 * lifetime product, and for restoring past purchases. Remote config is loaded into
 * BillingViewModel on creation and reloaded when the offer key changes. The billing client's
 * product maps feed price labels and store product ids in the view model. Plan selection,
 * connection state and owned purchases are collected while the fragment is started, and they drive
 * which panels are visible and whether the purchase button is enabled. A tap on the purchase
 * button reads the selected plan and the stored id and hands it to the purchase view model.
 */
package app.billing2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing2.BillingViewModel.Plan
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.billing.BillingClientLifecycle
import app.billing.ConnectionState
import app.daytime.BottomDialogFragment
import com.afollestad.materialdialogs.MaterialDialog as ProgressDialog
import app.livedata.combine.ThemeAttributes
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPageAdapter
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException as RemoteConfigError
import com.google.firebase.remoteconfig.ConfigUpdateListener as RemoteConfigListener
import com.google.firebase.remoteconfig.ConfigUpdate as RemoteConfigUpdate
import app.ui.binding.FragmentBillingBinding
import zalbevik.android.gradehelper.utilities.ThemeUtils as DarkModeUtils
import app.ui.extensions.combineStateIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch

class BillingDialog : BottomDialogFragment() {
  /**
   * Holds the selected plan, the resolved product ids and the subscription-terms flag; it is
   * scoped to the activity, so it is shared with the host and outlives this dialog.
   */
  private val billingViewModel: BillingViewModel by activityViewModels()
  /**
   * Starts purchases and restores; this is the app.planner type, not the BillingViewModel of this
   * package.
   */
  private val purchaseViewModel: app.planner.BillingViewModel by activityViewModels()
  /**
   * Exposes the owned subscriptions and in-app products; it is built by viewModelFactory on first
   * access.
   */
  private val sharedViewModel: ProductStatusViewModel by activityViewModels { viewModelFactory }

  /**
   * All three are set in onCreate, which runs before onCreateView and onViewCreated read them.
   */
  private lateinit var billingClientLifecycle: BillingClientLifecycle
  private lateinit var perksAdapter: PerksPagerAdapter
  private lateinit var remoteConfig: FirebaseRemoteConfig

  /**
   * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
   */
  private var _binding: FragmentBillingBinding? = null

  private val binding: FragmentBillingBinding
    get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    billingClientLifecycle = (requireContext().applicationContext as MyApplication).billingClientLifecycle
    perksAdapter = PerksPagerAdapter(requireActivity())
    remoteConfig = FirebaseRemoteConfig.getInstance()

    // Runs the first config load once the fragment reaches CREATED, independent of any update
    // push.
    lifecycleScope.launchWhenCreated {
      billingViewModel.loadRemoteConfig(remoteConfig)
    }

    remoteConfig.addOnConfigUpdateListener(object : RemoteConfigListener {
      override fun onUpdate(configUpdate: RemoteConfigUpdate) {
        // Only an update that touches the offer key triggers a fetch; other keys are ignored.
        if (configUpdate.getUpdatedKeys().contains("offer_subscriptions")) {
          remoteConfig.fetchAndActivate().addOnCompleteListener {
            refreshConfigAfterFetch(it)
          }
        }
      }

      override fun onError(error: RemoteConfigError) {
        Log.w(TAG, "Config update error with code: ${error.code}", error)
      }
    })
  }

  /**
   * The task result is not inspected, so the config is reloaded whether the fetch succeeded or
   * failed.
   */
  private fun refreshConfigAfterFetch(task: Task<*>) {
    lifecycleScope.launchWhenCreated {
      billingViewModel.loadRemoteConfig(remoteConfig)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentBillingBinding.inflate(inflater, container, false)
    // Dark mode gets a faint inverse-surface tint at 5% alpha; light mode gets surface-variant at
    // 30%.
    binding.viewBackground.run {
      if (DarkModeUtils.isDarkModeEnabled(context)) {
        alpha = .05f
        setBackgroundColor(ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorSurfaceInverse))
      } else {
        alpha = .30f
        setBackgroundColor(ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorSurfaceVariant))
      }
    }
    binding.cardContent.run {
      // Fill and stroke share one color, so the card's outline blends into its body.
      setCardBackgroundColor(getSheetBackground())
      setStrokeColor(getSheetBackground())
    }
    binding.vpPerks.adapter = perksAdapter
    // The adapter is set first, so the indicator can read the page count from the ViewPager2.
    binding.dotsIndicator.setViewPager2(binding.vpPerks)
    binding.btnClose.setOnClickListener(::onCloseClick)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  fun isDialogShowing(): Boolean {
    // True only while the dialog exists, is on screen and the fragment is not being removed.
    return dialog != null && dialog!!.isShowing && !isRemoving
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // All check marks start hidden, and the purchase button starts dimmed and disabled until a
    // plan is chosen while the client is connected.
    binding.layoutPayment.ivMonthlyCheck.setVisibility(GONE)
    binding.layoutPayment.ivYearlyCheck.setVisibility(GONE)
    binding.layoutPayment.ivLifetimeCheck.setVisibility(GONE)

    binding.btnPurchase.also {
      it.isEnabled = false
      it.alpha = 0.5f
    }

    binding.layoutPayment.btnMonthly.setOnClickListener(::onMonthlyClick)
    binding.layoutPayment.btnYearly.setOnClickListener(::onYearlyClick)
    binding.layoutPayment.btnLifetime.setOnClickListener(::onLifetimeClick)
    binding.btnPurchase.setOnClickListener(::onSubscribeClick)

    binding.layoutPurchased.btnAction.setOnClickListener(::onRestoreClick)
    binding.layoutPayment.btnCheckPurchases.setOnClickListener(::onRestoreDialogClick)

    // Keeps the window from resizing or panning when a keyboard opens.
    requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

    // The listener is never removed, so the sheet is reconfigured on every layout pass.
    view.viewTreeObserver.addOnGlobalLayoutListener { configureBottomSheet() }

    observeBillingState()
  }

  /**
   * Three collectors restart each time the fragment reaches STARTED and stop below it; the two
   * LiveData observers at the end follow the view's lifecycle instead.
   */
  private fun observeBillingState() {
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {

        launch {
          billingViewModel.showSubscriptionTerms.collect { show ->
            binding.layoutPayment.btnMonthly.visibility = if (show) View.VISIBLE else GONE
            binding.layoutPayment.btnYearly.visibility = if (show) View.VISIBLE else GONE
            binding.layoutPayment.tvTerms.setText(
              if (show) R.string.premium_billing_subscription_terms
              else R.string.premium_billing_terms_without_subscriptions
            )
          }
        }

        // Merges the owned subscription and in-app lists into two flags; as the lambda builds the
        // pair, its first element comes from the in-app list and its second from the subscription
        // list. If both are empty the plan picker is shown, otherwise the purchased panel replaces
        // it.
        launch {
          (sharedViewModel.getSubscriptions().combineStateIn(
            sharedViewModel.getInAppProducts(),
            lifecycleScope,
            sharingStarted = SharingStarted.WhileSubscribed()
          ) { t1, t2 -> t2.isNotEmpty() to t1.isNotEmpty() }).collect { (hasSubscriptions, hasInAppProducts) ->
            if (!hasSubscriptions && !hasInAppProducts) {
              binding.layoutPayment.root.visibility = View.VISIBLE
              binding.headerPlans.visibility = View.VISIBLE
              binding.layoutPurchased.root.visibility = GONE
            } else {
              binding.layoutPayment.root.visibility = GONE
              binding.headerPlans.visibility = GONE
              binding.layoutPurchased.root.visibility = View.VISIBLE
              // The restore action hides when the first flag of the pair is true.
              binding.layoutPurchased.btnAction.setVisibility(if (hasSubscriptions) GONE else View.VISIBLE)
              binding.layoutPurchased.ivStatus.setImageResource(R.drawable.ic_thumb_up_colored)
            }
          }
        }

        // Re-renders on each change of either the selected plan or the connection state, so both
        // inputs are always redrawn together.
        launch {
          (billingViewModel.selectedPlan.combineStateIn(
            billingClientLifecycle.connectionState(),
            lifecycleScope,
            sharingStarted = SharingStarted.WhileSubscribed()
          ) { t1, t2 -> t1 to t2 }).collect { (selectedPlan, connectionState) ->
            binding.layoutNotConnected.root.setVisibility(GONE)
            // Every panel is hidden first, so exactly one of them is made visible by the when
            // below.
            binding.layoutConnectionFailed.root.setVisibility(GONE)
            binding.layoutPlanInfo.setVisibility(GONE)

            when (connectionState) {
              ConnectionState.NOT_CONNECTED -> {
                binding.layoutNotConnected.root.setVisibility(View.VISIBLE)
                binding.layoutFooter.setVisibility(GONE)
              }

              ConnectionState.FAILED_TO_CONNECT -> {
                binding.layoutConnectionFailed.root.setVisibility(View.VISIBLE)
                binding.layoutFooter.setVisibility(GONE)
              }

              else -> {
                binding.layoutPlanInfo.setVisibility(View.VISIBLE)
                binding.layoutFooter.setVisibility(View.VISIBLE)
              }
            }

            // Each emission resets all three button backgrounds and check marks, so only the
            // current plan keeps a highlight.
            binding.layoutPayment.also {
              it.btnMonthly.let { view ->
                (view.background as? TransitionDrawable)?.resetTransition()
              }
              it.btnYearly.let { view ->
                (view.background as? TransitionDrawable)?.resetTransition()
              }
              it.btnLifetime.let { view ->
                (view.background as? TransitionDrawable)?.resetTransition()
              }
              it.ivMonthlyCheck.setVisibility(GONE)
              it.ivYearlyCheck.setVisibility(GONE)
              it.ivLifetimeCheck.setVisibility(GONE)
            }

            var message = ""

            // A null plan leaves the message text untouched and the purchase button disabled.
            when (selectedPlan) {
              null -> {}
              BillingViewModel.Plan.MONTHLY -> {
                binding.layoutPayment.ivMonthlyCheck.setVisibility(View.VISIBLE)
                binding.layoutPayment.btnMonthly.background.run {
                  (this as? TransitionDrawable)?.startTransition(330)
                }
                // The message stays empty when the product has not loaded, which hides the text
                // view.
                val product = billingClientLifecycle.subscriptionProducts.value?.get("premium_monthly_v3")
                if (product != null) {
                  message = getString(R.string.premium_billing_message_monthly, getLowestPrice(product))
                }
                binding.tvPlanMessage.setText(message)
                binding.tvPlanMessage.setVisibility(if (message.isNotBlank()) View.VISIBLE else GONE)
              }
              BillingViewModel.Plan.YEARLY -> {
                binding.layoutPayment.ivYearlyCheck.setVisibility(View.VISIBLE)
                binding.layoutPayment.btnYearly.background.run {
                  (this as? TransitionDrawable)?.startTransition(330)
                }
                val product = billingClientLifecycle.subscriptionProducts.value?.get("premium_yearly_v3")
                if (product != null) {
                  message = getString(R.string.premium_billing_message_yearly, getLowestPrice(product))
                }
                binding.tvPlanMessage.setText(message)
                binding.tvPlanMessage.setVisibility(if (message.isNotBlank()) View.VISIBLE else GONE)
              }
              BillingViewModel.Plan.LIFETIME -> {
                binding.layoutPayment.ivLifetimeCheck.setVisibility(View.VISIBLE)
                binding.layoutPayment.btnLifetime.background.run {
                  (this as? TransitionDrawable)?.startTransition(330)
                }
                val product = billingClientLifecycle.inAppProducts.value?.get("premium_lifetime")
                // The lifetime message falls back to the empty string when the product or its
                // one-time offer is missing; the string template is applied only to a non-blank
                // price.
                message = product?.oneTimePurchaseOfferDetails?.formattedPrice ?: message
                binding.tvPlanMessage.setText(
                  if (message.isBlank()) message
                  else getString(R.string.premium_billing_message_lifetime, message)
                )
                binding.tvPlanMessage.setVisibility(if (message.isNotBlank()) View.VISIBLE else GONE)
              }
            }

            // Enabled only when connected and a plan is chosen; a connected client with no plan,
            // or a chosen plan while disconnected, stays disabled.
            setButtonsEnabled(
              connectionState == ConnectionState.CONNECTED && selectedPlan != null
            )
          }
        }
      }
    }

    // Each emission stores the product ids in the view model; onSubscribeClick later reads them.
    billingClientLifecycle.inAppProducts.observe(viewLifecycleOwner) { onLifetimeProductsChanged(it) }
    billingClientLifecycle.subscriptionProducts.observe(viewLifecycleOwner) { onSubscriptionProductsChanged(it) }
  }

  private inner class PerksPagerAdapter(fa: FragmentActivity) : FragmentPageAdapter(fa) {
    override fun getItemCount(): Int {
      // One page per perk, and each page is created from the perk at the same index.
      return BillingPerk.perks.size
    }

    override fun createFragment(position: Int): Fragment {
      return BillingPerkFragment.newInstance(BillingPerk.perks[position])
    }
  }

  // Cheapest first pricing phase among the base-plan offers (those without an offer id).
  private fun getLowestPrice(product: ProductDetails): String? {
    // Each base offer contributes its cheapest phase as a micros-and-label pair, and the pair with
    // the fewest micros wins. For example, base offers whose cheapest phases are 4990000 and
    // 39990000 micros yield the label of the first. With no base offers, or none that have phases,
    // the result is null.
    return product.subscriptionOfferDetails
      ?.filter { it.offerId == null }
      ?.map {
        it.pricingPhases.pricingPhaseList.run {
          sortedWith { t1, t2 -> compareValues(t1.priceAmountMicros, t2.priceAmountMicros)  }
            .map { t: ProductDetails.PricingPhase -> t.priceAmountMicros to t.formattedPrice }.firstOrNull()
        }
      }?.minByOrNull { it?.first ?: Long.MAX_VALUE }
      ?.second
  }

  private fun hasFreeTrial(product: ProductDetails): Boolean {
    // A null offer list counts as no trial; only an offer whose id is exactly "free-trial"
    // matches.
    return product.subscriptionOfferDetails
      ?.any { it.offerId == "free-trial" } ?: false
  }

  private val viewModelFactory: BillingViewModelFactory
    get() {
      // A new factory is built on each read; activityViewModels uses it only when the shared view
      // model is first created.
      val mockChecker = (activity?.application as MyApplication).createSyncManager();
      return BillingViewModelFactory(requireActivity().application, mockChecker)
    }

  private fun setButtonsEnabled(enabled: Boolean) {
    // The safe call makes this a no-op once the view has been destroyed.
    _binding?.run {
      btnPurchase?.isEnabled = enabled
      btnPurchase?.animate()?.run {
        alpha(if (enabled) 1.0f else 0.5f)
        setDuration(330)
      }
    }
  }

  /**
   * Asks the host activity to check the status when it implements ActionHost, then reads the
   * current owned lists; only when both are empty does it offer support in an error dialog.
   */
  private fun launchRestoreCheck() = lifecycleScope.launch {
    (activity as? ActionHost)?.checkSubscriptionStatusAsync()

    if (sharedViewModel.getSubscriptions().value.isEmpty() && sharedViewModel.getInAppProducts().value
        .isEmpty()
    ) {
      val dialog = ProgressDialog(requireContext())
      dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
      dialog.title(R.string.billing_dialog_error_restore_purchases_title)
      dialog.message(R.string.billing_dialog_error_restore_purchases_content)
      dialog.negativeButton(R.string.label_cancel)
      dialog.positiveButton(
        R.string.billing_dialog_contact_support,
        click = ::openSupportPage
      )
      dialog.show()
    }
  }

  private fun openSupportPage(dialog: ProgressDialog) {
    try {
      val url = "https://help.example/support/payments"
      // When no app can handle the view intent, the failure is logged and nothing else happens.
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Log.e(TAG, "Could not launch a browser.", e)
    }
  }


  private fun configureBottomSheet() {
    // Looks up the sheet container by the Material library's id; requireDialog throws if the
    // dialog is gone.
    val bottomSheet = requireDialog().findViewById<FrameLayout>(R.id.design_bottom_sheet)
    bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    val behavior = BottomSheetBehavior.from(bottomSheet)
    // With skipCollapsed set, a sheet being hidden goes straight to hidden instead of stopping at
    // the collapsed height.
    behavior.skipCollapsed = true
    behavior.state = 3
  }

  private fun onLifetimeClick(v: View?) {
    billingViewModel.selectPlan(Plan.LIFETIME)
  }

  private fun onCloseClick(v: View?) {
    dismiss()
  }

  private fun onYearlyClick(v: View?) {
    billingViewModel.selectPlan(Plan.YEARLY)
  }

  private fun onRestoreClick(v: View?) {
    purchaseViewModel.restorePurchases()
  }

  private fun onRestoreDialogClick(v: View?) {
    launchRestoreCheck()
  }

  private fun onSubscribeClick(v: View?) {
    // A null plan or a missing product id does nothing; subscriptions go through startPurchase
    // while the lifetime product uses launchPurchase.
    when (billingViewModel.selectedPlan.value) {
      Plan.MONTHLY -> {
        billingViewModel.monthlyProductId?.let { sku ->
          purchaseViewModel.startPurchase(product = sku)
        }
      }
      Plan.YEARLY -> {
        billingViewModel.yearlyProductId?.let { sku ->
          purchaseViewModel.startPurchase(product = sku)
        }
      }
      Plan.LIFETIME -> {
        billingViewModel.lifetimeProductId?.let(purchaseViewModel::launchPurchase)
      }
      else -> {}
    }
  }

  private fun onMonthlyClick(v: View?) {
    billingViewModel.selectPlan(Plan.MONTHLY)
  }

  private fun onLifetimeProductsChanged(list: Map<String, ProductDetails>) {
    // The map is keyed by product id; a missing entry clears the stored id and shows the error
    // label.
    val product = list.get("premium_lifetime")
    billingViewModel.lifetimeProductId = product?.productId
    bindLifetimePrice(product)
  }

  private fun onSubscriptionProductsChanged(list: Map<String, ProductDetails>) {
    // Each plan is looked up separately, so one missing subscription disables only its own button.
    val monthly = list.get("premium_monthly_v3")
    billingViewModel.monthlyProductId = monthly?.productId
    bindMonthlyPrice(monthly)
    val yearly = list.get("premium_yearly_v3")
    billingViewModel.yearlyProductId = yearly?.productId
    bindYearlyPrice(yearly)
  }

  /**
   * A loaded product enables its plan button at full opacity; a missing one shows the error text
   * and dims the button to half opacity.
   */
  private fun bindLifetimePrice(product: ProductDetails?) {
    val payment = binding.layoutPayment
    if (product != null) {
      payment.tvLifetimePrice.text = product.oneTimePurchaseOfferDetails?.formattedPrice
      payment.btnLifetime.isEnabled = true
      payment.btnLifetime.alpha = 1f
    } else {
      payment.tvLifetimePrice.setText(R.string.message_error)
      payment.btnLifetime.isEnabled = false
      payment.btnLifetime.alpha = .5f
    }
  }

  private fun bindMonthlyPrice(product: ProductDetails?) {
    val payment = binding.layoutPayment
    if (product != null) {
      // Renders the lowest base price, a slash and the period caption, such as a price followed by
      // " / " and the monthly caption.
      payment.tvMonthlyPrice.text =
        String.format("%s / %s", getLowestPrice(product), getString(R.string.billing_payment_monthly_caption))
      payment.btnMonthly.isEnabled = true
      payment.btnMonthly.alpha = 1f
      // The trial badge follows hasFreeTrial and is always hidden when the product is missing.
      payment.tvMonthlyTrial.visibility = if (hasFreeTrial(product)) View.VISIBLE else GONE
    } else {
      payment.tvMonthlyPrice.setText(R.string.message_error)
      payment.btnMonthly.isEnabled = false
      payment.btnMonthly.alpha = .5f
      payment.tvMonthlyTrial.visibility = GONE
    }
  }

  private fun bindYearlyPrice(product: ProductDetails?) {
    val payment = binding.layoutPayment
    if (product != null) {
      // Same layout as the monthly label, with the yearly caption and the yearly trial badge.
      payment.tvYearlyPrice.text =
        String.format("%s / %s", getLowestPrice(product), getString(R.string.billing_payment_yearly_caption))
      payment.btnYearly.isEnabled = true
      payment.btnYearly.alpha = 1f
      payment.tvYearlyTrial.visibility = if (hasFreeTrial(product)) View.VISIBLE else GONE
    } else {
      payment.tvYearlyPrice.setText(R.string.message_error)
      payment.btnYearly.isEnabled = false
      payment.btnYearly.alpha = .5f
      payment.tvYearlyTrial.visibility = GONE
    }
  }

  companion object {
    /**
     * Tag for the config-update and browser-launch log lines.
     */
    private const val TAG = "BillingDialog"
  }
}
