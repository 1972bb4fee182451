/*
 * Builds MaterialDialog popups that show one homework, exam or, in the V2 builder, reminder entry,
 * with close, edit, delete and, for homework, completion actions. The older createInstance reads
 * fields from a Bundle, keyed by column names and holding dates in DateUtils' SQL format, while V2
 * reads typed Item models. In both paths the layout's views are looked up and filled inside an
 * OnShowListener. User actions are forwarded to an optional callback, which carries out the
 * delete, edit or completion work.
 */
package zalbevik.android.gradehelper.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDialog {

    /**
     * Type codes passed to delete in the Bundle-based dialog.
     */
    public static final int HOMEWORK = 0;
    public static final int EXAM = 1;
    /**
     * Select the branch that fills the Bundle-based dialog and are passed to edit; they share the
     * values 0 and 1 with the type codes above.
     */
    public static final int MODE_HOMEWORK = 0;
    public static final int MODE_EXAM = 1;



    /**
     * mode picks which Bundle keys are read. Any value other than the two MODE constants yields a
     * dialog with only the close button and the layout left as inflated.
     */
    public static MaterialDialog createInstance(final Context context, @NonNull final Bundle item, final int mode, @Nullable final EventDialogCallback listener) {
        MaterialDialog builder;
        MaterialDialog dialog;
        Locale locale = context.getResources().getConfiguration().locale;

        // The close button is given no click handler of its own.
        builder = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_event, null, false, false, false, false)
                .negativeButton(R.string.label_close, null, null);
        DialogActionExtKt.getActionButton(builder, WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#757575"));

        if (mode == MODE_HOMEWORK) {
            Date finished = null;
            try {
                // An absent, empty or unparseable "Finished" string leaves finished null, which is
                // treated as not yet done.
                finished = DateUtils.getSQLDateFormat().parse(item.getString("Finished", ""));
            } catch (ParseException ignored) {}

            // markDone is what the positive button requests. For an unfinished homework the label
            // is "done" and the listener receives true; for a finished one it is "not yet" and the
            // listener receives false. It is computed once, when the dialog is built.
            final boolean markDone = (finished == null);
            builder
                    .positiveButton(null, context.getString(markDone ? R.string.label_done : R.string.label_not_yet), d -> {
                            if (listener != null)
                                listener.setHomeworkDone(item.getInt("Id"), markDone);
                            return kotlin.Unit.INSTANCE;
                    });
            DialogActionExtKt.getActionButton(builder, WhichButton.POSITIVE).updateTextColor(Color.parseColor("#757575"));
        }

        dialog = builder;
        // The Bundle is read again here on every show, not taken from the values computed while
        // building.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dInterface) {
                View topBar;
                Button btDelete, btEdit;
                TextView tvDone, tvSubject, tvTitle, tvDate, tvNote, tvArchived;
                ImageView ivCheck;

                Dialog d = (Dialog) dInterface;
                topBar = d.findViewById(R.id.topBar);

                ivCheck = (ImageView) d.findViewById(R.id.ivCheck);
                tvDone = (TextView) d.findViewById(R.id.tvDone);
                tvSubject = (TextView) d.findViewById(R.id.tvSubject);
                tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                tvDate = (TextView) d.findViewById(R.id.tvDate);
                tvNote = (TextView) d.findViewById(R.id.tvNote);
                tvArchived = (TextView) d.findViewById(R.id.tvArchived);
                btDelete = (Button) d.findViewById(R.id.btDelete);
                btEdit = (Button) d.findViewById(R.id.btEdit);

                // Set typeface
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                    btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                }
                switch (mode) {
                    case MODE_HOMEWORK:
                        String date = "";
                        try {
                            // "DueBy" is parsed with the SQL format and shown as day/month/year,
                            // so a due date of 5 March 2020 displays as 05/03/2020; a missing or
                            // malformed value shows "-".
                            date = new SimpleDateFormat("dd/MM/yyyy", locale).format(
                                    DateUtils.getSQLDateFormat().parse(item.getString("DueBy", "")));
                            tvDate.setText(date);
                        } catch (ParseException ignored) {
                            tvDate.setText("-");
                        }

                        // The note defaults to "-" when the key is absent, and a stored empty note
                        // is also replaced by "-".
                        String note = item.getString("Note", "-");
                        tvSubject.setText(item.getString("Subject", ""));
                        tvSubject.setPadding(0, 0, 0, 0);
                        tvTitle.setText(item.getString("Title", ""));
                        tvNote.setText((note.isEmpty()) ? "-" : note);
                        // Any nonzero "Archived" shows the archived label; a missing key reads as
                        // 0, which shows not archived.
                        tvArchived.setText(context.getString((item.getInt("Archived") == 0) ? R.string.label_not_archived : R.string.label_archived));

                        topBar.setVisibility(View.VISIBLE);

                        // "Finished" is parsed again to style the top bar: red with an empty
                        // circle when unfinished, light green with a checked circle when done.
                        Date finished = null;
                        try {
                            finished = DateUtils.getSQLDateFormat().parse(item.getString("Finished", ""));
                        } catch (ParseException ignored) {}

                        topBar.setBackgroundColor(context.getResources().getColor((finished == null) ? R.color.red : R.color.light_green));
                        tvDone.setText(context.getString((finished == null) ? R.string.label_not_completed : R.string.label_completed));
                        ivCheck.setBackgroundResource((finished == null) ? R.drawable.ic_checkbox_blank_circle_outline_white_24dp : R.drawable.ic_checkbox_marked_circle_white_24dp);
                        // Both buttons forward to the listener if there is one and then dismiss in
                        // every case, so the dialog closes even without a listener. Here dialog is
                        // the outer MaterialDialog, the same object as d.
                        btDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null)
                                    listener.delete(item.getInt("Id"),HOMEWORK);
                                dialog.dismiss();
                            }
                        });

                        btEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null)
                                    listener.edit(item,MODE_HOMEWORK);
                                dialog.dismiss();
                            }
                        });

                        break;
                    // Exams read the "Date" key instead of "DueBy" and hide the top bar, which
                    // carries the completion state.
                    case MODE_EXAM:
                        String date2 = "";
                        try {
                            date2 = new SimpleDateFormat("dd/MM/yyyy", locale).format(
                                    DateUtils.getSQLDateFormat().parse(item.getString("Date", "")));
                            tvDate.setText(date2);
                        } catch (ParseException ignored) {
                            tvDate.setText("-");
                        }

                        String note2 = item.getString("Note", "-");
                        tvSubject.setText(item.getString("Subject", ""));
                        tvTitle.setText(item.getString("Title", ""));
                        tvNote.setText((note2.isEmpty()) ? "-" : note2);
                        tvArchived.setText(context.getString((item.getInt("Archived") == 0) ? R.string.label_not_archived : R.string.label_archived));
                        topBar.setVisibility(View.GONE);
                        btDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null)
                                    listener.delete(item.getInt("Id"),EXAM);
                                dialog.dismiss();
                            }
                        });

                        btEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null)
                                    listener.edit(item,MODE_EXAM);
                                dialog.dismiss();
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });
        return dialog;
    }




    /**
     * Variant driven by typed Item models. The Builder collects a context, one item and a
     * callback, then build delegates to the private createInstance.
     */
    public static class V2
    {
        public static class Builder
        {
            private Context context;
            private Item item;
            private EventDialogCallback callback;

            public Builder(Context context)
            {
                this.context = context;
            }
            /**
             * homework, exam and reminder all write the same field, so only the last of them
             * called before build takes effect.
             */
            public Builder homework(Homework item)
            {
                this.item = item;
                return this;
            }
            public Builder exam(Exam item)
            {
                this.item = item;
                return this;
            }
            public Builder reminder(Reminder item)
            {
                this.item = item;
                return this;
            }
            public Builder callback(EventDialogCallback callback)
            {
                this.callback = callback;
                return this;
            }
            /**
             * If no item was set, the dialog still builds, but onShow fills nothing because the
             * instanceof check fails for null.
             */
            public MaterialDialog build()
            {
                return createInstance(context,item,callback);
            }
        }

        private static MaterialDialog createInstance(final Context context, @Nullable final Item item, @Nullable final EventDialogCallback callback)
        {
            MaterialDialog md = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_event_v2, null, false, false, false, false)
                    .negativeButton(R.string.label_close, null, null);
            DialogActionExtKt.getActionButton(md, WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#757575"));
            md.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface di) {
                            // Only the three known Item subtypes are rendered; for any other item
                            // the layout stays as inflated and no listeners are attached.
                            if (item instanceof Homework || item instanceof Exam || item instanceof Reminder)
                            {
                                final Dialog dialog = (Dialog) di;
                                String title, subtitle = null, notes = null, category = null, finished = null, date = null;
                                TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
                                TextView tvSubtitle = (TextView)dialog.findViewById(R.id.tvSubtitle);
                                TextView tvNotes = (TextView)dialog.findViewById(R.id.tvNotes);
                                TextView tvCategory = (TextView)dialog.findViewById(R.id.tvCategory);
                                final View vColor = dialog.findViewById(R.id.vColor);
                                final View btDate = dialog.findViewById(R.id.btDate);
                                final TextView tvDate = (TextView)dialog.findViewById(R.id.tvDate);
                                final TextView tvDateHint = (TextView)dialog.findViewById(R.id.tvDateHint);
                                final ImageView ivDate = (ImageView)dialog.findViewById(R.id.ivDate);
                                final Button btEdit = (Button)dialog.findViewById(R.id.btEdit);
                                final Button btDelete = (Button)dialog.findViewById(R.id.btDelete);
                                Locale locale = MyApplication.getLocale(context);
                                // Dates use the app locale in the long style, for example "March
                                // 5, 2020" in an English locale.
                                DateFormat df = DateFormat.getDateInstance(DateFormat.LONG,locale);

                                if(item instanceof Homework)
                                {
                                    vColor.setVisibility(View.GONE);
                                    title = ((Homework) item).getTitle();
                                    subtitle = ((Homework) item).getSubject();
                                    notes = ((Homework) item).getNotes();
                                    // A finished date takes priority. When present it fills
                                    // finished and no due date is read; otherwise the due date, if
                                    // any, fills date. dueBy holds the finished date first.
                                    Date dueBy = ((Homework) item).getFinished();
                                    if(dueBy != null)
                                        finished = df.format(dueBy);
                                    else {
                                        dueBy = ((Homework) item).getDueBy();
                                        if(dueBy != null) date = df.format(dueBy);
                                    }
                                }
                                else if(item instanceof Exam)
                                {
                                    vColor.setVisibility(View.GONE);
                                    title = ((Exam) item).getTitle();
                                    subtitle = ((Exam) item).getSubject();
                                    notes = ((Exam) item).getNotes();
                                    // Only exams have a category. Homework and reminders leave it
                                    // null, so the category row is hidden below.
                                    category = ((Exam) item).getFormattedType(context,null);
                                    Date dueBy = ((Exam) item).getDate();
                                    if(dueBy != null)
                                        date = df.format(dueBy);
                                }
                                else
                                {
                                    // Reminders show a color swatch, with dark gray as the
                                    // fallback passed to getColor, and hide the subtitle line.
                                    vColor.setBackgroundColor(((Reminder) item).getColor(Color.DKGRAY));
                                    tvSubtitle.setVisibility(View.GONE);
                                    title = ((Reminder) item).getTitle();
                                    subtitle = "";
                                    notes = ((Reminder) item).getNotes();
                                    Date dueBy = ((Reminder) item).getDate();
                                    if(dueBy != null)
                                        date = df.format(dueBy);
                                }

                                // Set contents
                                tvTitle.setText(title);
                                tvSubtitle.setText(subtitle);
                                tvNotes.setText(notes);
                                // There are three date states. A finished date shows the
                                // accent-colored check and the finished hint; a plain date keeps
                                // the layout's icon and hint; no date hides the whole date row.
                                if(finished != null) {
                                    final int colorAccent = ColorManager.Theme.getColorAccent(context);
                                    tvDate.setTextColor(colorAccent);
                                    ivDate.setImageResource(R.drawable.ic_check_primary_24dp);
                                    ivDate.setColorFilter(colorAccent);
                                    tvDate.setText(finished);
                                    tvDateHint.setText(R.string.label_finished);
                                }
                                else if(date != null)
                                    tvDate.setText(date);
                                else
                                    btDate.setVisibility(View.GONE);

                                // A null or empty note hides the notes row.
                                if(notes == null || notes.isEmpty())
                                    dialog.findViewById(R.id.btNotes).setVisibility(View.GONE);
                                else
                                    tvNotes.setText(notes);

                                if(category == null || category.isEmpty())
                                    dialog.findViewById(R.id.btCategory).setVisibility(View.GONE);
                                else
                                    tvCategory.setText(category);

                                // Set listeners
                                btDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The message depends on the item's type: exam text for
                                        // Exam, event text for reminders, homework text otherwise.
                                        // The title is the homework string for all three.
                                        int title = R.string.homework_delete_dialog_content;
                                        if(item instanceof Exam)
                                            title = R.string.test_delete_dialog_content;
                                        else if(!(item instanceof Homework))
                                            title = R.string.event_delete_dialog_content;

                                        // Delete asks for confirmation in a second dialog, and
                                        // only its positive button calls the callback. The event
                                        // dialog is not dismissed here; it is handed to the
                                        // callback instead.
                                        new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                                                .title(R.string.homework_delete_dialog_title, null)
                                                .message(title, null, null)
                                                .negativeButton(R.string.label_cancel, null, null)
                                                .positiveButton(R.string.label_delete, null, d -> {
                                                        if(callback != null)
                                                            callback.delete(dialog, item);
                                                        return kotlin.Unit.INSTANCE;
                                                })
                                                .show();
                                    }
                                });
                                // Edit neither confirms nor dismisses; the callback receives the
                                // dialog and decides.
                                btEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(callback != null)
                                            callback.edit(dialog,item);
                                    }
                                });
                                View.OnClickListener clickListener = null;
                                // Only homework makes the date row clickable. A click requests
                                // done = true when getFinished is null and false otherwise.
                                if(item instanceof Homework) {
                                    clickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(callback != null)
                                                callback.setDone(dialog, (Homework) item, ((Homework) item).getFinished() == null, new OnPostExecuteListener<Homework>() {
                                                    @Override
                                                    public void post(Homework response) {
                                                        // The finished date comes from response, but the
                                                        // fallback due date comes from the original item.
                                                        Date dueBy = response.getFinished();
                                                        if(dueBy != null) {
                                                            final int colorAccent = ColorManager.Theme.getColorAccent(context);
                                                            tvDate.setTextColor(colorAccent);
                                                            ivDate.setImageResource(R.drawable.ic_check_primary_24dp);
                                                            ivDate.setColorFilter(colorAccent);
                                                            tvDate.setText(df.format(dueBy));
                                                            tvDateHint.setText(R.string.label_finished);
                                                        }
                                                        else if((dueBy = ((Homework) item).getDueBy()) != null) {
                                                            final int textPrimary = context.getResources().getColor(R.color.textPrimary);
                                                            tvDate.setTextColor(textPrimary);
                                                            ivDate.setImageResource(R.drawable.ic_clock_grey600_24dp);
                                                            ivDate.clearColorFilter();
                                                            tvDate.setText(df.format(dueBy));
                                                            tvDateHint.setText(R.string.label_due_date);
                                                        }
                                                        else
                                                            btDate.setVisibility(View.GONE);
                                                    }
                                                });
                                        }
                                    };
                                }
                                if(clickListener != null)
                                    btDate.setOnClickListener(clickListener);

                                // Below Lollipop the buttons get the medium typeface from
                                // FontUtils explicitly.
                                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                                {
                                    btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                                    btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                                }
                            }
                        }
                    });
            return md;
        }
        /**
         * Each V2 method receives the shown Dialog, so the implementation decides whether to
         * dismiss it.
         */
        public interface EventDialogCallback
        {
            void delete(Dialog dialog, Item item);
            void edit(Dialog dialog, Item item);
            void setDone(Dialog dialog, Homework item, boolean done, OnPostExecuteListener<Homework> callback);
        }
    }

    /**
     * For the Bundle-based dialog, position receives the Bundle's "Id", and type receives a
     * HOMEWORK/EXAM or MODE_* code.
     */
    public interface EventDialogCallback {
        void setHomeworkDone(int position, boolean done);
        void delete(int position, int type);
        void edit(Bundle item, int type);
    }
}
