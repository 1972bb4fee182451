/*
 * Drives DatabaseActivity through its MaterialDialogs: the fab opens a name dialog, a row click
 * opens an options dialog whose custom view holds rename, select and delete buttons, and every
 * dialog is confirmed with its positive button. The helpers always act on the latest dialog, so
 * each step idles before the next lookup. Rows are read back as "title: subtitle" and checked
 * against DatabaseManager's list and default file. Selecting a database is also checked through
 * the unique work it enqueues in WorkManager.
 */
package zalbevik.android.gradehelper.settings;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older database manager: databases are created, renamed, selected and
 * deleted from its list; a taken name and deleting the database in use are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {
    /**
     * Set at the start of each test; the helpers read it.
     */
    private DatabaseActivity activity;

    private static MaterialDialog dialog() {
        // The latest dialog is the one shown last; the cast fails if it is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(MaterialDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.md_text_message)).getText().toString();
    }

    /**
     * Null skips typing, for dialogs without an input such as the delete confirmation.
     */
    private void confirm(String input) {
        if (input != null)
            ((EditText) DialogCustomViewExtKt.getCustomView(dialog()).findViewById(R.id.et_input)).setText(input);
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exact specs of 1080 by 1920 give the list room, so the rows are bound and have view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Each row as "name: subtitle". */
    private List<String> rows() {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
            // would throw here.
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) row.findViewById(R.id.tvSubtitle)).getText());
        }
        return rows;
    }

    /**
     * Clicks the row at that adapter position, then the given button id inside the options
     * dialog's custom view.
     */
    private void option(int row, int button) {
        list().findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        DialogCustomViewExtKt.getCustomView(dialog()).findViewById(button).performClick();
        idle();
    }

    @Test
    public void createRenameSelectAndDeleteDatabases() throws Exception {
        activity = Robolectric.buildActivity(DatabaseActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        confirm("Year 1");
        activity.findViewById(R.id.fab).performClick();
        confirm("Year 2");
        // The first database made becomes the one in use.
        assertEquals(Arrays.asList("Year 1: In use", "Year 2: Not in use"), rows());

        option(1, R.id.btn_rename);
        // The rename dialog opens filled with the database's current name.
        assertEquals("Year 2", ((EditText) DialogCustomViewExtKt.getCustomView(dialog()).findViewById(R.id.et_input)).getText().toString());
        confirm("Year 3");
        String rescheduling = "zalbevik.android.gradehelper.NotificationOneTimeSchedulerWorker";
        // Before any selection no work exists under that unique name, so creating and renaming
        // enqueue none.
        assertEquals(0, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(rescheduling).get().size());
        option(1, R.id.btn_select);
        assertEquals(Arrays.asList("Year 1: Not in use", "Year 3: In use"), rows());
        // The default is the file name: "Year 3" becomes "Year 3.db".
        assertEquals("Year 3.db", DatabaseManager.getDefault(activity));
        // Choosing another database schedules the notifications again.
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(rescheduling).get().size());

        option(0, R.id.btn_delete);
        // The delete confirmation has no input, so only the positive button is pressed.
        confirm(null);
        assertEquals(Arrays.asList("Year 3: In use"), rows());
        // With false the list holds the bare names, without the ".db" that getDefault returns.
        assertEquals(Arrays.asList("Year 3"), DatabaseManager.getDatabaseList(activity, false));
    }

    @Test
    public void aTakenNameAndTheDatabaseInUseAreRefused() {
        activity = Robolectric.buildActivity(DatabaseActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        confirm("Year 1");
        activity.findViewById(R.id.fab).performClick();
        // The second "Year 1" is not stored; the latest dialog shows the already-exists message
        // instead.
        confirm("Year 1");
        assertEquals(activity.getString(R.string.database_manager_already_exists), message(dialog()));

        // Row 0 is the only database and it is in use, so its deletion ends with a message and the
        // row stays.
        option(0, R.id.btn_delete);
        confirm(null);
        assertEquals(activity.getString(R.string.database_manager_delete_current), message(dialog()));
        assertEquals(Arrays.asList("Year 1: In use"), rows());
    }
}
