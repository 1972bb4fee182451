/*
 * Gives typed access to the event detail page: thirteen views found by id, plus the root scroll
 * view, which is also exposed as scrollView. bind checks each id in a fixed order and stops at the
 * first missing one with an exception that names it. Both inflate methods end in bind, so every
 * binding has all its fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

/**
 * Binds the event detail page of EventFragment (missing: written from its uses): title, subject,
 * category, date, notes, archived mark and the picture list, in a scroll view that is the root.
 */
public final class FragmentEventBinding {
    /**
     * The same NestedScrollView object as scrollView; getRoot returns this one.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Declared as a TextView, so the layout's view with this id must be a TextView or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView archivedLayout;

    @NonNull
    public final LinearLayout categoryLayout;

    @NonNull
    public final TextView categoryText;

    @NonNull
    public final ImageView dateIcon;

    @NonNull
    public final TextView dateSubtitleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final LinearLayout notesLayout;

    @NonNull
    public final TextView notesText;

    /**
     * The picture RecyclerView. This binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView pictureList;

    @NonNull
    public final LinearLayout picturesLayout;

    /**
     * Not looked up by id: bind fills it with the root itself.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView subjectIcon;

    @NonNull
    public final TextView subjectText;

    @NonNull
    public final TextView titleText;

    private FragmentEventBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView archivedLayout, @NonNull LinearLayout categoryLayout,
            @NonNull TextView categoryText, @NonNull ImageView dateIcon,
            @NonNull TextView dateSubtitleText, @NonNull TextView dateText,
            @NonNull LinearLayout notesLayout, @NonNull TextView notesText,
            @NonNull RecyclerView pictureList, @NonNull LinearLayout picturesLayout,
            @NonNull NestedScrollView scrollView, @NonNull ImageView subjectIcon,
            @NonNull TextView subjectText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.archivedLayout = archivedLayout;
        this.categoryLayout = categoryLayout;
        this.categoryText = categoryText;
        this.dateIcon = dateIcon;
        this.dateSubtitleText = dateSubtitleText;
        this.dateText = dateText;
        this.notesLayout = notesLayout;
        this.notesText = notesText;
        this.pictureList = pictureList;
        this.picturesLayout = picturesLayout;
        this.scrollView = scrollView;
        this.subjectIcon = subjectIcon;
        this.subjectText = subjectText;
        this.titleText = titleText;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the inflated root, not the parent, goes to bind. With
        // attachToParent the view is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEventBinding bind(@NonNull View rootView) {
        // id is set before each lookup and left unchanged on failure, so after the block it names
        // the view that was not found.
        int id;
        // Every failed lookup breaks out of this labelled block to the throw below. Only a
        // complete set of views reaches the return.
        missingId: {
            id = R.id.archivedLayout;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself.
            TextView archivedLayout = ViewBindings.findChildViewById(rootView, id);
            if (archivedLayout == null) {
                break missingId;
            }
            id = R.id.categoryLayout;
            LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryLayout == null) {
                break missingId;
            }
            id = R.id.categoryText;
            TextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }
            id = R.id.dateIcon;
            ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
            if (dateIcon == null) {
                break missingId;
            }
            id = R.id.dateSubtitleText;
            TextView dateSubtitleText = ViewBindings.findChildViewById(rootView, id);
            if (dateSubtitleText == null) {
                break missingId;
            }
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.notesLayout;
            LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
            if (notesLayout == null) {
                break missingId;
            }
            id = R.id.notesText;
            TextView notesText = ViewBindings.findChildViewById(rootView, id);
            if (notesText == null) {
                break missingId;
            }
            id = R.id.pictureList;
            RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
            if (pictureList == null) {
                break missingId;
            }
            id = R.id.picturesLayout;
            LinearLayout picturesLayout = ViewBindings.findChildViewById(rootView, id);
            if (picturesLayout == null) {
                break missingId;
            }
            // The root is taken as the scroll view without a lookup. A layout whose root is not a
            // NestedScrollView therefore throws ClassCastException here, after the first ten views
            // were found.
            NestedScrollView scrollView = (NestedScrollView) rootView;
            id = R.id.subjectIcon;
            ImageView subjectIcon = ViewBindings.findChildViewById(rootView, id);
            if (subjectIcon == null) {
                break missingId;
            }
            id = R.id.subjectText;
            TextView subjectText = ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The root is passed twice, once as rootView and once as scrollView.
            return new FragmentEventBinding((NestedScrollView) rootView, archivedLayout,
                    categoryLayout, categoryText, dateIcon, dateSubtitleText, dateText, notesLayout,
                    notesText, pictureList, picturesLayout, scrollView, subjectIcon, subjectText,
                    titleText);
        }
        // getResourceName gives the full name of the missing id, for example
        // <package>:id/titleText when titleText is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
