/*
 * Binds the eight named children of the apple_bottom_sheet_dialog layout to typed public fields on
 * a ConstraintLayout root. Callers either use inflate, which creates the tree and hands it to
 * bind, or call bind directly on a view they already have; both paths end in the same checks. bind
 * succeeds only if every one of the eight IDs is found. Otherwise it throws a NullPointerException
 * built from the missing ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AppleBottomSheetDialogBinding {
    private final ConstraintLayout rootView;

    /**
     * Each field's type is the cast applied in bind, so the view with that ID must be of this type
     * or a subclass, or bind throws ClassCastException.
     */
    public final CardView btnCreate;
    public final ImageView icon;
    public final ImageView imgQrcode;
    public final MaterialCardView mcvDragHandle;
    public final TextView message;
    public final TextView scanqrMessage;
    public final NestedScrollView scrollView;
    public final TextView title;

    private AppleBottomSheetDialogBinding(final ConstraintLayout rootView,
            final CardView btnCreate,
            final ImageView icon,
            final ImageView imgQrcode,
            final MaterialCardView mcvDragHandle,
            final TextView message,
            final TextView scanqrMessage,
            final NestedScrollView scrollView,
            final TextView title) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.icon = icon;
        this.imgQrcode = imgQrcode;
        this.mcvDragHandle = mcvDragHandle;
        this.message = message;
        this.scanqrMessage = scanqrMessage;
        this.scrollView = scrollView;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppleBottomSheetDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params from parent,
        // while the returned view is the root itself, which is what bind expects; with true the
        // call would return parent instead.
        final View root = inflater.inflate(R.layout.apple_bottom_sheet_dialog, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppleBottomSheetDialogBinding bind(@NonNull final View rootView) {
        int id;
        // On each miss the code breaks out of this block with id still set to that view's ID,
        // skipping later lookups; only a break reaches the throw below. Example: if only
        // scroll_view is missing, the first six lookups succeed, id becomes R.id.scroll_view, and
        // the message ends with id/scroll_view.
        missingId: {
            id = R.id.btn_create;
            final CardView btnCreate = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.icon;
            final ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.img_qrcode;
            final ImageView imgQrcode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgQrcode == null) {
                break missingId;
            }

            id = R.id.mcv_drag_handle;
            final MaterialCardView mcvDragHandle = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (mcvDragHandle == null) {
                break missingId;
            }

            id = R.id.message;
            final TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.scanqr_message;
            final TextView scanqrMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (scanqrMessage == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            final NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title;
            final TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new AppleBottomSheetDialogBinding((ConstraintLayout) rootView, btnCreate, icon, imgQrcode, mcvDragHandle, message, scanqrMessage, scrollView, title);
        }
        // getResourceName gives the full name in the form package:id/entry, which goes into the
        // exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
