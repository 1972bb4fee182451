/*
 * Holds typed references to the root and 54 child views of the fragment_add_timetable layout, so
 * callers use fields instead of repeated id lookups. Callers get an instance from inflate, which
 * inflates the layout and then hands it to bind, or by calling bind on a root that is already
 * inflated. bind looks up each child id in a fixed order and casts each result to its field's
 * declared type. It builds the object only once every lookup has succeeded; otherwise it throws,
 * naming the first id it could not find. Every field is final and is set once by the private
 * constructor, so an instance never changes afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBindings;

/**
 * The class is final and its only constructor is private, so bind is the single place an instance
 * is made, and inflate reaches it through bind. Each public field's declared type must match the
 * view class used for that id in the layout, because bind casts to exactly that type.
 */
public final class FragmentAddTimetableBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * The bt and btn fields are typed ConstraintLayout, except btColor. Changing the container
     * type of any of those rows in the layout means changing both the field type here and the
     * matching cast in bind, or bind throws ClassCastException.
     */
    public final ConstraintLayout btAddMultiple;
    /**
     * Typed LinearLayoutCompat rather than ConstraintLayout like the other bt fields, so code
     * using it only gets LinearLayoutCompat methods.
     */
    public final LinearLayoutCompat btColor;
    public final ConstraintLayout btDay;
    public final ConstraintLayout btOccurrences;
    public final ConstraintLayout btSubject;
    public final ConstraintLayout btTime;
    public final ConstraintLayout btnAddFromExisting;
    public final ConstraintLayout btnColorInner;
    public final ConstraintLayout btnRepeat;
    public final ConstraintLayout btnRoom;
    public final ConstraintLayout btnTeachers;
    /**
     * The cv fields are MaterialCardView, except cvNote, which is typed FrameLayout. Code that
     * treats cvNote as a card would not compile against this field.
     */
    public final MaterialCardView cvDate;
    public final MaterialCardView cvDay;
    public final FrameLayout cvNote;
    public final MaterialCardView cvTimeEnd;
    public final MaterialCardView cvTimeStart;
    public final MaterialCardView cvWeek;
    /**
     * The three text inputs are plain EditText, so callers read and write their contents through
     * the standard EditText API.
     */
    public final EditText etNote;
    public final EditText etRoom;
    public final EditText etSubject;
    public final ImageView ivAddMultipleRight;
    /**
     * Typed AppCompatImageView, unlike the other iv fields, which are plain ImageView. Only
     * ivColor exposes the AppCompat-specific methods without a further cast.
     */
    public final AppCompatImageView ivColor;
    public final ImageView ivColorRight;
    public final ImageView ivDayError;
    public final ImageView ivOccurrencesError;
    public final ImageView ivOccurrencesRight;
    public final ImageView ivRepeatRight;
    public final ImageView ivSubjectError;
    public final ImageView ivSubjectRight;
    public final ImageView ivTeachersRight;
    public final ImageView ivTimeArrowStartEnd;
    public final ImageView ivTimeError;
    public final LinearLayoutCompat llOccurrence;
    /**
     * Typed NestedScrollView, so callers can use its scrolling methods directly without casting.
     */
    public final NestedScrollView scrollView;
    /**
     * Typed MaterialSwitch. It is the only compound-button field in this binding.
     */
    public final MaterialSwitch swSubject;
    public final TextView tvColor;
    public final TextView tvDate;
    public final TextView tvDay;
    public final TextView tvDayLabel;
    public final TextView tvOccurrencesCount;
    public final TextView tvOccurrencesLabel;
    public final TextView tvOccurrencesSubtitle;
    public final TextView tvRepeat;
    public final TextView tvSubject;
    public final TextView tvTeachers;
    public final TextView tvTeachersLabel;
    public final TextView tvTimeEnd;
    public final TextView tvTimeLabel;
    public final TextView tvTimeStart;
    public final TextView tvWeek;
    public final TextView txtRepeatLabel;
    public final TextView txtSubjectLabel;
    /**
     * Declared as plain View with no cast in bind, so any view class under that id binds without a
     * ClassCastException.
     */
    public final View vElevation;
    /**
     * Typed LinearLayout, so the layout must keep a LinearLayout or a subclass of it under this
     * id.
     */
    public final LinearLayout vFocus;
    /**
     * Private, so only bind calls it. Many parameters share a type; for example, eighteen are
     * TextView. Swapping two arguments of the same type in the call in bind would still compile
     * and would silently wire a field to the wrong view, so the argument order there must follow
     * this parameter list exactly.
     */
    private FragmentAddTimetableBinding(
        ConstraintLayout rootView,
        ConstraintLayout btAddMultiple,
        LinearLayoutCompat btColor,
        ConstraintLayout btDay,
        ConstraintLayout btOccurrences,
        ConstraintLayout btSubject,
        ConstraintLayout btTime,
        ConstraintLayout btnAddFromExisting,
        ConstraintLayout btnColorInner,
        ConstraintLayout btnRepeat,
        ConstraintLayout btnRoom,
        ConstraintLayout btnTeachers,
        MaterialCardView cvDate,
        MaterialCardView cvDay,
        FrameLayout cvNote,
        MaterialCardView cvTimeEnd,
        MaterialCardView cvTimeStart,
        MaterialCardView cvWeek,
        EditText etNote,
        EditText etRoom,
        EditText etSubject,
        ImageView ivAddMultipleRight,
        AppCompatImageView ivColor,
        ImageView ivColorRight,
        ImageView ivDayError,
        ImageView ivOccurrencesError,
        ImageView ivOccurrencesRight,
        ImageView ivRepeatRight,
        ImageView ivSubjectError,
        ImageView ivSubjectRight,
        ImageView ivTeachersRight,
        ImageView ivTimeArrowStartEnd,
        ImageView ivTimeError,
        LinearLayoutCompat llOccurrence,
        NestedScrollView scrollView,
        MaterialSwitch swSubject,
        TextView tvColor,
        TextView tvDate,
        TextView tvDay,
        TextView tvDayLabel,
        TextView tvOccurrencesCount,
        TextView tvOccurrencesLabel,
        TextView tvOccurrencesSubtitle,
        TextView tvRepeat,
        TextView tvSubject,
        TextView tvTeachers,
        TextView tvTeachersLabel,
        TextView tvTimeEnd,
        TextView tvTimeLabel,
        TextView tvTimeStart,
        TextView tvWeek,
        TextView txtRepeatLabel,
        TextView txtSubjectLabel,
        View vElevation,
        LinearLayout vFocus
    ) {
        // Assigns each argument to the field of the same name. bind passes only non-null views, so
        // every field is non-null in any instance it returns.
        this.rootView = rootView;
        this.btAddMultiple = btAddMultiple;
        this.btColor = btColor;
        this.btDay = btDay;
        this.btOccurrences = btOccurrences;
        this.btSubject = btSubject;
        this.btTime = btTime;
        this.btnAddFromExisting = btnAddFromExisting;
        this.btnColorInner = btnColorInner;
        this.btnRepeat = btnRepeat;
        this.btnRoom = btnRoom;
        this.btnTeachers = btnTeachers;
        this.cvDate = cvDate;
        this.cvDay = cvDay;
        this.cvNote = cvNote;
        this.cvTimeEnd = cvTimeEnd;
        this.cvTimeStart = cvTimeStart;
        this.cvWeek = cvWeek;
        this.etNote = etNote;
        this.etRoom = etRoom;
        this.etSubject = etSubject;
        this.ivAddMultipleRight = ivAddMultipleRight;
        this.ivColor = ivColor;
        this.ivColorRight = ivColorRight;
        this.ivDayError = ivDayError;
        this.ivOccurrencesError = ivOccurrencesError;
        this.ivOccurrencesRight = ivOccurrencesRight;
        this.ivRepeatRight = ivRepeatRight;
        this.ivSubjectError = ivSubjectError;
        this.ivSubjectRight = ivSubjectRight;
        this.ivTeachersRight = ivTeachersRight;
        this.ivTimeArrowStartEnd = ivTimeArrowStartEnd;
        this.ivTimeError = ivTimeError;
        this.llOccurrence = llOccurrence;
        this.scrollView = scrollView;
        this.swSubject = swSubject;
        this.tvColor = tvColor;
        this.tvDate = tvDate;
        this.tvDay = tvDay;
        this.tvDayLabel = tvDayLabel;
        this.tvOccurrencesCount = tvOccurrencesCount;
        this.tvOccurrencesLabel = tvOccurrencesLabel;
        this.tvOccurrencesSubtitle = tvOccurrencesSubtitle;
        this.tvRepeat = tvRepeat;
        this.tvSubject = tvSubject;
        this.tvTeachers = tvTeachers;
        this.tvTeachersLabel = tvTeachersLabel;
        this.tvTimeEnd = tvTimeEnd;
        this.tvTimeLabel = tvTimeLabel;
        this.tvTimeStart = tvTimeStart;
        this.tvWeek = tvWeek;
        this.txtRepeatLabel = txtRepeatLabel;
        this.txtSubjectLabel = txtSubjectLabel;
        this.vElevation = vElevation;
        this.vFocus = vFocus;
    }
    /**
     * Returns the ConstraintLayout given to bind, which is the top view of the inflated layout. It
     * is the view a caller adds to a hierarchy, while the public fields are its descendants.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
    /**
     * Inflates the layout and binds it in one call. When attachToParent is true, parent must be
     * non-null, because parent.addView is called on it directly and a null parent throws
     * NullPointerException there.
     */
    public static FragmentAddTimetableBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view itself. With true,
        // LayoutInflater returns the parent instead of the inflated root, and bind needs the
        // layout's own ConstraintLayout root. A non-null parent still lets the inflater build
        // layout params that suit that parent.
        View view = inflater.inflate(zalbevik.android.gradehelper.R.layout.fragment_add_timetable, parent, false);
        // Attaching is done here by hand after inflating, so the returned binding always wraps the
        // inflated root, whether or not the view is added to parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView, so by the time its lookups run, the view may already be
        // attached to parent.
        return FragmentAddTimetableBinding.bind(view);
    }
    /**
     * The lookups search below rootView through ViewBindings.findChildViewById, which looks in the
     * root's descendants rather than matching rootView itself. rootView must be a
     * ConstraintLayout, since it is cast to that type only after every child has been found. A
     * root of another type therefore fails with ClassCastException, not with the missing-view
     * message.
     */
    public static FragmentAddTimetableBinding bind(View rootView) {
        // Holds the id currently being looked up. Because it is declared outside the labelled
        // block, it still holds that id after a break, and the code after the block reads it to
        // build the error message.
        int id;
        // Every child view is required; the first missing one leaves the block with its id set.
        missingId: {
            // Each step assigns id before searching, so a break always leaves id naming the lookup
            // that failed. For example, if bt_add_multiple and bt_color are found but bt_day is
            // not, id holds R.id.bt_day when the block exits, and the message names bt_day.
            id = zalbevik.android.gradehelper.R.id.bt_add_multiple;
            ConstraintLayout btAddMultiple = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btAddMultiple == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.bt_color;
            // The cast runs before the null check. A null result casts without error and then
            // breaks out. A view of a different class under bt_color throws ClassCastException
            // here, before any later id is checked.
            LinearLayoutCompat btColor = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (btColor == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.bt_day;
            ConstraintLayout btDay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btDay == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.bt_occurrences;
            ConstraintLayout btOccurrences = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btOccurrences == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.bt_subject;
            ConstraintLayout btSubject = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btSubject == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.bt_time;
            ConstraintLayout btTime = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btTime == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.btn_add_from_existing;
            ConstraintLayout btnAddFromExisting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnAddFromExisting == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.btn_color_inner;
            ConstraintLayout btnColorInner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnColorInner == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.btn_repeat;
            ConstraintLayout btnRepeat = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnRepeat == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.btn_room;
            ConstraintLayout btnRoom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnRoom == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.btn_teachers;
            ConstraintLayout btnTeachers = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnTeachers == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_date;
            MaterialCardView cvDate = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvDate == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_day;
            MaterialCardView cvDay = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvDay == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_note;
            // Cast to FrameLayout, which matches the type of the cvNote field rather than the
            // MaterialCardView type of its cv siblings.
            FrameLayout cvNote = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cvNote == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_time_end;
            MaterialCardView cvTimeEnd = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvTimeEnd == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_time_start;
            MaterialCardView cvTimeStart = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvTimeStart == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.cv_week;
            MaterialCardView cvWeek = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cvWeek == null) {
                break missingId;
            }
            // The id names here mix underscore and camel-case styles, such as etNote and
            // et_subject. Each lookup must use the exact resource name declared in the layout.
            id = zalbevik.android.gradehelper.R.id.etNote;
            EditText etNote = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etNote == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.etRoom;
            EditText etRoom = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etRoom == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.et_subject;
            EditText etSubject = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etSubject == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_add_multiple_right;
            ImageView ivAddMultipleRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAddMultipleRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_color;
            // Cast to AppCompatImageView, so the view under iv_color must be that class or a
            // subclass of it, or this line throws ClassCastException.
            AppCompatImageView ivColor = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivColor == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_color_right;
            ImageView ivColorRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivColorRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_day_error;
            ImageView ivDayError = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDayError == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_occurrences_error;
            ImageView ivOccurrencesError = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivOccurrencesError == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_occurrences_right;
            ImageView ivOccurrencesRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivOccurrencesRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_repeat_right;
            ImageView ivRepeatRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRepeatRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_subject_error;
            ImageView ivSubjectError = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSubjectError == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_subject_right;
            ImageView ivSubjectRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSubjectRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_teachers_right;
            ImageView ivTeachersRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTeachersRight == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_time_arrow_start_end;
            ImageView ivTimeArrowStartEnd = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTimeArrowStartEnd == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.iv_time_error;
            ImageView ivTimeError = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTimeError == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.ll_occurrence;
            // Cast to LinearLayoutCompat. A layout change to a plain LinearLayout here would make
            // this cast fail.
            LinearLayoutCompat llOccurrence = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llOccurrence == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.scrollView;
            // Looked up under the id scrollView, which matches the field name. A rename in the
            // layout must be matched both here and in the field.
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.swSubject;
            // Cast to MaterialSwitch. A plain SwitchCompat or another switch class under this id
            // fails the cast.
            MaterialSwitch swSubject = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
            if (swSubject == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_color;
            TextView tvColor = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvColor == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_date;
            TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_day;
            TextView tvDay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_day_label;
            TextView tvDayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDayLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_occurrences_count;
            TextView tvOccurrencesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOccurrencesCount == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_occurrences_label;
            TextView tvOccurrencesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOccurrencesLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_occurrences_subtitle;
            TextView tvOccurrencesSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOccurrencesSubtitle == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_repeat;
            TextView tvRepeat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRepeat == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_subject;
            TextView tvSubject = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubject == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_teachers;
            TextView tvTeachers = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTeachers == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_teachers_label;
            TextView tvTeachersLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTeachersLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_time_end;
            TextView tvTimeEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeEnd == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_time_label;
            TextView tvTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_time_start;
            TextView tvTimeStart = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeStart == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.tv_week;
            TextView tvWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.txt_repeat_label;
            TextView txtRepeatLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtRepeatLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.txt_subject_label;
            TextView txtSubjectLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSubjectLabel == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.vElevation;
            // No cast, so this lookup fails only when nothing in the hierarchy has the vElevation
            // id.
            View vElevation = ViewBindings.findChildViewById(rootView, id);
            if (vElevation == null) {
                break missingId;
            }
            id = zalbevik.android.gradehelper.R.id.vFocus;
            // This is the last required lookup. Reaching the return below means all 54 children
            // were found and cast successfully.
            LinearLayout vFocus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vFocus == null) {
                break missingId;
            }
            // rootView is cast to ConstraintLayout only at this point, after every child lookup
            // has passed. The argument order must follow the constructor's parameter list, as many
            // neighbouring arguments share a type.
            return new FragmentAddTimetableBinding((ConstraintLayout) rootView, btAddMultiple, btColor,
                    btDay, btOccurrences, btSubject, btTime, btnAddFromExisting,
                    btnColorInner, btnRepeat, btnRoom, btnTeachers, cvDate, cvDay,
                    cvNote, cvTimeEnd, cvTimeStart, cvWeek, etNote, etRoom,
                    etSubject, ivAddMultipleRight, ivColor, ivColorRight, ivDayError, ivOccurrencesError,
                    ivOccurrencesRight, ivRepeatRight, ivSubjectError, ivSubjectRight, ivTeachersRight, ivTimeArrowStartEnd,
                    ivTimeError, llOccurrence, scrollView, swSubject, tvColor, tvDate,
                    tvDay, tvDayLabel, tvOccurrencesCount, tvOccurrencesLabel, tvOccurrencesSubtitle, tvRepeat,
                    tvSubject, tvTeachers, tvTeachersLabel, tvTimeEnd, tvTimeLabel, tvTimeStart,
                    tvWeek, txtRepeatLabel, txtSubjectLabel, vElevation, vFocus);
        }
        // Reached only through a break, with id set to the failed lookup. getResourceName turns
        // the integer into the full resource name of the form package:id/entry, so the message
        // shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly filled binding. The
        // message is the fixed prefix followed by the resource name, for example ending in
        // id/bt_day when bt_day was the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
