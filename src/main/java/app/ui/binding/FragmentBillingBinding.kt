/*
 * Looks up the premium sheet's views once, while the binding is constructed: the perks pager and
 * its dots, the close button, the payment, purchased, not-connected and connection-failed
 * sections, the plan message and the purchase button. The payment and purchased sections get
 * nested holders whose lookups run inside their own section root. Only inflate builds it, since
 * the constructor is private.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import zalbevik.android.gradehelper.R

/** Binds fragment_billing.xml, the premium sheet: perks pager, the three plans and the purchase button. */
class FragmentBillingBinding private constructor(val root: View) {
    /**
     * Holds the plan choices. Monthly, yearly and lifetime each have a clickable view, a check
     * mark and a price, and monthly and yearly also have a trial text. Ids are looked up below
     * this section's root only.
     */
    class Payment(val root: View) {
        val btnMonthly: View = root.findViewById(R.id.btn_monthly)
        val btnYearly: View = root.findViewById(R.id.btn_yearly)
        val btnLifetime: View = root.findViewById(R.id.btn_lifetime)
        val ivMonthlyCheck: ImageView = root.findViewById(R.id.iv_monthly_check)
        val ivYearlyCheck: ImageView = root.findViewById(R.id.iv_yearly_check)
        val ivLifetimeCheck: ImageView = root.findViewById(R.id.iv_lifetime_check)
        val tvMonthlyPrice: TextView = root.findViewById(R.id.tv_monthly_price)
        val tvYearlyPrice: TextView = root.findViewById(R.id.tv_yearly_price)
        val tvLifetimePrice: TextView = root.findViewById(R.id.tv_lifetime_price)
        val tvMonthlyTrial: TextView = root.findViewById(R.id.tv_monthly_trial)
        val tvYearlyTrial: TextView = root.findViewById(R.id.tv_yearly_trial)
        val tvTerms: TextView = root.findViewById(R.id.tv_terms)
        val btnCheckPurchases: TextView = root.findViewById(R.id.btn_check_purchases)
    }

    /**
     * Holds the already-purchased section's action button and status icon, looked up below that
     * section's root.
     */
    class Purchased(val root: View) {
        val btnAction: TextView = root.findViewById(R.id.btn_action)
        val ivStatus: ImageView = root.findViewById(R.id.iv_status)
    }

    /**
     * Holds only the section root, for sections whose child views this binding does not read.
     */
    class Plain(val root: View)

    /**
     * These lookups run in declaration order while the constructor runs, so every view must
     * already be in the tree by then.
     */
    val viewBackground: View = root.findViewById(R.id.view_background)
    val cardContent: MaterialCardView = root.findViewById(R.id.card_content)
    val vpPerks: ViewPager2 = root.findViewById(R.id.vp_perks)
    val dotsIndicator: DotsIndicator = root.findViewById(R.id.dots_indicator)
    val btnClose: ImageView = root.findViewById(R.id.btn_close)
    val headerPlans: TextView = root.findViewById(R.id.header_plans)
    /**
     * The section root is found first, and the Payment holder then searches for its child views
     * below it.
     */
    val layoutPayment = Payment(root.findViewById(R.id.layout_payment))
    val layoutPurchased = Purchased(root.findViewById(R.id.layout_purchased))
    val layoutNotConnected = Plain(root.findViewById(R.id.layout_not_connected))
    val layoutConnectionFailed = Plain(root.findViewById(R.id.layout_connection_failed))
    val layoutPlanInfo: View = root.findViewById(R.id.layout_plan_info)
    val tvPlanMessage: TextView = root.findViewById(R.id.tv_plan_message)
    val layoutFooter: View = root.findViewById(R.id.layout_footer)
    val btnPurchase: Button = root.findViewById(R.id.btn_purchase)

    companion object {
        /**
         * Passes attachToParent straight to LayoutInflater.inflate, which returns the parent
         * rather than the inflated layout when attaching. The binding's root is whatever that call
         * returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBillingBinding =
            FragmentBillingBinding(inflater.inflate(R.layout.fragment_billing, parent, attachToParent))
    }
}
