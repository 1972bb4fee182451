/*
 * Binds the fragment_exam_commit layout to thirty typed fields, so screen code can reach its text
 * input, icons, labels and two lists without searching by id. inflate builds the view tree and
 * hands its root to bind. bind walks the thirty ids in field order and returns a fully filled
 * object, or throws NullPointerException with the name of the first id it could not find. All
 * fields are final and set once in the private constructor, so a binding refers to one inflated
 * tree for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.fragment_exam_commit}. */
public final class ExamCommitBinding {
    /**
     * The top-level view returned by getRoot; bind casts it to ConstraintLayout, so the layout's
     * outermost element must be of that class.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Several fields with button-like names hold ConstraintLayout or ImageView, not Button. bind
     * assigns each lookup to the declared type, so if the layout changes a view's class, that
     * assignment fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout btDate;

    @NonNull
    public final ConstraintLayout btSubject;

    @NonNull
    public final ConstraintLayout btType;

    @NonNull
    public final ConstraintLayout btnAttachments;

    @NonNull
    public final ImageView btnCategoryRemove;

    @NonNull
    public final Button btnNote;

    @NonNull
    public final ConstraintLayout btnRemind;

    @NonNull
    public final ImageView btnRemindRemove;

    @NonNull
    public final ImageView btnSubjectRemove;

    @NonNull
    public final ConstraintLayout btnTime;

    @NonNull
    public final ImageView btnTimeRemove;

    @NonNull
    public final View elevation;

    /**
     * The only text input in this binding; the other text fields are TextView labels.
     */
    @NonNull
    public final EditText etTitle;

    /**
     * Typed as the AppCompat LinearLayoutCompat, which does not extend the platform LinearLayout,
     * so the layout must use this exact class or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat focusView;

    @NonNull
    public final ImageView ivCategory;

    @NonNull
    public final ImageView ivDate;

    @NonNull
    public final ImageView ivDateError;

    @NonNull
    public final ImageView ivRemind;

    @NonNull
    public final ImageView ivSubject;

    @NonNull
    public final ImageView ivTime;

    /**
     * The title and date error icons are separate required views. findViewById ignores visibility,
     * so they are found even when hidden, and they must stay in the tree because a null lookup is
     * fatal.
     */
    @NonNull
    public final ImageView ivTitleError;

    /**
     * Two separate lists; bind only finds them and sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvPicture;

    @NonNull
    public final RecyclerView rvSteps;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Text labels next to the icons above; bind only finds them and sets no text.
     */
    @NonNull
    public final TextView txtCategory;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtRemind;

    @NonNull
    public final TextView txtRemindSubtitle;

    @NonNull
    public final TextView txtSubject;

    @NonNull
    public final TextView txtTime;

    /**
     * Takes thirty-one views, root first, in the same order as the lookups in bind; being private,
     * it is reached only after every lookup has succeeded.
     */
    private ExamCommitBinding(@NonNull final ConstraintLayout root,
                              @NonNull final ConstraintLayout btDate,
                              @NonNull final ConstraintLayout btSubject,
                              @NonNull final ConstraintLayout btType,
                              @NonNull final ConstraintLayout btnAttachments,
                              @NonNull final ImageView btnCategoryRemove,
                              @NonNull final Button btnNote,
                              @NonNull final ConstraintLayout btnRemind,
                              @NonNull final ImageView btnRemindRemove,
                              @NonNull final ImageView btnSubjectRemove,
                              @NonNull final ConstraintLayout btnTime,
                              @NonNull final ImageView btnTimeRemove,
                              @NonNull final View elevation,
                              @NonNull final EditText etTitle,
                              @NonNull final LinearLayoutCompat focusView,
                              @NonNull final ImageView ivCategory,
                              @NonNull final ImageView ivDate,
                              @NonNull final ImageView ivDateError,
                              @NonNull final ImageView ivRemind,
                              @NonNull final ImageView ivSubject,
                              @NonNull final ImageView ivTime,
                              @NonNull final ImageView ivTitleError,
                              @NonNull final RecyclerView rvPicture,
                              @NonNull final RecyclerView rvSteps,
                              @NonNull final NestedScrollView scrollView,
                              @NonNull final TextView txtCategory,
                              @NonNull final TextView txtDate,
                              @NonNull final TextView txtRemind,
                              @NonNull final TextView txtRemindSubtitle,
                              @NonNull final TextView txtSubject,
                              @NonNull final TextView txtTime) {
        // Assigns each parameter to its field one to one; no view is modified, so every view keeps
        // the state it was inflated with.
        this.root = root;
        this.btDate = btDate;
        this.btSubject = btSubject;
        this.btType = btType;
        this.btnAttachments = btnAttachments;
        this.btnCategoryRemove = btnCategoryRemove;
        this.btnNote = btnNote;
        this.btnRemind = btnRemind;
        this.btnRemindRemove = btnRemindRemove;
        this.btnSubjectRemove = btnSubjectRemove;
        this.btnTime = btnTime;
        this.btnTimeRemove = btnTimeRemove;
        this.elevation = elevation;
        this.etTitle = etTitle;
        this.focusView = focusView;
        this.ivCategory = ivCategory;
        this.ivDate = ivDate;
        this.ivDateError = ivDateError;
        this.ivRemind = ivRemind;
        this.ivSubject = ivSubject;
        this.ivTime = ivTime;
        this.ivTitleError = ivTitleError;
        this.rvPicture = rvPicture;
        this.rvSteps = rvSteps;
        this.scrollView = scrollView;
        this.txtCategory = txtCategory;
        this.txtDate = txtDate;
        this.txtRemind = txtRemind;
        this.txtRemindSubtitle = txtRemindSubtitle;
        this.txtSubject = txtSubject;
        this.txtTime = txtTime;
    }

