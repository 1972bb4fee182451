/*
 * Builds a Material dialog that shows one timetable entry and wires its buttons to edit it, delete
 * it, open its subject, or look up its room in a maps app. The views are filled only when the
 * dialog is shown, by an OnShowListener that captures the entry, the database helper and the
 * listener. A null entry leaves the layout as inflated, with only the close button working. Edit,
 * delete (when a listener exists) and the popup menu each dismiss the dialog before starting an
 * activity or calling back. The maps action dismisses it only after its own confirmation, and
 * deletion itself is left to the caller.
 */
package zalbevik.android.gradehelper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import zalbevik.android.gradehelper.EditActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.SubjectActivity;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.Locale;

/**
 * Holds only static factory methods and helpers, so nothing is kept between dialogs.
 */
public class TimetableDialog {

    /**
     * Receives the entry's id when delete is tapped; it is called only if a non-null listener was
     * passed in.
     */
    public interface Listener {
        void onDeleteClicked(int id);
    }

    /**
     * Create an instance of the dialog
     *
     * @param db  database helper (may be null)
     * @param sid identifier of the timetable register
     * @param rid id of the register
     * @return dialog
     */
    public static MaterialDialog createInstance(Context context, DatabaseHelper db, @NonNull String sid, int rid, @Nullable Listener listener) {
        // Falls back to the default helper so the lookup below always has a database to query.
        if (db == null) db = DatabaseManager.getDefaultHelper(context);
        TimetableEntry entry = null;
        // Any exception from the lookup is swallowed and leaves entry null, which yields a dialog
        // whose fields are never filled.
        try {
            entry = db.getTimetableRegister(sid, rid);
        } catch (Exception e) {
        }
        return createInstance(context, entry, db, listener);
    }

    /**
     * Create an instance of the dialog
     * @param entry entry in the timetable associated to the dialog
     * @param db database helper (may be null)
     * @return dialog
     */
    public static MaterialDialog createInstance(@NonNull final Context context, final @Nullable TimetableEntry entry, @Nullable final DatabaseHelper db, @Nullable final Listener listener) {
        // Runs on every show of the dialog, looking the views up from the shown dialog and binding
        // the captured entry into them.
        DialogInterface.OnShowListener callback = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (entry != null) {
                    final Dialog d = (Dialog) dialogInterface;

                    final TextView tvTitle = ((TextView) d.findViewById(R.id.tvTitle));
                    final TextView tvSubtitle = ((TextView) d.findViewById(R.id.tvSubtitle));
                    final TextView tvTime = ((TextView) d.findViewById(R.id.tvTime));
                    final TextView tvRoom = ((TextView) d.findViewById(R.id.tvRoom));
                    final TextView tvTeacher = ((TextView) d.findViewById(R.id.tvTeacher));
                    final TextView tvNote = ((TextView) d.findViewById(R.id.tvNote));

                    final ImageView ivRoom = ((ImageView) d.findViewById(R.id.ivRoom));
                    final ImageView ivTeacher = ((ImageView) d.findViewById(R.id.ivTeacher));

                    final View btRoom = d.findViewById(R.id.btRoom);
                    final View btTeacher = d.findViewById(R.id.btTeacher);

                    final Button btEdit = (Button) d.findViewById(R.id.btEdit);
                    Button btDelete = (Button) d.findViewById(R.id.btDelete);

                    final int id = entry.getId();
                    final String subject = entry.getSubject();
                    final String room = entry.getLocation();
                    final String teacher = entry.getTeacher();
                    final String note = entry.getNote();

                    final int color;

                    // Subject-based entries take their color from the stored subject, with dark
                    // gray when the subject or its color is missing; other entries use their own
                    // color.
                    if (entry.isSubjectBased()) {
                        color = getSubjectColor(context, db, subject, Color.DKGRAY);
                    } else {
                        color = entry.getColor();
                    }

                    tvTitle.setText(subject);
                    tvSubtitle.setText(getSubtitle(context, entry));
                    // The time text is tinted with the entry's own color, not with the color
                    // computed above.
                    tvTime.setText(formatTime(context, entry, entry.getColor()));
                    tvRoom.setText(room);
                    tvTeacher.setText(teacher);
                    tvNote.setText(note);

                    ivRoom.setColorFilter(color);
                    ivTeacher.setColorFilter(color);

                    // A value of "-" counts as empty here, so the row is hidden for both an empty
                    // string and "-".
                    tvNote.setVisibility(note.isEmpty() || note.equals("-") ? View.GONE : View.VISIBLE);
                    btRoom.setVisibility(room.isEmpty() || room.equals("-") ? View.GONE : View.VISIBLE);
                    btTeacher.setVisibility(teacher.isEmpty() || teacher.equals("-") ? View.GONE : View.VISIBLE);

                    // The click listener is attached only under the same condition that makes the
                    // room row visible.
                    btRoom.setOnClickListener(room.equals("-") || room.isEmpty() ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInMaps(context, room, d);
                        }
                    });

