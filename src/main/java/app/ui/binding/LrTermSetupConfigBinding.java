/*
 * Gives typed access to a term setup item layout whose ConstraintLayout root holds two container
 * layouts, three text views and a divider. bind looks up six ids in order and either returns a
 * complete binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class LrTermSetupConfigBinding {

    private final ConstraintLayout rootView;

    /**
     * Filled from id l1. The field name and the id differ, so look for l1 in the layout when
     * editing this view.
     */
    public final RelativeLayout layoutPrimary;

    /**
     * Filled from id l2, and typed LinearLayout, unlike layoutPrimary, which is a RelativeLayout.
     */
    public final LinearLayout layoutSecondary;

    /**
     * index, subtitle and title come from tvIndex, tvSubtitle and tvTitle respectively.
     */
    public final TextView index;

    public final TextView subtitle;

    public final TextView title;

    public final View divider;

    private LrTermSetupConfigBinding(
            ConstraintLayout rootView,
            RelativeLayout layoutPrimary,
            LinearLayout layoutSecondary,
            TextView index,
            TextView subtitle,
            TextView title,
            View divider
    ) {
        this.rootView = rootView;
        this.layoutPrimary = layoutPrimary;
        this.layoutSecondary = layoutSecondary;
        this.index = index;
        this.subtitle = subtitle;
        this.title = title;
        this.divider = divider;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and attaches with parent.addView only when attachToParent is
     * true, so parent must be non-null in that case.
     */
    public static LrTermSetupConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lr_term_setup_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks run in the order l1, l2, tvIndex, tvSubtitle, tvTitle, vDivider. When l2 and
     * tvTitle are both missing, the message names l2.
     */
    public static LrTermSetupConfigBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.l1;
            RelativeLayout layoutPrimary = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrimary == null) {
                break missingId;
            }

            id = R.id.l2;
            LinearLayout layoutSecondary = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecondary == null) {
                break missingId;
            }

            id = R.id.tvIndex;
            TextView index = ViewBindings.findChildViewById(rootView, id);
            if (index == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // All six children were found; the root cast to ConstraintLayout comes last.
            return new LrTermSetupConfigBinding((ConstraintLayout) rootView, layoutPrimary,
                    layoutSecondary, index, subtitle, title, divider);
        }
        // id holds the last id assigned, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
