/*
 * Holds the views of the lr_calendar_header layout under a LinearLayout root: a guideline, a date
 * icon and text, subtitle and title texts, and a divider. inflate builds the layout and passes its
 * root to bind. bind resolves the six views by ID in order and returns an instance, or throws a
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class LrCalendarHeaderBinding {
    private final LinearLayout rootView;
    /**
     * A Guideline is a ConstraintLayout helper view, and it is held here like any other child.
     */
    public final Guideline guideline;
    public final ImageView dateIcon;
    public final TextView dateText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final View divider;

    private LrCalendarHeaderBinding(LinearLayout rootView, Guideline guideline, ImageView dateIcon,
            TextView dateText, TextView subtitleText, TextView titleText, View divider) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.dateIcon = dateIcon;
        this.dateText = dateText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.divider = divider;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LrCalendarHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflated root is attached separately so the binding wraps it even when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.lr_calendar_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LrCalendarHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.guideline;
            // The search covers all descendants of the root, so the guideline is found even if it
            // is nested inside another container.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.ivDate;
            ImageView dateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dateIcon == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.vDivider;
            // vDivider is typed as View, so any view class with this ID satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new LrCalendarHeaderBinding((LinearLayout) rootView, guideline, dateIcon,
                    dateText, subtitleText, titleText, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after one of the six lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
