/*
 * Builds a detail dialog for one subject that shows its grade count, name, room, teachers and
 * note, with Edit and Delete actions reported through Callback. The details dialog and a second
 * confirmation dialog are both created in createInstance, but the views are filled only when the
 * details dialog is shown, through its show listener. Edit closes the details and calls onEdit at
 * once. Delete closes the details and opens the confirmation, and only its positive button calls
 * onDelete. The caller still has to show the returned dialog.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.teachers.TeacherUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.Locale;

public class SubjectDialog {

    /**
     * Receives the user's choice. Both methods get the same subject instance that was passed to
     * createInstance.
     */
    public interface Callback {
        void onEdit(@NonNull Subject subject);
        void onDelete(@NonNull Subject subject);
    }

    /**
     * A null gradesCount shows "-" as the count. A null callback leaves Edit and Delete only
     * closing dialogs.
     */
    public static MaterialDialog createInstance(@NonNull final Context context, @NonNull final Subject subject, @Nullable Integer gradesCount, @Nullable final Callback callback)
    {
        // Init dialog
        final MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_subject_details, null, false, false, false, false)
                .negativeButton(R.string.label_close, null, null);
        // Tints the Close button text a fixed opaque grey, given as an ARGB colour.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(0xff757575);

        // Init secondary dialog (deletion dialog)
        final  MaterialDialog deleteDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.subjects_dialog_delete_subject, null)
                .message(R.string.subjects_dialog_delete_subject_details, null, null)
                .negativeButton(R.string.label_cancel, null, null)
                .positiveButton(R.string.label_delete, null, d -> {
                        // The confirmation's positive button is the only path to onDelete, so a
                        // subject is reported deleted only after the user confirms twice.
                        if(callback != null){
                            callback.onDelete(subject);
                        }
                        // Kotlin lambdas called from Java must return Unit explicitly.
                        return kotlin.Unit.INSTANCE;
                });

        // Guarded because the custom view lookup is checked for null. When it is present, its
        // padding is cleared to zero on all sides.
        if (DialogCustomViewExtKt.getCustomView(dialog) != null) {
            DialogCustomViewExtKt.getCustomView(dialog).setPadding(0, 0, 0, 0);
        }

        // Views are looked up and filled each time the dialog is shown, so every showing reads the
        // subject's current room, note and teachers.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final Dialog dialog = (Dialog)d;
                TextView tvCount = (TextView)dialog.findViewById(R.id.tvCount);
                TextView tvSubject = (TextView)dialog.findViewById(R.id.tvSubject);
                TextView tvRoom = (TextView)dialog.findViewById(R.id.tvRoom);
                TextView tvTeacher = (TextView)dialog.findViewById(R.id.tvTeacher);
                TextView tvNote = (TextView)dialog.findViewById(R.id.tvNote);
                Button btEdit = (Button)dialog.findViewById(R.id.btEdit);
                Button btDelete = (Button)dialog.findViewById(R.id.btDelete);

                Locale locale = MyApplication.getLocale(context);
                // Flag 1 marks subjects that come from a service
                boolean fromService = subject.hasFlag(1);
                String count;
                // Chooses singular or plural wording. A gradesCount of 1 gives "1" plus the
                // singular string, while 0 or 3 use the plural string.
                if(gradesCount != null)
                    count = String.format(locale, "%d %s", gradesCount, context.getString(gradesCount != 1 ? R.string.subjects_fragment_grades : R.string.subjects_fragment_grade));
                else count = "-";
                String room = subject.getRoom();
                String note = subject.getNote();
                String teacher = TeacherUtils.getFormattedTeachers(context, subject, TeacherUtils.Mode.CLASSIC);

                tvCount.setText(count);
                tvSubject.setText(subject.getName());
                // Empty room, teacher or note text is replaced by "-" so no row is blank. The
                // values must be non-null here, since isEmpty is called without a check.
                if(room.isEmpty()) room = "-";
                tvRoom.setText(room);
                if(teacher.isEmpty()) teacher = "-";
                tvTeacher.setText(teacher);
                if(note.isEmpty()) note = "-";
                tvNote.setText(note);

                btEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses first, so the details dialog is already closed when the caller
                        // reacts to onEdit.
                        dialog.dismiss();
                        if(callback != null){
                            callback.onEdit(subject);
                        }
                    }
                });
                // Subjects carrying flag 1 cannot be deleted here. The button is disabled, dimmed
                // to 40% opacity and never gets a click listener.
                if(fromService) {
                    btDelete.setEnabled(false);
                    btDelete.setAlpha(0.4f);
                } else {
                    btDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Swaps the details for the confirmation dialog, which defers onDelete
                            // until the user confirms.
                            dialog.dismiss();
                            deleteDialog.show();
                        }
                    });
                }

                // Below Lollipop (API 21), the two buttons get the medium typeface from FontUtils
                // set explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                    btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                }
            }
        });

        // Returned unshown, with its content filled in later by the show listener.
        return dialog;
    }

}
