/*
 * Builds, but does not show, a details dialog for one mark held in a Bundle. The fields are filled
 * in the show listener, once the custom view exists, from the Subject, Mark, Weight, Note, Term,
 * Date and Type keys. Mode 0 wires an edit button, which opens EditActivity tagged T1 = "Mark",
 * and a delete button, which asks for confirmation and then calls the listener. Mode 1 hides these
 * controls. The caller must call show() on the result.
 */
package zalbevik.android.gradehelper.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Teachers.TeacherUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class MarkDialog {
    public static MaterialDialog createInstance(final Context context, final int mode, final Bundle item, final OnDeleteButtonClickedListener<Bundle> listener){
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_details_v2, false)
                .backgroundColor(Color.parseColor("#fafafa"))
                .negativeText(R.string.label_close)
                .negativeColor(Color.parseColor("#757575"))
                .build();

        // The details dialog is dismissed before the editor opens, and the editor gets a copy of
        // the mark bundle.
        View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(context, EditActivity.class);
                Bundle extras = new Bundle(item);
                extras.putString("T1", "Mark");
                i.putExtras(extras);
                context.startActivity(i);
            }
        };

        // Closes the details dialog and asks for confirmation; the listener gets the original item
        // only when the positive button is pressed.
        View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new MaterialDialog.Builder(context)
                        .title(context.getString(R.string.marks_fragment_dialog_delete_mark))
                        .content(R.string.marks_fragment_dialog_delete_mark_content)
                        .positiveText(context.getString(R.string.label_delete))
                        .negativeText(context.getString(R.string.label_cancel))
                        .autoDismiss(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                listener.onDeleteButtonClicked(item);
                            }
                        }).show();
            }
        };

        if(dialog.getCustomView() != null){
            // Removes the custom view's padding.
            dialog.getCustomView().setPadding(0, 0, 0, 0);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog d = (Dialog) dialogInterface;
                Locale curLocale = MyApplication.getLocale(context);

                String subject = item.getString("Subject", "");
                String mark = item.getString("Mark", "");
                // Always gets a percent sign, e.g. "50" becomes "50%".
                String weight = item.getString("Weight", "") + "%";
                String note = item.getString("Note", "");
                String teacher = TeacherUtils.getFormattedTeachers(context, subject);
                String term = String.format("%s %s", MarksUtils.ordinal(item.getInt("Term"), curLocale), context.getString(R.string.label_term));
                String date = item.getString("Date");
                String type;

                //Show formatted date
                try{
                    // Converts the SQL-format date to the long date style of the app locale; on a
                    // parse error or a null date the raw value is kept.
                    Date tmp = DateUtils.getSQLDateFormat().parse(date);
                    date = DateFormat.getDateInstance(DateFormat.LONG, curLocale).format(tmp);
                } catch (ParseException | NullPointerException e) {}

                //Get mark type
                switch (item.getString("Type", "")){
                    // Type keys are matched exactly; any other value, empty included, shows the
                    // "other" label.
                    case "Scritto":
                        type = context.getString(R.string.label_written);
                        break;
                    case "Orale":
                        type = context.getString(R.string.label_oral);
                        break;
                    case "Pratico":
                        type = context.getString(R.string.label_practical);
                        break;
                    default:
                        type = context.getString(R.string.label_other);
                }

                //Get grade
                String grade = null;
                // The stored mark is turned into a display grade by the app's GradeHelper; with no
                // helper or an error the field shows "-".
                try {
                    GradeHelper helper = MyApplication.getGradeHelper(context);
                    if(helper != null)
                        grade = helper.getGrade(mark);
                } catch (Exception e) {}

                ((TextView)d.findViewById(R.id.ddTerm)).setText(term);
                ((TextView)d.findViewById(R.id.ddSubject)).setText(subject.isEmpty() ? "-" : subject);
                ((TextView)d.findViewById(R.id.ddMark)).setText(grade == null? "-" : grade);
                ((TextView)d.findViewById(R.id.ddWeight)).setText(weight.isEmpty() ? "-" : weight);
                ((TextView)d.findViewById(R.id.ddType)).setText(type);
                ((TextView)d.findViewById(R.id.ddNote)).setText(note.isEmpty() ? "-" : note);
                ((TextView)d.findViewById(R.id.ddDate)).setText(date);
                ((TextView)d.findViewById(R.id.ddTeacher)).setText(teacher.isEmpty() ? "-" : teacher);

                //Edit and delete buttons listeners
                Button btEdit = (Button) d.findViewById(R.id.btEdit);
                Button btDelete = (Button) d.findViewById(R.id.btDelete);

                // Mode 1 hides the whole controls view, so neither button listener is set.
                switch (mode){
                    case 0:
                        btEdit.setOnClickListener(editClickListener);
                        btDelete.setOnClickListener(deleteClickListener);
                        break;
                    case 1:
                        d.findViewById(R.id.vControls).setVisibility(View.GONE);
                        break;
                }

                // Below API 21, both buttons get the Roboto Medium typeface.
                if (Build.VERSION.SDK_INT < 21) {
                    btEdit.setTypeface(Fontutils.robotoMedium(context));
                    btDelete.setTypeface(Fontutils.robotoMedium(context));
                }
            }
        });
        return dialog;
    }


    /**
     * Called with the mark bundle after deletion is confirmed.
     */
    public interface OnDeleteButtonClickedListener<T> {
        void onDeleteButtonClicked(T item);
    }
}
