/*
 * Binds the lesson_bottom_sheet_dialog_fragment layout, exposing its ConstraintLayout root and 23
 * child views as final fields. Most children are named in sets sharing a word: a container, icon,
 * label and divider each for location, note and teachers, and a container, label and divider each
 * for delete and edit. Besides these there are a subject label and color image, a drag-handle
 * card, an edit icon button and a list. inflate builds the tree and calls bind, which looks up
 * every id in alphabetical id order and throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Lesson bottom sheet binding.
 */
public final class LessonBottomSheetBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnDelete;

  @NonNull
  public final ConstraintLayout btnEdit;

  /**
   * Bound from the id btn_edit_2, not from an id matching the field name; renaming either side
   * must keep that pairing.
   */
  @NonNull
  public final ImageButton btnEditIcon;

  @NonNull
  public final ConstraintLayout btnLocation;

  @NonNull
  public final ConstraintLayout btnNote;

  @NonNull
  public final ConstraintLayout btnTeachers;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivNote;

  @NonNull
  public final ImageView ivSubjectColor;

  @NonNull
  public final ImageView ivTeachers;

  @NonNull
  public final MaterialCardView mcvDragHandle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView txtDelete;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtSubject;

  @NonNull
  public final TextView txtTeachers;

  /**
   * The five divider fields are typed as plain View, so the layout may use any view class for them
   * without breaking the lookups.
   */
  @NonNull
  public final View viewDeleteDivider;

  @NonNull
  public final View viewEditDivider;

  @NonNull
  public final View viewLocationDivider;

  @NonNull
  public final View viewNoteDivider;

  @NonNull
  public final View viewTeachersDivider;

  /**
   * The argument order matches the lookup order in bind; many parameters share a type, so swapping
   * two of them in a call would still compile but would assign the wrong fields.
   */
  private LessonBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnDelete, @NonNull ConstraintLayout btnEdit,
      @NonNull ImageButton btnEditIcon, @NonNull ConstraintLayout btnLocation,
      @NonNull ConstraintLayout btnNote, @NonNull ConstraintLayout btnTeachers,
      @NonNull ImageView ivLocation, @NonNull ImageView ivNote, @NonNull ImageView ivSubjectColor,
      @NonNull ImageView ivTeachers, @NonNull MaterialCardView mcvDragHandle,
      @NonNull RecyclerView recycler, @NonNull TextView txtDelete, @NonNull TextView txtEdit,
      @NonNull TextView txtLocation, @NonNull TextView txtNote, @NonNull TextView txtSubject,
      @NonNull TextView txtTeachers, @NonNull View viewDeleteDivider, @NonNull View viewEditDivider,
      @NonNull View viewLocationDivider, @NonNull View viewNoteDivider,
      @NonNull View viewTeachersDivider) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnEditIcon = btnEditIcon;
    this.btnLocation = btnLocation;
    this.btnNote = btnNote;
    this.btnTeachers = btnTeachers;
    this.ivLocation = ivLocation;
    this.ivNote = ivNote;
    this.ivSubjectColor = ivSubjectColor;
    this.ivTeachers = ivTeachers;
    this.mcvDragHandle = mcvDragHandle;
    this.recycler = recycler;
    this.txtDelete = txtDelete;
    this.txtEdit = txtEdit;
    this.txtLocation = txtLocation;
    this.txtNote = txtNote;
    this.txtSubject = txtSubject;
    this.txtTeachers = txtTeachers;
    this.viewDeleteDivider = viewDeleteDivider;
    this.viewEditDivider = viewEditDivider;
    this.viewLocationDivider = viewLocationDivider;
    this.viewNoteDivider = viewNoteDivider;
    this.viewTeachersDivider = viewTeachersDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * An attachToParent of true requires a non-null parent, because addView is invoked on it.
   */
  public static LessonBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the sheet's own root, which bind needs;
    // parent only provides layout params.
    View view = inflater.inflate(R.layout.lesson_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LessonBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the code after the block can report it.
    int id;
    // Each step assigns id, looks it up and breaks on null, so only the first missing view in this
    // order is reported, even if several are absent.
    missingId: {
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

      // This id string differs from the field name it fills; see btnEditIcon.
      id = R.id.btn_edit_2;
      ImageButton btnEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnEditIcon == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ConstraintLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_note;
      ConstraintLayout btnNote = ViewBindings.findChildViewById(rootView, id);
      if (btnNote == null) {
        break missingId;
      }

      id = R.id.btn_teachers;
      ConstraintLayout btnTeachers = ViewBindings.findChildViewById(rootView, id);
      if (btnTeachers == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_subject_color;
      ImageView ivSubjectColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectColor == null) {
        break missingId;
      }

      id = R.id.iv_teachers;
      ImageView ivTeachers = ViewBindings.findChildViewById(rootView, id);
      if (ivTeachers == null) {
        break missingId;
      }

      id = R.id.mcv_drag_handle;
      MaterialCardView mcvDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (mcvDragHandle == null) {
        break missingId;
      }

      // The lookup searches only this root's tree, so views with the same id in other layouts do
      // not interfere.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      id = R.id.txt_location;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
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

      id = R.id.txt_teachers;
      TextView txtTeachers = ViewBindings.findChildViewById(rootView, id);
      if (txtTeachers == null) {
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

      id = R.id.view_location_divider;
      View viewLocationDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationDivider == null) {
        break missingId;
      }

      id = R.id.view_note_divider;
      View viewNoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteDivider == null) {
        break missingId;
      }

      id = R.id.view_teachers_divider;
      View viewTeachersDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTeachersDivider == null) {
        break missingId;
      }

      // All 23 lookups passed; the final cast requires a ConstraintLayout root.
      return new LessonBottomSheetBinding((ConstraintLayout) rootView, btnDelete, btnEdit,
          btnEditIcon, btnLocation, btnNote, btnTeachers, ivLocation, ivNote, ivSubjectColor,
          ivTeachers, mcvDragHandle, recycler, txtDelete, txtEdit, txtLocation, txtNote, txtSubject,
          txtTeachers, viewDeleteDivider, viewEditDivider, viewLocationDivider, viewNoteDivider,
          viewTeachersDivider);
    }
    // Example: if txt_note is missing, every lookup before it succeeded, id equals R.id.txt_note,
    // and getResourceName yields a name ending in id/txt_note for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
