/*
 * Wraps a small header layout made of a text header and a divider, giving typed access to both
 * once bind has confirmed they exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class LrAttendanceHeaderBinding {

    private final LinearLayout rootView;

    /**
     * Filled from the view with id tvHeader; the field drops the prefix the id carries.
     */
    public final TextView header;

    /**
     * Filled from id vDivider, the same id that LrTermSetupConfigBinding uses for its divider.
     */
    public final View divider;

    private LrAttendanceHeaderBinding(
            LinearLayout rootView,
            TextView header,
            View divider
    ) {
        this.rootView = rootView;
        this.header = header;
        this.divider = divider;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since the view is attached with
     * parent.addView after inflating.
     */
    public static LrAttendanceHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lr_attendance_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks tvHeader, then vDivider. If both are absent, only tvHeader is reported.
     */
    public static LrAttendanceHeaderBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvHeader;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children are found.
            return new LrAttendanceHeaderBinding((LinearLayout) rootView, header, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