    /**
     * Returns the same root object that bind received, already typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExamCommitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflation never attaches on its own: with attachToRoot true the inflater would return
        // the parent, and bind would look for these ids in the parent's tree instead. The parent
        // is still passed so the root receives layout params that match it.
        View root = inflater.inflate(R.layout.fragment_exam_commit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing id surfaces here as NullPointerException from bind, right after inflation.
        return bind(root);
    }

    @NonNull
    public static ExamCommitBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the error below can name the missing view.
        int id;
        // The labeled block gives all thirty lookups one failure exit: a null result breaks out
        // before the return, and id still holds the id just tried. For example, if the layout
        // lacks et_title, the twelve earlier views are found, id is R.id.et_title when the break
        // runs, and the message names et_title.
        missingId: {
            id = R.id.btDate;
            ConstraintLayout btDate = ViewBindings.findChildViewById(rootView, id);
            if (btDate == null) {
                break missingId;
            }

            id = R.id.btSubject;
            ConstraintLayout btSubject = ViewBindings.findChildViewById(rootView, id);
            if (btSubject == null) {
                break missingId;
            }

            id = R.id.btType;
            ConstraintLayout btType = ViewBindings.findChildViewById(rootView, id);
            if (btType == null) {
                break missingId;
            }

            id = R.id.btnAttachments;
            ConstraintLayout btnAttachments = ViewBindings.findChildViewById(rootView, id);
            if (btnAttachments == null) {
                break missingId;
            }

            id = R.id.btn_category_remove;
            ImageView btnCategoryRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnCategoryRemove == null) {
                break missingId;
            }

            id = R.id.btn_note;
            Button btnNote = ViewBindings.findChildViewById(rootView, id);
            if (btnNote == null) {
                break missingId;
            }

            id = R.id.btn_remind;
            ConstraintLayout btnRemind = ViewBindings.findChildViewById(rootView, id);
            if (btnRemind == null) {
                break missingId;
            }

            id = R.id.btn_remind_remove;
            ImageView btnRemindRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnRemindRemove == null) {
                break missingId;
            }

            id = R.id.btn_subject_remove;
            ImageView btnSubjectRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnSubjectRemove == null) {
                break missingId;
            }

            id = R.id.btn_time;
            ConstraintLayout btnTime = ViewBindings.findChildViewById(rootView, id);
            if (btnTime == null) {
                break missingId;
            }

            id = R.id.btn_time_remove;
            ImageView btnTimeRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnTimeRemove == null) {
                break missingId;
            }

            id = R.id.elevation;
            // With View as the target type, this lookup cannot throw ClassCastException; it fails
            // only when no child has the id.
            View elevation = ViewBindings.findChildViewById(rootView, id);
            if (elevation == null) {
                break missingId;
            }

            id = R.id.et_title;
            EditText etTitle = ViewBindings.findChildViewById(rootView, id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.focus_view;
            LinearLayoutCompat focusView = ViewBindings.findChildViewById(rootView, id);
            if (focusView == null) {
                break missingId;
            }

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

            id = R.id.iv_date_error;
            ImageView ivDateError = ViewBindings.findChildViewById(rootView, id);
            if (ivDateError == null) {
                break missingId;
            }

            id = R.id.iv_remind;
            ImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
            if (ivRemind == null) {
                break missingId;
            }

            id = R.id.iv_subject;
            ImageView ivSubject = ViewBindings.findChildViewById(rootView, id);
            if (ivSubject == null) {
                break missingId;
            }

            id = R.id.iv_time;
            ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
            if (ivTime == null) {
                break missingId;
            }

            id = R.id.iv_title_error;
            ImageView ivTitleError = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleError == null) {
                break missingId;
            }

            // Id names in this layout mix camelCase and snake_case, for example rvPicture beside
            // rv_steps. Each R.id constant must match the layout id exactly, so renaming only one
            // side breaks compilation here.
            id = R.id.rvPicture;
            RecyclerView rvPicture = ViewBindings.findChildViewById(rootView, id);
            if (rvPicture == null) {
                break missingId;
            }

            id = R.id.rv_steps;
            RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
            if (rvSteps == null) {
                break missingId;
            }

            // This binding reads the camelCase id scrollView, while DateTimePickerBinding's field
            // of the same name reads scroll_view, so the field name alone does not tell which id
            // is used.
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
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

            id = R.id.txt_remind;
            TextView txtRemind = ViewBindings.findChildViewById(rootView, id);
            if (txtRemind == null) {
                break missingId;
            }

            id = R.id.txt_remind_subtitle;
            TextView txtRemindSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtRemindSubtitle == null) {
                break missingId;
            }

            id = R.id.txt_subject;
            TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
            if (txtSubject == null) {
                break missingId;
            }

            id = R.id.txt_time;
            TextView txtTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTime == null) {
                break missingId;
            }

            // Reached only when all thirty lookups returned non-null; the cast of rootView is the
            // last check and throws ClassCastException for a root of another class.
            return new ExamCommitBinding((ConstraintLayout) rootView, btDate, btSubject, btType,
                    btnAttachments, btnCategoryRemove, btnNote, btnRemind, btnRemindRemove,
                    btnSubjectRemove, btnTime, btnTimeRemove, elevation, etTitle, focusView,
                    ivCategory, ivDate, ivDateError, ivRemind, ivSubject, ivTime, ivTitleError,
                    rvPicture, rvSteps, scrollView, txtCategory, txtDate, txtRemind,
                    txtRemindSubtitle, txtSubject, txtTime);
        }
        // Only the break path reaches here, so id names exactly one missing view even when several
        // are absent; getResourceName expands it into the full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
