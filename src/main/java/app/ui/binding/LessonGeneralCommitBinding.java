/*
 * Holds direct references to every view on the lesson form's first page, so callers can skip
 * repeated lookups. inflate builds the layout, attaches it to the parent if asked, and passes the
 * root to bind. bind finds each id in a fixed order, and the private constructor casts the array
 * slots, in that same order, into typed fields. The id array and the constructor indices must stay
 * in step. Slot 0 is the root itself, which is exposed both as scrollView and through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

/**
 * Views of the lesson form's first page (fragment_lesson_general_commit), written from the ones
 * zalbevik.android.gradehelper.commit.LessonGeneralCommitFragment uses; bind fails on a missing one.
 */
public final class LessonGeneralCommitBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View focusHolder;

  @NonNull
  public final LinearLayout btSubject;

  @NonNull
  public final View subjectIndicator;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final SwitchCompat switchSubject;

  @NonNull
  public final TextView tvSubjectError;

  @NonNull
  public final LinearLayout subjectDetails;

  @NonNull
  public final LinearLayout btnAddFromExisting;

  @NonNull
  public final LinearLayout btnColorInner;

  @NonNull
  public final LinearLayout btnColor;

  @NonNull
  public final View vColor;

  @NonNull
  public final TextView tvColorError;

  @NonNull
  public final LinearLayout btnRepeat;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final LinearLayout btTime;

  @NonNull
  public final LinearLayout layoutSingleOccurrence;

  @NonNull
  public final LinearLayout btDay;

  @NonNull
  public final LinearLayout btnDay;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final LinearLayout btnWeek;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final LinearLayout btnDate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final LinearLayout btnStartTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final LinearLayout btnEndTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvTimeError;

  @NonNull
  public final LinearLayout btOccurrences;

  @NonNull
  public final TextView tvOccurrencesCount;

  @NonNull
  public final TextView tvOccurrencesDays;

  @NonNull
  public final TextView tvOccurrencesError;

  @NonNull
  public final LinearLayout btAddMultiple;

  @NonNull
  public final LinearLayout btnRoom;

  @NonNull
  public final EditText etRoom;

  @NonNull
  public final TextView tvRoomError;

  @NonNull
  public final LinearLayout btnTeachers;

  @NonNull
  public final TextView tvTeachers;

  @NonNull
  public final LinearLayout cvNote;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final TextView errorText;

  /**
   * Each index matches the position of its id in bind's array. For example, views[5] comes from
   * R.id.et_title and is cast to EditText. Reordering one side without the other puts a view in
   * the wrong field or throws ClassCastException.
   */
  private LessonGeneralCommitBinding(@NonNull NestedScrollView rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // The same object as rootView, because bind stores the root in slot 0 instead of searching for
    // scroll_view.
    this.scrollView = (NestedScrollView) views[0];
    this.focusHolder = views[1];
    this.btSubject = (LinearLayout) views[2];
    this.subjectIndicator = views[3];
    this.tvSubject = (TextView) views[4];
    this.etTitle = (EditText) views[5];
    this.switchSubject = (SwitchCompat) views[6];
    this.tvSubjectError = (TextView) views[7];
    this.subjectDetails = (LinearLayout) views[8];
    this.btnAddFromExisting = (LinearLayout) views[9];
    this.btnColorInner = (LinearLayout) views[10];
    this.btnColor = (LinearLayout) views[11];
    this.vColor = views[12];
    this.tvColorError = (TextView) views[13];
    this.btnRepeat = (LinearLayout) views[14];
    this.tvRepeat = (TextView) views[15];
    this.btTime = (LinearLayout) views[16];
    this.layoutSingleOccurrence = (LinearLayout) views[17];
    this.btDay = (LinearLayout) views[18];
    this.btnDay = (LinearLayout) views[19];
    this.tvDay = (TextView) views[20];
    this.btnWeek = (LinearLayout) views[21];
    this.tvWeek = (TextView) views[22];
    this.btnDate = (LinearLayout) views[23];
    this.tvDate = (TextView) views[24];
    this.btnStartTime = (LinearLayout) views[25];
    this.tvStartTime = (TextView) views[26];
    this.btnEndTime = (LinearLayout) views[27];
    this.tvEndTime = (TextView) views[28];
    this.tvTimeError = (TextView) views[29];
    this.btOccurrences = (LinearLayout) views[30];
    this.tvOccurrencesCount = (TextView) views[31];
    this.tvOccurrencesDays = (TextView) views[32];
    this.tvOccurrencesError = (TextView) views[33];
    this.btAddMultiple = (LinearLayout) views[34];
    this.btnRoom = (LinearLayout) views[35];
    this.etRoom = (EditText) views[36];
    this.tvRoomError = (TextView) views[37];
    this.btnTeachers = (LinearLayout) views[38];
    this.tvTeachers = (TextView) views[39];
    this.cvNote = (LinearLayout) views[40];
    this.etNote = (EditText) views[41];
    this.errorText = (TextView) views[42];
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonGeneralCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the call returns the layout's own root rather
    // than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_lesson_general_commit, parent, false);
    // Attaching requires a non-null parent; with attachToParent true and a null parent, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonGeneralCommitBinding bind(@NonNull View rootView) {
    // The order of this array defines the constructor's indices: 43 ids, from scroll_view at 0 to
    // error_text at 42.
    int[] ids = {R.id.scroll_view, R.id.focus_holder, R.id.bt_subject, R.id.subject_indicator, R.id.tv_subject, R.id.et_title, R.id.switch_subject, R.id.tv_subject_error, R.id.subject_details, R.id.btn_add_from_existing, R.id.btn_color_inner, R.id.btn_color, R.id.v_color, R.id.tv_color_error, R.id.btn_repeat, R.id.tv_repeat, R.id.bt_time, R.id.layout_single_occurrence, R.id.bt_day, R.id.btn_day, R.id.tv_day, R.id.btn_week, R.id.tv_week, R.id.btn_date, R.id.tv_date, R.id.btn_start_time, R.id.tv_start_time, R.id.btn_end_time, R.id.tv_end_time, R.id.tv_time_error, R.id.bt_occurrences, R.id.tv_occurrences_count, R.id.tv_occurrences_days, R.id.tv_occurrences_error, R.id.bt_add_multiple, R.id.btn_room, R.id.et_room, R.id.tv_room_error, R.id.btn_teachers, R.id.tv_teachers, R.id.cv_note, R.id.et_note, R.id.error_text};
    View[] views = new View[ids.length];
    // The root fills slot 0 without a lookup, and the loop starts at 1, so R.id.scroll_view is
    // never searched and the root itself must be the scroll view.
    views[0] = rootView;
    for (int index = 1; index < ids.length; index++) {
      // Searches only the root's descendants, by id.
      views[index] = ViewBindings.findChildViewById(rootView, ids[index]);
      if (views[index] == null) {
        // Names the first missing id by its resource name and stops there, so later ids are not
        // checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[index])));
      }
    }
    // Throws ClassCastException if the layout's root is not a NestedScrollView.
    return new LessonGeneralCommitBinding((NestedScrollView) rootView, views);
  }
}
