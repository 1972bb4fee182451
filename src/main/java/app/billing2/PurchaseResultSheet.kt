/*
 * Bottom sheet that reports how a purchase ended. The result code given at construction selects
 * the title, subtitle and icon for success or failure. Dismissing the sheet after a success asks
 * the auth repository to emit a sign-in event. The repository is taken from the application object
 * in onCreate, so the application must be MyApplication. Once the view has been laid out, a layout
 * listener clears the background of the sheet container and forces the sheet to the expanded
 * state.
 */
package app.billing2

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.attendance.AuthRepository
import app.daytime.BottomDialogFragment
import app.ui.binding.PurchaseConfirmationBinding
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

class PurchaseResultSheet(private val resultCode: Int) : BottomDialogFragment() {
    /**
     * The framework uses this no-argument constructor when it recreates the fragment. Because it
     * defaults to OK, a recreated sheet shows the success texts and emits the sign-in event when
     * dismissed.
     */
    constructor() : this(BillingClient.BillingResponseCode.OK)

    private lateinit var binding: PurchaseConfirmationBinding
    private lateinit var authRepository: AuthRepository

    override fun show(manager: FragmentManager, tag: String?) {
        // Adding the sheet may fail once the state is saved; the failure is ignored
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // commit is used and not commitAllowingStateLoss, so once the state is saved this call
            // throws and the sheet is simply not added.
            transaction.commit()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authRepository = (context?.applicationContext as MyApplication).authRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PurchaseConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the button dismisses the sheet, and dismissing runs onDismiss below.
        binding.fab.setOnClickListener(DismissButtonClickListener(this))
        binding.txtTitle.setText(if (resultCode == BillingClient.BillingResponseCode.OK) R.string.billing_purchase_successful_title else R.string.billing_purchase_failed_title)
        binding.txtSubtitle.setText(if (resultCode == BillingClient.BillingResponseCode.OK) R.string.billing_purchase_successful else R.string.billing_purchase_failed)
        binding.icon.setImageResource(if (resultCode == BillingClient.BillingResponseCode.OK) R.drawable.ic_achievement_stylized else R.drawable.ic_error_stylized)

        val window = requireDialog().window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The listener stays registered, so it applies the background and the expanded state again
        // on every later layout pass of this view.
        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A failed result code closes the sheet without emitting anything.
        if (resultCode == BillingClient.BillingResponseCode.OK) authRepository.emitSignInEvent()
    }

    private class DismissButtonClickListener(private val sheet: PurchaseResultSheet) : View.OnClickListener {

        override fun onClick(view: View) {
            sheet.dismiss()
        }

    }

    private class GlobalLayoutListener(private val sheet: PurchaseResultSheet) : ViewTreeObserver.OnGlobalLayoutListener {

        // Makes the sheet container transparent and keeps the sheet fully expanded
        override fun onGlobalLayout() {
            // design_bottom_sheet is the frame that the Material bottom sheet dialog wraps the
            // content in. Its default background would otherwise show behind the content.
            val bottomSheet = sheet.requireDialog().findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }
}
