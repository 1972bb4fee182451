/*
 * Exposes the views of the grade bottom sheet, so a caller can show one grade's details and
 * respond to its actions without looking views up itself. The category, date, note, term and
 * weight groups each have a container, an icon, a label and a divider. Edit and delete have a
 * container, a label and a divider but no icon. Grade and subject labels and a background
 * container complete the set. inflate builds the layout and calls bind, which checks all
 * twenty-nine required children before constructing the instance and otherwise throws, naming the
 * first child that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class GradeBottomSheetDialogFragmentBinding {

    /**
     * Private and returned by getRoot. bind casts the root to LinearLayoutCompat, so the layout's
     * top-level element must be that type.
     */
    private final LinearLayoutCompat rootView;

    /**
     * A LinearLayoutCompat found under the id background. It is a field separate from rootView,
     * even though both share the same type.
     */
    public final LinearLayoutCompat background;

    /**
     * The seven containers, btnCategory through btnWeight, are typed as ConstraintLayout rather
     * than a button class, so click handling is attached through View methods such as
     * setOnClickListener.
     */
    public final ConstraintLayout btnCategory;

    public final ConstraintLayout btnDate;

    public final ConstraintLayout btnDelete;

    public final ConstraintLayout btnEdit;

    public final ConstraintLayout btnNote;

    public final ConstraintLayout btnTerm;

    public final ConstraintLayout btnWeight;

    /**
     * Icons exist only for category, date, note, term and weight. There is no ivEdit or ivDelete,
     * so code looping over the action groups cannot assume each container has an icon.
     */
    public final ImageView ivCategory;

    public final ImageView ivDate;

    public final ImageView ivNote;

    public final ImageView ivTerm;

    public final ImageView ivWeight;

    public final TextView txtCategory;

    public final TextView txtDate;

    public final TextView txtDelete;

    public final TextView txtEdit;

    /**
     * txtGrade and txtSubject have no matching container, icon or divider; they stand alone among
     * the labels.
     */
    public final TextView txtGrade;

    public final TextView txtNote;

    public final TextView txtSubject;

    public final TextView txtTerm;

    public final TextView txtWeight;

    /**
     * One divider per container, seven in all, each matching a btn field by name.
     */
    public final View viewCategoryDivider;

    public final View viewDateDivider;

    public final View viewDeleteDivider;

    public final View viewEditDivider;

    public final View viewNoteDivider;

    public final View viewTermDivider;

    public final View viewWeightDivider;

    /**
     * Private, and called only by bind, which passes the root plus twenty-nine checked children in
     * field declaration order. Adding a view means updating the field list, this parameter list,
     * the assignments and the call in bind together.
     */
    private GradeBottomSheetDialogFragmentBinding(
            LinearLayoutCompat rootView,
            LinearLayoutCompat background,
            ConstraintLayout btnCategory,
            ConstraintLayout btnDate,
            ConstraintLayout btnDelete,
            ConstraintLayout btnEdit,
            ConstraintLayout btnNote,
            ConstraintLayout btnTerm,
            ConstraintLayout btnWeight,
            ImageView ivCategory,
            ImageView ivDate,
            ImageView ivNote,
            ImageView ivTerm,
            ImageView ivWeight,
            TextView txtCategory,
            TextView txtDate,
            TextView txtDelete,
            TextView txtEdit,
            TextView txtGrade,
            TextView txtNote,
            TextView txtSubject,
            TextView txtTerm,
            TextView txtWeight,
            View viewCategoryDivider,
            View viewDateDivider,
            View viewDeleteDivider,
            View viewEditDivider,
            View viewNoteDivider,
            View viewTermDivider,
            View viewWeightDivider
    ) {
        this.rootView = rootView;
        this.background = background;
        this.btnCategory = btnCategory;
        this.btnDate = btnDate;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.btnNote = btnNote;
        this.btnTerm = btnTerm;
        this.btnWeight = btnWeight;
        this.ivCategory = ivCategory;
        this.ivDate = ivDate;
        this.ivNote = ivNote;
        this.ivTerm = ivTerm;
        this.ivWeight = ivWeight;
        this.txtCategory = txtCategory;
        this.txtDate = txtDate;
        this.txtDelete = txtDelete;
        this.txtEdit = txtEdit;
        this.txtGrade = txtGrade;
        this.txtNote = txtNote;
        this.txtSubject = txtSubject;
        this.txtTerm = txtTerm;
        this.txtWeight = txtWeight;
        this.viewCategoryDivider = viewCategoryDivider;
        this.viewDateDivider = viewDateDivider;
        this.viewDeleteDivider = viewDeleteDivider;
        this.viewEditDivider = viewEditDivider;
        this.viewNoteDivider = viewNoteDivider;
        this.viewTermDivider = viewTermDivider;
        this.viewWeightDivider = viewWeightDivider;
    }

    /**
     * Returns the root this binding was built from, which is the view to hand to a dialog or a
     * parent.
     */
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so parent only provides layout parameters, then calls
     * addView itself when attachToParent is true. A null parent combined with true throws a
     * NullPointerException.
     */
    public static GradeBottomSheetDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.grade_bottom_sheet_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in this order: background, then containers, icons, labels and dividers,
     * alphabetical within each group. The first null ends the block with id still set to that
     * view's resource id. For example, if the layout lacks iv_note, the ten lookups before it
     * succeed and the exception names iv_note, even if later dividers are also missing.
     */
    public static GradeBottomSheetDialogFragmentBinding bind(View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.background;
            LinearLayoutCompat background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.btn_category;
            ConstraintLayout btnCategory = ViewBindings.findChildViewById(rootView, id);
            if (btnCategory == null) {
                break missingId;
            }

            id = R.id.btn_date;
            ConstraintLayout btnDate = ViewBindings.findChildViewById(rootView, id);
            if (btnDate == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            ConstraintLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_edit;
            ConstraintLayout btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btn_note;
            ConstraintLayout btnNote = ViewBindings.findChildViewById(rootView, id);
            if (btnNote == null) {
                break missingId;
            }

            id = R.id.btn_term;
            ConstraintLayout btnTerm = ViewBindings.findChildViewById(rootView, id);
            if (btnTerm == null) {
                break missingId;
            }

            id = R.id.btn_weight;
            ConstraintLayout btnWeight = ViewBindings.findChildViewById(rootView, id);
            if (btnWeight == null) {
                break missingId;
            }

            // The icon lookups begin here, as the ninth of the twenty-nine checks, once all seven
            // containers have been found.
            id = R.id.iv_category;
            ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
            if (ivCategory == null) {
                break missingId;
            }

            id = R.id.iv_date;
            ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
            if (ivDate == null) {
                break missingId;
            }

            id = R.id.iv_note;
            ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
            if (ivNote == null) {
                break missingId;
            }

            id = R.id.iv_term;
            ImageView ivTerm = ViewBindings.findChildViewById(rootView, id);
            if (ivTerm == null) {
                break missingId;
            }

            id = R.id.iv_weight;
            ImageView ivWeight = ViewBindings.findChildViewById(rootView, id);
            if (ivWeight == null) {
                break missingId;
            }

            id = R.id.txt_category;
            TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
            if (txtCategory == null) {
                break missingId;
            }

            id = R.id.txt_date;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = R.id.txt_delete;
            TextView txtDelete = ViewBindings.findChildViewById(rootView, id);
            if (txtDelete == null) {
                break missingId;
            }

            id = R.id.txt_edit;
            TextView txtEdit = ViewBindings.findChildViewById(rootView, id);
            if (txtEdit == null) {
                break missingId;
            }

            // txt_grade is checked between txt_edit and txt_note, which keeps the label ids in
            // alphabetical order.
            id = R.id.txt_grade;
            TextView txtGrade = ViewBindings.findChildViewById(rootView, id);
            if (txtGrade == null) {
                break missingId;
            }

            id = R.id.txt_note;
            TextView txtNote = ViewBindings.findChildViewById(rootView, id);
            if (txtNote == null) {
                break missingId;
            }

            id = R.id.txt_subject;
            TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
            if (txtSubject == null) {
                break missingId;
            }

            id = R.id.txt_term;
            TextView txtTerm = ViewBindings.findChildViewById(rootView, id);
            if (txtTerm == null) {
                break missingId;
            }

            id = R.id.txt_weight;
            TextView txtWeight = ViewBindings.findChildViewById(rootView, id);
            if (txtWeight == null) {
                break missingId;
            }

            // Divider lookups come last, so a missing divider is reported only when every
            // container, icon and label is present.
            id = R.id.view_category_divider;
            View viewCategoryDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewCategoryDivider == null) {
                break missingId;
            }

            id = R.id.view_date_divider;
            View viewDateDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDateDivider == null) {
                break missingId;
            }

            id = R.id.view_delete_divider;
            View viewDeleteDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDeleteDivider == null) {
                break missingId;
            }

            id = R.id.view_edit_divider;
            View viewEditDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewEditDivider == null) {
                break missingId;
            }

            id = R.id.view_note_divider;
            View viewNoteDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewNoteDivider == null) {
                break missingId;
            }

            id = R.id.view_term_divider;
            View viewTermDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewTermDivider == null) {
                break missingId;
            }

            id = R.id.view_weight_divider;
            View viewWeightDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewWeightDivider == null) {
                break missingId;
            }

            // Reached only after all twenty-nine lookups succeeded. The root cast to
            // LinearLayoutCompat happens here, so a wrong root type fails after the lookups, not
            // before.
            return new GradeBottomSheetDialogFragmentBinding((LinearLayoutCompat) rootView, background,
                    btnCategory, btnDate, btnDelete, btnEdit, btnNote, btnTerm, btnWeight,
                    ivCategory, ivDate, ivNote, ivTerm, ivWeight, txtCategory, txtDate, txtDelete,
                    txtEdit, txtGrade, txtNote, txtSubject, txtTerm, txtWeight, viewCategoryDivider,
                    viewDateDivider, viewDeleteDivider, viewEditDivider, viewNoteDivider,
                    viewTermDivider, viewWeightDivider);
        }
        // Converts the id left by the failed lookup into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException rather than returning null, so a caller never receives
        // a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
