/*
 * Gives typed access to the sixteen named child views of the
 * fragment_time_duration_picker_bottom_sheet layout: layouts, cards, error icons, a scroll view,
 * text views and a floating action button. inflate creates the layout from its resource and passes
 * its root to bind. bind resolves every child by id in a fixed order. It builds the holder only
 * when all sixteen are present and the root is a ConstraintLayout. The first lookup that returns
 * null ends binding with a NullPointerException that carries the resource name of that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

public final class TimeDurationPickerBottomSheetBinding {
    @NonNull
    public final ConstraintLayout background;
    @NonNull
    public final ConstraintLayout btnDuration;
    @NonNull
    public final ConstraintLayout btnStart;
    @NonNull
    public final MaterialCardView cvDuration;
    @NonNull
    public final MaterialCardView cvStart;
    @NonNull
    public final FrameLayout divRecurrence;
    /**
     * The Material library's FloatingActionButton, so a view of another button class under this id
     * fails the cast.
     */
    @NonNull
    public final FloatingActionButton fab;
    /**
     * Required like every other child, so the layout must contain both error icons even when no
     * error is shown.
     */
    @NonNull
    public final ImageView ivEndError;
    @NonNull
    public final ImageView ivStartError;
    @NonNull
    public final MaterialCardView mcvDragHandle;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView txtDuration;
    @NonNull
    public final TextView txtEndLabel;
    @NonNull
    public final TextView txtStart;
    @NonNull
    public final TextView txtStartLabel;
    @NonNull
    public final TextView txtTitle;
    /**
     * The layout root that bind receives. getRoot returns it, and it is not one of the sixteen
     * children.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private TimeDurationPickerBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout background,
            @NonNull ConstraintLayout btnDuration,
            @NonNull ConstraintLayout btnStart,
            @NonNull MaterialCardView cvDuration,
            @NonNull MaterialCardView cvStart,
            @NonNull FrameLayout divRecurrence,
            @NonNull FloatingActionButton fab,
            @NonNull ImageView ivEndError, @NonNull ImageView ivStartError,
            @NonNull MaterialCardView mcvDragHandle,
            @NonNull NestedScrollView scrollView, @NonNull TextView txtDuration,
            @NonNull TextView txtEndLabel,
            @NonNull TextView txtStart, @NonNull TextView txtStartLabel, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.background = background;
        this.btnDuration = btnDuration;
        this.btnStart = btnStart;
        this.cvDuration = cvDuration;
        this.cvStart = cvStart;
        this.divRecurrence = divRecurrence;
        this.fab = fab;
        this.ivEndError = ivEndError;
        this.ivStartError = ivStartError;
        this.mcvDragHandle = mcvDragHandle;
        this.scrollView = scrollView;
        this.txtDuration = txtDuration;
        this.txtEndLabel = txtEndLabel;
        this.txtStart = txtStart;
        this.txtStartLabel = txtStartLabel;
        this.txtTitle = txtTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeDurationPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not parent, is what bind receives. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_time_duration_picker_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TimeDurationPickerBottomSheetBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The sixteen checks run top to bottom, and the first failure wins. If cv_start and
        // txt_title were both missing, the break after cv_start fires and the message names
        // cv_start. The txt_title lookup never runs.
        missingId:
        {
            id = R.id.background;
            // findChildViewById searches below rootView only, so background must be a descendant
            // and is never matched against the root itself.
            ConstraintLayout background = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
            if (background == null) {
                break missingId;
            }

            id = R.id.btn_duration;
            // btn_duration and btn_start are ConstraintLayouts, so a view of any other class under
            // these ids throws ClassCastException instead of the missing-view error.
            ConstraintLayout btnDuration = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
            if (btnDuration == null) {
                break missingId;
            }

            id = R.id.btn_start;
            ConstraintLayout btnStart = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.cv_duration;
            MaterialCardView cvDuration = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (cvDuration == null) {
                break missingId;
            }

            id = R.id.cv_start;
            MaterialCardView cvStart = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (cvStart == null) {
                break missingId;
            }

            id = R.id.div_recurrence;
            // div_recurrence must be a FrameLayout, or the cast fails.
            FrameLayout divRecurrence = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
            if (divRecurrence == null) {
                break missingId;
            }

            id = R.id.fab;
            // The cast targets the Material FloatingActionButton imported above.
            FloatingActionButton fab = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
            if (fab == null) {
                break missingId;
            }

            id = R.id.iv_end_error;
            ImageView ivEndError = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivEndError == null) {
                break missingId;
            }

            id = R.id.iv_start_error;
            ImageView ivStartError = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivStartError == null) {
                break missingId;
            }

            id = R.id.mcv_drag_handle;
            // The drag handle is a MaterialCardView like cv_duration and cv_start, and each of
            // them is looked up by its own id.
            MaterialCardView mcvDragHandle = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (mcvDragHandle == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // A NestedScrollView is required here, so a plain ScrollView under this id fails the
            // cast.
            NestedScrollView scrollView = ((NestedScrollView) ViewBindings.findChildViewById(rootView, id));
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txt_duration;
            // The five text views follow in the written order, so among them txt_duration is
            // reported first when several are missing.
            TextView txtDuration = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtDuration == null) {
                break missingId;
            }

            id = R.id.txt_end_label;
            TextView txtEndLabel = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtEndLabel == null) {
                break missingId;
            }

            id = R.id.txt_start;
            TextView txtStart = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtStart == null) {
                break missingId;
            }

            id = R.id.txt_start_label;
            TextView txtStartLabel = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtStartLabel == null) {
                break missingId;
            }

            id = R.id.txt_title;
            // Last check: passing it means every required child exists.
            TextView txtTitle = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtTitle == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A non-ConstraintLayout root
            // therefore fails here with ClassCastException.
            return new TimeDurationPickerBottomSheetBinding((ConstraintLayout) rootView, background,
                    btnDuration,
                    btnStart, cvDuration, cvStart, divRecurrence, fab, ivEndError, ivStartError,
                    mcvDragHandle, scrollView, txtDuration, txtEndLabel, txtStart, txtStartLabel, txtTitle);
        }
        // Reached only by a break, with id set to the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
