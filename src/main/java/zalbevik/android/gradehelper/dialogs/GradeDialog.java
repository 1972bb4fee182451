/*
 * Builds a detail dialog for one grade: the dialog, its close button and two click listeners are
 * set up at once, but the custom view's fields are filled only in the show listener, once its
 * views can be found in the shown dialog. The edit listener closes the dialog and starts
 * EditActivity with the grade's bundle. The delete listener closes it and opens a confirmation
 * dialog that passes the grade to the optional callback. Both listeners are attached only when the
 * grade lacks flag 1; otherwise the whole controls row is hidden.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.teachers.TeacherUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale;

import java.text.DateFormat;
import java.util.Locale;

public class GradeDialog {

    /**
     * The item is delivered only after the user confirms in the second, confirmation dialog, not
     * on the first press of the delete button.
     */
    public interface Callback<T>{
        void onDeleteButtonClicked(T item);
    }

    /**
     * Create new MaterialDialog that will contain all grade's details along with edit and delete buttons.
     * @param context   The context
     * @param item      The grade to show
     * @param callback  The optional callback for delete button
     * @return The dialog instance
     */
    public static MaterialDialog createInstance(@NonNull final Context context, @NonNull final Grade item, @Nullable final Callback<Grade> callback){
        // The custom layout is R.layout.dialog_details with all four boolean options false; the
        // close button is given no handler, so it only closes the dialog.
        final MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_details, null, false, false, false, false)
                .negativeButton(R.string.label_close, null, null);
        // Overrides the close button's text colour with a fixed colour parsed from a hex string.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#757575"));

        View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details dialog is closed before the editor starts; the editor receives the
                // grade's own bundle plus a "T1" entry set to "Mark".
                dialog.dismiss();
                // Open edit dialog
                Intent i = new Intent(context, EditActivity.class);
                Bundle extras = item.toBundle();
                extras.putString("T1", "Mark");
                i.putExtras(extras);
                context.startActivity(i);
            }
        };

        View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details dialog is closed before the confirmation opens, so cancelling the
                // confirmation leaves nothing on screen.
                dialog.dismiss();
                // Open delete dialog
                new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(null, context.getString(R.string.marks_fragment_dialog_delete_mark))
                        .message(R.string.marks_fragment_dialog_delete_mark_content, null, null)
                        .negativeButton(null, context.getString(R.string.label_cancel), null)
                        .positiveButton(null, context.getString(R.string.label_delete), d -> {
                                // With a null callback, confirming only closes the dialog; the
                                // Kotlin lambda has to return Unit either way.
                                if (callback != null){
                                    callback.onDeleteButtonClicked(item);
                                }
                                return kotlin.Unit.INSTANCE;
                        })
                        .show();
            }
        };

        // Remove padding of the custom view
        if (DialogCustomViewExtKt.getCustomView(dialog) != null){
            DialogCustomViewExtKt.getCustomView(dialog).setPadding(0, 0, 0, 0);
        }

        // The layout's views are looked up through the shown Dialog, so every field is filled
        // here, each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //Initialization
                Dialog d = (Dialog) dialogInterface;

                TextView tvTerm = (TextView) d.findViewById(R.id.tvTerm);
                TextView tvSubject = (TextView) d.findViewById(R.id.tvSubject);
                TextView tvGrade = (TextView) d.findViewById(R.id.tvGrade);
                TextView tvWeight = (TextView) d.findViewById(R.id.tvWeight);
                TextView tvType = (TextView) d.findViewById(R.id.tvType);
                TextView tvNote = (TextView) d.findViewById(R.id.tvNote);
                TextView tvDate = (TextView) d.findViewById(R.id.tvDate);
                TextView tvTeacher = (TextView) d.findViewById(R.id.tvTeacher);

                Button btEdit = (Button) d.findViewById(R.id.btEdit);
                Button btDelete = (Button) d.findViewById(R.id.btDelete);

                // This locale drives the ordinal term label, the weight format and the long date
                // format below.
                Locale locale = MyApplication.getLocale(context);

                GradeScale helper = MyApplication.Companion.getOrCreateGradeHelper(context);

                // The term number becomes an ordinal from MarksUtils followed by the localised
                // term label.
                String term = String.format("%s %s", MarksUtils.ordinal(item.getTerm(), locale), context.getString(R.string.label_term));
                // The weight is truncated to int and followed by a space and a literal percent
                // sign, so a weight of 50.7 shows as "50 %".
                String weight = String.format(locale, "%d %%", (int) item.getWeight());
                String grade = null;
                String note = item.getNote();
                String teacher = TeacherUtils.getFormattedTeachers(context, item.getSubject());
                String type;

                // Any type other than written, oral or practical gets the "other" label.
                switch (item.getType()){
                    case WRITTEN: type = context.getString(R.string.label_written); break;
                    case ORAL: type = context.getString(R.string.label_oral); break;
                    case PRACTICAL: type = context.getString(R.string.label_practical); break;
                    default: type = context.getString(R.string.label_other);
                }

                // Get the grade label
                if (helper != null){
                    try{
                        // The stored value is a percentage that the scale turns into its grade
                        // label; with no scale, or if the conversion throws, grade stays null and
                        // shows as "-".
                        grade = helper.getGradeFromPercentage(item.getGrade());
                    }
                    catch (Exception e){
                        grade = null;
                    }
                }

                tvTerm.setText(term);
                tvSubject.setText(item.getSubject());
                tvGrade.setText(grade != null ? grade : "-");
                tvWeight.setText(weight);
                tvType.setText(type);
                // An empty note and an empty teacher string both show as "-"; getNote must not
                // return null here.
                tvNote.setText(note.isEmpty() ? "-" : note);
                tvDate.setText(DateFormat.getDateInstance(DateFormat.LONG, locale).format(item.getDate()));
                tvTeacher.setText(teacher.isEmpty() ? "-" : teacher);

                // Handle "edit" and "delete" controls
                if (item.hasFlag(1)){
                    // Flagged grade, hide edit and delete buttons
                    d.findViewById(R.id.vControls).setVisibility(View.GONE);
                }
                else{
                    // Set listeners
                    btEdit.setOnClickListener(editClickListener);
                    btDelete.setOnClickListener(deleteClickListener);
                }

                // Apply Roboto Medium on pre-Lollipop devices
                if (Build.VERSION.SDK_INT < 21){
                    btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                    btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                }
            }
        });

        // The dialog comes back unshown; calling show() on it is what runs the fill-in listener
        // above.
        return dialog;
    }
}
