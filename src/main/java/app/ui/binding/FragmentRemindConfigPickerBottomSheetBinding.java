/*
 * Holds thirteen views of the fragment_remind_config_picker_bottom_sheet layout plus its
 * ConstraintLayout root: clickable containers, cards, error and lock icons, a scroll view and text
 * labels. inflate creates the tree and hands it to bind. bind looks up each view by ID, in
 * alphabetical order of the IDs, and returns an instance only when all of them exist. On the first
 * null lookup it stops and throws a NullPointerException naming that ID, so later IDs are never
 * checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentRemindConfigPickerBottomSheetBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout btnDuration;
    public final ConstraintLayout btnStart;
    /**
     * Looked up under R.id.container.
     */
    public final ConstraintLayout contentContainer;
    public final MaterialCardView cvStart;
    public final FrameLayout divRecurrence;
    public final ImageView endErrorIcon;
    public final ImageView lockIcon;
    public final ImageView startErrorIcon;
    public final MaterialCardView dragHandle;
    public final NestedScrollView scrollView;
    public final TextView endLabelText;
    public final TextView startText;
    public final TextView titleText;

    /**
     * Private, so every instance comes from bind with all thirteen views non-null.
     */
    private FragmentRemindConfigPickerBottomSheetBinding(ConstraintLayout rootView,
            ConstraintLayout btnDuration, ConstraintLayout btnStart,
            ConstraintLayout contentContainer, MaterialCardView cvStart,
            FrameLayout divRecurrence, ImageView endErrorIcon, ImageView lockIcon,
            ImageView startErrorIcon, MaterialCardView dragHandle, NestedScrollView scrollView,
            TextView endLabelText, TextView startText, TextView titleText) {
        this.rootView = rootView;
        this.btnDuration = btnDuration;
        this.btnStart = btnStart;
        this.contentContainer = contentContainer;
        this.cvStart = cvStart;
        this.divRecurrence = divRecurrence;
        this.endErrorIcon = endErrorIcon;
        this.lockIcon = lockIcon;
        this.startErrorIcon = startErrorIcon;
        this.dragHandle = dragHandle;
        this.scrollView = scrollView;
        this.endLabelText = endLabelText;
        this.startText = startText;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentRemindConfigPickerBottomSheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root; with true it would
        // return parent, and bind would receive parent as its root.
        View root = inflater.inflate(R.layout.fragment_remind_config_picker_bottom_sheet, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRemindConfigPickerBottomSheetBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_duration;
            // Each lookup both checks presence and casts; a view with the right ID but another
            // class throws ClassCastException rather than the missing-ID error.
            ConstraintLayout btnDuration = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnDuration == null) {
                break missingId;
            }

            id = R.id.btn_start;
            ConstraintLayout btnStart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            // If btn_duration and btn_start exist but container does not, id is R.id.container
            // when the block exits, so the message names container.
            id = R.id.container;
            ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.cv_start;
            MaterialCardView cvStart = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvStart == null) {
                break missingId;
            }

            id = R.id.div_recurrence;
            FrameLayout divRecurrence = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (divRecurrence == null) {
                break missingId;
            }

            id = R.id.iv_end_error;
            ImageView endErrorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (endErrorIcon == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.iv_start_error;
            ImageView startErrorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (startErrorIcon == null) {
                break missingId;
            }

            // The drag handle is held as a MaterialCardView, so the layout must use that class or
            // a subclass under this ID.
            id = R.id.mcv_drag_handle;
            MaterialCardView dragHandle = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // Views inside the scroll view are still found, because the search covers every
            // descendant of the root and not only its direct children.
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txt_end_label;
            TextView endLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (endLabelText == null) {
                break missingId;
            }

            id = R.id.txt_start;
            TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startText == null) {
                break missingId;
            }

            // txt_title is the last lookup, so the constructor runs only after all thirteen views
            // are found.
            id = R.id.txt_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Casting rootView needs the layout's top element to be a ConstraintLayout.
            return new FragmentRemindConfigPickerBottomSheetBinding((ConstraintLayout) rootView,
                    btnDuration, btnStart, contentContainer, cvStart, divRecurrence, endErrorIcon,
                    lockIcon, startErrorIcon, dragHandle, scrollView, endLabelText, startText,
                    titleText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name; an ID unknown to
        // these resources would make it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
