/*
 * Shows the databases known to DatabaseManager in a list, marks the one it reports as default, and
 * lets the user create, select, rename or delete them through dialogs. Tapping a row opens an
 * options dialog whose buttons OptionsDialogListener wires to the package-level select, rename and
 * delete methods here. Each of these actions calls DatabaseManager and shows any caught exception
 * in a separate error dialog. Each then calls adapter.loadItems, so the list and its selected
 * marker are rebuilt from DatabaseManager rather than edited in place. The adapter is created in
 * onCreate, and every dialog callback uses it.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import app.livedata.combine.StatusBarUtils;
import app.livedata.combine.ThemeAttributes;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.exceptions.DatabaseAlreadyExistsException;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.notifications.NotificationOneTimeSchedulerWorker;
import zalbevik.android.gradehelper.utilities.ActivityHelper;
import zalbevik.android.gradehelper.utilities.ThemeUtils;

import java.util.Collections;
import java.util.List;

public class DatabaseActivity extends AppCompatActivity {
    /**
     * Shared by onCreate and every dialog callback, each of which ends by calling loadItems on it
     * to refresh the rows.
     */
    private DatabaseAdapter adapter;
    /**
     * Shadow view kept as a field because the anonymous scroll listener reads and toggles it on
     * every scroll event.
     */
    private View elevationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the views inflated from the layout resolve their
        // attributes against the chosen theme.
        ThemeUtils.INSTANCE.applyTheme(this);
        setContentView(R.layout.activity_database);
        FloatingActionButton fabCreate = (FloatingActionButton) findViewById(R.id.fab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar may return null, so the Up arrow is enabled only when the toolbar
        // was actually installed.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        fabCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateDialog();
            }
        });
        // The adapter constructor calls loadItems, so the rows already exist when the adapter is
        // attached below.
        adapter = new DatabaseAdapter();
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // a full relayout when they change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        StatusBarUtils.setLegacyStatusBarColor(this, ThemeAttributes.resolveThemeColor(this, R.attr.colorSurface));
        ActivityHelper.applyWindowFlags(this);
        elevationView = findViewById(R.id.vElevation);
        // Starts hidden because the list starts at scroll offset 0.
        elevationView.setVisibility(View.GONE);
        // The elevation shadow is shown only while the list is scrolled away from the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeVerticalScrollOffset();
                // Visibility changes only on a transition: any positive offset shows the view
                // once, and an offset of 0 hides it only if it is not already GONE, so scrolling
                // from 40 px back to 0 hides it and later reports of 0 do nothing.
                if (offset > 0 && elevationView.getVisibility() != View.VISIBLE) {
                    elevationView.setVisibility(View.VISIBLE);
                } else if (offset == 0) {
                    if (elevationView.getVisibility() == View.GONE) {
                        return;
                    }
                    elevationView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        switch (item.getItemId()) {
            // The home id is the Up arrow enabled in onCreate; finishing closes this screen
            // instead of letting the superclass handle it.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The positive button passes the text exactly as typed, with no trimming, to createDatabase,
     * and each failure type gets its own message.
     */
    private void showCreateDialog() {
        // MaterialDialog takes a Kotlin Function1 as its button callback, so the lambda must
        // return Unit.INSTANCE.
        kotlin.jvm.functions.Function1<MaterialDialog, kotlin.Unit> listener = dialog -> {
                EditText editText = (EditText) dialog.findViewById(R.id.et_input);
                String name = editText.getText().toString();
                // The specific exceptions are caught before the general Exception, because Java
                // rejects a subclass catch placed after its superclass; anything else falls
                // through to the generic message.
                try {
                    DatabaseManager.createDatabase(DatabaseActivity.this, name, true);
                } catch (DatabaseAlreadyExistsException e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.database_manager_already_exists);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.database_manager_invalid_input);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.message_error);
                }
                // Runs after both success and failure, so the list always matches
                // DatabaseManager's current state.
                adapter.loadItems();

                return kotlin.Unit.INSTANCE;
        };
        MaterialDialog builder = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        // Makes dialog_edittext the dialog body; the et_input field read in the callback comes
        // from this layout.
        DialogCustomViewExtKt.customView(builder, R.layout.dialog_edittext, null, true, false, false, true);
        builder.title(R.string.general_create_diary, null);
        builder.positiveButton(R.string.label_create, null, listener);
        builder.negativeButton(R.string.label_cancel, null, null);

        builder.show();
    }

    /**
     * Package-private and final so that DeleteClickListener can call it from outside this class.
     */
    final void showDeleteDialog(final String name) {
        kotlin.jvm.functions.Function1<MaterialDialog, kotlin.Unit> listener = dialog -> {
                try {
                    DatabaseManager.deleteDatabase(DatabaseActivity.this, name, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.database_manager_delete_current);

                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.message_error);
                }
                adapter.loadItems();
                return kotlin.Unit.INSTANCE;
        };
        MaterialDialog builder = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.title(R.string.homework_delete_dialog_title, null);
        builder.message(R.string.database_manager_delete_dialog_content, null, null);
        builder.positiveButton(R.string.label_delete, null, listener);
        builder.negativeButton(R.string.label_cancel, null, null);

        builder.show();
        // Runs as soon as the dialog appears, before the user has chosen; the refresh that shows a
        // completed deletion happens in the callback.
        adapter.loadItems();
    }

    final void showRenameDialog(final String name) {
        // Fills the input with the current name when the dialog appears, so the user edits the
        // name rather than retyping it.
        DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                EditText editText = (EditText) dialog.findViewById(R.id.et_input);
                editText.setText(name);
            }
        };
        kotlin.jvm.functions.Function1<MaterialDialog, kotlin.Unit> listener = dialog -> {
                EditText editText = (EditText) dialog.findViewById(R.id.et_input);
                String newName = editText.getText().toString();
                try {
                    // The old name comes from the method argument captured by the lambda, and the
                    // new name from the text field when the button is pressed.
                    DatabaseManager.renameDatabase(DatabaseActivity.this, name, newName, true);
                } catch (DatabaseAlreadyExistsException e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.database_manager_already_exists);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(R.string.message_error);
                }
                adapter.loadItems();
                return kotlin.Unit.INSTANCE;
        };
        MaterialDialog builder = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        DialogCustomViewExtKt.customView(builder, R.layout.dialog_edittext, null, true, false, false, true);
        builder.title(R.string.general_rename_diary, null);
        builder.positiveButton(R.string.label_rename, null, listener);
        builder.negativeButton(R.string.label_cancel, null, null);
        builder.setOnShowListener(onShowListener);
        builder.show();

    }

    /**
     * Opens a new dialog with only a close button; the dialog that triggered the error has already
     * run its callback by this point.
     */
    private void showErrorDialog(int messageResId) {
        MaterialDialog builder = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.title(R.string.database_manager_dialog_title_error, null);
        builder.message(messageResId, null, null);
        builder.positiveButton(R.string.label_close, null, null);
        builder.show();
    }

    /**
     * The select, rename and delete buttons inside dialog_database_manager get their click
     * handlers from OptionsDialogListener.onShow, not here.
     */
    private void showOptionsDialog(String name) {
        OptionsDialogListener listener = new OptionsDialogListener(this, name);
        MaterialDialog builder = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        DialogCustomViewExtKt.customView(builder, R.layout.dialog_database_manager, null, false, false, false, true);
        builder.negativeButton(R.string.label_cancel, null, null);
        builder.setOnShowListener(listener);
        builder.show();
    }

    /**
     * Called by SelectClickListener. Makes the chosen database the default, refreshes the check
     * marks, and then schedules notification work.
     */
    final void selectDatabase(String name) {
        try {
            DatabaseManager.setDefault(this, name, true);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(R.string.message_error);
        }
        adapter.loadItems();
        // Enqueued after every selection attempt, including one where setDefault threw.
        NotificationOneTimeSchedulerWorker.Companion.enqueueSchedule(this);
    }

    /**
     * items and selectedName change only in loadItems, which always updates both and then redraws
     * every row.
     */
    private class DatabaseAdapter extends RecyclerView.Adapter<DatabaseAdapter.DatabaseViewHolder> {
        private String selectedName;
        private List<String> items;

        DatabaseAdapter() {
            loadItems();
        }

        void loadItems() {
            List<String> diaries = DatabaseManager.getDatabaseList(DatabaseActivity.this, false);
            // Sorts the list returned by getDatabaseList in place, ignoring case, so the names
            // beta, Alpha and gamma appear as Alpha, beta, gamma.
            Collections.sort(diaries, String.CASE_INSENSITIVE_ORDER);
            this.items = diaries;
            this.selectedName = DatabaseManager.getDefault(DatabaseActivity.this, false);
            // Every row is rebound because both the list and the selected name may have changed.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(DatabaseViewHolder holder, int position) {
            final String name = items.get(position);
            // If getDefault returns null, equals returns false for every name, so no row is marked
            // as selected.
            boolean selected = name.equals(this.selectedName);
            holder.titleView.setText(name);
            holder.subtitleView.setText(DatabaseActivity.this.getString(selected ? R.string.database_manager_selected : R.string.database_manager_not_selected));
            holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            // Hides the divider only on the last row; with 3 items, position 2 gives 3 >= 3, so
            // its divider is GONE.
            holder.dividerView.setVisibility((position + 1 >= getItemCount()) ? View.GONE : View.VISIBLE);
            // The listener is set again on every bind because recycled holders show different
            // names.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(name);
                }
            });
        }

        @Override
        public DatabaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_database_manager, parent, false);
            return new DatabaseViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's child views once when the holder is created, so binding does not
         * search the view tree again.
         */
        class DatabaseViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView checkIcon;
            View dividerView;

            DatabaseViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                subtitleView = (TextView) itemView.findViewById(R.id.tvSubtitle);
                checkIcon = (ImageView) itemView.findViewById(R.id.ivCheck);
                dividerView = itemView.findViewById(R.id.vDivider);
            }
        }
    }
}
