/*
 * Binds the views of the fragment_welcome layout, under a ConstraintLayout root, to public fields.
 * bind treats btNext, ivIcon, tvDescription and tvTitle as required and throws on the first one
 * missing. guidelineCenterHorizontal and ivGraphic are looked up without a check. inflate builds
 * the tree and feeds it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class WelcomeBinding {
    private final ConstraintLayout rootView;

    public final Button btNext;
    /**
     * May be null after bind, since its lookup is not checked; callers must test it before use.
     */
    public final Guideline guidelineCenterHorizontal;
    /**
     * Follows the same nullable rule as the guideline: a layout without ivGraphic leaves it null.
     */
    public final ImageView ivGraphic;
    public final ImageView ivIcon;
    public final TextView tvDescription;
    public final TextView tvTitle;

    private WelcomeBinding(final ConstraintLayout rootView,
            final Button btNext,
            final Guideline guidelineCenterHorizontal,
            final ImageView ivGraphic,
            final ImageView ivIcon,
            final TextView tvDescription,
            final TextView tvTitle) {
        this.rootView = rootView;
        this.btNext = btNext;
        this.guidelineCenterHorizontal = guidelineCenterHorizontal;
        this.ivGraphic = ivGraphic;
        this.ivIcon = ivIcon;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // false makes inflate hand back the layout root rather than parent, so bind gets the view
        // it casts; attaching follows only on request.
        final View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull final View rootView) {
        int id;
        // The optional lookups do not set id, so a later failure still reports the required ID
        // assigned just before it, for example ivIcon when that view is absent.
        missingId: {
            id = R.id.btNext;
            final Button btNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btNext == null) {
                break missingId;
            }

            // Optional views: not checked, they stay null when absent from the layout.
            final Guideline guidelineCenterHorizontal = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guidelineCenterHorizontal);
            final ImageView ivGraphic = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivGraphic);

            id = R.id.ivIcon;
            final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            final TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            final TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The two optional references pass through as they are, null or not; the four required
            // ones are non-null here.
            return new WelcomeBinding((ConstraintLayout) rootView, btNext, guidelineCenterHorizontal, ivGraphic, ivIcon, tvDescription, tvTitle);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
