/*
 * Gives typed access to the views of the dialog_date_picker layout. inflate creates the layout,
 * attaches it if asked, and passes it to bind. bind fetches fifteen child views by id in a fixed
 * order, and the private constructor stores them in final fields. If any of the fifteen is absent,
 * bind throws NullPointerException naming the first missing id, so a successful result never holds
 * a null. A one-argument inflate covers the case with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.dialog_date_picker}. */
public final class DateTimePickerBinding {
    /**
     * The layout's top-level view, reachable only through getRoot; it is distinct from the
     * container field, which is a child found by id.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The four option rows are RelativeLayout containers, not Button widgets. bind assigns each
     * lookup to the declared type, so if the layout changes a view's class, that assignment fails
     * with ClassCastException.
     */
    @NonNull
    public final RelativeLayout btnNextWeek;

    @NonNull
    public final RelativeLayout btnPickDateTime;

    @NonNull
    public final RelativeLayout btnToday;

    @NonNull
    public final RelativeLayout btnTomorrow;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView iv1;

    @NonNull
    public final MaterialCardView mcvDragHandle;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView txtNextWeek;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtToday;

    @NonNull
    public final TextView txtTomorrow;

    /**
     * Private, so the only way to build one is through bind, which has already checked each
     * argument; the parameter order matches the lookup order.
     */
    private DateTimePickerBinding(@NonNull final ConstraintLayout root,
                                  @NonNull final RelativeLayout btnNextWeek,
                                  @NonNull final RelativeLayout btnPickDateTime,
                                  @NonNull final RelativeLayout btnToday,
                                  @NonNull final RelativeLayout btnTomorrow,
                                  @NonNull final ConstraintLayout container,
                                  @NonNull final ImageView iv1,
                                  @NonNull final MaterialCardView mcvDragHandle,
                                  @NonNull final NestedScrollView scrollView,
                                  @NonNull final TextView tv1,
                                  @NonNull final TextView tv2,
                                  @NonNull final TextView tv3,
                                  @NonNull final TextView txtNextWeek,
                                  @NonNull final TextView txtTitle,
                                  @NonNull final TextView txtToday,
                                  @NonNull final TextView txtTomorrow) {
        this.root = root;
        this.btnNextWeek = btnNextWeek;
        this.btnPickDateTime = btnPickDateTime;
        this.btnToday = btnToday;
        this.btnTomorrow = btnTomorrow;
        this.container = container;
        this.iv1 = iv1;
        this.mcvDragHandle = mcvDragHandle;
        this.scrollView = scrollView;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.txtNextWeek = txtNextWeek;
        this.txtTitle = txtTitle;
        this.txtToday = txtToday;
        this.txtTomorrow = txtTomorrow;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the inflater builds no parent-specific layout params for the
     * root and the attaching branch is never taken.
     */
    @NonNull
    public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching, when requested, happens on the next lines,
        // so bind receives the inflated view and not the parent that the inflater would otherwise
        // return.
        View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateTimePickerBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error below can name the missing view.
        int id;
        // Every failed lookup leaves the block early, with id still naming the missing view. For
        // example, if only txt_title is absent, the first twelve lookups succeed, id is set to
        // R.id.txt_title, the break skips the return, and the message below names txt_title.
        missingId: {
            id = R.id.btn_next_week;
            RelativeLayout btnNextWeek = ViewBindings.findChildViewById(rootView, id);
            if (btnNextWeek == null) {
                break missingId;
            }

            id = R.id.btn_pick_date_time;
            RelativeLayout btnPickDateTime = ViewBindings.findChildViewById(rootView, id);
            if (btnPickDateTime == null) {
                break missingId;
            }

            id = R.id.btn_today;
            RelativeLayout btnToday = ViewBindings.findChildViewById(rootView, id);
            if (btnToday == null) {
                break missingId;
            }

            id = R.id.btn_tomorrow;
            RelativeLayout btnTomorrow = ViewBindings.findChildViewById(rootView, id);
            if (btnTomorrow == null) {
                break missingId;
            }

            id = R.id.container;
            // findChildViewById searches below each direct child of the root, so views nested at
            // any depth are found, but the root itself is never matched.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv1;
            ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
            if (iv1 == null) {
                break missingId;
            }

            id = R.id.mcv_drag_handle;
            MaterialCardView mcvDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (mcvDragHandle == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.txt_next_week;
            TextView txtNextWeek = ViewBindings.findChildViewById(rootView, id);
            if (txtNextWeek == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txt_today;
            TextView txtToday = ViewBindings.findChildViewById(rootView, id);
            if (txtToday == null) {
                break missingId;
            }

            id = R.id.txt_tomorrow;
            TextView txtTomorrow = ViewBindings.findChildViewById(rootView, id);
            if (txtTomorrow == null) {
                break missingId;
            }

            // All fifteen references are non-null at this point; the root cast fails with
            // ClassCastException if the layout's top-level view is not a ConstraintLayout.
            return new DateTimePickerBinding((ConstraintLayout) rootView, btnNextWeek, btnPickDateTime, btnToday, btnTomorrow, container, iv1, mcvDragHandle, scrollView, tv1, tv2, tv3, txtNextWeek, txtTitle, txtToday, txtTomorrow);
        }
        // Reached only through a break; getResourceName maps the stored id back to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
