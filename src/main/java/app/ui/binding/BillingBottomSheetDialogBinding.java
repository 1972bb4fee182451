/*
 * Holds direct references to the billing bottom sheet's views, so callers reach them without
 * repeated lookups. Callers use inflate to create the layout or bind to wrap a layout that is
 * already inflated, and inflate also ends in bind. bind looks up all nineteen required children by
 * id in a fixed order and wraps four of them in nested bindings. Only after every lookup succeeds
 * does it build the instance; the first missing view instead raises an exception carrying that
 * view's resource name. Every field is final and is set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class BillingBottomSheetDialogBinding {

    /**
     * Private and exposed only through getRoot. bind casts the root to ConstraintLayout, so the
     * layout's top-level element must be that type or bind fails with a ClassCastException, after
     * all the child lookups have already succeeded.
     */
    private final ConstraintLayout rootView;

    public final TextView btnChoose;

    public final ImageView btnDialogDismiss;

    public final LinearLayoutCompat containerChoosePlan;

    /**
     * Holds a nested binding rather than a view: bind finds the failure_content child and passes
     * it to FailureBinding.bind before storing the result here.
     */
    public final FailureBinding failureContent;

    public final ImageView ivPlusIcon;

    public final LinearLayoutCompat layoutChoosePlan;

    /**
     * Also a nested binding, built from the loading_content child.
     */
    public final LoadingBinding loadingContent;

    public final LinearLayoutCompat mainContent;

    public final MaterialCardView mcvDragHandle;

    /**
     * Typed as ManageSubsBinding, although the field and its id are named for paid content; it is
     * built from the paid_content view.
     */
    public final ManageSubsBinding paidContent;

    /**
     * Nested binding built from the payment_content child.
     */
    public final PaymentContentBinding paymentContent;

    public final FrameLayout scrollContent;

    public final NestedScrollView scrollView;

    public final TextView txtBuySubtitle;

    public final TextView txtDialogTitle;

    public final View viewDialogOutline;

    public final View vpBackground;

    public final DotsIndicator vpDots;

    public final ViewPager2 vpPerks;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     * The constructor checks nothing itself and just stores the arguments.
     */
    private BillingBottomSheetDialogBinding(
            ConstraintLayout rootView,
            TextView btnChoose,
            ImageView btnDialogDismiss,
            LinearLayoutCompat containerChoosePlan,
            FailureBinding failureContent,
            ImageView ivPlusIcon,
            LinearLayoutCompat layoutChoosePlan,
            LoadingBinding loadingContent,
            LinearLayoutCompat mainContent,
            MaterialCardView mcvDragHandle,
            ManageSubsBinding paidContent,
            PaymentContentBinding paymentContent,
            FrameLayout scrollContent,
            NestedScrollView scrollView,
            TextView txtBuySubtitle,
            TextView txtDialogTitle,
            View viewDialogOutline,
            View vpBackground,
            DotsIndicator vpDots,
            ViewPager2 vpPerks
    ) {
        this.rootView = rootView;
        this.btnChoose = btnChoose;
        this.btnDialogDismiss = btnDialogDismiss;
        this.containerChoosePlan = containerChoosePlan;
        this.failureContent = failureContent;
        this.ivPlusIcon = ivPlusIcon;
        this.layoutChoosePlan = layoutChoosePlan;
        this.loadingContent = loadingContent;
        this.mainContent = mainContent;
        this.mcvDragHandle = mcvDragHandle;
        this.paidContent = paidContent;
        this.paymentContent = paymentContent;
        this.scrollContent = scrollContent;
        this.scrollView = scrollView;
        this.txtBuySubtitle = txtBuySubtitle;
        this.txtDialogTitle = txtDialogTitle;
        this.viewDialogOutline = viewDialogOutline;
        this.vpBackground = vpBackground;
        this.vpDots = vpDots;
        this.vpPerks = vpPerks;
    }

    /**
     * Returns the same root view the binding was built from. After inflate with attachToParent
     * false, the caller must attach this view or set it as content itself.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot always false, so parent only supplies layout parameters, then
     * adds the root to parent by hand when attachToParent is true. parent must be non-null in that
     * case, or addView throws a NullPointerException. Either way the result passes through bind,
     * so a layout lacking a required id fails here.
     */
    public static BillingBottomSheetDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.billing_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores its resource id in id before searching, so when a check breaks out, id
     * still names the missing view. For example, if btn_choose is found but btn_dialog_dismiss is
     * not, id holds R.id.btn_dialog_dismiss when the block exits, and the message carries that
     * name. Later views are not checked, so one call reports at most one miss.
     */
    public static BillingBottomSheetDialogBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_choose;
            TextView btnChoose = ViewBindings.findChildViewById(rootView, id);
            if (btnChoose == null) {
                break missingId;
            }

            id = R.id.btn_dialog_dismiss;
            ImageView btnDialogDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogDismiss == null) {
                break missingId;
            }

            id = R.id.container_choose_plan;
            LinearLayoutCompat containerChoosePlan = ViewBindings.findChildViewById(rootView, id);
            if (containerChoosePlan == null) {
                break missingId;
            }

            id = R.id.failure_content;
            // Found as a plain View because it is only passed on to the nested binding; the null
            // check runs before FailureBinding.bind ever sees it.
            View failureContent = ViewBindings.findChildViewById(rootView, id);
            if (failureContent == null) {
                break missingId;
            }
            // Built at this point in the sequence, so anything thrown inside the nested bind
            // surfaces before the remaining ids are checked.
            FailureBinding binding_failureContent = FailureBinding.bind(failureContent);

            id = R.id.iv_plus_icon;
            ImageView ivPlusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlusIcon == null) {
                break missingId;
            }

            id = R.id.layout_choose_plan;
            LinearLayoutCompat layoutChoosePlan = ViewBindings.findChildViewById(rootView, id);
            if (layoutChoosePlan == null) {
                break missingId;
            }

            id = R.id.loading_content;
            View loadingContent = ViewBindings.findChildViewById(rootView, id);
            if (loadingContent == null) {
                break missingId;
            }
            LoadingBinding binding_loadingContent = LoadingBinding.bind(loadingContent);

            id = R.id.main_content;
            LinearLayoutCompat mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }

            id = R.id.mcv_drag_handle;
            MaterialCardView mcvDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (mcvDragHandle == null) {
                break missingId;
            }

            id = R.id.paid_content;
            View paidContent = ViewBindings.findChildViewById(rootView, id);
            if (paidContent == null) {
                break missingId;
            }
            // The paid_content view becomes a ManageSubsBinding, which is the type of the
            // paidContent field.
            ManageSubsBinding binding_paidContent = ManageSubsBinding.bind(paidContent);

            id = R.id.payment_content;
            View paymentContent = ViewBindings.findChildViewById(rootView, id);
            if (paymentContent == null) {
                break missingId;
            }
            PaymentContentBinding binding_paymentContent = PaymentContentBinding.bind(paymentContent);

            id = R.id.scroll_content;
            FrameLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txt_buy_subtitle;
            TextView txtBuySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtBuySubtitle == null) {
                break missingId;
            }

            id = R.id.txt_dialog_title;
            TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDialogTitle == null) {
                break missingId;
            }

            id = R.id.view_dialog_outline;
            View viewDialogOutline = ViewBindings.findChildViewById(rootView, id);
            if (viewDialogOutline == null) {
                break missingId;
            }

            id = R.id.vp_background;
            View vpBackground = ViewBindings.findChildViewById(rootView, id);
            if (vpBackground == null) {
                break missingId;
            }

            id = R.id.vp_dots;
            DotsIndicator vpDots = ViewBindings.findChildViewById(rootView, id);
            if (vpDots == null) {
                break missingId;
            }

            id = R.id.vp_perks;
            ViewPager2 vpPerks = ViewBindings.findChildViewById(rootView, id);
            if (vpPerks == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null. The cast of rootView
            // happens here, after the lookups.
            return new BillingBottomSheetDialogBinding((ConstraintLayout) rootView, btnChoose,
                    btnDialogDismiss, containerChoosePlan, binding_failureContent, ivPlusIcon,
                    layoutChoosePlan, binding_loadingContent, mainContent, mcvDragHandle,
                    binding_paidContent, binding_paymentContent, scrollContent, scrollView,
                    txtBuySubtitle, txtDialogTitle, viewDialogOutline, vpBackground, vpDots, vpPerks);
        }
        // id still holds the value assigned just before the failing check. getResourceName turns
        // that number into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException with the name appended, so the caller never receives a
        // partly filled binding and can see which required view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
