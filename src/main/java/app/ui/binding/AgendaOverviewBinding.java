/*
 * Holds typed references to the views of the lr_overview_agenda layout, so callers don't need
 * repeated id lookups. A caller either creates the layout through inflate, which hands the new
 * view to bind, or passes an already inflated view straight to bind. bind looks up twelve child
 * views by id in a fixed order. It then either builds the object from all twelve or throws, naming
 * the first id it could not find. Every reference is final and set once by the private
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.lr_overview_agenda}. */
public final class AgendaOverviewBinding {
    /**
     * The layout's top-level view, kept private and exposed only through getRoot; bind fills it by
     * casting the view it receives to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Each public field below holds a child found by bind and is never null once construction
     * succeeds, because bind throws rather than pass a null on.
     */
    @NonNull
    public final ConstraintLayout btnContainer;

    @NonNull
    public final Button btnMore;

    @NonNull
    public final Button btnNew;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final Guideline guidelineCenterHorizontal;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivIconBackground;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvEmptySubtitle;

    @NonNull
    public final TextView txtHeader;

    /**
     * Private, so instances come only from bind, which has already checked every argument; the
     * parameters follow the same order as the lookups in bind.
     */
    private AgendaOverviewBinding(@NonNull final ConstraintLayout root,
                                  @NonNull final ConstraintLayout btnContainer,
                                  @NonNull final Button btnMore,
                                  @NonNull final Button btnNew,
                                  @NonNull final MaterialCardView cardView,
                                  @NonNull final Guideline guidelineCenterHorizontal,
                                  @NonNull final ImageView ivEmpty,
                                  @NonNull final ImageView ivIcon,
                                  @NonNull final ImageView ivIconBackground,
                                  @NonNull final RecyclerView recyclerView,
                                  @NonNull final TextView tvEmpty,
                                  @NonNull final TextView tvEmptySubtitle,
                                  @NonNull final TextView txtHeader) {
        this.root = root;
        this.btnContainer = btnContainer;
        this.btnMore = btnMore;
        this.btnNew = btnNew;
        this.cardView = cardView;
        this.guidelineCenterHorizontal = guidelineCenterHorizontal;
        this.ivEmpty = ivEmpty;
        this.ivIcon = ivIcon;
        this.ivIconBackground = ivIconBackground;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvEmptySubtitle = tvEmptySubtitle;
        this.txtHeader = txtHeader;
    }

    /**
     * Returns the same object that bind received, already typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AgendaOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params for the root.
        // attachToRoot stays false because with true the inflater would return the parent instead
        // of the new view, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.lr_overview_agenda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws NullPointerException if the inflated layout lacks any required id, so a
        // layout edit that drops a view fails right here.
        return bind(root);
    }

    @NonNull
    public static AgendaOverviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error below can name the missing view.
        int id;
        // The labeled block is the single exit for failures: each null lookup breaks out past the
        // return, leaving id set to the view that was not found. For example, if btn_container and
        // btn_more exist but btn_new does not, id equals R.id.btn_new at the break, and the two
        // earlier results are discarded.
        missingId: {
            id = R.id.btn_container;
            ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R.id.btn_more;
            Button btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_new;
            Button btnNew = ViewBindings.findChildViewById(rootView, id);
            if (btnNew == null) {
                break missingId;
            }

            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.guidelineCenterHorizontal;
            Guideline guidelineCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (guidelineCenterHorizontal == null) {
                break missingId;
            }

            id = R.id.ivEmpty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_background;
            ImageView ivIconBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivIconBackground == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvEmptySubtitle;
            TextView tvEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptySubtitle == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; the cast throws ClassCastException if
            // the root view is not a ConstraintLayout, which none of the id checks catch.
            return new AgendaOverviewBinding((ConstraintLayout) rootView, btnContainer, btnMore,
                    btnNew, cardView, guidelineCenterHorizontal, ivEmpty, ivIcon, ivIconBackground,
                    recyclerView, tvEmpty, tvEmptySubtitle, txtHeader);
        }
        // getResourceName turns the numeric id back into its full resource name, so the message
        // names the view, for example a name ending in id/btn_new.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