                    btEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            editEntry(context, entry);
                        }
                    });

                    btDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no listener, tapping delete does nothing and the dialog stays
                            // open.
                            if (listener != null) {
                                d.dismiss();
                                listener.onDeleteClicked(id);
                            }
                        }
                    });

                    final View btMenu = d.findViewById(R.id.btMenu);
                    btMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(context, btMenu);
                            popupMenu.inflate(R.menu.dialog_timetable_menu);
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Dismissal comes before the switch, so picking any menu item
                                    // closes the dialog, but only action_open is handled and
                                    // reports true.
                                    d.dismiss();
                                    switch (item.getItemId()) {
                                        case R.id.action_open:
                                            openSubject(context, subject);
                                            return true;
                                    }
                                    return false;
                                }
                            });
                            popupMenu.show();
                        }
                    });

                    // Before Lollipop the medium typeface is applied by hand to the title and both
                    // buttons.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tvTitle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                        btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                        btDelete.setTypeface(FontUtils.INSTANCE.getMediumTypeface(context));
                    }
                }
            }
        };

        // Inflates the custom timetable layout and adds a close button with no action of its own,
        // which just closes the dialog.
        MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_timetable, null, false, false, false, true)
                .negativeButton(R.string.label_close, null, null);
        // Tints the close button gray (0xFF757575) instead of the default action color.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(0xFF757575);
        dialog.setOnShowListener(callback);
        return dialog;
    }

    /**
     * Uses the given helper or the default one, and returns defColor when no subject with that
     * name is found; otherwise defColor is passed on to the subject's getColor.
     */
    private static int getSubjectColor(Context context, @Nullable DatabaseHelper db, String subject, int defColor) {
        Subject res;
        if (db == null) {
            res = DatabaseManager.getDefaultHelper(context).getSubject(subject);
        } else {
            res = db.getSubject(subject);
        }
        return res != null ? res.getColor(defColor) : defColor;
    }

    /**
     * Returns an empty subtitle when the entry has no day set.
     */
    private static String getSubtitle(@NonNull Context context, @NonNull TimetableEntry entry) {
        final DateUtils.Day day = entry.getDay();
        return day != null ? day.format(context, DateUtils.Day.Format.DEFAULT) : "";
    }

    /**
     * Builds the time line in one of two ways depending on the entry's mode. Only the TIME branch
     * uses colorAccent; a null accent gives plain text there.
     */
    private static Spannable formatTime(@NonNull final Context context, @NonNull TimetableEntry entry, @Nullable Integer colorAccent) {
        final Locale locale = MyApplication.getLocale(context);
        final Spannable span;
        switch (entry.getMode()) {
            case TIME: {
                final String start = DateUtils.formatTimeInMinutes(context, locale, entry.getStart());
                final String end = DateUtils.formatTimeInMinutes(context, locale, entry.getEnd());
                final String format = context.getString(R.string.timetable_dialog_time_format);
                final String time = String.format(locale, format, start, end);
                span = new SpannableString(time);

                if (colorAccent != null) {
                    // Each time is found by its first occurrence in the formatted text, so if
                    // start and end format the same, both spans cover the first occurrence.
                    int s = time.indexOf(start);
                    int e = time.indexOf(end);
                    span.setSpan(new ForegroundColorSpan(colorAccent), s, s + start.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(colorAccent), e, e + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                break;
            }

            // Any mode other than TIME is treated as class periods counted from start and end
            // values in units of 60.
            default: {
                // The start period is one past the rounded start, for example start 120 and end
                // 180 give start 3 and end 3, a single period, while end 240 gives the range 3 to
                // 4.
                final int start = Math.round(entry.getStart() / 60f) + 1;
                final int end = Math.round(entry.getEnd() / 60f);
                String time;
                // Equal periods use the single-period format; otherwise both ordinals go into the
                // range format.
                if (start != end) {
                    time = String.format(context.getString(R.string.home_classes_period_range_format), MarksUtils.ordinal(start, locale), MarksUtils.ordinal(end, locale));
                } else {
                    time = String.format(context.getString(R.string.home_classes_period_format), MarksUtils.ordinal(start, locale));
                }
                span = new SpannableString(time);

                break;
            }
        }
        return span;
    }

    /**
     * Opens the editor with the entry's own bundle fields plus a "T1" extra whose value is
     * "Timetable".
     */
    private static void editEntry(Context context, @NonNull TimetableEntry entry) {
        // Start EditActivity
        Intent i = new Intent(context, EditActivity.class);
        Bundle extras = entry.toBundle();
        extras.putString("T1", "Timetable");
        i.putExtras(extras);
        context.startActivity(i);
    }

    /**
     * Asks for confirmation first; only the positive button dismisses the timetable dialog and
     * launches the map search.
     */
    private static void showInMaps(final Context context, final String geo, final DialogInterface dialog) {
        new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .message(R.string.timetable_dialog_maps_title, null, null)
                .negativeButton(R.string.label_cancel, null, null)
                .positiveButton(R.string.label_open, null, d -> {
                        dialog.dismiss();

                        // Builds a geo query URI from the room text with spaces replaced by plus
                        // signs, for example "Room 12" becomes q=Room+12.
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + geo.replace(" ", "+"));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Restricting the intent to the Google Maps package keeps other map apps
                        // from handling it.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        context.startActivity(mapIntent);
                        // The button callback is a Kotlin function type, so it has to return Unit.
                        return kotlin.Unit.INSTANCE;
                })
                .show();
    }

    /**
     * Opens the subject screen, passing the subject name under the "key_subject" extra.
     */
    private static void openSubject(Context context, String subject) {
        Intent i = new Intent(context, SubjectActivity.class);
        Bundle extras = new Bundle();
        extras.putString("key_subject", subject);
        i.putExtras(extras);
        context.startActivity(i);
    }
}
