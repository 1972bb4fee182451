/*
 * Holds the card, location row and text views of the lr_timetable_single_day_v3 layout under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind. bind looks up the
 * six views by ID in order and returns an instance when every one exists; otherwise it throws an
 * error naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class LrTimetableSingleDayV3Binding {
    private final ConstraintLayout rootView;
    public final MaterialCardView cardView;
    public final ImageView locationIcon;
    public final LinearLayout locationLayout;
    public final TextView timeText;
    public final TextView titleText;
    public final TextView locationText;

    /**
     * Private, so instances exist only after bind has found all six views.
     */
    private LrTimetableSingleDayV3Binding(ConstraintLayout rootView, MaterialCardView cardView,
            ImageView locationIcon, LinearLayout locationLayout, TextView timeText,
            TextView titleText, TextView locationText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.locationIcon = locationIcon;
        this.locationLayout = locationLayout;
        this.timeText = timeText;
        this.titleText = titleText;
        this.locationText = locationText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LrTimetableSingleDayV3Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the inflated root, which bind
        // expects; attaching is handled just below.
        View root = inflater.inflate(R.layout.lr_timetable_single_day_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LrTimetableSingleDayV3Binding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.iv_location;
            ImageView locationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (locationIcon == null) {
                break missingId;
            }

            id = R.id.layout_location;
            // layout_location must be a LinearLayout; another view class under this ID throws
            // ClassCastException before the null check.
            LinearLayout locationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (locationLayout == null) {
                break missingId;
            }

            // The IDs here mix naming styles (tvTime, txt_location), and each must match the
            // layout exactly, or the lookup returns null and the error path is taken.
            id = R.id.tvTime;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_location;
            TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            // Casting rootView requires a ConstraintLayout at the top of the layout.
            return new LrTimetableSingleDayV3Binding((ConstraintLayout) rootView, cardView,
                    locationIcon, locationLayout, timeText, titleText, locationText);
        }
        // If, say, txt_location is the only missing view, id is R.id.txt_location here and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
